/*
 * Exposes geometry and map-unit math as thin Java methods: line lengths, clipping, trig lookups,
 * direction, distance and unit conversion, point-in-polygon and rectangle rotation. Each method
 * forwards its arguments unchanged to a private native counterpart and returns that result as is.
 * Results that do not fit the return value travel through holder objects that the caller passes
 * in, such as HPLongResult, HPDoubleResult, or the HPLong and HPDOUBLE endpoints of the clip
 * methods. No state is kept on the Java side.
 */
package hmi.packages;

public class HPMathAPI {
	/**
	 * Private, so these two length helpers are reachable only from inside this class; both pass
	 * the point array and its count straight through.
	 */
	private double getLineLengthM(HPDefine.HPWPoint[] points, int nCounts)
	{
		return hpGetLineLengthM(points, nCounts);
	}

	private double getLineLengthMEx(HPDefine.HPWPoint[] points, int nCounts)
	{
		return hpGetLineLengthMEx(points, nCounts);
	}

	public int SegmentLineBySD(HPDefine.HPWPoint start_point, HPDefine.HPWPoint end_point, HPDefine.HPWPoint[] pSegmentedPoints, HPDefine.HPLongResult pnSize)
	{
		return hpSegmentLineBySD(start_point, end_point, pSegmentedPoints, pnSize);
	}
	
	/**
	 * Endpoints travel as HPLong holder objects rather than values, which gives the native side
	 * references it can update, while the clip rectangle bounds are plain doubles.
	 */
	public boolean clipLine(HPDefine.HPLong  x1, HPDefine.HPLong  y1, HPDefine.HPLong  x2, HPDefine.HPLong  y2, double xMin, double yMin, double xMax, double yMax)
	{
		return hpClipLine(x1, y1, x2, y2, xMin, yMin, xMax, yMax);
	}

	/**
	 * Same shape as clipLine, but the endpoint holders are HPDOUBLE and carry double precision.
	 */
	public boolean clipLineEx(HPDefine.HPDOUBLE  x1, HPDefine.HPDOUBLE  y1, HPDefine.HPDOUBLE  x2, HPDefine.HPDOUBLE  y2, double xMin, double yMin, double xMax, double yMax)
	{
		return hpClipLineEx(x1, y1, x2, y2, xMin, yMin, xMax, yMax);
	}
	
	/**
	 *  裁剪沿面多边形
	 */
	public int clipPolygon(int xMin, int yMin, int xMax, int yMax, int n_counts, HPDefine.HPLPoint[] pSrcPoints, HPDefine.HPLPoint[] pClipedPoint)
	{
		// n_counts is passed separately from pSrcPoints, so the native side is told this count
		// rather than the array length. Both point arrays cross as Object arrays.
		return hpClipPolygon(xMin, yMin, xMax, yMax, n_counts, pSrcPoints, pClipedPoint);
	}
	
	public int getAngle(int x, int y)
	{
		return hpGetAngle(x, y);
	}
	
	public int getCos(short uAngle)
	{
		
		return hpGetCos(uAngle);
	}

	public int getDirection(HPDefine.HPWPoint start_point, HPDefine.HPWPoint end_point, short heading)
	{
		return hpGetDirection(start_point, end_point, heading);
	}
	
	public double getLengthByMeter(int x, int y, int refLon, int refLat)
	{
		return hpGetLengthByMeter(x, y, refLon, refLat);
	}
	
	public double getLengthByMeterEx(int x, int y, int refLon, int refLat)
	{
		return hpGetLengthByMeterEx(x, y, refLon, refLat);
	}
	
	public int getMetersPerMapUnits(int refLon, int refLat, HPDefine.HPDoubleResult pLonMetersPerDegree, HPDefine.HPDoubleResult pLatMetersPerDegree)
	{
		// The two per-degree factors come back through the HPDoubleResult holders, not through the
		// int return.
		return hpGetMetersPerMapUnits(refLon, refLat, pLonMetersPerDegree, pLatMetersPerDegree);
	}
	
	public int getSin(short uAngle)
	{
		return hpGetSin(uAngle);
	}
	
	public int getTan(short uAngle)
	{
		return hpGetTan(uAngle);
	}
	
	public int getUnitsPerMeter(int refLon, int refLat, HPDefine.HPLongResult pUnitsPerLonDegree, HPDefine.HPLongResult pUnitsPerLatDegree)
	{
		// Counterpart of getMetersPerMapUnits that fills HPLongResult holders with the per-degree
		// values instead of doubles.
		return hpGetUnitsPerMeter(refLon, refLat, pUnitsPerLonDegree, pUnitsPerLatDegree);
	}
	
	public int isPointInPolygon(int x, int y, int nPnts, int[] pPnts)
	{
		return hpIsPointInPolygon(x, y, nPnts, pPnts);
	}
	
	public int rotateRect(short uAngle, HPDefine.HPWPoint ptWorldCenter, HPDefine.HPLRect pRect)
	{
		return hpRotateRect(uAngle, ptWorldCenter, pRect);
	}
	
	public int sqrtLine(int nNum)
	{
		return hpSqrtLine(nNum);
	}

	/**
	 * Structured arguments are declared as Object here, so the typed public wrappers above are
	 * what enforce the HPDefine types at compile time.
	 */
	private native int hpSegmentLineBySD(Object start_point, Object end_point, Object pSegmentedPoints, Object pnSize);
	private native double hpGetLineLengthM(Object points, int nCounts);
	private native double hpGetLineLengthMEx(Object points, int nCounts);
	private native boolean hpClipLine(Object  x1, Object  y1, Object  x2, Object  y2, double xMin, double yMin, double xMax, double yMax);
	private native boolean hpClipLineEx(Object  x1, Object  y1, Object  x2, Object  y2, double xMin, double yMin, double xMax, double yMax);
	private native int hpClipPolygon(int xMin, int yMin, int xMax, int yMax, int n_counts, Object[] pSrcPoints, Object[] pClipedPoint);
	private native int hpGetAngle(int x, int y);
	private native int hpGetCos(short uAngle);
	private native int hpGetDirection(Object start_point, Object end_point, short heading);
	private native double hpGetLengthByMeter(int x, int y, int refLon, int refLat);
	private native double hpGetLengthByMeterEx(int x, int y, int refLon, int refLat);
	private native int hpGetMetersPerMapUnits(int refLon, int refLat, Object pLonMetersPerDegree, Object pLatMetersPerDegree);
	private native int hpGetSin(short uAngle);
	private native int hpGetTan(short uAngle);
	private native int hpGetUnitsPerMeter(int refLon, int refLat, Object pUnitsPerLonDegree, Object pUnitsPerLatDegree);
	private native int hpIsPointInPolygon(int x, int y, int nPnts, int[] pPnts);
	private native int hpRotateRect(short uAngle, Object ptWorldCenter, Object pRect);
	private native int hpSqrtLine(int nNum);

}

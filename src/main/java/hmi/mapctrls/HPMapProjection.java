/*
 * Converts points between window and world coordinates by forwarding each call to the HPMapView
 * given at construction and returning that view's int result. The two-argument winToWorld and
 * worldToWin pass a null transformation, while the ByVsn variants pass their map index through
 * unchanged. Every conversion dereferences the stored view, so it must not be null.
 */
package hmi.mapctrls;

import hmi.packages.HPDefine;

public class HPMapProjection 
{
	private HPMapView mMapView = null;
	public HPMapProjection(HPMapView mapview)
	{
		mMapView = mapview;
	};
	/**
	 * Returns its argument unchanged, so 150.0 gives 150.0.
	 */
	public double MetersToPixels(double Meters)
	{
		return Meters;
	};
	public int winToWorld(HPMapAPI.HPMapCoordinateTransformation pCoordinateTransformation,HPDefine.HPPoint point,HPDefine.HPWPoint pOut)
	{
		return mMapView.winToWorld(pCoordinateTransformation,point,pOut);
		
	};
	public int winToWorld(HPDefine.HPPoint point,HPDefine.HPWPoint pOut)
	{
		return mMapView.winToWorld(null, point, pOut);
	};
	public int winToWorldByVsn(int iVsnMap,HPDefine.HPPoint pWndCoordinate,HPDefine.HPWPoint pOut)
	{
		return mMapView.winToWorldByVsn(iVsnMap, pWndCoordinate, pOut);
	};
	public int worldToWin(HPDefine.HPWPoint pIn,HPDefine.HPPoint pWndCoordinate)
	{
		return mMapView.worldToWin(null, pIn, pWndCoordinate);
	}

	public int worldToWinByVsn(int iVsnMap,HPDefine.HPWPoint pIn,HPDefine.HPPoint pWndCoordinate)
	{
		return mMapView.worldToWinByVsn(iVsnMap, pIn, pWndCoordinate);
	}
	
	public int worldToWinScaleByVsn(int iVsnMap,HPDefine.HPWPoint pIn,HPDefine.HPLPoint pScale,HPDefine.HPDoubleResult pRet)
	{
		return mMapView.worldToWinScaleByVsn(iVsnMap, pIn, pScale, pRet);
	}
	
}

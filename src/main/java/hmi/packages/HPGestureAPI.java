/*
 * Forwards a point array and a count to a native gesture routine and returns its int result
 * unchanged. HPGestureResult holds named int constants from 0 to 7 for gesture outcomes.
 */
package hmi.packages;

public class HPGestureAPI {

	private native int   hpGetResult			(Object points, int numOfPoints);
	
	/**
	 * The count is passed separately, so it may cover fewer points than the array holds.
	 */
	public int getResult(HPDefine.HPPoint[] points, int numOfPoints) {

		return hpGetResult(points, numOfPoints);
	}
		
	public static final class HPGestureResult {

		public static final int eGestureResult_None 	= 0;
		public static final int eGestureResult_CW		= 1;
		public static final int eGestureResult_CCW	= 2;
		public static final int eGestureResult_Up		= 3;
		public static final int eGestureResult_Down 	= 4;
		public static final int eGestureResult_Left	= 5;
		public static final int eGestureResult_Right 	= 6;
		public static final int eGestureResult_Catch 	= 7;

	}

}

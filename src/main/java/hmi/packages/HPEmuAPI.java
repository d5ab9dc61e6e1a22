/*
 * Java front end for native hp* calls that start, stop, pause and continue a run, step its level
 * up or down, and read or write its settings. Every call that changes or asks about run state
 * enters the monitor HPGLRenderer.SynMapViewUpdate, so it cannot interleave with other code
 * synchronized on that object, and it calls HPLog.d with the method name on entry, inside the lock
 * and after the native call. start, stop and pause also set HPGestureRecognizer's gesture flag
 * before the native call. The three getters take no lock and pass the caller's holder objects
 * straight to native code.
 */
package hmi.packages;

import hmi.packages.HPDefine.HPIntResult;

public class HPEmuAPI {
	public HPEmuAPI()
	{
	}
	/*state using <HPEmuState>*/
	public static class HPEmuState
	{	
		/**
		 * Plain ints 0 to 3 in the order None, Begin, Driving, Ending; they are static but not
		 * final.
		 */
		public static int eEmuState_None = 0;
		public static int eEmuState_Begin = 1;
		public static int eEmuState_Driving = 2;
		public static int eEmuState_Ending = 3;
	}	
	
	/**
	 * The three arrays are kept as Object and cast back to short[] on read. Only the short[]
	 * setters write them, so the casts hold, and an array never set reads as null.
	 */
	public static class HPEmuSysSettings
	{
		public short iMaxLevel;
		public short iStartedLevel;
		private Object iStepArray;
		private Object iSpeedArray;
		private Object iSleepTimeArray;
		
		public short[] getSleepTimeArray() {
			return (short[]) iSleepTimeArray;
		}
		public short[] getSpeedArray() {
			return (short[]) iSpeedArray;
		}
		public short[] getStepArray() {
			return (short[]) iStepArray;
		}
		public void setSleepTimeArray(short[] sleepTimeArray) {
			iSleepTimeArray = sleepTimeArray;
		}
		public void setSpeedArray(short[] speedArray) {
			iSpeedArray = speedArray;
		}
		public void setStepArray(short[] stepArray) {
			iStepArray = stepArray;
		}
	}
	
	/**
	 * A fresh instance has all fields at 0 or false, since nothing here sets defaults.
	 */
	public static class HPEmuUserSettings
	{
		public short b14Interval;
		public boolean blLoop;
		public boolean blStartedLevel;
		public boolean blUpdateMap;
		public byte eThreadPriority;
	}	

	public void continueWith()
	{
		HPLog.d(HPLog.getMethodName());
		// The lock is held across the native call, so continuing cannot overlap any other block
		// synchronized on SynMapViewUpdate.
		synchronized(HPGLRenderer.SynMapViewUpdate) {
			HPLog.d(HPLog.getMethodName());
			hpContinue();
			HPLog.d(HPLog.getMethodName());
		}
	}
	
	private native void hpContinue();
	
	public boolean decreaseLevel()
	{
		HPLog.d(HPLog.getMethodName());
		synchronized(HPGLRenderer.SynMapViewUpdate) {
			HPLog.d(HPLog.getMethodName());
			boolean ret = hpDecreaseLevel();
			HPLog.d(HPLog.getMethodName());
			// Returning from inside the synchronized block still releases the monitor before the
			// caller sees the result.
			return ret;
		}
	}
	
	private native boolean hpDecreaseLevel();
	
	public int getLevel(HPIntResult iLevel,HPIntResult iState)
	{
		// Level and state come back through the two HPIntResult holders, not through the int
		// returned, and no lock is taken here.
		return hpGetLevel(iLevel,iState);
	}
	
	private native int hpGetLevel(Object iLevel,Object iState);
	
	public int getSysSettings(HPEmuSysSettings pEmuSysSettings)
	{
		return hpGetSysSettings(pEmuSysSettings);
	}
	
	private native int hpGetSysSettings(Object pEmuSysSettings);
	
	public int getUserSettings(HPEmuUserSettings pEmuUserSettings)
	{
		return hpGetUserSettings(pEmuUserSettings);
	}
	
	private native int hpGetUserSettings(Object pEmuUserSettings);
	
	public boolean increaseLevel()
	{
		HPLog.d(HPLog.getMethodName());
		synchronized(HPGLRenderer.SynMapViewUpdate) {
			HPLog.d(HPLog.getMethodName());
			boolean ret = hpIncreaseLevel();
			HPLog.d(HPLog.getMethodName());
			return ret;			
		}
	}
	
	private native boolean hpIncreaseLevel();
	
	public boolean isPaused()
	{
		HPLog.d(HPLog.getMethodName());
		synchronized(HPGLRenderer.SynMapViewUpdate) {
			HPLog.d(HPLog.getMethodName());
			boolean ret = hpIsPaused();
			HPLog.d(HPLog.getMethodName());
			return ret;	
		}
	}
	
	private native boolean hpIsPaused();
	
	public int pause(boolean blPause)
	{
		HPLog.d(HPLog.getMethodName());
		synchronized(HPGLRenderer.SynMapViewUpdate) {
			HPLog.d(HPLog.getMethodName());
			// Gestures are turned on when blPause is true and off when it is false. The flag is
			// set before hpPause runs and is not put back, whatever hpPause returns.
			HPGestureRecognizer.setGestureEnabled(blPause);
			int ret = hpPause(blPause);
			HPLog.d(HPLog.getMethodName());
			return ret;
		}
	}
	
	private native int hpPause(boolean blPause);
	
	public int setSysSettings(HPEmuSysSettings pEmuSysSettings)
	{
		HPLog.d(HPLog.getMethodName());
		synchronized(HPGLRenderer.SynMapViewUpdate) {
			HPLog.d(HPLog.getMethodName());
			// The whole settings object, arrays included, goes to native code as one Object.
			int ret = hpSetSysSettings(pEmuSysSettings);	
			HPLog.d(HPLog.getMethodName());
			return ret;
		}
	}
	
	private native int hpSetSysSettings(Object pEmuSysSettings);

	public int setUserSettings(HPEmuUserSettings pEmuUserSettings)
	{
		HPLog.d(HPLog.getMethodName());
		synchronized(HPGLRenderer.SynMapViewUpdate) {
			HPLog.d(HPLog.getMethodName());
			int ret = hpSetUserSettings(pEmuUserSettings);
			HPLog.d(HPLog.getMethodName());
			return ret;
		}
	}
	
	private native int hpSetUserSettings(Object pEmuUserSettings);
	
	public int start()
	{
		HPLog.d(HPLog.getMethodName());
		synchronized(HPGLRenderer.SynMapViewUpdate) {
			HPLog.d(HPLog.getMethodName());
			// Gestures go off before the native start and stay off until stop or pause(true) turns
			// them on again.
			HPGestureRecognizer.setGestureEnabled(false);
			int ret = hpStart();	
			HPLog.d(HPLog.getMethodName());
			return ret;
		}
	}
	
	private native int hpStart();
	
	public int stop()
	{
		HPLog.d(HPLog.getMethodName());
		synchronized(HPGLRenderer.SynMapViewUpdate) {
			HPLog.d(HPLog.getMethodName());
			// Gestures come back on before hpStop runs, even if the native stop then reports an
			// error code.
			HPGestureRecognizer.setGestureEnabled(true);
			int ret = hpStop();	
			HPLog.d(HPLog.getMethodName());
			return ret;
		}
	}
	
	private native int hpStop();
	
	
}

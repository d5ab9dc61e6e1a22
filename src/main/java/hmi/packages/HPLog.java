package hmi.packages;

import android.util.Log;

/**
 * Trace log of the engine wrappers. Silent until isLog is switched on (HPOSEXAPI.setExecutePath
 * does that when hplog.txt exists in the execute path).
 */
public class HPLog {
	private static final String TAG = "HPLog";

	public static boolean isLog = false;

	public static void d(String msg) {
		if (isLog && msg != null) {
			Log.d(TAG, msg);
		}
	}

	/**
	 * Name of the calling method, or null while logging is off (the stack walk is skipped then).
	 */
	public static String getMethodName() {
		if (!isLog) {
			return null;
		}
		StackTraceElement[] stack = Thread.currentThread().getStackTrace();
		// 0 getStackTrace, 1 getMethodName, 2 the caller
		if (stack.length > 2) {
			return stack[2].getClassName() + "." + stack[2].getMethodName();
		}
		return null;
	}
}

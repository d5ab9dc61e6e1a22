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
		// the caller is the frame after getMethodName; the runtime may add its own frames above it
		for (int i = 0; i < stack.length - 1; i++) {
			if (HPLog.class.getName().equals(stack[i].getClassName())
					&& "getMethodName".equals(stack[i].getMethodName())) {
				return stack[i + 1].getClassName() + "." + stack[i + 1].getMethodName();
			}
		}
		return null;
	}
}

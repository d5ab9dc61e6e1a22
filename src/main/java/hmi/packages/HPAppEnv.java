package hmi.packages;

/**
 * Owner of the process-wide system environment.
 */
public class HPAppEnv {
	private static HPSysEnv mSysEnv = null;

	/**
	 * The one environment of the process, created on first request.
	 */
	public static synchronized HPSysEnv getSysEnv() {
		if (mSysEnv == null) {
			mSysEnv = new HPSysEnv();
		}
		return mSysEnv;
	}
}

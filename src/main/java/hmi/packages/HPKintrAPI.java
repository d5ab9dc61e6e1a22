package hmi.packages;

/**
 * Native client of the engine's online services (traffic, truck rules, statistics). All calls are
 * static and forward to native code.
 */
public class HPKintrAPI {

	public interface HPKintrStatistListener {
		void onStatistRecall(int mid, int errC, int subC);
	}

	public static int init(long lUserId, long lDuid) {
		return hpInit(lUserId, lDuid);
	}

	private static native int hpInit(long lUserId, long lDuid);

	public static int uninit() {
		return hpUninit();
	}

	private static native int hpUninit();

	public static int setDomain(String svrUrl, String tmcUrl) {
		return hpSetDomain(svrUrl, tmcUrl);
	}

	private static native int hpSetDomain(String svrUrl, String tmcUrl);

	public static int setInvalidNetWork(int invalid) {
		return hpSetInvalidNetWork(invalid);
	}

	private static native int hpSetInvalidNetWork(int invalid);

	public static int setStatistListener(HPKintrStatistListener listener) {
		return hpSetStatistListener(listener);
	}

	private static native int hpSetStatistListener(Object listener);

	public static int setTMCTimeOut(int timeOut) {
		return hpSetTMCTimeOut(timeOut);
	}

	private static native int hpSetTMCTimeOut(int timeOut);

	public static int setTruckParam(int param) {
		return hpSetTruckParam(param);
	}

	private static native int hpSetTruckParam(int param);

	public static int setUserInfo(long lUserId, long lDuid) {
		return hpSetUserInfo(lUserId, lDuid);
	}

	private static native int hpSetUserInfo(long lUserId, long lDuid);
}

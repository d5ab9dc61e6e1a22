/*
 * Public facade for the native environment layer, held as a lazily created singleton. Every method
 * passes its arguments unchanged to CldKclanEnvJni's singleton and returns that result. Getting
 * this facade does not create the bridge. The first forwarding call creates it, and creation runs
 * the bridge's native setup. All native configuration, such as server addresses, session, log file
 * and the callback, therefore goes through this one shared bridge.
 */
package com.belbetra.kclan.env;

public class CldKclanEnv {
	private static CldKclanEnv mInstance = null;

	private CldKclanEnv() {
	}

	/**
	 * Synchronized with a repeated null check, so concurrent first callers share a single
	 * instance.
	 */
	private synchronized static void SyncInit() {
		if (mInstance == null)
			mInstance = new CldKclanEnv();
	}

	public static CldKclanEnv getInstanc() {
		if (mInstance == null)
			SyncInit();

		return mInstance;
	}

	/**
	 * 检测缓存。。
	 * 
	 * @param cacheDir
	 *            缓存目录
	 * @return 错误码
	 */
	public int CheckClearCache(String cacheDir, String fileExt) {
		// The returned error code comes straight from the native layer, as it does for every
		// method below.
		return CldKclanEnvJni.getInstance().CheckClearCache(cacheDir, fileExt);
	}

	public int SetAuthentToken(String token) {
		return CldKclanEnvJni.getInstance().SetAuthentToken(token);
	}

	public int SetSvrAddr(CldSvrAddrCfg cfg) {
		return CldKclanEnvJni.getInstance().SetSvrAddr(cfg);
	}

	public int SetUserMobileNumber(String number) {
		return CldKclanEnvJni.getInstance().SetUserMobileNumber(number);
	}

	public int downloadMapFile(int clientCode, String path) {
		return CldKclanEnvJni.getInstance().downloadMapFile(clientCode, path);
	}

	public int getDataFlow(int type, CldDataFlow df) {
		return CldKclanEnvJni.getInstance().getDataFlow(type, df);
	}

	public String getOnlineMapVersion() {
		return CldKclanEnvJni.getInstance().getOnlineMapVersion();
	}

	public int getSession(CldSession session) {
		return CldKclanEnvJni.getInstance().getSession(session);
	}

	public String getSvrAddr(int svrTypeCode) {
		return CldKclanEnvJni.getInstance().getSvrAddr(svrTypeCode);
	}

	public long getSvrUTC() {
		return CldKclanEnvJni.getInstance().getSvrUTC();
	}

	/**
	 * This is the only method whose bridge counterpart has a different name, initKclanBaseEnv.
	 */
	public int initBaseEnv() {
		return CldKclanEnvJni.getInstance().initKclanBaseEnv();
	}

	public int initProtocol(CldProtocolCfg cfg) {
		return CldKclanEnvJni.getInstance().initProtocol(cfg);
	}

	public int log(int level, String text) {
		return CldKclanEnvJni.getInstance().log(level, text);
	}

	public int reportLogData() {
		return CldKclanEnvJni.getInstance().reportLogData();
	}

	/**
	 * The array is handed over as is, with no null or length check on this side.
	 */
	public int reportOnlineStats(CldOnlineStatItem[] items) {
		return CldKclanEnvJni.getInstance().reportOnlineStats(items);
	}

	/**
	 * The callback is where the bridge gets device, version, network, channel and path data, and
	 * how it sends SMS. Until it is set, those lookups fall back to 0, null, -1 or a fixed path.
	 */
	public void setCallBack(ICldKclanCallBack callback) {
		CldKclanEnvJni.getInstance().setCallBack(callback);
	}

	/**
	 * The value is passed through without conversion, and the parameter name suggests seconds.
	 */
	public int setCurUTC(long lUtcSec) {
		return CldKclanEnvJni.getInstance().setCurUTC(lUtcSec);
	}

	public int setLogFile(String logDir, int level) {
		return CldKclanEnvJni.getInstance().setLogFile(logDir, level);
	}

	public int setSession(CldSession session) {
		return CldKclanEnvJni.getInstance().setSession(session);
	}

	public int uninitBaseEnv() {
		return CldKclanEnvJni.getInstance().uninitBaseEnv();
	}
}

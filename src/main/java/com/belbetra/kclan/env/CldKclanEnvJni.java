/*
 * Bridges the native environment layer and Java through a lazily created singleton whose
 * constructor runs native method-and-field setup. Native methods configure and query the
 * environment: servers, session, logging, data flow and reports. The Java methods draw device,
 * version, network and path data, and SMS sending, from a registered ICldKclanCallBack, and each
 * falls back to a default when none is set. OnCLayerNotify passes two notification codes on to
 * CldKtmcJni and logs every other code as unhandled.
 */
package com.belbetra.kclan.env;

import android.util.Log;

import com.belbetra.kclan.download.CnvDownloadTaskInfo;
import com.belbetra.kclan.ktmc.CldEventInfo;
import com.belbetra.kclan.ktmc.CldKtmcJni;

public class CldKclanEnvJni {
	/** 广播-检查升级 */
	public static final int C_NOTIFY_CHECKUPGRADE_RESULT = 1;
	/** 广播-获取错误报告 */
	public static final int C_NOTIFY_REPORTMAPERROR_RESULT = 2;
	/** 广播-获取用户反馈 */
	public static final int C_NOTIFY_USERFEEDBACK_RESULT = 3;
	/** 广播-获取优惠券 */
	public static final int C_NOTIFY_GETCOUPONTIP_RESULT = 4;
	/** 广播-获取TMC */
	public static final int C_NOTIFY_KTMCDATA_CHANGED = 5;
	/** 广播-验证激活码 */
	public static final int C_NOTIFY_VERIFYACTIVITYCODE_RESULT = 6;
	/** 广播-获取导航广播 */
	public static final int C_NOTIFY_ONROAMBROADCAST = 7;
	/** 广播 */
	public static final int C_NOTIFY_ONKCLOUDSYNC_RESULT = 8;
	/** 广播 */
	public static final int C_NOTIFY_UPDATEROAMBROADCAST_RESULT = 9;
	/** 广播-获取验证码 */
	public static final int C_NAVI_KUC_NOTIFY_GETVERFITYCODE_RESULT = 10;
	/** 广播-验证码注册 */
	public static final int C_NAVI_KUC_NOTIFY_REGISTERBYVERFITYCODE_RESULT = 11;
	/** 广播-登录状态变化 */
	public static final int C_NOTIFY_KUC_LOGINSTATUSCHANGED = 12;
	/** 广播-验证码重置密码 */
	public static final int C_NOTIFY_KUC_RESETPWDBYVERFITYCODE_RESULT = 13;
	/** 广播-修改密码 */
	public static final int C_NOTIFY_KUC_MODIFYPASSWORD_RESULT = 14;
	/** 广播-接收系统消息 */
	public static final int C_NOTIFY_KUC_RECVSYSMSG_RESULT= 15;
	/** 广播-会话失效 */
	public static final int C_NOTIFY_KUC_INVALIDSESSION = 16;

	/**
	 * Null until setCallBack is called; every callback-backed getter checks it before use.
	 */
	private ICldKclanCallBack mCallBack = null;

	/**
	 * Not volatile; creation is guarded only by the synchronized SyncInit.
	 */
	private static CldKclanEnvJni mInstance = null;

	private CldKclanEnvJni() {
		// Native setup runs inside the constructor, so it happens exactly once, when SyncInit
		// first creates the instance.
		initMethodAndField();
	}

	/**
	 * Maps a class code to an object. Code 1 gives a new CldEventInfo and code 6 a new
	 * CnvDownloadTaskInfo. Code 2 gives the callback's getLog4crcDir result, or null without a
	 * callback. Any other code, such as 3, gives null.
	 */
	private Object CreateObject(int clzID) {
		Object object = null;

		switch (clzID) {
		case 1:
			object = new CldEventInfo();
			break;
		case 2:
			if (null != mCallBack) {
				object = mCallBack.getLog4crcDir();
			}
			break;
		case 6:
			object = new CnvDownloadTaskInfo();
			break;
		}

		return object;
	}

	/**
	 * The lock plus a second null check keeps racing callers from building two bridges and running
	 * native setup twice.
	 */
	private synchronized static void SyncInit() {
		if (mInstance == null)
			mInstance = new CldKclanEnvJni();
	}

	/**
	 * Without a callback this returns 0, not an error code.
	 */
	private int getChannelNo() {
		if (null != mCallBack)
			return mCallBack.getChannelNo();

		return 0;
	}

	private CldDeviceInfo getDeviceInfo() {
		if (null != mCallBack)
			return mCallBack.getDeviceInfo();

		return null;
	}

	/**
	 * Always returns null.
	 */
	private CldRect getWinWorldRect() {
		return null;
	}

	public static CldKclanEnvJni getInstance() {
		if (mInstance == null)
			SyncInit();

		return mInstance;
	}

	private String getExtVersion() {
		if (null != mCallBack)
			return mCallBack.getExtVersion();

		return null;
	}

	private int getIntVersion() {
		if (null != mCallBack)
			return mCallBack.getIntVersion();

		return 0;
	}

	private String getMapVersion() {
		if (null != mCallBack)
			return mCallBack.getMapVersion();

		return null;
	}

	public CldNetworkInfo getNetworkInfo() {
		if (null != mCallBack) {
			return mCallBack.getNetworkInfo();
		}
		return null;
	}

	private String getProjectInfo() {
		if (null != mCallBack)
			return mCallBack.getProjectInfo();

		return null;
	}

	/**
	 * Unlike the other getters, a missing callback here logs an error and returns a fixed path
	 * instead of null, so callers always get a non-null string.
	 */
	public String getExecutePath() {
		if (null != mCallBack)
			return mCallBack.getExecutPath();

		Log.e("CldKclanEnvJni", "No Set kclan callback !!!!");

		return "/mnt/sdcard/NaviOne";
	}

	private native int initMethodAndField();

	public native int CheckClearCache(String cacheDir, String fileExt);

	/**
	 * Only codes 5 and 9 do anything. For 9, p1 and p2 are forwarded as the result values. p3 and
	 * p4 are ignored for every code.
	 */
	public void OnCLayerNotify(int clzID, int p1, int p2, Object p3, byte[] p4) {
		switch (clzID) {
		case C_NOTIFY_KTMCDATA_CHANGED: {
			CldKtmcJni.getInstance().OnTMCDataChanged();
			break;
		}
		case C_NOTIFY_UPDATEROAMBROADCAST_RESULT:
			// Both cases go to the CldKtmcJni singleton, which is created on first use if it does
			// not exist yet.
			CldKtmcJni.getInstance().OnUpdateRoamBroadcastResult(p1, p2);
			break;
		default:
			Log.e("CldKclanEnvJni", "Not Handle C Notify " + clzID + " !!!!!!");
			break;
		}
	}

	public native int SetAuthentToken(String token);

	public native int SetSvrAddr(CldSvrAddrCfg svrAddrData);

	public native int SetUserMobileNumber(String UserMobileNumber);

	//  for test 
	public void Test(int clzID, int p1, int p2, Object p3, byte[] p4) {
		Log.d("test", "------ test");
		
		log(4, "------ test ------ qQQQ ");
	}

	public native int downloadMapFile(int clientCode, String path);

	public native int getDataFlow(int type, CldDataFlow df);

	public native String getOnlineMapVersion();

	public native int getSession(CldSession session);

	public native String getSvrAddr(int svrTypeCode);

	public native long getSvrUTC();

	public native int initKclanBaseEnv();

	public native int initProtocol(CldProtocolCfg items);

	public native int log(int level, String text);

	public native int reportLogData();

	public native int reportOnlineStats(CldOnlineStatItem[] items);

	/**
	 * A send attempt is written to the debug log before sending. Without a callback
	 * nothing is sent and -1 is returned.
	 */
	public int sendSMS(String number, String sms) {
		Log.d("SMS", "-----------------------ss");
		if(null != mCallBack) {
			return mCallBack.sendSMS(number, sms);
		}
		
		return -1;
	}
	
	public void setCallBack(ICldKclanCallBack callback) {
		// Replaces any earlier callback, and passing null brings back the default values of every
		// getter.
		this.mCallBack = callback;
	}

	public native int setCurUTC(long lUtcSec);

	public native int setLogFile(String logDir, int level);

	public native int setSession(CldSession session);

	public native int uninitBaseEnv();
}

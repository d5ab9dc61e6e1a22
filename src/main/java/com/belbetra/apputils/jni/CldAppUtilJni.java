/*
 * Exposes a native library's utility calls as static native methods: version, project and channel
 * info, config codes, map level and display mode, coordinate conversion, distance and GPS-to-UTC
 * time conversion. The only Java logic is init. It packs the device id from CldPhoneManager with
 * the caller's app path, key and safe code into a CldJniInfo and passes that to the native
 * initJniInfo. Any native method throws UnsatisfiedLinkError unless its library has been loaded.
 */
package com.belbetra.apputils.jni;

import com.belbetra.device.CldPhoneManager;

/**
 * 工具类jni函数
 */
public class CldAppUtilJni {
	private CldAppUtilJni() {
	}

	/**
	 * The field shares the class name, so inside this class the bare name means the field, not the
	 * type.
	 */
	private static CldAppUtilJni CldAppUtilJni = null;

	/**
	 * Lazily creates one instance under the class lock; the instance holds no state, since every
	 * other member is static.
	 */
	public static synchronized CldAppUtilJni getInstance() {
		if (CldAppUtilJni == null) {
			CldAppUtilJni = new CldAppUtilJni();
		}
		return CldAppUtilJni;
	}

	public native static int isAllowUpdate();

	public native static String getVersion();

	public native static int getIntVersion();

	public native static String getVersionDesc();

	public native static int getVersionType();

	public native static String getMapVersion();

	public native static int getMapLevelByScale(int scale);

	public native static String getNaviAgreement();

	// 工程版本信息
	public native static String getProjectInfo();

	// 扩展的工程版本信息
	public native static String getProjectInfoEx();

	// get当前的渠道信息
	public native static int getChannelNo();

	public native static int getSpCode();

	public native static int getOnlineCfg();

	public native static int getMapmodeCfg();

	/**
	 * Plain int holder handed to the native testFileOp; nothing in this class sets its fields.
	 */
	public static class FileOpInfo {
		public int iTF;
		public int iTS;
		public int iSF;
		public int iSS;
		public int iOF;
		public int iOS;
		public int iRF;
		public int iRS;
		public int iWF;
		public int iWS;
		public int iCF;
		public int iCS;
	}

	public native static int testFileOp(FileOpInfo info);

	/**
	 * The 20-byte imei buffer starts zero-filled, so bytes past the copied id stay zero.
	 */
	protected static class CldJniInfo {
		byte[] imei = new byte[20];
		String appPath = null;
		String key = null;
		String safeCode = null;
	}

	/**
	 * Returns whatever initJniInfo returns; the id copy throws IndexOutOfBoundsException if the id
	 * exceeds the 20-byte buffer.
	 */
	public static int init(String appPath, String key, String safeCode) {
		CldJniInfo info = new CldJniInfo();
		// 获取基本信息
		CldPhoneManager.getImei(info.imei);
		info.appPath = appPath;
		info.key = key;
		info.safeCode = safeCode;
		// 初始化JNI
		return initJniInfo(info);
	}
	
	/**
	 * 距离计算
	 */
	public native static double getDistance(int cx1, int cy1, int cx2, int cy2);

	/**
	 * 获取地图显示模式
	 */
	public native static int getMapDisplayMode(int hZone, int globalX,
			int globelY, int level, int lat_flag, int temclimate, int tem2,
			int drawTime, int drawRate);

	public native static String convert2mapcoord(double Lon, double lat,
			double alt, int datum, int outtype, int iprec, int inttype,
			int accuracy, int dbltype, int temclimate);

	public native static String convert2kcode(double inlat, double inlon,
			double height, int transtype);
	
	/**
	 * GPS时间转UTC时间
	 */
	public native static int convertGpsUtc(long gpsSecs, long pMillSec);

	protected static native int initJniInfo(CldJniInfo info);

}

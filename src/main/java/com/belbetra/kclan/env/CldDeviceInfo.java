package com.belbetra.kclan.env;

/**
 * Device description handed to the native layer. The field names are read by native code.
 */
public class CldDeviceInfo {
	public int ScreenWidth;
	public int ScreenHeight;
	public int UIMType;
	public String strIMEI;
	public String strWifiMac;
	public String strBlueToothAddr;
	public String strModel;
	public String strOSVer;
	public String strOSRelease;
	public String strUIMCode;
	public String strPhoneNumber;

	public CldDeviceInfo() {
	}
}

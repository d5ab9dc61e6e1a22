package com.belbetra.kclan.env;

/**
 * Host side of the native environment layer: CldKclanEnvJni forwards its getters here.
 */
public interface ICldKclanCallBack {
	int getChannelNo();

	CldDeviceInfo getDeviceInfo();

	String getExecutPath();

	String getExtVersion();

	int getIntVersion();

	String getLog4crcDir();

	String getMapVersion();

	CldNetworkInfo getNetworkInfo();

	String getProjectInfo();

	int sendSMS(String number, String sms);
}

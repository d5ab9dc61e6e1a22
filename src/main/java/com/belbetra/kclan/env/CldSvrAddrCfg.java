package com.belbetra.kclan.env;

/**
 * Server addresses handed to the native layer (cloud, position, real-time traffic, statistics).
 */
public class CldSvrAddrCfg {
	public String mKCloudSvr;
	public String mKPositionSvr;
	public String mKRTISvr;
	public String mStatisticSvr;

	public CldSvrAddrCfg() {
	}
}

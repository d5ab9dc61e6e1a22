package com.belbetra.kclan.statistics;

/**
 * One Wi-Fi sample for the statistics module (read by native code).
 */
public class CldStatisticsWifiInfo {
	public String ssid;
	public String mac;
	public String singal;
	public long TimeStamp;
	public int X;
	public int Y;

	public CldStatisticsWifiInfo() {
	}
}

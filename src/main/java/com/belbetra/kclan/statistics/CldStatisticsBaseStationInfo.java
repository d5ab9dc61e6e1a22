package com.belbetra.kclan.statistics;

/**
 * One cell-tower sample for the statistics module (read by native code).
 */
public class CldStatisticsBaseStationInfo {
	public String mmc;
	public String mnc_sid;
	public String cid_bid;
	public String lac_nid;
	public String singal;
	public long TimeStamp;
	public int X;
	public int Y;

	public CldStatisticsBaseStationInfo() {
	}
}

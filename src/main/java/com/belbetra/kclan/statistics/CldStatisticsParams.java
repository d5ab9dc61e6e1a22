/*
 * Holds the statistics settings passed to CldStatisticsJni.GetParams and SetParams; the
 * constructor gives UserInfo and AuthKey non-null starting values, and the int fields start at
 * zero.
 */
package com.belbetra.kclan.statistics;

public class CldStatisticsParams {
	public CldStatisticsParams( ) {
		ReportInterval = 0;
		UserInfo = new StatisticsUserInfo( );
		AuthKey = new String( "" );
	}
	
	public int ReportInterval;
	public int SpeedCheckInterval;
	public int LowSpeed;
	public int MaxBackgroundTime;
	public StatisticsUserInfo UserInfo;
	public String AuthKey;
}

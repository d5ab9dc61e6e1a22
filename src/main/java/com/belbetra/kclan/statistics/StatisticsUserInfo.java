package com.belbetra.kclan.statistics;

/**
 * Read or filled by the native layer; no Java code uses its members.
 */
public class StatisticsUserInfo {
	public StatisticsUserInfo() {
	}
}

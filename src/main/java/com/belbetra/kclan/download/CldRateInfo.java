package com.belbetra.kclan.download;

/**
 * Download rate, filled by the native layer; no Java code reads its members.
 */
public class CldRateInfo {
	public CldRateInfo() {
	}
}

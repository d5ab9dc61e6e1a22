package com.belbetra.njits;

/**
 * Filled by the native layer; no Java code reads its members.
 */
public class CldNjitsInfo {
	public CldNjitsInfo() {
	}
}

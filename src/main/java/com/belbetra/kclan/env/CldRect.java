package com.belbetra.kclan.env;

/**
 * Filled by the native layer; no Java code reads its members.
 */
public class CldRect {
	public CldRect() {
	}
}

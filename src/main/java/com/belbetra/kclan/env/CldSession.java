package com.belbetra.kclan.env;

/**
 * Online session shared with the native layer.
 */
public class CldSession {
	public long DeviceID;

	public CldSession() {
	}
}

package com.belbetra.locationex.protocol;

/**
 * One Wi-Fi access point of DataInfo (macs, mmac).
 */
public class WifiInfoBean {
	private String mac;
	private short signal;
	private String name;

	public String getMac() {
		return mac;
	}

	public short getSignal() {
		return signal;
	}

	public String getName() {
		return name;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setSignal(short signal) {
		this.signal = signal;
	}

	public void setName(String name) {
		this.name = name;
	}
}

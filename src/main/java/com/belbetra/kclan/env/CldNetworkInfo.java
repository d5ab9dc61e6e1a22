/*
 * Holds one snapshot of network state: a status, a network type, a provider code and an optional
 * proxy, each reachable through a plain getter and setter. Each nonzero network type constant is a
 * distinct single bit, for example wifi 0x02 and 4g 0x20. The provider constants are the
 * sequential codes 0 to 3. None of the setters or the constructor checks values against these
 * constants.
 */
package com.belbetra.kclan.env;

public class CldNetworkInfo {
	/** 网络类型:unknown */
	public static final int NET_TYPE_UNKNOWN = 0x00000000;
	/** 网络类型:ethernet */
	public static final int NET_TYPE_ETHERNET = 0x00000001;
	/** 网络类型:wifi */
	public static final int NET_TYPE_WIFI = 0x00000002;
	/** 网络类型:3g */
	public static final int NET_TYPE_3G = 0x00000004;
	/** 网络类型:2g */
	public static final int NET_TYPE_2G = 0x00000008;
	/** 网络类型:4g */
	public static final int NET_TYPE_4G = 0x00000020;
	/** 网络类型:wap */
	public static final int NET_TYPE_WAP = 0x00000010;

	/** 运营商:unknown */
	public static final int PROVIDER_UNKNOWN = 0x00;
	/** 运营商:中国移动 */
	public static final int PROVIDER_CHINAMOBILE = 0x01;
	/** 运营商:中国联通 */
	public static final int PROVIDER_CHINAUNICOM = 0x02;
	/** 运营商:中国电信 */
	public static final int PROVIDER_CHINATELECOM = 0x03;

	private int mStatus;
	private int mNetType;
	private int mProvider;
	/**
	 * The constructor leaves this null, so getProxy returns null until setProxy is called.
	 */
	private String mProxy;

	/**
	 * Any int is accepted for each field, including values outside the declared constants.
	 */
	public CldNetworkInfo(int status, int netType, int provider) {
		this.mStatus = status;
		this.mNetType = netType;
		this.mProvider = provider;
	}

	public int getNetType() {
		return mNetType;
	}

	public int getProvider() {
		return mProvider;
	}

	public String getProxy() {
		return mProxy;
	}

	public int getStatus() {
		return mStatus;
	}

	public void setNetType(int netType) {
		this.mNetType = netType;
	}

	public void setProvider(int provider) {
		this.mProvider = provider;
	}

	public void setProxy(String proxy) {
		this.mProxy = proxy;
	}

	public void setStatus(int status) {
		this.mStatus = status;
	}
	
}

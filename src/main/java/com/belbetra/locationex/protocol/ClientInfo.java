/*
 * Carries client-side strings: subscriber and device identifiers, GPS and other coordinates,
 * precision, version, client id and license. Each value is stored and returned unchanged through
 * plain accessors, with no validation or parsing.
 */
package com.belbetra.locationex.protocol;

public class ClientInfo {
	/** 用户 IMSI */
	private String imsi;
	/** 用户 IMEI */
	private String imei;
	/** GPS 经度 */
	private String glng;
	/** GPS 纬度 */
	private String glat;
	/** 精度 */
	private String precision;
	/**
	 * Coordinates are kept as strings, so any number formatting or parsing is left to the code
	 * that fills or reads this object; each String field stays null until set.
	 */
	private String nlng;
	private String nlat;
	private String src;
	private String gps;
	private String mac;
	/** 版本号 */
	private String version;
	/**
	 * The only numeric field, which defaults to 0 when setCdma is never called, while the String
	 * fields default to null.
	 */
	private int cdma;
	/** 客户端 ID */
	private String clientid;
	/** 授权密匙 */
	private String license;

	public int getCdma() {
		return cdma;
	}

	public String getClientid() {
		return clientid;
	}

	public String getGlat() {
		return glat;
	}

	public String getGlng() {
		return glng;
	}

	public String getGps() {
		return gps;
	}

	public String getImei() {
		return imei;
	}

	public String getImsi() {
		return imsi;
	}

	public String getLicense() {
		return license;
	}

	public String getMac() {
		return mac;
	}

	public String getNlat() {
		return nlat;
	}

	public String getNlng() {
		return nlng;
	}

	public String getPrecision() {
		return precision;
	}

	public String getSrc() {
		return src;
	}

	public String getVersion() {
		return version;
	}

	public void setCdma(int cdma) {
		this.cdma = cdma;
	}

	public void setClientid(String clientid) {
		this.clientid = clientid;
	}

	public void setGlat(String glat) {
		this.glat = glat;
	}

	public void setGlng(String glng) {
		this.glng = glng;
	}

	public void setGps(String gps) {
		this.gps = gps;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public void setLicense(String license) {
		this.license = license;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setNlat(String nlat) {
		this.nlat = nlat;
	}

	public void setNlng(String nlng) {
		this.nlng = nlng;
	}

	public void setPrecision(String precision) {
		this.precision = precision;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public void setVersion(String version) {
		this.version = version;
	}

}

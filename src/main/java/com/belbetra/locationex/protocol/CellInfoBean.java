/*
 * Mutable holder for one cell tower reading: cell id, location area code, coordinates, mcc and
 * mnc, and signal strength, with plain getters and setters. DataInfo uses it both for the serving
 * cell and for each neighbouring cell.
 */
package com.belbetra.locationex.protocol;

public class CellInfoBean{

	private int cellid; // 基站id
	private int lac; // 位置区码
	private double lat; // 纬度
	private double lng; // 经度
	/**
	 * Numeric fields default to 0 until set, so an unset reading looks the same as a real zero.
	 */
	private short mcc;
	private short mnc;
	private short signal; // 信号强度

	public int getCellid() {
		return cellid;
	}

	public int getLac() {
		return lac;
	}

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}

	public short getMcc() {
		return mcc;
	}

	public short getMnc() {
		return mnc;
	}

	public short getSignal() {
		return signal;
	}

	public void setCellid(int cellid) {
		this.cellid = cellid;
	}

	public void setLac(int lac) {
		this.lac = lac;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public void setMcc(short mcc) {
		this.mcc = mcc;
	}

	public void setMnc(short mnc) {
		this.mnc = mnc;
	}

	public void setSignal(short signal) {
		this.signal = signal;
	}



}

/*
 * Top-level request body: a DataInfo block, a ClientInfo block, a reverse-geocoding flag and src
 * and ver strings. rgeo stays false and the object fields stay null until their setters are
 * called.
 */
package com.belbetra.locationex.protocol;

public class LocationRequest  {
	/** 数据信息 */
	private DataInfo di;
	/** 客户端信息数据区 */
	private ClientInfo hi;
	/** 是否启动反地理编码 */
	private boolean rgeo;
	/** 接入身份识别 */
	private String src;
	/** 接入版本 */
	private String ver;

	public DataInfo getDi() {
		return di;
	}

	public ClientInfo getHi() {
		return hi;
	}

	public String getSrc() {
		return src;
	}

	public String getVer() {
		return ver;
	}

	public boolean isRgeo() {
		return rgeo;
	}

	public void setDi(DataInfo di) {
		this.di = di;
	}

	public void setHi(ClientInfo hi) {
		this.hi = hi;
	}

	public void setRgeo(boolean rgeo) {
		this.rgeo = rgeo;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

}

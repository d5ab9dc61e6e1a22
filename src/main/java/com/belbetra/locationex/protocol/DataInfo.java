/*
 * Groups the radio scan sent in a LocationRequest: the current cell and a list of neighbouring
 * cells, the scanned and connected Wi-Fi entries, plus interface type, network type and phone
 * number strings.
 */
package com.belbetra.locationex.protocol;

import java.util.List;

public class DataInfo {
	/** 当前基站信息 */
	private CellInfoBean cell;
	/** 接口类型 */
	private String inftype;
	/** 手机当前扫描到的 wifi 热点信息 */
	private List<WifiInfoBean> macs;
	/** 当前连接的 wifi 热点信息 */
	private WifiInfoBean mmac;
	/** 相邻基站列表 0..N */
	private List<CellInfoBean> nbs;
	/** 网络类型 */
	private String nettype;
	/** 手机号码 */
	private String phnum;

	public CellInfoBean getCell() {
		return cell;
	}

	public String getInftype() {
		return inftype;
	}

	public List<WifiInfoBean> getMacs() {
		return macs;
	}

	public WifiInfoBean getMmac() {
		return mmac;
	}

	public List<CellInfoBean> getNbs() {
		return nbs;
	}

	public String getNettype() {
		return nettype;
	}

	public String getPhnum() {
		return phnum;
	}

	public void setCell(CellInfoBean cell) {
		this.cell = cell;
	}

	public void setInftype(String inftype) {
		this.inftype = inftype;
	}

	/**
	 * The list is stored by reference, so later changes the caller makes to it show through
	 * getMacs.
	 */
	public void setMacs(List<WifiInfoBean> macs) {
		this.macs = macs;
	}

	public void setMmac(WifiInfoBean mmac) {
		this.mmac = mmac;
	}

	/**
	 * Stored by reference like macs, so an empty list and a null list stay distinct for callers.
	 */
	public void setNbs(List<CellInfoBean> nbs) {
		this.nbs = nbs;
	}

	public void setNettype(String nettype) {
		this.nettype = nettype;
	}

	public void setPhnum(String phnum) {
		this.phnum = phnum;
	}

}

/*
 * Holds one station record of four strings as a serializable bean. It shares the FSTR_LXBM,
 * FSTR_LXMC and FSTR_DESC fields with RoadNums and adds FSTR_STATION.
 */
package com.ixmetra.highspeedgo.entity;

import java.io.Serializable;

public class Stations implements Serializable{

	private static final long serialVersionUID = 7258166733370361820L;
	
	private String FSTR_DESC;
	private String FSTR_LXBM;
	private String FSTR_STATION;
	private String FSTR_LXMC;

	public Stations() {
		super();
	}

	/**
	 * Parameters run FSTR_DESC, FSTR_LXBM, FSTR_STATION, FSTR_LXMC. All four are Strings, so a
	 * swapped argument still compiles and callers must follow this order exactly.
	 */
	public Stations(String fSTR_DESC, String fSTR_LXBM, String fSTR_STATION,
			String fSTR_LXMC) {
		super();
		FSTR_DESC = fSTR_DESC;
		FSTR_LXBM = fSTR_LXBM;
		FSTR_STATION = fSTR_STATION;
		FSTR_LXMC = fSTR_LXMC;
	}

	public String getFSTR_DESC() {
		return FSTR_DESC;
	}

	public String getFSTR_LXBM() {
		return FSTR_LXBM;
	}

	public String getFSTR_LXMC() {
		return FSTR_LXMC;
	}

	public String getFSTR_STATION() {
		return FSTR_STATION;
	}

	public void setFSTR_DESC(String fSTR_DESC) {
		FSTR_DESC = fSTR_DESC;
	}

	public void setFSTR_LXBM(String fSTR_LXBM) {
		FSTR_LXBM = fSTR_LXBM;
	}

	public void setFSTR_LXMC(String fSTR_LXMC) {
		FSTR_LXMC = fSTR_LXMC;
	}

	public void setFSTR_STATION(String fSTR_STATION) {
		FSTR_STATION = fSTR_STATION;
	}

	/**
	 * Prints all four fields in declaration order.
	 */
	@Override
	public String toString() {
		return "Stations [FSTR_DESC=" + FSTR_DESC + ", FSTR_LXBM=" + FSTR_LXBM
				+ ", FSTR_STATION=" + FSTR_STATION + ", FSTR_LXMC=" + FSTR_LXMC
				+ "]";
	}

}

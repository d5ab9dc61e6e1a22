/*
 * Holds one record of four String fields, accessed by getters and setters. The only constructor is
 * the implicit default one.
 */
package com.ixmetra.highspeedgo.entity;

import java.io.Serializable;

public class RoadNums implements Serializable{

	private static final long serialVersionUID = -5810213624409140805L;
	
	/**
	 * FINT_ID is held as a String, not a number. All four fields start null.
	 */
	private String FINT_ID;
	private String FSTR_LXBM;
	private String FSTR_LXMC;
	private String FSTR_DESC;
	
	public String getFINT_ID() {
		return FINT_ID;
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
	public void setFINT_ID(String fINT_ID) {
		FINT_ID = fINT_ID;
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

}

package com.belbetra.kclan.env;

/**
 * Protocol settings handed to the native layer by initProtocol.
 */
public class CldProtocolCfg {
	public int AppType;
	public int BussinessID;
	public String ExternalVer;
	public int VersionType;

	public CldProtocolCfg(int appType, int verType, String externalVer) {
		this.AppType = appType;
		this.VersionType = verType;
		this.ExternalVer = externalVer;
	}
}

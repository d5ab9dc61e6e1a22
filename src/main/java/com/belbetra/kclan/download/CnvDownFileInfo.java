package com.belbetra.kclan.download;

/**
 * The file being downloaded, filled by the native layer.
 */
public class CnvDownFileInfo {
	public int NetType;
	public long FileID;

	public CnvDownFileInfo() {
	}
}

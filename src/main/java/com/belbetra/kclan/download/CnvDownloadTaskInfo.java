package com.belbetra.kclan.download;

/**
 * Progress of a download task, filled by the native layer.
 */
public class CnvDownloadTaskInfo {
	public long mFileSize;
	public long mDownSize;

	public CnvDownloadTaskInfo() {
	}
}

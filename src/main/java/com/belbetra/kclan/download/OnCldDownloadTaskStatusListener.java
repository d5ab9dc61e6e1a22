package com.belbetra.kclan.download;

/**
 * Receives the download task notifications of CldDownloader.
 */
public interface OnCldDownloadTaskStatusListener {
	void OnTaskStatusChanged(int curStatus, CnvDownloadTaskInfo taskInfo);

	void OnTaskInfoObtained(CnvDownloadTaskInfo taskInfo);
}

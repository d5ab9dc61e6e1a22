/*
 * Bridges Java to the native downloader engine through a lazily created singleton whose native
 * methods create, start, stop and query download tasks. Its Java side keeps one status listener.
 * OnDownloadTaskStatusChange logs each status change and hands it to that listener. The native
 * method-and-field setup runs once, during creation, before the instance becomes visible.
 */
package com.belbetra.kclan.download;

import android.util.Log;

public class CldDownloaderJni {

	/**
	 * Volatile so that a thread seeing a non-null instance also sees the native setup done in
	 * createInstance.
	 */
	private static volatile CldDownloaderJni instance = null;
	private OnCldDownloadTaskStatusListener listener = null;

	private CldDownloaderJni() {
	}

	// 回调初始化
	private native int initMethodAndField();

	private synchronized static void createInstance() {
		if (instance == null) {
			CldDownloaderJni created = new CldDownloaderJni();
			// Setup runs on the new object before it is published to the field, so getInstance
			// never hands out an uninitialized bridge. Its result code is ignored.
			created.initMethodAndField();
			instance = created;
		}
	}

	public static CldDownloaderJni getInstance() {
		if (instance == null) {
			createInstance();
		}

		return instance;
	}

	/**
	 * Set through AttachDownloader by CldDownloader's constructor.
	 */
	private CldDownloader downloader = null;

	public void AttachDownloader(CldDownloader downloader) {
		this.downloader = downloader;
	}

	public void OnDownloadTaskStatusChange(int curStatus,
										   CnvDownloadTaskInfo taskInfo) {
		// With no listener the change is dropped, and not even logged. With a listener, taskInfo
		// must be non-null, because the log line reads its sizes.
		if (listener != null) {
			Log.d("CldDownloader",
					"CldDownloaderJni::OnDownloadTaskStatusChange ------" + "taskInfo: mFileSize:" + taskInfo.mFileSize + " mDownSize:" + taskInfo.mDownSize +
							" curStatus:" + curStatus);
			listener.OnTaskStatusChanged(curStatus, taskInfo);
		}
	}

	/**
	 * CldDownloader.setDownloadTaskStatusListener calls this; passing null stops the forwarding.
	 */
	public void setListener(OnCldDownloadTaskStatusListener listener) {
		this.listener = listener;
	}

	/**
	 * 初始化-下载
	 * 
	 * @return 错误码
	 */
	public native int init_downloader();
	
	/**
	 * 卸载-下载
	 * 
	 * @return 错误码
	 */
	public native int uninit_downloader();
	
	/**
	 * 创建下载任务-Bt下载
	 * 
	 * @return 错误码
	 */
	public native int create_bt_task(String btPath, String downPath);
	
	/**
	 * 创建下载任务-Http下载
	 * 
	 * @return 错误码
	 */
	public native int add_file_to_download(CnvDownFileInfo info);
	
	/**
	 * 开始下载
	 * 
	 * @return 错误码
	 */
	public native int start_download();
	
	/**
	 * 取消下载
	 * 
	 * @return 错误码
	 */
	public native int cancel_download();
	
	/**
	 * 下载停止
	 * 
	 * @return 错误码
	 */
	public native int stop_download();
	
	/**
	 * 获取下载速度
	 * 
	 * @return 错误码
	 */
	public native int getDownRate(CldRateInfo rate);
	
	/**
	 * 清空缓存下载速度数据
	 * 
	 * @return 错误码
	 */
	public native int clearDownRate();
	
	/**
	 * 获取单个下载任务信息
	 * 
	 * @return 错误码
	 */
	public native int getTaskInfo(CnvDownloadTaskInfo info);
	
}

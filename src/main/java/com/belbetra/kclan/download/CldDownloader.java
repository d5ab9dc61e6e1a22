/*
 * Exposes the downloader as a lazily created singleton, and each of its operations forwards to the
 * CldDownloaderJni singleton and returns that call's result code. Building the singleton attaches
 * it to the JNI bridge and then runs native initialization. The first getInstance call therefore
 * has to happen before start, createTask or the rate queries have an initialized engine behind
 * them. A registered listener is stored both here, for getTaskInfo results, and in the bridge, for
 * status changes.
 */
package com.belbetra.kclan.download;

import android.util.Log;

public class CldDownloader {
	public static final String TAG = "CldDownloader";

	/** 任务状态-成功 */
	public final static int TASK_STATUS_SUCCESS = 3;
	/** 任务状态-暂停 */
	public final static int TASK_STATUS_PAUSED = 2;
	/** 任务状态-等待 */
	public final static int TASK_STATUS_WAITING = 0;
	/** 任务状态-运行 */
	public final static int TASK_STATUS_RUNNING = 1;
	/** 任务状态-删除 */
	public final static int TASK_STATUS_DELETED = 5;
	/** 任务状态-失败 */
	public final static int TASK_STATUS_FAILED = 4;
	
	/**
	 * Read only by getTaskInfo, and set together with the bridge's copy by
	 * setDownloadTaskStatusListener.
	 */
	private OnCldDownloadTaskStatusListener listener = null;
	private static CldDownloader instance = null;
	private CldDownloader(){
		// Attaching comes before init_downloader, so the bridge already holds this downloader when
		// native initialization runs. The init result code is discarded.
		CldDownloaderJni.getInstance().AttachDownloader(this);
		CldDownloaderJni.getInstance().init_downloader();
		Log.d(TAG, "init_downloader() ------ ");
	}	
	
	/**
	 * The lock plus the second null check means that callers racing through getInstance's unlocked
	 * check still build the object, and run native initialization, only once.
	 */
	private synchronized static void createInstance(){
		if(instance==null){
			instance = new CldDownloader();
		}
	}
	
	public static CldDownloader getInstance(){
		if(instance==null){
			createInstance();
		}
		
		return instance;
	}
	
	/**
	 * 开始下载
	 * 
	 * @return 错误码
	 */
	public int start() {
		return CldDownloaderJni.getInstance().start_download();
	}
	
	/**
	 * 取消下载
	 * 
	 * @return 错误码
	 */
	public int cancel() {
		return CldDownloaderJni.getInstance().cancel_download();
	}
	
	/**
	 * 下载停止
	 * 
	 * @return 错误码
	 */
	public int stop() {
		return CldDownloaderJni.getInstance().stop_download();
	}
	
	/**
	 * 清空缓存下载速度数据
	 * 
	 * @return 错误码
	 */
	public int clearDownRate() {
		return CldDownloaderJni.getInstance().clearDownRate();
	}
	
	/**
	 * 获取下载任务的状态广播回调接口注册
	 * 
	 * @param listener
	 *            任务状态回调接口
	 * @return 错误码
	 */
	public int setDownloadTaskStatusListener(
			OnCldDownloadTaskStatusListener listener) {
		this.listener = listener;
		CldDownloaderJni.getInstance().setListener(listener);
		// Returns 0 whatever happens; passing null clears both copies of the listener.
		return 0;
	}
	
	/**
	 * 创建下载任务
	 * 
	 * @return 错误码
	 */
	public int createTask(CnvDownFileInfo info) {
		return CldDownloaderJni.getInstance().add_file_to_download(info);
	}
	
	/**
	 * 获取下载速度
	 * 
	 * @return 错误码
	 */
	public int getDownRate(CldRateInfo rateInfo) {
		return CldDownloaderJni.getInstance().getDownRate(rateInfo);
	}
	
	/**
	 * 获取单个下载任务信息，结果通过监听器回调
	 * 
	 * @return 始终为0
	 */
	public int getTaskInfo() {
		CnvDownloadTaskInfo taskinfo = new CnvDownloadTaskInfo();
		int ret = CldDownloaderJni.getInstance().getTaskInfo(taskinfo);
		// The listener is notified only when the native query returns 0; with no listener set, the
		// filled task info is simply dropped.
		if (ret == 0) {
			if (listener != null) {
				listener.OnTaskInfoObtained(taskinfo);
			}
		}
		return 0;
	}
	
}

/*
 * Binds the offline map management calls to native methods through a lazily created singleton, and
 * relays status changes from native code back to one Java listener. The constructor runs
 * initMethodAndField once, when getInstance first creates the instance, so that call comes before
 * any other native method reached through getInstance. Every other method is a native declaration,
 * except the listener setter and onMapDLTaskStatusChanged. Per its comment,
 * onMapDLTaskStatusChanged is called from the JNI layer and forwards to whichever listener is
 * currently stored.
 */
package com.belbetra.mapmgr;

import com.belbetra.kclan.download.CnvDownFileInfo;

/**
 * 离线地图升级管理
 */
public class CnvMapMgrJni {

	private static CnvMapMgrJni instance = null;
	/**
	 * Null until setMapMgrListener is called; status callbacks that arrive while it is null are
	 * dropped.
	 */
	private CnvMapMgrListener listener = null;

	private native int initMethodAndField();
	
	/**
	 * Private, so the only way to run initMethodAndField is through syncInit; its int result is
	 * ignored.
	 */
	private CnvMapMgrJni() {
		initMethodAndField();
	}
	
	public static CnvMapMgrJni getInstance() {
		if (instance == null) {
			syncInit();
		}
		return instance;
	}

	/**
	 * Synchronized on the class and re-checks null, so concurrent first callers construct, and so
	 * run initMethodAndField, only once.
	 */
	private static synchronized void syncInit() {
		if (instance == null) {
			instance = new CnvMapMgrJni();
		}
	}
	
	public native int initMapMgr(String dlPackMapAppPath, int mapType);

	public native int uninitMapMgr();

	public native int getLoadMapNum();

	public native String getMapNoByName(String mapName);

	public native String getMapListVer();

	public native int getMapInfo(String mapNo, CnvMapInfo mapInfo);

	public native int getMapStatusByNo(String mapNo);

	public native int hasNewTask();

	public native int isTaskUpdate();

	public native String getBakMapMgrInfo(String mapNo);

	public native String getCountryZipFileList(String mapNo);

	public native void backupOldMapData();

	/**
	 * CnvMapMgr wraps this call and post-processes fileInfo, setting NetType and FileID from the
	 * returned map number and statusOut.
	 */
	public native String getCurDownFile(Integer statusOut, CnvDownFileInfo fileInfo);

	public native String getPatchListUrl(String mapNo, int type);

	public native int selfCheck(String mapNo);

	public native int getMapDLTaskCount();

	public native int getMapDLTaskByIdx(int mapIndex, CnvMapDLTaskInfo mapDLTaskInfo);

	public native int getMapDLTaskByNo(String mapNo, CnvMapDLTaskInfo mapDLTaskInfo);

	public native int createMapDLTask(String mapNo);

	public native int startMapDLTask(String mapNo, boolean bForce);

	public native int stopMapDLTask(String mapNo, boolean bForce);

	public native int updateMapDLTaskByNo(String mapNo, int status);

	public native int deleteMapDLTask(String mapNo, boolean bIgnoreDLFiles);

	public native int updateDLFileInfo(String mapNo, int fileID, long fileSize,
			long dLed, long lastModify, int state, int type);

	public native int updateMapDLTaskIdxByNo(String mapNo, int fileIndex);

	public native int getDefaultDLToolType();

	public native int setNewMapVersion(String mapNo, int ver, int subVer);

	public native int getChildMapNum(String mapNo);

	public native int getChildMapByStatus(String mapNo, int nQueryFileter, CnvMapInfo[] pMapInfoList, Integer pnCount);

	public native int reloadMaplist();

	public native int getParentMapNode(String mapNo, CnvMapInfo mapInfo);

	public native int getChildMapByIdx(String mapNo, int nfileterIndex, CnvMapInfo mapInfo);

	/**
	 * Replaces any earlier listener, since only one is held; passing null turns forwarding off.
	 */
	public void setMapMgrListener(CnvMapMgrListener listener) {
		this.listener = listener;
	}

	/**
	 * JNI层回调：下载任务状态变化，转发给监听者
	 */
	public void onMapDLTaskStatusChanged(String mapNo, int statusOut) {
		// Checked on each callback, so setting the listener late or clearing it is tolerated.
		if(listener != null) {
			listener.OnMapDLTaskStatusChanged(mapNo, statusOut);
		}
	}
}

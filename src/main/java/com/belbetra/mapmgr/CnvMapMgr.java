/*
 * A lazily created singleton that lets callers manage offline map data (map list queries, download
 * task lifecycle, file records, versions and a status listener) by forwarding each call to the
 * CnvMapMgrJni singleton and returning its result unchanged. Only three methods add Java logic.
 * hasNewTask and isTaskUpdate turn the native int into a boolean. getCurDownFile, after the native
 * call fills the status and file info, stamps the current network type and derives a numeric
 * FileID from the returned map number and the status.
 */
package com.belbetra.mapmgr;

import android.text.TextUtils;

import com.belbetra.device.CldPhoneNet;
import com.belbetra.kclan.download.CnvDownFileInfo;

/**
 * 离线地图数据管理
 */
public class CnvMapMgr {

	/**
	 * Set once by syncInit and never reset, so every caller shares the same forwarding object.
	 */
	private static CnvMapMgr instance = null;
	
	private CnvMapMgr() {
	}
	
	/**
	 * Checks without a lock first, then syncInit repeats the check under the class lock so that
	 * two threads arriving together still create only one instance.
	 */
	public static CnvMapMgr getInstance() {
		if (instance == null) {
			syncInit();
		}
		return instance;
	}

	private static synchronized void syncInit() {
		if (instance == null) {
			instance = new CnvMapMgr();
		}
	}
	
	/**
	 * 功能：初始化MapMgr模块
	 * 参数mapType：地图模式
	 */
	public int initMapMgr(String dlPackMapAppPath, int mapType) {
		// The int result is the native module's code, passed back untouched; the other forwarding
		// methods below work the same way.
		return CnvMapMgrJni.getInstance().initMapMgr(dlPackMapAppPath, mapType);
	}

	/**
	 * 功能：反初始化MapMgr模块
	 */
	public int uninitMapMgr() {
		return CnvMapMgrJni.getInstance().uninitMapMgr();
	}

	/**
	 * 功能：返回应该加载的城市数量
	 */
	public int getLoadMapNum() {
		return CnvMapMgrJni.getInstance().getLoadMapNum();
	}

	/**
	 * 功能：点播地图名得到城市编号
	 */
	public String getMapNoByName(String mapName) {
		return CnvMapMgrJni.getInstance().getMapNoByName(mapName);
	}

	/**
	 * 功能：获取maplist 的版本信息
	 */
	public String getMapListVer() {
		return CnvMapMgrJni.getInstance().getMapListVer();
	}

	/**
	 * 功能：获取城市编号对应的城市信息
	 */
	public int getMapInfo(String mapNo, CnvMapInfo mapInfo) {
		return CnvMapMgrJni.getInstance().getMapInfo(mapNo, mapInfo);
	}

	/**
	 * 功能：获取城市下载状态信息
	 */
	public int getMapStatusByNo(String mapNo) {
		return CnvMapMgrJni.getInstance().getMapStatusByNo(mapNo);
	}

	/**
	 * 功能：获取是否有新增任务
	 */
	public boolean hasNewTask() {
		// Only an exact 1 counts as true; 0, negative or any other native value gives false.
		// isTaskUpdate below uses the same rule.
		return 1 == CnvMapMgrJni.getInstance().hasNewTask();
	}

	/**
	 * 功能：获取是否需要更新
	 */
	public boolean isTaskUpdate() {
		return 1 == CnvMapMgrJni.getInstance().isTaskUpdate();
	}

	/**
	 * 功能：获取某城市备份文件信息
	 */
	public String getBakMapMgrInfo(String mapNo) {
		return CnvMapMgrJni.getInstance().getBakMapMgrInfo(mapNo);
	}

	/**
	 * 功能：根据城市编号获取对应的zip文件列表
	 */
	public String getCountryZipFileList(String mapNo) {
		return CnvMapMgrJni.getInstance().getCountryZipFileList(mapNo);
	}

	/**
	 * 功能：备份旧的地图数据
	 */
	public void backupOldMapData() {
		CnvMapMgrJni.getInstance().backupOldMapData();
	}

	/**
	 * 功能：获取下载的文件信息
	 */
	public String getCurDownFile(Integer statusOut, CnvDownFileInfo fileInfo) {
		// The native call returns the map number as a string and fills fileInfo, and statusOut is
		// read afterwards. Both fileInfo and, when the map number is non-empty, statusOut must be
		// non-null, since the code dereferences them outside the try.
		String mapNo = CnvMapMgrJni.getInstance().getCurDownFile(statusOut, fileInfo);
		// Set whether or not a map number comes back, so NetType always reflects the network at
		// the time of this call.
		fileInfo.NetType = CldPhoneNet.getNetworkType();
		// Default id, kept when mapNo is null or empty, or when it fails to parse as an int.
		fileInfo.FileID = 444444L;
		try {
			if (!TextUtils.isEmpty(mapNo)) {
				// A non-numeric mapNo throws NumberFormatException here; the catch below swallows
				// it, and FileID stays 444444 while mapNo is still returned.
				int nMapNo = Integer.parseInt(mapNo);
				// -1 and 0 are remapped before building the id, so both still yield a distinct
				// non-zero prefix: "-1" becomes 666666 and "0" becomes 1.
				if (-1 == nMapNo) {
					nMapNo = 666666;
				} else if (nMapNo == 0) {
					nMapNo = 1;
				}
				// Appends status + 1 as the last two decimal digits, worked in int and then
				// widened. For example, mapNo "3501" with status 2 gives 3501 * 100 + 3 = 350103,
				// and "-1" with status 0 gives 66666601.
				fileInfo.FileID = nMapNo * 100 + (statusOut.intValue() + 1);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return mapNo;
	}

	/**
	 * 功能：获取更新url
	 */
	public String getPatchListUrl(String mapNo, int type) {
		return CnvMapMgrJni.getInstance().getPatchListUrl(mapNo, type);
	}

	/**
	 * 功能：检查城市对应地图是否损坏
	 */
	public int selfCheck(String mapNo) {
		return CnvMapMgrJni.getInstance().selfCheck(mapNo);
	}

	/**
	 * 功能：获取城市下载任务数量
	 */
	public int getMapDLTaskCount() {
		return CnvMapMgrJni.getInstance().getMapDLTaskCount();
	}

	/**
	 * 功能：根据传入的index 获取一个城市下载任务信息
	 */
	public int getMapDLTaskByIdx(int mapIndex, CnvMapDLTaskInfo mapDLTaskInfo) {
		return CnvMapMgrJni.getInstance().getMapDLTaskByIdx(mapIndex, mapDLTaskInfo);
	}

	/**
	 * 功能：根据传入的城市编号获取一个城市下载任务信息
	 */
	public int getMapDLTaskByNo(String mapNo, CnvMapDLTaskInfo mapDLTaskInfo) {
		return CnvMapMgrJni.getInstance().getMapDLTaskByNo(mapNo, mapDLTaskInfo);
	}

	/**
	 * 功能：根据传入的城市编号创建城市下载任务
	 */
	public int createMapDLTask(String mapNo) {
		return CnvMapMgrJni.getInstance().createMapDLTask(mapNo);
	}

	/**
	 * 功能：根据传入的城市编号启动城市下载任务 如果bForce=true，表示强制下载
	 */
	public int startMapDLTask(String mapNo, boolean bForce) {
		return CnvMapMgrJni.getInstance().startMapDLTask(mapNo, bForce);
	}

	/**
	 * 功能：根据传入的城市编号暂停一个城市下载任务 如果bForce=true，表示强制暂停
	 */
	public int stopMapDLTask(String mapNo, boolean bForce) {
		return CnvMapMgrJni.getInstance().stopMapDLTask(mapNo, bForce);
	}

	/**
	 * 功能：根据传入的城市编号设置城市下载状态
	 */
	public int updateMapDLTaskByNo(String mapNo, int status) {
		return CnvMapMgrJni.getInstance().updateMapDLTaskByNo(mapNo, status);
	}

	/**
	 * 功能：根据传入的城市编号删除一个城市下载任务
	 */
	public int deleteMapDLTask(String mapNo, boolean bIgnoreDLFiles) {
		return CnvMapMgrJni.getInstance().deleteMapDLTask(mapNo, bIgnoreDLFiles);
	}

	/**
	 * 功能：更新下载文件记录参数
	 */
	public int updateDLFileInfo(String mapNo, int fileID, long fileSize,
			long dLed, long lastModify, int state, int type) {
		return CnvMapMgrJni.getInstance().updateDLFileInfo(mapNo, fileID, fileSize,
				dLed, lastModify, state, type);
	}

	/**
	 * 功能：修改城市下载任务的文件索引
	 */
	public int updateMapDLTaskIdxByNo(String mapNo, int fileIndex) {
		return CnvMapMgrJni.getInstance().updateMapDLTaskIdxByNo(mapNo, fileIndex);
	}

	/**
	 * 功能：获取默认的下载工具类型
	 */
	public int getDefaultDLToolType() {
		return CnvMapMgrJni.getInstance().getDefaultDLToolType();
	}

	/**
	 * 功能：设置城市的新地图版本
	 */
	public int setNewMapVersion(String mapNo, int ver, int subVer) {
		return CnvMapMgrJni.getInstance().setNewMapVersion(mapNo, ver, subVer);
	}

	/**
	 * 功能：获取一个城市下属城市或者等级数量
	 */
	public int getChildMapNum(String mapNo) {
		return CnvMapMgrJni.getInstance().getChildMapNum(mapNo);
	}

	/**
	 * 功能：根据nQueryFileter返回城市下属城市或者等级信息
	 */
	public int getChildMapByStatus(String mapNo, int nQueryFileter, CnvMapInfo[] pMapInfoList, Integer pnCount) {
		return CnvMapMgrJni.getInstance().getChildMapByStatus(mapNo, nQueryFileter, pMapInfoList, pnCount);
	}

	/**
	 * 功能：重新加载maplist
	 */
	public int reloadMaplist() {
		return CnvMapMgrJni.getInstance().reloadMaplist();
	}

	/**
	 * 功能：获取父节点的信息
	 */
	public int getParentMapNode(String mapNo, CnvMapInfo mapInfo) {
		return CnvMapMgrJni.getInstance().getParentMapNode(mapNo, mapInfo);
	}

	/**
	 * 功能：根据索引号 nfileterIndex 获取子节点信息
	 *
	 * @param mapNo
	 * 				城市/等级编号
	 * @param nfileterIndex
	 * 				子节点索引
	 * @param mapInfo
	 * 				返回的子节点信息
	 */
	public int getChildMapByIdx(String mapNo, int nfileterIndex, CnvMapInfo mapInfo) {
		return CnvMapMgrJni.getInstance().getChildMapByIdx(mapNo, nfileterIndex, mapInfo);
	}

	/**
	 * 功能：MapMgr 模块设置监听
	 */
	public void setMapMgrListener(CnvMapMgrListener listener) {
		// The listener is kept only inside CnvMapMgrJni, which calls it back when a download task
		// status changes.
		CnvMapMgrJni.getInstance().setMapMgrListener(listener);
	}
	
}

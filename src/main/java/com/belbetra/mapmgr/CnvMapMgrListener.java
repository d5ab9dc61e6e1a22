package com.belbetra.mapmgr;

/**
 * Receives the map download task notifications of CnvMapMgrJni.
 */
public interface CnvMapMgrListener {
	void OnMapDLTaskStatusChanged(String mapNo, int status);
}

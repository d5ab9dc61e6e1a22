package com.belbetra.mapmgr;

/**
 * Filled by the native map manager; no Java code reads its members.
 */
public class CnvMapDLTaskInfo {
	public CnvMapDLTaskInfo() {
	}
}

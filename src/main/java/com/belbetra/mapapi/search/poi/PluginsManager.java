/*
 * Holds one process-wide offline search plugin in a static field; regist replaces it and unRegist
 * sets it back to null.
 */
package com.belbetra.mapapi.search.poi;

public class PluginsManager {
	private static AbsSearchOfflinePlugins offlinePlugins = null;
	public static AbsSearchOfflinePlugins getSearchOfflinePlugins(){
		return offlinePlugins;
	}
	
	public static void regist(AbsSearchOfflinePlugins plugins){
		offlinePlugins = plugins;
	}
	
	public static void unRegist(){
		offlinePlugins = null;
	}
}

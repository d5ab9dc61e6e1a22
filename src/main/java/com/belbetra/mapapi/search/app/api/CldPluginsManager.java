/*
 * Holds one process-wide offline search plugin in a static field: regist replaces it, unRegist
 * sets it to null, and getSearchOfflinePlugins returns whatever is current, possibly null.
 */
package com.belbetra.mapapi.search.app.api;

import com.belbetra.mapapi.search.poi.AbsSearchOfflinePlugins;

public class CldPluginsManager {
    private static AbsSearchOfflinePlugins offlinePlugins = null;
    /**
     * 获取离线搜索插件
     */
    public static AbsSearchOfflinePlugins getSearchOfflinePlugins() {
        return offlinePlugins;
    }

    /**
     * 注册离线搜索插件
     */
    public static void regist(AbsSearchOfflinePlugins plugins) {
        offlinePlugins = plugins;
    }

    /**
     * 反注册
     */
    public static void unRegist() {
        offlinePlugins = null;
    }
}

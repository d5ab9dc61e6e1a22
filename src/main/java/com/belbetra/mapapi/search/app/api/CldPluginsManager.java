package com.belbetra.mapapi.search.app.api;

public class CldPluginsManager {
    private static CldAbsSearchOfflinePlugins offlinePlugins = null;
    /**
     * 获取离线搜索插件
     */
    public static CldAbsSearchOfflinePlugins getSearchOfflinePlugins() {
        return offlinePlugins;
    }

    /**
     * 注册离线搜索插件
     */
    public static void regist(CldAbsSearchOfflinePlugins plugins) {
        offlinePlugins = plugins;
    }

    /**
     * 反注册
     */
    public static void unRegist() {
        offlinePlugins = null;
    }
}

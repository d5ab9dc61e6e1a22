package com.belbetra.mapapi.search.poi;

import com.belbetra.mapapi.search.app.api.CldPoiSearchOption;

/**
 * 离线检索插件，在线检索首页失败或无结果时由PoiSearch和PoiNearSearch调用
 */
public abstract class AbsSearchOfflinePlugins {

    public abstract boolean isEnable();

    public abstract void searchPoi(OnPoiSearchResultListener listener, CldPoiSearchOption option);

    public abstract void searchNearBy(OnPoiSearchResultListener listener, PoiNearSearchOption option);
}

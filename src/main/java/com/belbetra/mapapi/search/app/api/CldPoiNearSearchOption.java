package com.belbetra.mapapi.search.app.api;

import com.belbetra.mapapi.model.SearchPattern;
import com.belbetra.mapapi.search.poi.PoiNearSearchOption;
import com.belbetra.ols.module.search.parse.ProtCommon;
import com.belbetra.ols.module.search.parse.ProtSearch;

import java.util.List;

/**
 * 周边POI检索参数
 */
public class CldPoiNearSearchOption extends PoiNearSearchOption {
    /**
     * POI类型的筛选键值对
     */
    public List<ProtCommon.KVPair> lstOfKv;
    /**
     * 搜索过滤项
     */
    public ProtSearch.FilterMenu menu;

    public ProtSearch.SearchFrom searchFrom = ProtSearch.SearchFrom.FROM_UNKNOWN;
    /**
     * POI类型的筛选字段
     */
    public List<String> lstOfCatgory;
    /**
     * 搜索模式，默认为先在线后离线
     */
    public SearchPattern searchPattern = SearchPattern.SEARCH_ONLINE_TO_OFFLINE;
}

package com.belbetra.mapapi.search.app.api;

import com.belbetra.mapapi.model.SearchPattern;
import com.belbetra.mapapi.search.journey.JourneySearchOption;
import com.belbetra.ols.module.search.parse.ProtCommon;
import com.belbetra.ols.module.search.parse.ProtSearch;

import java.util.List;

/**
 * 沿途检索参数
 */
public class CldJourneySearchOption extends JourneySearchOption {
    /**
     * POI类型的筛选字段
     */
    public List<String> lstOfCatgory;

    public ProtSearch.SearchFrom searchFrom = ProtSearch.SearchFrom.FROM_UNKNOWN;
    /**
     * 排序方式
     */
    public ProtCommon.SortType sortType = ProtCommon.SortType.SORT_BY_DEFAULT;
    /**
     * 信息详略度
     */
    public ProtSearch.DetailLevel detailLevel = ProtSearch.DetailLevel.DETAIL_REGULAR;
    /**
     * 搜索模式，默认为先在线后离线
     */
    public SearchPattern searchPattern = SearchPattern.SEARCH_ONLINE_TO_OFFLINE;
    /**
     * 离线沿途检索的路线长度
     */
    public int offLineRouteLength;
}

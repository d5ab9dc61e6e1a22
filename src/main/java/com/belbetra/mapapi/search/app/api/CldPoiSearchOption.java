package com.belbetra.mapapi.search.app.api;

import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.model.LatLngBounds;
import com.belbetra.mapapi.model.SearchPattern;
import com.belbetra.ols.module.search.parse.ProtCommon;
import com.belbetra.ols.module.search.parse.ProtSearch;

import java.util.ArrayList;
import java.util.List;

/**
 * POI检索的内部参数，由城市检索、矩形检索等参数合并而成
 */
public class CldPoiSearchOption {
    /**
     * 检索关键字
     */
    public String keyword;
    /**
     * 检索城市
     */
    public String city;
    /**
     * 当前坐标点数据
     */
    public LatLng location = new LatLng();
    /**
     * 检索范围
     */
    public LatLngBounds latLngBounds = new LatLngBounds();
    /**
     * 检索多边形的顶点
     */
    public List<LatLng> lstOfLatLng = new ArrayList<LatLng>();
    /**
     * POI类型的筛选字段
     */
    public List<String> lstOfCatgory;
    /**
     * POI类型的筛选键值对
     */
    public List<ProtCommon.KVPair> lstOfKv;
    /**
     * 搜索过滤项
     */
    public ProtSearch.FilterMenu menu;
    /**
     * 出现边界时是否终止上层搜索，默认为false
     */
    public boolean noJump = false;
    /**
     * 出口编号的自动展开信息，默认为false
     */
    public boolean isAutoExpand = false;
    /**
     * 搜索类型是否为顺路搜索，默认为false
     */
    public boolean isHorizontal = false;
    /**
     * 是否用于路线终点的POI搜索，默认为false
     */
    public boolean isRoutEnd = false;
    /**
     * 页号，从0开始
     */
    public int pageNum = 0;
    /**
     * 每页容量
     */
    public int pageCapacity = 10;

    public ProtSearch.SearchFrom searchFrom = ProtSearch.SearchFrom.FROM_UNKNOWN;
    /**
     * 搜索模式，默认为先在线后离线
     */
    public SearchPattern searchPattern = SearchPattern.SEARCH_ONLINE_TO_OFFLINE;

    public CldPoiSearchOption() {
    }
}

/*
 * Parameters for a city-scoped POI search, adding routing, category, key-value and filter settings
 * to the base city option. The copy constructor takes fields from a CldPoiSearchOption; a null
 * source leaves every default in place.
 */
package com.belbetra.mapapi.search.app.api;

import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.model.SearchPattern;
import com.belbetra.mapapi.search.poi.PoiCitySearchOption;
import com.belbetra.ols.module.search.parse.ProtCommon;
import com.belbetra.ols.module.search.parse.ProtSearch;

import java.util.List;

/**
 * 根据城市检索POI的参数对象
 */
public class CldPoiCitySearchOption extends PoiCitySearchOption {

    /**
     * 是否用于路线终点的POI搜索，默认为false
     */
    public boolean isRoutEnd = false;

    /**
     * 搜索的区域名，默认为空字符串
     */
    public String districtName = "";

    // <p>默认为ProtSearch.SearchFrom.FROM_UNKNOWN</p>；
    public ProtSearch.SearchFrom searchFrom = ProtSearch.SearchFrom.FROM_UNKNOWN;

    /**
     * 搜索模式，默认为先在线后离线
     */
    public SearchPattern searchPattern = SearchPattern.SEARCH_ONLINE_TO_OFFLINE;

    /**
     * 出口编号的自动展开信息，默认为false
     */
    public boolean isAutoExpand = false;

    /**
     * 搜索类型是否为顺路搜索，默认为false
     */
    public boolean isHorizontal = false;

    /**
     * 当前坐标点数据
     */
    public LatLng location = new LatLng();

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

    public CldPoiCitySearchOption() {

    }

    /**
     * 复制一个对象
     */
    public CldPoiCitySearchOption(CldPoiSearchOption o) {
        if (o == null)
            return;

        // districtName is not copied, so it keeps its empty default.
        this.isAutoExpand = o.isAutoExpand;
        this.isHorizontal = o.isHorizontal;
        this.isRoutEnd = o.isRoutEnd;
        this.keyword = o.keyword;
        this.city = o.city;
        // location, lstOfCatgory, lstOfKv and menu are assigned by reference, so the copy shares
        // those objects with the source.
        this.location = o.location;
        this.lstOfCatgory = o.lstOfCatgory;
        this.lstOfKv = o.lstOfKv;
        this.menu = o.menu;
        this.noJump = o.noJump;
        // pageCapacity and pageNum are the values CldOfflinePoiSearch reads for the page size and
        // the starting page.
        this.pageCapacity = o.pageCapacity;
        this.pageNum = o.pageNum;
        this.searchFrom = o.searchFrom;
        this.searchPattern = o.searchPattern;
    }
}

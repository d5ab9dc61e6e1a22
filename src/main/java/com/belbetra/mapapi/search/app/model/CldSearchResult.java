/*
 * Search result in Cld form: it extends the generic POI result with Cld POIs, a reverse geocode
 * item, city suggestions, query advice, a filter menu, and bus-line and routing parts. It can be
 * built from a generic PoiResult, and clear() resets it for reuse.
 */
package com.belbetra.mapapi.search.app.model;

import com.belbetra.mapapi.model.PoiInfo;
import com.belbetra.mapapi.search.app.model.CldProtSearch.CldRoutingResult;
import com.belbetra.mapapi.search.app.model.CldProtSearch.CldSearchInfo;
import com.belbetra.mapapi.search.app.model.CldSearchGeo.CldGeoInfo;
import com.belbetra.mapapi.search.app.model.CldSearchGeo.CldRGeoItem;
import com.belbetra.mapapi.search.app.model.CldSearchSpec.CldPoiInfo;
import com.belbetra.mapapi.search.poi.AbsPoiResult;
import com.belbetra.mapapi.search.poi.PoiResult;
import com.belbetra.ols.module.search.parse.ProtSearch.CitySuggestion;
import com.belbetra.ols.module.search.parse.ProtSearch.FilterMenu;
import com.belbetra.ols.module.search.parse.ProtSearch.QueryAdvice;

import java.util.ArrayList;
import java.util.List;

public class CldSearchResult extends AbsPoiResult {
    /**
     * POI列表
     */
    public List<CldPoiInfo> pois = new ArrayList<>();
    
    /**
     * 反向地理编码
     */
    public CldRGeoItem rgeo = new CldRGeoItem();
    
    /**
     * 城市选择列表
     */
    public List<CitySuggestion> city_suggestion = new ArrayList<>();
    
    /**
     * 查询建议
     */
    public List<QueryAdvice> advices = new ArrayList<>();
    
    /**
     * 筛选栏
     */
    public FilterMenu filter_menu = new FilterMenu();
    
    /**
     * 查询id
     */
    public String search_id = "";
    
    /**
     * 调试信息
     */
    public String debug_info = "";
    
    /**
     * 结果总数
     */
    public int count;
    
    /**
     * 偏好位置
     */
    public int preferredIndex = -1;
    
    public CldSearchInfo searchInfo = new CldSearchInfo();
    
    /**
     * The only part that starts null and is set back to null by clear(), so readers must check it.
     */
    public CldGeoInfo geoInfo = null;

    public CldRoutingResult routingResult = new CldRoutingResult();
    
    public CldBuslineResult busLineResult = new CldBuslineResult();
    
    public CldSearchResult() {

    }

    /**
     * Copies the paging fields and POIs from a generic result; a null result gives an empty one.
     */
    public CldSearchResult(PoiResult result) {
        if (result != null) {
            this.totalCount = result.totalCount;
            this.pageCapacity = result.pageCapacity;
            this.pageNum = result.pageNum;
            this.resultType = result.resultType;
            if (result.getPoiInfos() != null) {
                for (PoiInfo p : result.getPoiInfos()) {
                    // Entries that are already CldPoiInfo are added as the same objects; others go
                    // through the copy constructor, which leaves the Cld-only fields at their
                    // defaults.
                    if (p instanceof CldPoiInfo) {
                        this.pois.add((CldPoiInfo) p);
                    } else {
                        this.pois.add(new CldPoiInfo(p));
                    }
                }
            }
        }
    }

    /**
     * 清除操作
     */
    public void clear() {
        // Lists are replaced, not cleared, so a list a caller got earlier keeps its contents;
        // resultType, count, search_id and debug_info are left unchanged, and preferredIndex
        // returns to -1.
        this.pois = new ArrayList<CldPoiInfo>();
        totalCount = 0;
        pageCapacity = 0;
        pageNum = 0;
        busLineResult = null;
        busLineResult = new CldBuslineResult();
        routingResult = null;
        routingResult = new CldRoutingResult();
        rgeo = null;
        rgeo = new CldRGeoItem();
        city_suggestion = null;
        city_suggestion = new ArrayList<CitySuggestion>();
        advices = null;
        advices = new ArrayList<QueryAdvice>();
        filter_menu = null;
        filter_menu = new FilterMenu();
        searchInfo = null;
        searchInfo = new CldSearchInfo();
        geoInfo = null;
        routingResult = null;
        routingResult = new CldRoutingResult();
        busLineResult = null;
        busLineResult = new CldBuslineResult();
        preferredIndex = -1;
    }

    /**
     * 是否包含过滤条件
     * @return 包含：true
     */
    public boolean hasFilterMenu() {
        // True only when a filter menu exists and has at least one sub-menu.
        return (filter_menu != null && filter_menu.sub_menus != null
                && filter_menu.sub_menus.size() > 0);
    }
}

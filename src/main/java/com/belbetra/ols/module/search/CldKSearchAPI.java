/*
 * Exposes the online search module as static entry points. Callers fill one of the nested
 * parameter holders and pass it with a listener. Each entry point hands both, unchanged, to the
 * singleton returned by OlsSearchClient.getInstance(), which reports back through the listener's
 * onResult or onGetCodeResult method. Only suggest chooses between two client calls; each other
 * search method forwards to exactly one, and setDebug goes to the DebugSwitch singleton instead.
 * The nested holders carry no logic except the hot-query check.
 */
package com.belbetra.ols.module.search;

import com.belbetra.ols.module.search.parse.ProtCommon;
import com.belbetra.ols.module.search.parse.ProtGeo;
import com.belbetra.ols.module.search.parse.ProtHotQuery;
import com.belbetra.ols.module.search.parse.ProtSearch;
import com.belbetra.ols.module.search.parse.ProtSuggest;

import java.util.List;

public class CldKSearchAPI {

    /**
     * Mutable error tally that starts at zero; it is the object handed to
     * ICldSearchErrStatisticListener.onHandlerErr.
     */
    public static class CldSearchErrStatistic {
        public int errorCount = 0;
    }

    public interface ICldSearchErrStatisticListener {
        public void onHandlerErr(CldSearchErrStatistic reportError);
    }

    public static class CldOlsGeoParam {
        public String address;//搜索关键字
        public boolean restricted = false;//是否严格的在城市内精确匹配结果
        public String city;//所在城市
    }

    /**
     * point defaults to null, so the caller must set it. pointType is a plain int here (default 1)
     * and range defaults to -1, unlike the enum type and the 1000 default in ProtGeo.RGeoParam.
     */
    public static class CldOlsRGeoParam {
        public ProtCommon.GeoPoint point = null; //请求poi的位置中心
        public boolean showAddress = true;    //请求结果是否显示地址
        public int pointType = 1;
        public int range = -1;
    }

    /**
     * radius, pageStart and pageCount start at -1 rather than the 0 and 10 that
     * ProtSearch.SearchParam uses, so set them explicitly when a particular page or radius is
     * wanted. fieldFilters and filterMenu have no initializer and stay null unless assigned.
     */
    public static class CldOlsSearchParam {
        public String keyword = null; //搜索关键词
        public List<String> fields = null; //搜索结果包含的字段
        public String category = null;
        public ProtCommon.GeoPoint center = null;     //请求poi的位置中心
        public int radius = -1;               //请求的半径范围，默认-1
        public ProtCommon.GeoPoint bounds = null;
        public ProtCommon.GeoPoint routeEnd = null; //路线搜索的终点坐标
        public List<ProtCommon.GeoPoint> boundsPoints = null;  //搜索的范围左上角和右下角
        public int pageStart = -1;            //请求记录的起始位置 0 为开始
        public int pageCount = -1;            //请求该页面的总记录数
        public ProtCommon.SortType sortType = ProtCommon.SortType.SORT_BY_DEFAULT;//排序类型
        public ProtSearch.DetailLevel detailLevel = ProtSearch.DetailLevel.DETAIL_BRIEF;//返回详细程度
        public ProtSearch.SearchFrom searchFrom = ProtSearch.SearchFrom.FROM_UNKNOWN;
        public boolean noCorrect = false;
        public boolean noFilterMenu = false;
        public ProtCommon.QueryDirection queryDirection = ProtCommon.QueryDirection.DIR_ALL;
        public List<ProtCommon.KVPair> fieldFilters;
        public boolean allowThird = false;
        public ProtSearch.FilterMenu filterMenu;

    }

    /**
     * In suggest(), mode 1 selects the bus request; any other value, including the default 0,
     * selects the POI request.
     */
    public static class CldOlsSuggestParam {
        public String keyword = null;                   //搜索关键字
        public String city = null;                      //所在城市
        public ProtCommon.GeoPoint center = null;         //请求poi的位置中心
        public ProtCommon.GeoPoint boundsStart = null;    //请求poi的范围左上角点
        public ProtCommon.GeoPoint boundsEnd = null;      //请求poi的范围右下角点
        public int mode = 0;                            //搜索模式，1为公交联想
    }

    public static class CldOlsHotQueryParam {
        public ProtCommon.GeoPoint location = null; //热词位置：中心
        public int count = -1;            //热词数目
        public boolean isCategory = false;     //是否是类别热词

        /**
         * Checks only that location is set. count may still be -1 and pass: location (1,2) with
         * count -1 returns true.
         */
        public boolean isParamOK() {
            return (location != null);
        }
    }

    public interface ICldHotQueryListener {
        public void onResult(int errorCode, ProtHotQuery.HotQueryResult result);
    }

    public interface ICldSuggestListener {
        public void onResult(int errorCode, ProtSuggest.SuggestResult result, String keyword);
    }

    public interface ICldSearchResultListener {
        public void onResult(int errorCode, ProtSearch.SearchResult result);
    }

    public interface ICldRGeoCodeListener {
        public void onResult(int errorCode, ProtGeo.RGeoResult result);
    }

    public interface ICldGeoCodeListener {
        public void onGetCodeResult(int errorCode, ProtGeo.GeoResult result);
    }


    public static void geocode(CldOlsGeoParam param, ICldGeoCodeListener listener) {
        OlsSearchClient.getInstance().geoCode(param, listener);
    }

    public static void reverseGeocode(CldOlsRGeoParam param, ICldRGeoCodeListener listener) {
        OlsSearchClient.getInstance().reverseGeoCode(param, listener);
    }

    public static void search(CldOlsSearchParam param, ICldSearchResultListener listener) {
        OlsSearchClient.getInstance().searchInCity(param, listener);
    }

    /**
     * A null param has no mode to read, so it falls to the POI branch and is passed on as null.
     * Mode 1 goes to the bus request, while 0, 2 or -1 all go to the POI request.
     */
    public static void suggest(CldOlsSuggestParam param, ICldSuggestListener listener) {
        if (param != null && param.mode == 1) {
            OlsSearchClient.getInstance().requestBusSuggestion(param, listener);
        } else {
            OlsSearchClient.getInstance().requestPoiSuggestion(param, listener);
        }
    }

    /**
     * The flag lives in the DebugSwitch singleton, so the setting is shared by all callers rather
     * than tied to one request.
     */
    public static void setDebug(boolean isDebug) {
        DebugSwitch.getInstance().setDebug(isDebug);
    }

    /**
     * This and the following search methods each call a client method with a different name: byId
     * to searchInCityByBounds, byKeyword to searchInBounds, byCategory to searchNearby, route to
     * searchJourney, default to searchPoiDetail, location to searchBusLine, regionPlot to
     * searchBusLineDetail, recommend to searchByKCode. Check the client method, not this name,
     * before changing behavior.
     */
    public static void searchById(CldOlsSearchParam param, ICldSearchResultListener listener) {
        OlsSearchClient.getInstance().searchInCityByBounds(param, listener);
    }

    public static void searchByKeyword(CldOlsSearchParam param, ICldSearchResultListener listener) {
        OlsSearchClient.getInstance().searchInBounds(param, listener);
    }

    public static void searchByCategory(CldOlsSearchParam param, ICldSearchResultListener listener) {
        OlsSearchClient.getInstance().searchNearby(param, listener);
    }

    public static void searchRoute(CldOlsSearchParam param, ICldSearchResultListener listener) {
        OlsSearchClient.getInstance().searchJourney(param, listener);
    }

    public static void searchDefault(CldOlsSearchParam param, ICldSearchResultListener listener) {
        OlsSearchClient.getInstance().searchPoiDetail(param, listener);
    }

    public static void searchLocation(CldOlsSearchParam param, ICldSearchResultListener listener) {
        OlsSearchClient.getInstance().searchBusLine(param, listener);
    }

    public static void searchRegionPlot(CldOlsSearchParam param, ICldSearchResultListener listener) {
        OlsSearchClient.getInstance().searchBusLineDetail(param, listener);
    }

    public static void searchRecommend(CldOlsSearchParam param, ICldSearchResultListener listener) {
        OlsSearchClient.getInstance().searchByKCode(param, listener);
    }

}

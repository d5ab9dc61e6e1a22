/*
 * Runs paged POI searches inside a city, inside a bounding box, or as a smart box search, and also
 * handles K-code lookups and single-POI detail queries. Each public search method stores its
 * option and paging mode, converts the option to a CldPoiSearchOption and calls startSearch.
 * startSearch resets state on page 0 and then chooses between a K-code lookup, handling by the
 * subclass, or doSearch with a request built by buildSearchParam. Replies from city and bound
 * searches all go to onSearchResult. That method trims routing results to their preferred POIs,
 * turns reverse-geocode results into a single POI through buildRgeoResult, and otherwise passes a
 * PoiResult to deliverResult. Detail queries skip this path and return the raw reply through
 * deliverSearchResult.
 */
package com.belbetra.mapapi.search.poi;

import android.text.TextUtils;

import com.belbetra.device.CldPhoneNet;
import com.belbetra.mapapi.search.CldModelUtil;
import com.belbetra.mapapi.search.SearchUtils;
import com.belbetra.mapapi.search.app.api.CldPoiDetailOption;
import com.belbetra.mapapi.search.app.api.CldPoiSearchOption;
import com.belbetra.mapapi.search.app.api.CldPoiSmartSearchOption;
import com.belbetra.mapapi.search.exception.IllegalSearchArgumentException;
import com.belbetra.ols.module.search.CldKSearchAPI;
import com.belbetra.ols.module.search.parse.ProtCommon;
import com.belbetra.ols.module.search.parse.ProtGeo;
import com.belbetra.ols.module.search.parse.ProtSearch;
import com.belbetra.ols.module.search.parse.ProtSpec;

import java.util.ArrayList;
import java.util.List;

/**
 * POI搜索抽象类
 */
public abstract class AbsPoiSearch {
    private String keyword; // POI搜索关键字
    protected ProtSearch.SearchResult searchResult = null;
    protected CldPoiSearchOption searchOption = null;  // POI搜索参数
    private PoiCitySearchOption citySearchOption = null;    // 按城市区域进行POI搜索的参数
    private PoiBoundSearchOption boundSearchOption = null;  // 按地理区域进行POI搜索的参数

    private int pageNum = 0;        // 当前页号
    private int totalCount = 0;     // 当前搜索结果的总数量
    private ProtSearch.DetailLevel detailLevel = ProtSearch.DetailLevel.DETAIL_REGULAR;   // 信息详略度
    private ProtCommon.SortType sortType = ProtCommon.SortType.SORT_BY_DEFAULT;           // 排序方式
    /**
     * Set by the three-argument search methods. customStart and customCount replace the page-based
     * offset only if the start is not negative and the count is positive.
     */
    private boolean useCustomPage = false;      // 是否使用自定义起始位置和容量
    private int customStart = 0;            // 自定义的起始位置
    private int customCount = 0;            // 自定义的容量
    /**
     * Created on the first search and then reused, so every city and bound search reply reaches
     * onSearchResult.
     */
    private CldKSearchAPI.ICldSearchResultListener searchListener;    // 搜索监听器
    protected boolean hasRange = false;

    /**
     * Rejects a null option, a null box, or a box missing either corner. The searchInBound methods
     * throw when this returns false.
     */
    private boolean isBoundValid(PoiBoundSearchOption boundSearchOption) {
        if (boundSearchOption == null || boundSearchOption.latLngBounds == null
                || boundSearchOption.latLngBounds.northeast == null
                || boundSearchOption.latLngBounds.southwest == null) {
            return false;
        }
        return true;
    }
    
    /**
     * 实际执行搜索操作的方法
     * @param type 搜索方式 :1:城市内搜索;2：智能包围盒搜索;3：包围盒内搜索
     */
    private void doSearch(int type) {
        // Locks this instance, so concurrent calls share one monitor.
        synchronized (this) {
            // Clears the previous result before sending, so the result stays empty while the
            // request is pending.
            searchResult = new ProtSearch.SearchResult();
            final CldKSearchAPI.CldOlsSearchParam param = buildSearchParam();
            // 搜索监听器为空时才创建
            if (searchListener == null) {
                searchListener = new CldKSearchAPI.ICldSearchResultListener() {
                    @Override
                    public void onResult(int code, ProtSearch.SearchResult result) {
                        onSearchResult(code, result);
                    }
                };
            }
            // Type 1 uses the general search call, 3 the keyword call and 2 the id-based call. Any
            // other number sends nothing.
            if(type==1){
	           	// 城市内搜索
	         	CldKSearchAPI.search(param, searchListener);
	        }else if(type==3){
	        	// 包围盒内搜索
	        	CldKSearchAPI.searchByKeyword(param, searchListener);
	        }else if(type==2){
	        	// 智能包围盒搜索
	        	CldKSearchAPI.searchById(param, searchListener);
	        }
        }
    }

    /**
     * POI搜索执行前的准备工作
     * @param type 搜索方式 :1:城市内搜索;2：智能包围盒搜索;3：包围盒内搜索
     */
    private void startSearch(CldPoiSearchOption op, int type) {
    	// The option is stored first because buildSearchParam, notifyError and onSearchResult all
    	// read page number and capacity from searchOption.
    	searchOption = op;

        pageNum = searchOption.pageNum;
        // Page 0 means a new query, so the count and page are cleared. Later pages keep the total
        // from earlier replies.
        if (0 == pageNum)
            resetState();       // 若当前为第一页，则需要将各成员变量重置
        if (null == searchResult)
            searchResult = new ProtSearch.SearchResult();
        keyword = searchOption.keyword;
        // A keyword that SearchUtils recognises as a K-code goes through searchKcode and never
        // reaches handleLocally or doSearch.
        if (SearchUtils.isKcode(keyword)) { // 以kcode的方式进行搜索
            searchKcode();
        } else if (!handleLocally()) {      // 未在本地处理时调用搜索API进行POI搜索
            doSearch(type);
        }
    }

    /**
     * Needs searchOption to be set, which startSearch does before any request or K-code lookup.
     */
    private void notifyError(int statusCode) {
    	PoiResult poiResult = new PoiResult();
        poiResult.setCurrentPageCapacity(searchOption.pageCapacity);
        poiResult.setCurrentPageNum(pageNum);
        deliverResult(statusCode, poiResult);
    }

    /**
     * 搜索结果返回
     */
    private void onSearchResult(int code, ProtSearch.SearchResult result) {
        // The raw reply is stored even on failure. The page number is read again from the option
        // of the most recent search.
        searchResult = result;
        pageNum = searchOption.pageNum;

        // 搜索无结果或发生错误都传回error
        if (0 == pageNum && code != 0) {
            notifyError(code);
        } else {
            if (0 == code) { // 搜索API方式成功
                totalCount = result.count;
                // 路线结果中的起点和终点若有优选POI，则只保留优选POI
                if (result.type == ProtSearch.SearchResultType.RESULT_ROUTING) {
                    if (null != result.route && null != result.route.origin) {
                        if (result.route.origin.pois != null) {
                            int count = result.route.origin.pois.size();
                            List<ProtSpec.PoiSpec> lstPoiSpec = new ArrayList<ProtSpec.PoiSpec>();
                            boolean isSet = false;
                            if (count > 0) {
                                for (int i = 0; i < count; i++) {
                                    if (result.route.origin.pois.get(i).preferred) {
                                        lstPoiSpec.add(result.route.origin.pois.get(i));
                                        isSet = true;
                                    }
                                }
                            }
                            if (isSet) {
                                // A new list replaces the old one rather than removing entries in
                                // place.
                                result.route.origin.pois = new ArrayList<ProtSpec.PoiSpec>();
                                for (int i = 0; i < lstPoiSpec.size(); i++) {
                                    result.route.origin.pois.add(lstPoiSpec.get(i));
                                }
                            }
                        }

                        if (null != result.route.destination && result.route.destination.pois != null) {
                            int count = result.route.destination.pois.size();
                            List<ProtSpec.PoiSpec> lstPoiSpec = new ArrayList<ProtSpec.PoiSpec>();
                            boolean isSet = false;
                            if (count > 0) {
                                for (int i = 0; i < count; i++) {
                                    if (result.route.destination.pois.get(i).preferred) {
                                        lstPoiSpec.add(result.route.destination.pois.get(i));
                                        isSet = true;
                                    }
                                }
                            }
                            if (isSet) {
                                result.route.destination.pois = new ArrayList<ProtSpec.PoiSpec>();
                                for (int i = 0; i < lstPoiSpec.size(); i++) {
                                    result.route.destination.pois.add(lstPoiSpec.get(i));
                                }
                            }
                        }
                    }
                }

                // 搜索结果为rGeo时单独处理
                if (result.type == ProtSearch.SearchResultType.RESULT_RGEO) {
                    buildRgeoResult(searchResult);
                    return;
                }
            }

            // Reached with code 0 for results that are not reverse-geocode, or with a non-zero
            // code on pages after the first.
            if (0 == code)
                handleResult(searchResult);     // 搜索成功
            else
                notifyError(code);              // 搜索异常
        }
    }

    /**
     * Plain search results, and types not listed in the switch, are delivered with status 0.
     * Routing and location results set the type and count but deliver nothing here. A null result
     * or null type is reported as -1 with a total of zero.
     */
    private void handleResult(ProtSearch.SearchResult result) {
    	PoiResult poiResult = new PoiResult();
        poiResult.setCurrentPageCapacity(searchOption.pageCapacity);
        poiResult.setCurrentPageNum(pageNum);
        if (result != null && result.type != null) {
            poiResult.setTotalPoiNum(result.count);   // 获取结果总数
            poiResult.resultType = result.type;     // 获取结果类型
            switch (result.type) {
                case RESULT_SEARCH:
                    poiResult.setPoiInfos(CldModelUtil.convertPois2Infos(result.pois));
                    deliverResult(0, poiResult);
                    break;
                case RESULT_ROUTING:
                    break;
                case RESULT_LOCATION:
                    break;
                case RESULT_RGEO:   // 结果为rGeo单独处理
                    buildRgeoResult(result);
                    break;
                default:
                    deliverResult(0, poiResult);
            }
        } else {    // 当前无结果
            poiResult.setTotalPoiNum(0);
            poiResult.resultType = ProtSearch.SearchResultType.RESULT_SEARCH;
            deliverResult(-1, poiResult);
        }
    }

    /**
     * Receives paged results and errors from every search path except detail queries.
     */
    protected abstract void deliverResult(int statusCode, AbsPoiResult poiResult);

    /**
     * Receives the unconverted reply of searchPOIDetail together with the service code.
     */
    protected abstract void deliverSearchResult(int statusCode, ProtSearch.SearchResult searchResult);

    /**
     * Called instead of sending a request when searchPOIDetail gets a null option or an empty id.
     */
    protected abstract void onDetailInvalid();

    /**
     * Returning true stops startSearch from sending a network request. It is not consulted for
     * K-code keywords.
     */
    protected abstract boolean handleLocally();

    /**
     * Builds one PoiSpec with id "0" from a reverse-geocode item, stores it as the only POI of the
     * instance's searchResult.rgeo, and delivers it as an RGEO page with status 0. Nothing happens
     * for a null argument. The name starts as a fixed placeholder label.
     */
    private void buildRgeoResult(ProtSearch.SearchResult searchResult) {
        if (null != searchResult) {
            ProtCommon.GeoPoint xy = new ProtCommon.GeoPoint();
            String name = "地图上的点";
            String addrstr = "";
            ProtSpec.PoiSpec spec = null;
            ProtCommon.PCD pcd = null;
            ProtGeo.RGeoItem rgeoItem = searchResult.rgeo;
            if (null != rgeoItem) {
                name = searchResult.rgeo.address;
                if (xy.x == 0 || xy.y == 0) {
                    xy.x = rgeoItem.xy.x;
                    xy.y = rgeoItem.xy.y;
                }
                pcd = rgeoItem.pcd;
                int poiSize = rgeoItem.pois != null ? rgeoItem.pois.size() : 0;
                // The address joins province, city and district with no separator and skips null
                // parts, so the parts P, C and D give "PCD".
                if (null != rgeoItem.pcd) {
                    StringBuilder sb = new StringBuilder();
                    if (null != rgeoItem.pcd.province) {
                        sb.append(rgeoItem.pcd.province);
                    }
                    if (null != rgeoItem.pcd.city) {
                        sb.append(rgeoItem.pcd.city);
                    }
                    if (null != rgeoItem.pcd.district) {
                        sb.append(rgeoItem.pcd.district);
                    }
                    addrstr = sb.toString();
                }

                ProtCommon.GeoPoint pos = new ProtCommon.GeoPoint();
                if (null != rgeoItem.location && rgeoItem.location.size() > 0) {
                    ProtGeo.GeoNode road = null;
                    ProtGeo.GeoNode num = null;
                    int r = rgeoItem.location.size();
                    ProtGeo.GeoNode near = null;
                    // Scans every location node; when several match, the last road-level node and
                    // the last house-number-level node are kept.
                    for (int i = 0; i < r; i++) {
                        near = rgeoItem.location.get(i);
                        if (near.level == ProtGeo.GeoLevel.GEO_NUMBER) {
                            num = near;
                        }
                        if (near.level == ProtGeo.GeoLevel.GEO_ROAD) {
                            road = near;
                        }
                    }
                    if (null == near) {
                        near = rgeoItem.location.get(0);
                    }
                    String nearStr = "";
                    // The road name comes before the number, so road R and number 12 give "R12".
                    if (road != null && road.level == ProtGeo.GeoLevel.GEO_ROAD) {
                        nearStr += road.name;
                    }
                    if (num != null && num.level == ProtGeo.GeoLevel.GEO_NUMBER) {
                        nearStr += num.name;
                    }
                    if (null != near) {
                        // With nearby POIs, the name becomes the region text plus the road and
                        // number, and the address is rewritten to say the point is near the first
                        // POI. Without POIs, the name is the road and number text, or the last
                        // scanned node's name if that text is empty.
                        if (poiSize > 0) {
                            spec = rgeoItem.pois.get(0);
                            pos.x = xy.x;
                            pos.y = xy.y;
                            name = addrstr + nearStr;
                            addrstr = "在" + spec.name + "附近";
                        } else {
                            name = TextUtils.isEmpty(nearStr) ? near.name : nearStr;
                        }
                    }
                } else {
                    name = "地图上的点";
                }
            }

            spec = new ProtSpec.PoiSpec();
            spec.xy = new ProtCommon.GeoPoint();
            spec.xy.x = xy.x;
            spec.xy.y = xy.y;
            spec.name = name;
            spec.address = addrstr;
            spec.id = "0";
            if (null != pcd)
                spec.pcd = pcd;

            rgeoItem = new ProtGeo.RGeoItem();
            rgeoItem.pois = new ArrayList<ProtSpec.PoiSpec>();
            rgeoItem.pois.add(spec);
            rgeoItem.pcd = pcd;
            xy = new ProtCommon.GeoPoint();
            xy.x = (int) (spec.xy.x * 3.6);
            xy.y = (int) (spec.xy.y * 3.6);
            xy.x = spec.xy.x / 3600000;
            xy.y = spec.xy.y / 3600000;
            rgeoItem.xy = xy;
            // The built item is attached to the instance field, so later readers of searchResult
            // see the single built POI in place of the reply's own rgeo data.
            this.searchResult.rgeo = rgeoItem;

            PoiResult poiResult = new PoiResult();
            poiResult.setCurrentPageCapacity(searchOption.pageCapacity);
            poiResult.setCurrentPageNum(pageNum);

            // The page holds only the built POI, tagged RGEO, and its total is left at the
            // default.
            poiResult.addPoiInfo(CldModelUtil.convertPoi2Info(spec));
            poiResult.resultType = ProtSearch.SearchResultType.RESULT_RGEO;
            deliverResult(0, poiResult);
        }
    }

    /**
     * 以K码方式进行搜索
     */
    private void searchKcode() {
        // Without a network connection, -1 is reported on page 0 and no request is sent.
        searchResult = new ProtSearch.SearchResult();
        if (CldPhoneNet.isNetConnected()) {
            CldKSearchAPI.CldOlsSearchParam param = new CldKSearchAPI.CldOlsSearchParam();
            // Trims the keyword and removes every space, so "AB C D" is sent as "ABCD".
            param.keyword = keyword.trim().replaceAll(" ","");
            param.detailLevel = ProtSearch.DetailLevel.DETAIL_REGULAR;
            CldKSearchAPI.searchRecommend(param, new CldKSearchAPI.ICldSearchResultListener() {
                @Override
                public void onResult(int code, ProtSearch.SearchResult result) {
                    // The keyword is checked again on reply. If a newer search has meanwhile set a
                    // keyword that is not a K-code, this reply is dropped without notifying.
                    if (SearchUtils.isKcode(keyword)) {
                        // 搜索结果整理
                        if (0 == code) {
                            searchResult = result;
                            buildRgeoResult(searchResult);
                        } else {
                            // Any failure is reported as -1 on page 0, whatever the service code.
                            pageNum = 0;
                            notifyError(-1);
                        }
                    }
                }
            });
        } else {
            pageNum = 0;
            notifyError(-1);
        }
    }

    /**
     * 重置相关成员变量
     */
    private void resetState() {
        totalCount = 0;
        pageNum = 0;
        keyword = "";
    }

     /**
     * 构建搜索参数
     * @return 搜素参数
     */
    private CldKSearchAPI.CldOlsSearchParam buildSearchParam() {
		// Falls back to a default option when none is stored, so a request can still be built.
		if (searchOption == null) {
			searchOption = new CldPoiSearchOption();
		}
		pageNum = searchOption.pageNum;
		int pageCapacity = searchOption.pageCapacity;
        CldKSearchAPI.CldOlsSearchParam param = new CldKSearchAPI.CldOlsSearchParam();
        // 包围盒
        if (searchOption.latLngBounds !=null) {
             param.bounds = CldModelUtil.convertLatlng2Shape(searchOption.latLngBounds.southwest);
             param.routeEnd = CldModelUtil.convertLatlng2Shape(searchOption.latLngBounds.northeast);
        }
		param.keyword = keyword;// POI 关键字
        param.category = searchOption.city;
        // 若自定义起始页和页容量，则优先使用这些信息
        if (useCustomPage
                && customStart >= 0
                && customCount > 0) {
            // Custom values win only when start >= 0 and count > 0. For example, start 5 with
            // count 0 falls back to the page-based values below.
            param.pageStart = customStart;
            param.pageCount = customCount;
        } else {
            // Page-based offset: page 3 with capacity 20 starts at item 60 and asks for 20 items.
            param.pageStart = pageNum * pageCapacity;
            param.pageCount = pageCapacity;
        }
        param.detailLevel = detailLevel;             // 信息详略度
        param.sortType = sortType;                // 排序类型
        param.noCorrect = false;
        param.noFilterMenu = searchOption.isHorizontal;
        param.allowThird = searchOption.noJump;
        param.fields = searchOption.lstOfCatgory;            // 类别信息
        param.searchFrom = searchOption.searchFrom;
        param.noCorrect = searchOption.isRoutEnd;
        param.boundsPoints = CldModelUtil.convertLatLon2Points(searchOption.lstOfLatLng);
		return param;
    }

    /**
     * 搜索POI详情
     */
    public void searchPOIDetail(PoiDetailOption op) {
        // A null option or an empty id calls onDetailInvalid and sends no request. The id is sent
        // as the keyword.
        if (null != op && !TextUtils.isEmpty(op.poiId)) {
            CldKSearchAPI.CldOlsSearchParam param = new CldKSearchAPI.CldOlsSearchParam();
            param.keyword = "" + op.poiId;
            // Only the extended option sets a search source and asks for verbose detail; the base
            // option keeps the parameter's defaults.
            if (op instanceof CldPoiDetailOption) {
                ProtSearch.SearchFrom searchFrom = ((CldPoiDetailOption) op).searchFrom;
                param.searchFrom = searchFrom;
                param.detailLevel = ProtSearch.DetailLevel.DETAIL_VERBOSE;
            }
            CldKSearchAPI.searchDefault(param, new CldKSearchAPI.ICldSearchResultListener() {
                @Override
                public void onResult(int code, ProtSearch.SearchResult result) {
                    deliverSearchResult(code, result);
                }
            });
        } else
            onDetailInvalid();
    }

    public PoiBoundSearchOption getPoiBoundSearchOption() {
        return boundSearchOption;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public PoiCitySearchOption getPoiCitySearchOption() {
        return citySearchOption;
    }

    /**
     * 在包围盒内搜索POI
     * <p>参见 {@link #searchInBound(PoiBoundSearchOption, int, int)}
     * @param op 区域搜索参数
     * @throws IllegalSearchArgumentException 参数非法时抛出的异常
     */
    public void searchInBound(PoiBoundSearchOption op) throws IllegalSearchArgumentException {
        // Clears custom paging so that start and count from an earlier three-argument call are not
        // used here.
        useCustomPage = false;
        boundSearchOption = op;
        // Smart-search options use search type 2; other bound options use type 3.
        int type = 3;
        if(op instanceof CldPoiSmartSearchOption){
            type = 2;
        }
        // Validation runs after the option is stored, so getPoiBoundSearchOption returns even an
        // option that caused the exception.
        if (!isBoundValid(boundSearchOption))
            throw new IllegalSearchArgumentException("Illegal option,lstOfLatLng is not available");

        // 搜索前的准备工作
        startSearch(CldModelUtil.convertBoundOptin2PoiOption(op), type);
    }

    /**
     * 在包围盒内搜索POI，使用自定义的起始位置和页容量
     * @param op 区域搜索参数
     * @param start 自定义起始位置
     * @param count 自定义页容量
     * @throws IllegalSearchArgumentException 参数非法时抛出的异常
     */
    public void searchInBound(PoiBoundSearchOption op, int start, int count) throws IllegalSearchArgumentException {
        // Custom start and count stay in effect until a search without them clears useCustomPage.
        useCustomPage = true;
        customStart = start;
        customCount = count;
        boundSearchOption = op;
        int type = 3;
        if(op instanceof CldPoiSmartSearchOption){
            type = 2;
        }
        if (!isBoundValid(boundSearchOption))
            throw new IllegalSearchArgumentException("Illegal option,lstOfLatLng is not available");

        // 搜索前的准备工作
        startSearch(CldModelUtil.convertBoundOptin2PoiOption(op), type);
    }

    /**
     *在城市区域内搜索POI
     * <p>参见 {@link #searchInCity(PoiCitySearchOption, int, int)}</p>
     * @param op 区域搜索参数
     */
    public void searchInCity(PoiCitySearchOption op) {
        // City searches always use search type 1 and clear any custom paging.
        useCustomPage = false;
        citySearchOption = op;
        // 搜索前准备
        startSearch(CldModelUtil.convertCityOptin2PoiOption(op), 1);
    }

    /**
     * 在城市区域内搜索POI，使用自定义的起始位置和页容量
     * @param op 区域搜索参数
     * @param start 自定义起始位置
     * @param count 自定义页容量
     */
    public void searchInCity(PoiCitySearchOption op, int start, int count) {
        useCustomPage = true;
        customStart = start;
        customCount = count;
        citySearchOption = op;
        // 搜索前准备
        startSearch(CldModelUtil.convertCityOptin2PoiOption(op), 1);
    }

    /**
     * The stored total is overwritten again by the next page-0 search or the next successful
     * reply.
     */
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}

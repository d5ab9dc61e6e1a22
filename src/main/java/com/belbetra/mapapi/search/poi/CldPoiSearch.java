/*
 * Runs POI searches for the map and delivers each page of results to one registered listener,
 * choosing between a remote search API and a local search engine. Each public entry point stores
 * the caller's option, fills a missing location with the map center, and converts it into one
 * common CldPoiSearchOption. startSearch then uses the option's search pattern to pick a path:
 * online requests go through the CldPoiSearchAPI singleton and come back through MyListener, while
 * offline requests run on a background thread against poiSearchAPI. A failed first online page can
 * fall back to K-code reverse geocoding or to offline search. Paging depends on shared state read
 * and written across calls and threads: searchResult, pageNum, totalCount, keyword and searchType.
 */
package com.belbetra.mapapi.search.poi;

import android.text.TextUtils;

import com.belbetra.log.CldLog;
import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.model.SearchPattern;
import com.belbetra.mapapi.model.SearchType;
import com.belbetra.mapapi.search.CldBeanUtil;
import com.belbetra.mapapi.search.CldModelUtil;
import com.belbetra.mapapi.search.CldSearchUtils;
import com.belbetra.mapapi.search.SearchUtils;
import com.belbetra.mapapi.search.app.api.CldOnPoiDetailSearchResultListener;
import com.belbetra.mapapi.search.app.api.CldOnPoiSearchResultListener;
import com.belbetra.mapapi.search.app.api.CldPoiBoundSearchOption;
import com.belbetra.mapapi.search.app.api.CldPoiCitySearchOption;
import com.belbetra.mapapi.search.app.api.CldPoiDetailOption;
import com.belbetra.mapapi.search.app.api.CldPoiRecommandOption;
import com.belbetra.mapapi.search.app.api.CldPoiSearchAPI;
import com.belbetra.mapapi.search.app.api.CldPoiSearchOption;
import com.belbetra.mapapi.search.app.api.CldPoiSmartSearchOption;
import com.belbetra.mapapi.search.app.api.CldSearchOfflinePlugins;
import com.belbetra.mapapi.search.app.api.CldToolKit;
import com.belbetra.mapapi.search.app.model.CldPoiDetailResult;
import com.belbetra.mapapi.search.app.model.CldSearchGeo;
import com.belbetra.mapapi.search.app.model.CldSearchResult;
import com.belbetra.mapapi.search.app.model.CldSearchSpec;
import com.belbetra.mapapi.search.exception.IllegalSearchArgumentException;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.frame.CldEngine;
import com.belbetra.nv.frame.ICldEngineMsgListener;
import com.belbetra.nv.location.CoordinateConverter2;
import com.belbetra.nv.map.CldMapApi;
import com.belbetra.nv.mapmgr.CldMapMgrUtil;
import com.belbetra.ols.module.search.CldKSearchAPI;
import com.belbetra.ols.module.search.parse.ProtCommon;
import com.belbetra.ols.module.search.parse.ProtSearch;

import hmi.mapctrls.HPMapView;
import hmi.packages.HPDefine;
import hmi.packages.HPPOISearchAPI;
import hmi.packages.HPSysEnv;

import java.util.List;

public class CldPoiSearch {
    /**
     * Set only by getInstance on its first call; calling the public constructor directly creates a
     * separate object and leaves this unchanged.
     */
    private static CldPoiSearch instance = null;
    /**
     * Static, so each constructor call overwrites it; unUnit removes whichever listener is stored
     * here at that moment.
     */
    private static CldEngineMsgListener engineMsgListener = null;
    private HPPOISearchAPI poiSearchAPI = null;
    /**
     * Most recent result: replaced by the online callback, cleared and refilled by offline search,
     * and replaced by a fresh object in deliverReverseGeoResult; getSearchResult returns it.
     */
    private CldSearchResult searchResult = null;
    /**
     * Copied from the active option in startSearch; it decides the K-code path and is trimmed,
     * possibly to empty, by searchOnline.
     */
    private String keyword = "";
    private CldOnPoiSearchResultListener onSearchResultListener = null;
    private CldOnPoiDetailSearchResultListener onDetailResultListener = null;
    private CldPoiSearchOption searchOption = null;
    private CldPoiSmartSearchOption smartSearchOption = null;
    private CldPoiCitySearchOption citySearchOption = null;
    private CldPoiBoundSearchOption boundSearchOption = null;
    /**
     * Zero-based page for the next request. It is taken from the option when a search starts and
     * incremented after a delivered page that holds items, so it points one past the page just
     * shown.
     */
    private int pageNum = 0;
    /**
     * Set from the online result's totalCount or from the local engine's return value; isHaveMore
     * and deliverOfflineResult bound paging with it.
     */
    private int totalCount = 0;
    /**
     * Records which path served the last page. For SEARCH_ONLINE_TO_OFFLINE, pages after the first
     * stay on this path.
     */
    private SearchType searchType = SearchType.ONLINE;
    /**
     * Overwritten from the option in every startSearch; this initializer only matters before the
     * first search.
     */
    private SearchPattern searchPattern = SearchPattern.SEARCH_ONLINE_TO_OFFLINE;// 默认为此模式

    private HPSysEnv sysEnv = null;

    // 是否使用用户poi
    private boolean userPoiMode = false;

    /**
     * Road name found near a K-code point. searchByKcode empties it first, and
     * deliverReverseGeoResult uses it as the result's name.
     */
    private String districtName = "";
    
    /**
     * Together with pageSizeLimit, this selects the ranged remote call only when it is at least 0
     * and the limit is above 0. resetRanges sets both to -1, and the ranged overloads set them;
     * the values persist until the next non-ranged entry point.
     */
    private int startIndex = 0;
    
    private int pageSizeLimit = 0;
    
    /**
     * True when the option carries a non-empty lstOfKv; MyListener then reports an empty result
     * instead of falling back offline.
     */
    private boolean hasKvFilter = false;

    /**
     * Handed to the shared CldPoiSearchAPI in the constructor so that remote search results reach
     * this object.
     */
    private MyListener searchListener;

    /**
     * Handed to CldPoiSearchAPI for detail results, which are forwarded to onDetailResultListener.
     */
    private MyDetailListener detailListener;

    /**
     * Lazily creates the shared instance; the check is not synchronized.
     */
    public static CldPoiSearch getInstance() {
        if (null == instance) {
            instance = new CldPoiSearch();
        }
        return instance;
    }

    /**
     * Reads the environment and engine API, then registers with CldEngine and passes both result
     * listeners to the CldPoiSearchAPI singleton, so building an object has global side effects.
     */
    public CldPoiSearch() {
        sysEnv = CldNvBaseEnv.getHpSysEnv();
        poiSearchAPI = sysEnv.getPOISearchAPI();
        engineMsgListener = new CldEngineMsgListener();
        CldEngine.getInstance().registEngineListener(engineMsgListener);
        searchListener = new MyListener();
        detailListener = new MyDetailListener();
        CldPoiSearchAPI.getInstance().setOnPoiSearchListner(searchListener);
        CldPoiSearchAPI.getInstance().setOnPoiDetailSearchListner(detailListener);
    }

    /**
     * A value of -1 fails the startIndex >= 0 test in searchByType, so the next search uses the
     * unranged remote call.
     */
    private void resetRanges() {
    	startIndex = -1;
    	pageSizeLimit = -1;
    }
    
    /**
     * 得到当前的搜索类型
     * 
     * @return
     */
    public SearchType getCurrentSearchType() {
        return searchType;
    }

    /**
     * Chooses a point and maps it to a city id, returning 0 when no usable point or lookup exists.
     * It prefers the midpoint of searchOption's bounds when both midpoint coordinates are nonzero,
     * then pt, then searchOption.location. For example, northeast (1000, 2000) and southwest (800,
     * 1600) give (900, 1800). searchOption must be non-null because it is dereferenced first.
     */
    private int getCityIdByPoint(HPDefine.HPWPoint pt) {
        int districtId = 0;
        HPDefine.HPWPoint bd = new HPDefine.HPWPoint();
        if (null != searchOption.latLngBounds && null != searchOption.latLngBounds.northeast
                && null != searchOption.latLngBounds.southwest) {
            // Integer cast truncates the averaged coordinate toward zero.
            int lng1 = (int) ((searchOption.latLngBounds.northeast.longitude + searchOption.latLngBounds.southwest.longitude) / 2);
            int lat1 = (int) ((searchOption.latLngBounds.northeast.latitude + searchOption.latLngBounds.southwest.latitude) / 2);
            // A zero in either coordinate counts as unset, and the code falls through to pt or the
            // option's location.
            if (lng1 != 0 && lat1 != 0) {
                bd.x = lng1;
                bd.y = lat1;
            } else if (null == pt) {
                // 如果pt为空，使用搜索选项中的位置
                if (null == searchOption.location || 0 == searchOption.location.latitude
                        || 0 == searchOption.location.longitude) {
                    return districtId;
                }
                bd.x = (long) searchOption.location.longitude;
                bd.y = (long) searchOption.location.latitude;
            } else {
                bd.x = pt.x;
                bd.y = pt.y;
            }
        } else if (null == pt) {
            // 如果pt为空，使用搜索选项中的位置
            if (null == searchOption.location || 0 == searchOption.location.latitude
                    || 0 == searchOption.location.longitude) {
                return districtId;
            }
            bd.x = (long) searchOption.location.longitude;
            bd.y = (long) searchOption.location.latitude;
        } else {
            bd.x = pt.x;
            bd.y = pt.y;
        }

        HPDefine.HPLongResult result = new HPDefine.HPLongResult();
        // The district id is used only when the error code is 0; otherwise 0 is returned.
        poiSearchAPI.getDistrictIDByCoord(bd, 20, result);
        if (result.getErrorCode() == 0) {
            districtId = result.getData();
            // Maps the district id from the coordinate lookup to the id of its city.
            districtId = (int) CldSearchUtils.getCityId(sysEnv, districtId);
        }
        return districtId;
    }

    /**
     * 将空的经纬度转换成默认值：当前地图中心点经纬度
     * 
     * @param location
     *            :经纬度对象
     * @return
     */
    private LatLng fillLocation(LatLng location) {
        // Edits the passed object in place when it is non-null. If either coordinate is 0, both
        // coordinates are replaced with the current map center, so a location of (0, 30) becomes
        // the map center.
        if (null == location) {
            location = new LatLng();
        }
        if (0 == location.latitude || 0 == location.longitude) {
            HPDefine.HPWPoint pt = CldMapApi.getNMapCenter();
            location.longitude = pt.x;
            location.latitude = pt.y;
        }
        return location;
    }

    /**
     * 类型转换
     */
    private CldPoiSearchOption toSearchOption(CldPoiCitySearchOption citySearchOption) {
        // Copies the city-search fields and also sets this.keyword and this.pageNum as a side
        // effect. A null input yields a bare option whose location is not filled.
        CldPoiSearchOption option = new CldPoiSearchOption();
        if (null != citySearchOption) {
            option.city = citySearchOption.city;
            option.pageCapacity = citySearchOption.pageCapacity;
            option.pageNum = citySearchOption.pageNum;
            option.keyword = citySearchOption.keyword;
            option.searchFrom = citySearchOption.searchFrom;
            option.lstOfCatgory = citySearchOption.lstOfCatgory;
            option.isRoutEnd = citySearchOption.isRoutEnd;
            option.lstOfKv = citySearchOption.lstOfKv;
            option.menu = citySearchOption.menu;
            option.noJump = citySearchOption.noJump;
            option.isAutoExpand = citySearchOption.isAutoExpand;
            option.isHorizontal = citySearchOption.isHorizontal;
            option.searchPattern = citySearchOption.searchPattern;
            option.location = fillLocation(citySearchOption.location);
            
            this.keyword = citySearchOption.keyword;
            this.pageNum = citySearchOption.pageNum;
        }
        return option;
    }

    /**
     * 类型转换
     */
    private CldPoiSearchOption smartToSearchOption(CldPoiSmartSearchOption smartSearchOption) {
        // Leaves city empty, so the offline path resolves the city from the map center through
        // getCityIdByPoint.
        CldPoiSearchOption option = new CldPoiSearchOption();
        if (null != smartSearchOption) {
            option.pageCapacity = smartSearchOption.pageCapacity;
            option.pageNum = smartSearchOption.pageNum;
            option.keyword = smartSearchOption.keyword;
            option.city = "";
            option.latLngBounds = smartSearchOption.latLngBounds;
            option.lstOfKv = smartSearchOption.lstOfKv;
            option.lstOfCatgory = smartSearchOption.lstOfCatgory;
            option.isRoutEnd = smartSearchOption.isRoutEnd;
            option.location = fillLocation(smartSearchOption.location);
            option.searchFrom = smartSearchOption.searchFrom;
            option.searchPattern = smartSearchOption.searchPattern;
        }
        return option;
    }

    /**
     * Description:根据类型执行相关搜索
     * 
     * @param type
     *            :搜索结果类型
     * @return: void
     */
    private void searchByType(int type) {
        // Sends the request to the remote API using the stored option that matches the type: 1 and
        // 4 use citySearchOption, 2 uses smartSearchOption and 3 uses boundSearchOption. Any other
        // value does nothing. The matching option must be non-null.
        if (type == 1) {
            // 全局搜索
            pageNum = citySearchOption.pageNum;
            if(startIndex >= 0 && pageSizeLimit > 0){
            	CldPoiSearchAPI.getInstance().searchInCity(citySearchOption, startIndex, pageSizeLimit);
            } else {
            	CldPoiSearchAPI.getInstance().searchInCity(citySearchOption);
            }
        } else if (type == 2) {
            // 周边搜索
            pageNum = smartSearchOption.pageNum;
            // An IllegalSearchArgumentException is printed here and not reported to
            // onSearchResultListener.
            try {
            	if(startIndex >= 0 && pageSizeLimit > 0){
            		CldPoiSearchAPI.getInstance().searchInBound(smartSearchOption, startIndex, pageSizeLimit);
            	} else {
            		CldPoiSearchAPI.getInstance().searchInBound(smartSearchOption);
            	}
            } catch (IllegalSearchArgumentException e) {
                e.printStackTrace();
            }
        } else if (type == 3) {
            // 区域搜索
            pageNum = boundSearchOption.pageNum;
            try {
            	if(startIndex >= 0 && pageSizeLimit > 0){
            		CldPoiSearchAPI.getInstance().searchInBound(boundSearchOption, startIndex, pageSizeLimit);
            	} else {
            		CldPoiSearchAPI.getInstance().searchInBound(boundSearchOption);
            	}
            } catch (IllegalSearchArgumentException e) {
                e.printStackTrace();
            }
        } else if (type == 4) {
            // 单独直接搜索
            pageNum = citySearchOption.pageNum;
            if(startIndex >= 0 && pageSizeLimit > 0){
            	CldPoiSearchAPI.getInstance().searchInCity(citySearchOption, startIndex, pageSizeLimit);
            } else {
            	CldPoiSearchAPI.getInstance().searchInCity(citySearchOption);
            }
        }
    }

    /**
     * 搜索入口
     * 
     * @param searchOption：搜索属性
     * @param searchType:搜索类型（1：全局搜索；2：周边搜索；3：区域搜索；4：直接搜索）
     */
    private void startSearch(CldPoiSearchOption searchOption, int searchType) {
        // Stores the option as the active one and derives the filter flag, page and keyword from
        // it, then dispatches on its searchPattern.
        this.searchOption = searchOption;
        this.searchPattern = this.searchOption.searchPattern;
        if(null != searchOption.lstOfKv && searchOption.lstOfKv.size() > 0){
        	hasKvFilter = true;
        } else {
        	hasKvFilter = false;
        }
        
        this.pageNum = this.searchOption.pageNum;    // 当前页
        // Created ahead of time because the offline path locks on this object and fills it.
        if (searchResult == null) {
            searchResult = new CldSearchResult();
        }
        
        keyword = this.searchOption.keyword;
        switch (searchPattern) {
        case SEARCH_ONLINE:// 在线
            this.searchType = SearchType.ONLINE;
            searchByType(searchType);
            break;
        case SEARCH_OFFLINE:// 离线
            searchOffline();
            break;
        case SEARCH_ONLINE_TO_OFFLINE:// 先在线，后离线
            // A first page under SEARCH_ONLINE_TO_OFFLINE always tries online again and resets
            // searchType. Later pages follow searchType, so a search that fell back offline keeps
            // paging offline.
            if (pageNum == 0) { // 在线
                this.searchType = SearchType.ONLINE;
                searchByType(searchType);
            } else {
                if (this.searchType == SearchType.OFFLINE) {// 离线
                    searchOffline();
                } else {// 在线
                    searchByType(searchType);
                }
            }
            break;
        default:
            break;
        }
    }

    /**
     * Handles only one engine message type and only logs its two parameters.
     */
    private class CldEngineMsgListener implements ICldEngineMsgListener {

        @Override
        public boolean isNeedHandle(int msgType) {
            return (1033 == msgType);
        }

        @Override
        public void onMessageReceive(int eventId, int param1, int param2) {
            switch (eventId) {
            case 1033:
                CldLog.printVerbose( "" + param1 + ", download:" + param2);
                break;
            default:
                break;
            }
        }
    }

    /**
     * Receives remote search results. On success it stores the result and totalCount and advances
     * pageNum only when the page has items before forwarding it. On failure pageNum still holds
     * the requested page, and that value decides the fallback.
     */
    private class MyListener implements CldOnPoiSearchResultListener {

        @Override
        public void onGetPoiSearchResult(int resultCode, CldSearchResult result) {
            if (resultCode == 0 && null != result) {
                if (result instanceof CldSearchResult) {
                    totalCount = result.totalCount;
                    if (result.count > 0) {
                        pageNum++;
                    }
                    searchResult = (CldSearchResult) result;
                    if (onSearchResultListener != null) {
                        onSearchResultListener.onGetPoiSearchResult(resultCode,(CldSearchResult) result);
                    }
                } else {
                    if (onSearchResultListener != null) {
                        onSearchResultListener.onGetPoiSearchResult(-1, null);
                    }
                }
            } else {
                // The fallback applies only to a failed first page under SEARCH_ONLINE_TO_OFFLINE
                // with no key-value filter; failed later pages and filtered searches report an
                // empty result.
                if (searchOption.searchPattern == SearchPattern.SEARCH_ONLINE_TO_OFFLINE && pageNum==0 && !hasKvFilter) {
                    if(SearchUtils.isKcode(keyword)){
                        searchByKcode();
                    } else {
                        searchOffline();
                    }
                } else {
                    notifyEmptyResult();
                }
                
            }

        }

    }

    /**
     * Passes successful detail results through unchanged; every failure reaches the listener as
     * code -1 with a null result.
     */
    private class MyDetailListener implements CldOnPoiDetailSearchResultListener {

        @Override
        public void onGetPoiDetailResult(int resultCode, CldPoiDetailResult result) {
            if (resultCode == 0 && null != result) {
                if (result instanceof CldPoiDetailResult) {
                    if (onDetailResultListener != null) {
                        onDetailResultListener.onGetPoiDetailResult(resultCode,result);
                    }
                } else {
                    if (onDetailResultListener != null) {
                        onDetailResultListener.onGetPoiDetailResult(-1, null);
                    }
                }
            } else {
                if (onDetailResultListener != null) {
                    onDetailResultListener.onGetPoiDetailResult(-1, null);
                }
            }
        }

    }

    /**
     * 逆地理编码
     */
    private void searchReverseGeo(){
        // Turns the keyword, with spaces removed, into a world point. It then requests position
        // info for that point and passes the district and POI names on success, or empty strings
        // otherwise.
        final HPDefine.HPWPoint pwPoint = CoordinateConverter2.kCodeToWorld(CldNvBaseEnv.getHpSysEnv(),keyword.trim().replaceAll(" ", ""));
        CldPositonInfos cpos = new CldPositonInfos(CldPositonInfos.PositionType.POSITION_ALL, pwPoint, false, new CldPositonInfos.PisitionListener() {

            @Override
            public void onPisitionCallBack(CldPositonInfos.PositionInfor poi, boolean resultSucc) {
                // Success also requires a positive districtId, so a lookup that returns no
                // district is delivered as empty names.
                if(resultSucc && poi.districtId > 0){
                    deliverReverseGeoResult(poi.districtName, poi.poiName, pwPoint);
                } else {
                    deliverReverseGeoResult("", "", pwPoint);
                }
            }
        });
        cpos.getPositionInfos(true, false);
    }
    
    /**
     * Builds a single-item reverse-geocode result. When districtName is empty, the name is empty
     * and the address is the passed address or "". When districtName is set, it becomes the name
     * and a non-empty poiName replaces the address. For example, districtName "Ring Rd" and
     * poiName "Plaza" give name "Ring Rd" and address "Plaza".
     */
    private void deliverReverseGeoResult(String address, String poiName, HPDefine.HPWPoint hpPoint){
        String poiInfoName;
        if(TextUtils.isEmpty(districtName)){
            poiInfoName = "";
            if(TextUtils.isEmpty(address)){
                address = "";
            }
        } else {
            poiInfoName = districtName;
            if(TextUtils.isEmpty(poiName)){
                if(TextUtils.isEmpty(address)){
                    address = "";
                }
            } else {
                address = "" + poiName + "";
            }
        }
        CldSearchSpec.CldPoiInfo poiInfo = new CldSearchSpec.CldPoiInfo();
        poiInfo.location.longitude = hpPoint.x;
        poiInfo.location.latitude = hpPoint.y;
        poiInfo.name = poiInfoName;
        poiInfo.address = address;
        poiInfo.uid = String.valueOf(0);
        // Distance is computed from the point's truncated integer coordinates.
        poiInfo.distance = (int)CldSearchUtils.getDistances((int)hpPoint.x, (int)hpPoint.y);
        
        CldSearchGeo.CldRGeoItem item = new CldSearchGeo.CldRGeoItem();
        item.pois.add(poiInfo);
        ProtCommon.PCD proPCD = new ProtCommon.PCD();
        // The administrative code is fixed at 0 rather than looked up.
        proPCD.adcode = 0;
        item.pcd = proPCD;
        item.xy.longitude = hpPoint.x;
        item.xy.latitude = hpPoint.y;
        // Replaces the shared result rather than clearing it, then delivers code 0 on the main
        // thread.
        searchResult = new CldSearchResult();
        searchResult.rgeo = item;
        searchResult.resultType = ProtSearch.SearchResultType.RESULT_RGEO; 
        CldToolKit.runOnMainThreadSync(new Runnable(){
            @Override
            public void run() {
                if (onSearchResultListener!= null) {
                    onSearchResultListener.onGetPoiSearchResult(0, searchResult);
                }
                
            }});
    }

    /**
     * Marks the path as OFFLINE. A K-code keyword goes to searchByKcode; otherwise the city
     * resolution, local search and delivery run on a new thread while holding searchResult's lock.
     */
    private void searchOffline() {
        searchType = SearchType.OFFLINE;
        if(SearchUtils.isKcode(keyword)){
            searchByKcode();
        } else {
            CldLog.printVerbose("");
            if (this.searchResult == null) {
                searchResult = new CldSearchResult();
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    synchronized (searchResult) {
                        if (null == searchOption) {
                            searchOption = new CldPoiSearchOption();
                        }

                        int districtID = 0;
                        boolean hasOffLineData = false;
                        // Uses the page from the option, so a page advanced by an earlier callback
                        // is overwritten here.
                        pageNum = searchOption.pageNum;
                        searchResult.clear();// 每次离线搜索清空

                        // A numeric city string is used directly as the id and any other string is
                        // looked up by name; an empty city leaves the id at 0.
                        if (!TextUtils.isEmpty(searchOption.city)) {
                            if (SearchUtils.isNumeric(searchOption.city)) {
                                try {
                                    districtID = Integer.parseInt(searchOption.city);
                                } catch (NumberFormatException e) {
                                    districtID = 0;
                                    e.printStackTrace();
                                }
                            } else {
                                searchOption.city = searchOption.city.trim();
                                districtID = CldSearchOfflinePlugins.getCityIdByCityName(searchOption.city);
                            }
                        }

                        // Writes the resolved id back as the city, so later pages take the numeric
                        // branch. For example, an empty city resolved from the map center to 1234
                        // is stored as "1234".
                        if (districtID <= 0) {
                            districtID = getCityIdByPoint(getMapCenter());
                            searchOption.city = "" + districtID;
                        }
                        CldLog.logInfoNoTag("searchOffline districtId:"+districtID);

                        // Offline data is checked only for a positive id; otherwise hasOffLineData
                        // stays false and the failure branch runs.
                        if (districtID > 0) {
                            HPDefine.HPLongResult ldata = new HPDefine.HPLongResult();
                            ldata.setData(districtID);
                            hasOffLineData = CldMapMgrUtil.isOfflineMapExist(null, ldata);
                        }

                        // On page 0 the local search runs only when offline data exists. Later
                        // pages re-run it only for the empty-keyword case, so deliverOfflineResult
                        // reads items from poiSearchAPI without a new search.
                        if (pageNum == 0) {
                            if (hasOffLineData) {
                                searchOnline(districtID);
                            }
                        } else {
                            if(("".equals(keyword) || "".equals(keyword)) && districtID > 0){
                                searchOnline(districtID);
                            }
                        }

                        // 没有离线地图
                        if (!hasOffLineData) {
                            // Clears whatever the result holds and reports code -1 on the main
                            // thread, passing the now-empty shared result.
                            CldToolKit.runOnMainThreadSync(new Runnable() {
                                @Override
                                public void run() {
                                    searchResult.clear();// 没有离线数据，就清空在线数据
                                    if (onSearchResultListener != null) {
                                        onSearchResultListener.onGetPoiSearchResult(-1, searchResult);
                                    }
                                }
                            });
                        } else {
                            deliverOfflineResult();
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Runs a search on the local engine after clearing its previous result and updating its
     * settings. The local int searchResult shadows the field and only carries the engine's return
     * value into totalCount. An empty keyword searches user POIs in the district; other keywords
     * run a keyword or category search around the map center.
     */
    private void searchOnline(int districtID) {
        int searchResult;
        HPDefine.HPWPoint centerPoi = CldMapApi.getNMapCenter();
        poiSearchAPI.cleanResult(1);
        poiSearchAPI.switchOnline(0);
        HPPOISearchAPI.HPPSSysSettings hppsSysSettings = new HPPOISearchAPI.HPPSSysSettings();
        poiSearchAPI.getSysSettings(hppsSysSettings);
        hppsSysSettings.lMaxNumOfChildren = 50;
        hppsSysSettings.eCompatibility = 3;
        poiSearchAPI.setSysSettings(hppsSysSettings);
        if (("".equals(keyword) || "".equals(keyword))) {// 搜索用户poi
            // Sets the mode that deliverOfflineResult reads to choose between getUserPOIRecord and
            // getItem.
            userPoiMode = true;
            poiSearchAPI.openUserPOI("freight.cld");
            searchResult = poiSearchAPI.searchUserPOI("", 1, 1, new int[] { districtID }, 0, null);
            totalCount = searchResult;
        } else {
            userPoiMode = false;
            keyword = keyword.trim();
            if ("".equals(keyword) || "".equals(keyword)
                    || "".equals(keyword) || "".equals(keyword)) {
            	
                keyword = "";
            }
            if ("".equals(keyword)) {
                searchResult = poiSearchAPI.search(keyword, 0, centerPoi, districtID, null, 0);
                totalCount = searchResult;
            } else {
                // When the keyword maps to category ids, the category search runs first. If it
                // returns 0 or less, a plain keyword search supplies totalCount instead.
                List<HPDefine.HPLongResult> categoryList = CldSearchUtils.getCategoryIdList(keyword.trim());
                if (categoryList.size() >= 1) {
                    HPDefine.HPLongArrayResult lstidResult = new HPDefine.HPLongArrayResult();
                    int[] lstid = new int[categoryList.size()];
                    for (int i = 0; i < lstid.length; i++) {
                        lstid[i] = categoryList.get(i).getData();
                    }
                    lstidResult.setArrayList(lstid);
                    if (lstid.length > 0) {
                        searchResult = poiSearchAPI.search("", 0, centerPoi, districtID, lstid, lstid.length);
                        totalCount = searchResult;
                        if (totalCount <= 0) {
                            totalCount = poiSearchAPI.search(keyword, 0, centerPoi, districtID, null, 0);
                        }
                    } else {
                        searchResult = poiSearchAPI.search(keyword, 0, centerPoi, districtID, null, 0);
                        totalCount = searchResult;
                    }
                } else {
                    searchResult = poiSearchAPI.search(keyword, 0, centerPoi, districtID, null, 0);
                    totalCount = searchResult;
                }

            }
        }
       
    }
    
    /**
     * 得到地图中心点
     * 
     * @return 当前地图中心点
     */
    private HPDefine.HPWPoint getMapCenter() {
        // Queries the map view for its center into a newly created point on each call.
        HPMapView pMapView = CldNvBaseEnv.getHpSysEnv().getMapView();
        HPDefine.HPWPoint weekPoint = new HPDefine.HPWPoint();
        pMapView.getCenter(2, weekPoint);
        return weekPoint;
    }

    /**
     * Description:离线抛出结果
     * @return: void
     */
    private void deliverOfflineResult() {
        // Copies one page of local results into searchResult. The page covers indices from
        // pageNum*capacity up to the smaller of (pageNum+1)*capacity and totalCount. For example,
        // capacity 10, totalCount 25 and pageNum 2 read indices 20 to 24. Items whose fetch
        // returns nonzero are skipped.
        HPPOISearchAPI.HPPOI poi = new HPPOISearchAPI.HPPOI();
        HPPOISearchAPI.HPPOIDescription sub = new HPPOISearchAPI.HPPOIDescription();
        CldLog.printVerbose("");
        int capacity = searchOption.pageCapacity;
        poiSearchAPI.sort(4);
        if ((int) totalCount > (int) pageNum * capacity) {
            int endindex = 0;
            if ((int) totalCount >= ((int) pageNum + 1) * capacity) {
                endindex = ((int) pageNum + 1) * capacity;
            } else {
                endindex = (int) totalCount;
            }
            for (int i = (int) pageNum * capacity; i < endindex; i++) {
                int num = 0;
                if (userPoiMode) {
                    num = poiSearchAPI.getUserPOIRecord((int) i, poi);
                } else {
                    num = poiSearchAPI.getItem((int) i, poi, sub);
                }

                if (0 == num) {
                    searchResult.pois.add(CldBeanUtil.convertHppoi2PoiInfo(poi, sysEnv, sub, userPoiMode));
                }
            }
        }
        // Runs on both paths, including when no user POI file was opened.
        poiSearchAPI.closeUserPOI();
        // count is set to the overall total rather than to the number of items on this page.
        searchResult.count = (int) totalCount;// 总数
        searchResult.totalCount = totalCount;// 总数
        searchResult.pageCapacity = capacity;
        searchResult.pageNum = pageNum;
        CldToolKit.runOnMainThreadSync(new Runnable() {

            @Override
            public void run() {
                if (onSearchResultListener != null) {
                    CldLog.printVerbose("sRBuilder.getCount() = " + searchResult.count);
                    CldLog.printVerbose("sRBuilder.getPoisCount() = " + searchResult.pois.size());
                    // pageNum advances only when a listener is set and the page holds items.
                    if (searchResult.pois.size() > 0) {
                        pageNum++;
                    }
                    searchResult.resultType = ProtSearch.SearchResultType.RESULT_SEARCH;
                    onSearchResultListener.onGetPoiSearchResult(0, searchResult);
                }
            }
        });

    }
    
    /**
     * Checks again that the keyword is a K-code, then converts it to a point and looks for a
     * nearby road. The lookup callback stores a non-empty road name and triggers reverse
     * geocoding. A nonzero return code triggers reverse geocoding directly, without a road name.
     */
    private void searchByKcode() {
        if(CldSearchUtils.isKcode(keyword)){
            districtName = "";
            HPDefine.HPWPoint pwPoint = CoordinateConverter2.kCodeToWorld(CldNvBaseEnv.getHpSysEnv(),
                    keyword.trim().replaceAll(" ", ""));
            searchType = SearchType.OFFLINE;
            int res = CldSearchUtils.getRoadByPoint(pwPoint, 200, new HPPOISearchAPI.HPPSGetNearestInfoInterface() {
                @Override
                public void OnGetNearestInfo(int i, int j, String roadName, int dist) {
                    if (!TextUtils.isEmpty(roadName)) {
                        districtName = roadName;
                    }
                    searchReverseGeo();
                }
            });
            if (0 != res) {
                searchReverseGeo();
            }
        }
    }

    /**
     * Description：并在主线程中抛出搜索无结果
     * 
     * @return: void
     */
    private void notifyEmptyResult() {
        // Reports code -1 with a fresh empty result on the main thread and leaves the shared
        // searchResult untouched.
        CldToolKit.runOnMainThreadSync(new Runnable() {
            @Override
            public void run() {
                if (onSearchResultListener != null) {
                    onSearchResultListener.onGetPoiSearchResult(-1, new CldSearchResult());
                }
            }
        });
    }

    /**
     * 获得搜索结果
     * 
     * @return 当前搜索到的结果
     */
    public CldSearchResult getSearchResult() {
        // Never returns null; it creates and keeps an empty result if none exists yet.
        if (this.searchResult == null) {
            searchResult = new CldSearchResult();
        }
        return searchResult;
    }

    /*
     * 获取总数量
     */
    public int getTotalCount() {
        return totalCount;
    }

    /**
     * Points one past the last delivered page that held items, as explained for the pageNum field.
     */
    public int getPageNum() {
        return pageNum;
    }

    /**
     * 获取当前搜索范围
     * 
     * @return 当前搜索范围
     */
    public CldPoiBoundSearchOption getPoiAreaSearchOption() {
        // Returns the object the caller passed to searchInBound, including the location that
        // fillLocation filled in.
        return boundSearchOption;
    }

    /**
     * 获取当前城市内搜索范围
     * 
     * @return 当前城市内搜索选项
     */
    public CldPoiCitySearchOption getPoiCitySearchOption() {
        return citySearchOption;
    }

    /**
     * 获取内部searchOption
     * 
     * @return 当前searchOption
     */
    public CldPoiSearchOption getPoiSearchOption() {
        // The converted option that startSearch and the offline thread read; offline search may
        // rewrite its city field.
        return searchOption;
    }

    /**
     * 获取当前城市内智能搜索范围
     * 
     * @return 当前城市内智能搜索选项
     */
    public CldPoiSmartSearchOption getPoiSmartSearchOption() {
        return smartSearchOption;
    }

    /**
     * 是否在边界范围内
     * 
     * @return
     */
    private boolean isValidBound(CldPoiBoundSearchOption boundSearchOption) {
        // Checks only that the bounds and both corners exist, not their coordinate values.
        boolean isValid = false;
        if (null != boundSearchOption && null != boundSearchOption.latLngBounds
                && null != boundSearchOption.latLngBounds.northeast
                && null != boundSearchOption.latLngBounds.southwest) {
            isValid = true;
        }
        return isValid;
    }

    /**
     * Does not copy searchPattern, lstOfKv or isRoutEnd, so those keep CldPoiSearchOption's own
     * initial values.
     */
    private CldPoiSearchOption boundToSearchOption(CldPoiBoundSearchOption boundSearchOption) {
        CldPoiSearchOption searchOption = new CldPoiSearchOption();
        if (null != boundSearchOption) {
            searchOption.pageCapacity = boundSearchOption.pageCapacity;
            searchOption.pageNum = boundSearchOption.pageNum;
            searchOption.keyword = boundSearchOption.keyword;
            searchOption.city = "";
            searchOption.latLngBounds = boundSearchOption.latLngBounds;
            searchOption.lstOfCatgory = boundSearchOption.lstOfCatgory;
            searchOption.location = fillLocation(boundSearchOption.location);
            searchOption.searchFrom = boundSearchOption.searchFrom;
        }
        return searchOption;
    }

    /**
     * 是否还有更多结果
     * 
     * @return 是否还有更多
     */
    public boolean isHaveMore() {
        // Compares the items already paged with the total. For example, capacity 10 with pageNum 2
        // and totalCount 25 gives 20 < 25, so it returns true. searchOption must be non-null.
        boolean isHaveMore = false;
        int capacity = searchOption.pageCapacity;
        if ((totalCount > 0) && (capacity * pageNum < totalCount)) {
            isHaveMore = true;
        }
        return isHaveMore;
    }

    /**
     * 根据搜索范围发起POI检索
     * 
     * @param boundSearchOption
     */
    public void searchInBound(CldPoiBoundSearchOption boundSearchOption) {
        // Stores and fills in the caller's option before validating it, so invalid bounds still
        // replace the stored option; the only effect of an invalid option is the error log, with
        // no listener callback.
        resetRanges();
        this.boundSearchOption = boundSearchOption;
        this.boundSearchOption.location = fillLocation(this.boundSearchOption.location);
        searchOption = boundToSearchOption(boundSearchOption);
        if (isValidBound(boundSearchOption)) {
            startSearch(searchOption, 3);
        } else {
            CldLog.logErrorNoTag("searchInBound option error");
        }
    }
    
    /**
     * Does not call resetRanges; the given start and pageSize stay in effect for later searches
     * until a non-ranged call resets them.
     */
    public void searchInBound(CldPoiBoundSearchOption boundSearchOption, int start, int pageSize) {
    	this.startIndex = start;
    	this.pageSizeLimit = pageSize;
        this.boundSearchOption = boundSearchOption;
        this.boundSearchOption.location = fillLocation(this.boundSearchOption.location);
        searchOption = boundToSearchOption(boundSearchOption);
        if (isValidBound(boundSearchOption)) {
            startSearch(searchOption, 3);
        } else {
            CldLog.logErrorNoTag("searchInBound option error");
        }
    }

    /**
     * 根据城市内搜索范围发起POI检索, 包含关键字搜索/分类搜索/过滤搜索
     * 
     * @param citySearchOption
     */
    public void searchInCity(CldPoiCitySearchOption citySearchOption) {
        // Runs as type 1; the option must be non-null because its location is filled before
        // conversion.
        resetRanges();
        this.citySearchOption = citySearchOption;
        this.citySearchOption.location = fillLocation(this.citySearchOption.location);
        searchOption = toSearchOption(citySearchOption);
        startSearch(searchOption, 1);
    }

    public void searchInCity(CldPoiCitySearchOption citySearchOption, int start, int pageSize) {
        this.startIndex = start;
        this.pageSizeLimit = pageSize;
        this.citySearchOption = citySearchOption;
        this.citySearchOption.location = fillLocation(this.citySearchOption.location);
        searchOption = toSearchOption(citySearchOption);
        startSearch(searchOption, 1);
    }

    /**
     * 根据城市内搜索范围发起POI检索, 包含关键字搜索/分类搜索/过滤搜索/周边搜索
     * 
     * @param smartsearchOption
     */
    public void searchInCityByBound(CldPoiSmartSearchOption smartsearchOption) {
    	// Runs as type 2, so the remote call goes through searchInBound with the smart option.
    	resetRanges();
        this.smartSearchOption = smartsearchOption;
        this.smartSearchOption.location = fillLocation(this.smartSearchOption.location);
        searchOption = smartToSearchOption(smartsearchOption);
        startSearch(searchOption, 2);
    }

    public void searchInCityByBound(CldPoiSmartSearchOption smartsearchOption, int start, int pageSize) {
        this.startIndex = start;
        this.pageSizeLimit = pageSize;
        this.smartSearchOption = smartsearchOption;
        this.smartSearchOption.location = fillLocation(this.smartSearchOption.location);
        searchOption = smartToSearchOption(smartsearchOption);
        startSearch(searchOption, 2);
    }

    /**
     * 跳转直接搜
     * 
     * @param justPoiSearchOption
     */
    public void searchJustPOI(CldPoiCitySearchOption justPoiSearchOption) {
    	// Forces the horizontal style and runs as type 4. Because the location is filled right
    	// after the null check, a null option still fails there.
    	resetRanges();
        if (null != justPoiSearchOption) {
            justPoiSearchOption.isHorizontal = true;// 横排样式
        }
        this.citySearchOption = justPoiSearchOption;
        this.citySearchOption.location = fillLocation(this.citySearchOption.location);
        searchOption = toSearchOption(justPoiSearchOption);
        startSearch(searchOption, 4);
    }

    public void searchJustPOI(CldPoiCitySearchOption justPoiSearchOption, int start, int pageSize) {
        this.startIndex = start;
        this.pageSizeLimit = pageSize;
        if (null != justPoiSearchOption) {
            justPoiSearchOption.isHorizontal = true;// 横排样式
        }
        this.citySearchOption = justPoiSearchOption;
        this.citySearchOption.location = fillLocation(this.citySearchOption.location);
        searchOption = toSearchOption(justPoiSearchOption);
        startSearch(searchOption, 4);
    }

    /**
     * 设置页索引
     * 
     * @param num
     * @return : void
     */
    public void setPageNum(int num) {
        // Updates every stored option, but the pageNum field itself changes only when the next
        // search reads the page back from its option.
        if (searchOption != null) {
            searchOption.pageNum = num;
        }
        if (smartSearchOption != null) {
            smartSearchOption.pageNum = num;
        }
        if (citySearchOption != null) {
            citySearchOption.pageNum = num;
        }
        if (boundSearchOption != null) {
            boundSearchOption.pageNum = num;
        }

    }

    /**
     * 设置Poi搜索监听器
     * 
     * @param listener
     *            ：poi搜索回调
     * @return: void
     */
    public void setOnPoiSearchListner(CldOnPoiSearchResultListener listener) {
        // Receives every result this class delivers, both online and offline.
        onSearchResultListener = listener;
    }
    
    /**
     * 设置Poi详情搜索监听器
     * 
     * @param listener
     *            ：poi详情搜索回调
     * @return: void
     */
    public void setOnPoiDetailSearchListner(CldOnPoiDetailSearchResultListener listener){
        onDetailResultListener = listener;
    }
    
    /**
     * 启动POI详情搜索--需要调用setOnPoiDetailSearchListner接口处理回调
     * 
     * @param option
     *            ：poi详情属性
     * @return: void
     */
    public void searchPOIDetail(CldPoiDetailOption option){
        // Results reach onDetailResultListener through MyDetailListener, so
        // setOnPoiDetailSearchListner must be called first.
        CldPoiSearchAPI.getInstance().searchPOIDetail(option);
    }

    /**
     * 推荐搜索：构建参数并发送，结果交给listener
     * @param option
     * @param listener
     */
    public void searchRecommend(final CldPoiRecommandOption option, final OnPoiSearchResultListener listener){
        // Runs separately from the shared paging state and delivers only to the given listener.
        // The start index is pageNum*pageCapacity, so page 2 with capacity 10 starts at 20.
        // Coordinates are truncated to int, and on failure the result carries only the page
        // fields.
        ProtCommon.GeoPoint gPoint = new ProtCommon.GeoPoint();
        gPoint.x = (int)option.location.longitude;
        gPoint.y = (int)option.location.latitude;
        CldKSearchAPI.CldOlsSearchParam param = new CldKSearchAPI.CldOlsSearchParam();
        param.keyword = option.keyword;
        param.center = gPoint;
        param.pageStart = option.pageNum * option.pageCapacity;
        param.pageCount = option.pageCapacity;
        param.searchFrom = option.searchFrom;
        CldKSearchAPI.search(param, new CldKSearchAPI.ICldSearchResultListener() {
            @Override
            public void onResult(int errCode, ProtSearch.SearchResult result) {
                PoiResult poiResult = new PoiResult();
                poiResult.setCurrentPageNum(option.pageNum);
                poiResult.setCurrentPageCapacity(option.pageCapacity);
                if (errCode == 0 && result != null) {
                    poiResult.setTotalPoiNum(result.count);
                    poiResult.setPoiInfos(CldModelUtil.convertPois2Infos(result.pois));
                }
                if (listener != null) {
                    listener.onGetPoiSearchResult(errCode, poiResult);
                }
            }
        });
    }
    /**
     * Description:销毁搜索
     * 
     * @return: void
     */
    public void unUnit() {
        // Removes only the engine listener; the listeners passed to CldPoiSearchAPI stay
        // registered.
        CldEngine.getInstance().removeEngineListener(engineMsgListener);
    }

}

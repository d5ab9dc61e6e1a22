/*
 * Runs POI searches against offline map data through one shared instance. search() stores the
 * option, bounds and listener in fields, then either resolves a kcode keyword to a reverse-geocode
 * result or starts a worker thread. That thread finds a city id, either from the option's city
 * text or from the map centre via getCityIdByPoint. It checks that an offline map package exists
 * for that id, runs searchPoi to fill the engine's result set and totalCount, and lets
 * notifyPageResult copy one page into searchResult. Each outcome reaches the listener through
 * CldToolKit.runOnMainThreadSync, and the fields carry state from search() into the thread and
 * callbacks.
 */
package com.belbetra.mapapi.search.app.api;

import android.text.TextUtils;

import com.belbetra.log.CldLog;
import com.belbetra.mapapi.model.LatLngBounds;
import com.belbetra.mapapi.search.CldBeanUtil;
import com.belbetra.mapapi.search.CldSearchUtils;
import com.belbetra.mapapi.search.SearchUtils;
import com.belbetra.mapapi.search.app.model.CldSearchGeo;
import com.belbetra.mapapi.search.app.model.CldSearchResult;
import com.belbetra.mapapi.search.app.model.CldSearchSpec;
import com.belbetra.mapapi.search.poi.CldPositonInfos;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.frame.CldEngine;
import com.belbetra.nv.frame.ICldEngineMsgListener;
import com.belbetra.nv.location.CoordinateConverter2;
import com.belbetra.nv.map.CldMapApi;
import com.belbetra.nv.mapmgr.CldMapMgrUtil;
import com.belbetra.ols.module.search.parse.ProtCommon;
import com.belbetra.ols.module.search.parse.ProtSearch;

import hmi.mapctrls.HPMapView;
import hmi.packages.HPDefine;
import hmi.packages.HPPOISearchAPI;
import hmi.packages.HPSysEnv;

import java.util.List;

/**
 * 离线POI查找
 */
public class CldOfflinePoiSearch {
    /**
     * Created lazily by getInstance; because the constructor registers an engine listener, each
     * construction registers one more.
     */
    private static CldOfflinePoiSearch instance;

    /**
     * Caches the system environment and its POI search API for every later engine call, and
     * registers the engine message listener with CldEngine.
     */
    private CldOfflinePoiSearch() {

        sysEnv = CldNvBaseEnv.getHpSysEnv();
        poiSearchApi = sysEnv.getPOISearchAPI();
        engineListener = new CldEngineMsgListener();
        CldEngine.getInstance().registEngineListener(engineListener);
    }

    /**
     * Held statically and reassigned each time an instance is constructed.
     */
    private static CldEngineMsgListener engineListener = null;

    /**
     * Option of the current search: the thread reads city and pageNum, getCityIdByPoint reads
     * location, and notifyPageResult reads pageCapacity.
     */
    private CldPoiCitySearchOption searchOption;
    /**
     * Optional visible area; when both corners are set and their midpoint has nonzero coordinates,
     * that midpoint wins over any other point in getCityIdByPoint.
     */
    private LatLngBounds bounds;
    private String keyword = "";
    /**
     * Zero-based page to read; set from the option's pageNum at the start of each threaded search
     * and advanced by one after a page with POIs is delivered.
     */
    private int pageIndex = 0;
    private HPPOISearchAPI poiSearchApi = null;
    private HPSysEnv sysEnv = null;

    /**
     * Hit count reported by the engine for the last searchPoi call; it bounds the page loop in
     * notifyPageResult.
     */
    private int totalCount = 0;
    /**
     * Chooses whether notifyPageResult reads records with getUserPOIRecord or with getItem.
     */
    private boolean isUserPoiSearch = false;
    /**
     * Result object reused across searches: search() clears it, notifyPageResult appends POIs to
     * it, and notifyRGeoResult replaces it.
     */
    private CldSearchResult searchResult = null;

    private CldOnPoiSearchResultListener resultListener = null;
    //kcode 位置附近的道路名
    private String poiName;

    /**
     * Claims only message id 1033, and for that message it just logs the two parameters.
     */
    private class CldEngineMsgListener implements ICldEngineMsgListener {

        @Override
        public boolean isNeedHandle(int arg0) {
            return 1033 == arg0;
        }

        @Override
        public void onMessageReceive(int msgId, int param1, int param2) {
            switch (msgId) {
                case 1033:
                    CldLog.printVerbose("" + param1 + ", download:" + param2);

                    break;
            }
        }


    }


    /**
     * 根据位置查找城市ID
     */
    private int getCityIdByPoint(HPDefine.HPWPoint point) {
        // Picks the coordinate to look up in this order: the midpoint of bounds, then the given
        // point, then searchOption.location. It returns 0 when none is usable or the engine lookup
        // fails.
        int centerX = 0;
        int centerY = 0;
        int cityId = 0;
        HPDefine.HPWPoint searchPoi = new HPDefine.HPWPoint();
        if (bounds != null && bounds.northeast != null && bounds.southwest != null) {
            // Example: a northeast corner of (120, 40) and a southwest corner of (118, 38) give
            // the centre (119, 39), truncated to int. A midpoint with either coordinate 0 counts
            // as unset.
            centerX = (int) ((bounds.northeast.longitude + bounds.southwest.longitude) / 2);
            centerY = (int) ((bounds.northeast.latitude + bounds.southwest.latitude) / 2);
        }
        if (centerX != 0 && centerY != 0) {
            searchPoi.x = centerX;
            searchPoi.y = centerY;
        } else {
            if (point == null) {
                // With no point, a missing location or a zero latitude or longitude leaves nothing
                // to look up, so 0 is returned before the engine is called.
                if ((searchOption.location == null) || (searchOption.location.latitude == 0) || (searchOption.location.longitude == 0)) {
                    return cityId;
                }
                searchPoi.x = (long) searchOption.location.longitude;
                searchPoi.y = (long) searchOption.location.latitude;
            } else {
                searchPoi.x = point.x;
                searchPoi.y = point.y;
            }

        }
        HPDefine.HPLongResult result = new HPDefine.HPLongResult();
        poiSearchApi.getDistrictIDByCoord(searchPoi, 20, result);
        // Only error code 0 turns the district into a city id through CldSearchUtils.getCityId;
        // any other code keeps 0.
        if (result.getErrorCode() == 0) {
            int distric = result.getData();
            cityId = (int) CldSearchUtils.getCityId(sysEnv, distric);
        }
        return cityId;
    }

    //通过kcode 获取地址
    private void searchByKcode() {

        // Converts the kcode, with spaces removed, to a world point and looks up the nearest road
        // within 200. requestPositionInfos runs from the road callback, or directly when
        // getRoadByPoint returns nonzero.
        if (CldSearchUtils.isKcode(keyword)) {
            // Cleared first so that a road name from an earlier kcode search is not reused.
            poiName = null;
            HPDefine.HPWPoint point = CoordinateConverter2.kCodeToWorld(CldNvBaseEnv.getHpSysEnv(), keyword.trim().replaceAll(" ", ""));

            if (CldSearchUtils.getRoadByPoint(point, 200, new HPPOISearchAPI.HPPSGetNearestInfoInterface() {

                @Override
                public void OnGetNearestInfo(int error, int cityId, String roadName, int distance) {
                    if (!TextUtils.isEmpty(roadName)) {
                        poiName = roadName;
                    }
                    requestPositionInfos();
                }
            }) != 0) {
                requestPositionInfos();
            }

        }
    }

    //根据城市和类型或者用户输入进行查找
    private void searchPoi(int cityId) {
        HPDefine.HPWPoint mapCenterPoi = CldMapApi.getNMapCenter();
        // Clears the engine's earlier results and sets its online switch to 0 before searching;
        // each search call below sets totalCount, which notifyPageResult then pages through.
        poiSearchApi.cleanResult(1);
        poiSearchApi.switchOnline(0);
        HPPOISearchAPI.HPPSSysSettings sysSetting = new HPPOISearchAPI.HPPSSysSettings();
        // Settings are read, changed and written back, so only the two assigned fields differ from
        // the engine's current settings.
        poiSearchApi.getSysSettings(sysSetting);
        sysSetting.lMaxNumOfChildren = 50;
        sysSetting.eCompatibility = 3;
        poiSearchApi.setSysSettings(sysSetting);
        if (!"".equals(keyword) && (!"".equals(keyword))) {
            isUserPoiSearch = false;
            keyword = keyword.trim();
            if ("".equals(keyword) || "".equals(keyword) || "".equals(keyword)
                    || "".equals(keyword)) {
                keyword = "";
            }

            if ("".equals(keyword)) {
                totalCount = poiSearchApi.search(keyword, 0, mapCenterPoi, cityId, null, 0);
            } else {
                // The keyword is mapped to category ids; an empty list falls back to a plain text
                // search around the map centre.
                List<HPDefine.HPLongResult> list = CldSearchUtils.getCategoryIdList(keyword.trim());
                if (list.size() < 1) {
                    totalCount = poiSearchApi.search(keyword, 0, mapCenterPoi, cityId, null, 0);
                    return;
                }
                HPDefine.HPLongArrayResult arrayResult = new HPDefine.HPLongArrayResult();
                int[] aa = new int[list.size()];
                for (int i = 0; i < aa.length; i++) {
                    HPDefine.HPLongResult ar = list.get(i);
                    aa[i] = ar.getData();
                }
                arrayResult.setArrayList(aa);
                if (aa.length > 0) {
                    // A category search passes empty text plus the id array; if it finds nothing,
                    // the same keyword is searched as text. Example: a keyword mapping to 2 ids
                    // searches both categories first, and a count of 0 triggers the text search.
                    totalCount = poiSearchApi.search("", 0, mapCenterPoi, cityId, aa, aa.length);
                    if (totalCount <= 0) {
                        totalCount = poiSearchApi.search(keyword, 0, mapCenterPoi, cityId, null, 0);
                    }
                } else {
                    totalCount = poiSearchApi.search(keyword, 0, mapCenterPoi, cityId, null, 0);
                }
            }
        } else   //根据添加的用户poi进行查找
        {
            // Opens the user POI store and searches it for the single city id. isUserPoiSearch
            // makes notifyPageResult read records with getUserPOIRecord, and that method closes
            // the store afterwards.
            isUserPoiSearch = true;
            poiSearchApi.openUserPOI("freight.cld");
            int[] cityIds = new int[1];
            cityIds[0] = cityId;
            totalCount = poiSearchApi.searchUserPOI("", 1, 1, cityIds, 0, null);
        }

    }

    /**
     * Builds a reverse-geocode result holding one POI at the given point and hands it to the
     * listener with code 0. A found road name becomes the name, and a non-empty address replaces
     * the district text.
     */
    private void notifyRGeoResult(String district, String address, HPDefine.HPWPoint point) {
        String name;
        if (!TextUtils.isEmpty(poiName)) {
            name = poiName;
            if (TextUtils.isEmpty(address)) {
                if (TextUtils.isEmpty(district)) {
                    district = "";
                }
            } else {
                district = "" + address + "";
            }
        } else {
            name = "";
            if (TextUtils.isEmpty(district)) {
                district = "";
            }
        }
        CldSearchSpec.CldPoiInfo poiInfo = new CldSearchSpec.CldPoiInfo();
        poiInfo.location.longitude = point.x;
        poiInfo.location.latitude = point.y;
        poiInfo.name = name;
        poiInfo.address = district;
        poiInfo.uid = String.valueOf(0);
        // Distance is computed from the point's coordinates, truncated to int, by
        // CldSearchUtils.getDistances.
        poiInfo.distance = (int) CldSearchUtils.getDistances((int) point.x, (int) point.y);

        CldSearchGeo.CldRGeoItem rGeoItem = new CldSearchGeo.CldRGeoItem();
        rGeoItem.pois.add(poiInfo);
        ProtCommon.PCD pcd = new ProtCommon.PCD();
        pcd.adcode = 0;
        rGeoItem.pcd = pcd;
        rGeoItem.xy.longitude = point.x;
        rGeoItem.xy.latitude = point.y;

        // A new result replaces the shared one, so the listener receives only this reverse-geocode
        // item and no POIs from an earlier page.
        searchResult = new CldSearchResult();
        searchResult.rgeo = rGeoItem;
        searchResult.resultType = ProtSearch.SearchResultType.RESULT_RGEO;
        CldToolKit.runOnMainThreadSync(new Runnable() {
            @Override
            public void run() {
                if (resultListener != null) {
                    resultListener.onGetPoiSearchResult(0, searchResult);
                }
            }
        });
    }

    private void requestPositionInfos() {

        // Recomputes the point from the keyword and asks CldPositonInfos for all position data. A
        // failed lookup or a districtId of 0 or less still reports a result, with an empty
        // district and address.
        final HPDefine.HPWPoint point = CoordinateConverter2.kCodeToWorld(CldNvBaseEnv.getHpSysEnv(), keyword.trim().replaceAll(" ", ""));
        CldPositonInfos positonInfos = new CldPositonInfos(CldPositonInfos.PositionType.POSITION_ALL, point, false,
                new CldPositonInfos.PisitionListener() {

            @Override
            public void onPisitionCallBack(CldPositonInfos.PositionInfor positionInfo, boolean isSuccess) {
                if (isSuccess && positionInfo.districtId > 0) {
                    notifyRGeoResult(positionInfo.districtName, positionInfo.poiName, point);
                } else {
                    notifyRGeoResult("", "", point);
                }
            }
        });
        positonInfos.getPositionInfos(true, false);
    }

    private HPDefine.HPWPoint getMapCenter() {
        // Reads the map view's centre into a new point; the thread uses it only when the option
        // gave no positive city id.
        HPMapView mapView = CldNvBaseEnv.getHpSysEnv().getMapView();
        HPDefine.HPWPoint point = new HPDefine.HPWPoint();
        mapView.getCenter(2, point);
        return point;
    }

    private void notifyPageResult() {
        // Copies one page of engine results into searchResult, from index pageIndex*pageCapacity
        // up to the smaller of the next page boundary and totalCount. Example: with totalCount 23,
        // capacity 10 and pageIndex 2, it reads items 20 to 22; with pageIndex 3 it reads nothing
        // but still delivers a count of 23.
        HPPOISearchAPI.HPPOI hppoi = new HPPOISearchAPI.HPPOI();
        HPPOISearchAPI.HPPOIDescription pdesc = new HPPOISearchAPI.HPPOIDescription();
        CldLog.printVerbose("");
        int pageCapacity = searchOption.pageCapacity;
        // Sorting comes before indexing, so the item positions read below follow the sorted order.
        poiSearchApi.sort(4);
        if (totalCount > (pageIndex * pageCapacity)) {
            int count = 0;
            if (totalCount >= (pageIndex + 1) * pageCapacity) {
                count = (pageIndex + 1) * pageCapacity;
            } else {
                count = totalCount;
            }

            for (int j = pageIndex * pageCapacity; j < count; j++) {
                int poiResult = 0;
                if (isUserPoiSearch) {
                    poiResult = poiSearchApi.getUserPOIRecord(j, hppoi);
                } else {
                    poiResult = poiSearchApi.getItem(j, hppoi, pdesc);
                }
                // Items the engine fails to return are skipped, so a page can hold fewer than
                // pageCapacity POIs.
                if (poiResult == 0) {
                    searchResult.pois.add(CldBeanUtil.convertHppoi2PoiInfo(hppoi, sysEnv, pdesc, isUserPoiSearch));
                }
            }
        }
        // The user POI store is closed on every call, including keyword searches that never opened
        // it.
        poiSearchApi.closeUserPOI();
        searchResult.count = totalCount;
        searchResult.totalCount = totalCount;
        searchResult.pageCapacity = pageCapacity;
        searchResult.pageNum = pageIndex;
        CldToolKit.runOnMainThreadSync(new Runnable() {
            @Override
            public void run() {
                if (resultListener != null) {
                    CldLog.printVerbose("sRBuilder.getCount() = " + searchResult.count);
                    CldLog.printVerbose("sRBuilder.getPoisCount() = " + searchResult.pois.size());
                    if (searchResult.pois.size() > 0) {
                        // pageIndex advances only when this page had POIs; the next search() still
                        // overwrites it from the option's pageNum.
                        pageIndex += 1;
                    }
                    searchResult.resultType = ProtSearch.SearchResultType.RESULT_SEARCH;
                    resultListener.onGetPoiSearchResult(0, searchResult);
                }
            }
        });
    }

    public static CldOfflinePoiSearch getInstance() {
        if (null == instance) {
            instance = new CldOfflinePoiSearch();
        }
        return instance;
    }

    public void search(CldPoiCitySearchOption cityOption, LatLngBounds bounds, CldOnPoiSearchResultListener poiSearchListener) {
        // A null option returns at once and the listener is never called.
        if (cityOption == null)
            return;
        // searchResult is created once and cleared on each search, so POIs from an earlier search
        // do not carry over.
        if (searchResult == null)
            searchResult = new CldSearchResult();
        searchResult.clear();
        this.bounds = bounds;
        resultListener = poiSearchListener;
        this.keyword = cityOption.keyword;
        searchOption = cityOption;
        // A kcode keyword skips the city search and the thread; its result comes only through
        // notifyRGeoResult.
        if (SearchUtils.isKcode(this.keyword)) {
            searchByKcode();
            return;
        }
        // The city lookup, engine search and paging run on a new thread, and the results return
        // through CldToolKit.runOnMainThreadSync.
        new Thread(new Runnable() {

            @Override
            public void run() {
                boolean offlineMapExist = false;
                if (null == searchOption) {
                    searchOption = new CldPoiCitySearchOption();
                }
                pageIndex = searchOption.pageNum;

                int cityId = 0;
                // Numeric city text is used as the id directly; other text is trimmed and resolved
                // by name through CldSearchOfflinePlugins. A parse failure, such as a number too
                // large for int, leaves cityId at 0.
                if (!TextUtils.isEmpty(searchOption.city)) {
                    if (SearchUtils.isNumeric(searchOption.city)) {
                        try {
                            cityId = Integer.parseInt(searchOption.city);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    } else {
                        searchOption.city = searchOption.city.trim();
                        cityId = CldSearchOfflinePlugins.getCityIdByCityName(searchOption.city);
                    }
                }
                // Without a positive id, the city at the map centre is used, and its id is written
                // back into searchOption.city as text.
                if (cityId <= 0) {
                    //直接使用中屏中心所在城市。
                    HPDefine.HPWPoint mapCenter = getMapCenter();
                    cityId = getCityIdByPoint(mapCenter);
                    searchOption.city = "" + cityId;
                }
                CldLog.logInfoNoTag("searchOffline districtId:" + cityId);
                // The package check runs only for a positive id, so an id of 0 is reported as
                // having no map.
                if (cityId > 0) {
                    HPDefine.HPLongResult mapId = new HPDefine.HPLongResult();
                    mapId.setData(cityId);
                    offlineMapExist = CldMapMgrUtil.isOfflineMapExist(null, mapId);
                }
                // On the first page the engine search runs only when the package exists. Later
                // pages search again only under the keyword check below and a positive city id;
                // otherwise they page through the earlier result set.
                if ((pageIndex == 0)) {  //第一次请求数据
                    if (offlineMapExist) { //判断地图包是否存在
                        searchPoi(cityId);
                    }
                } else {
                    if ((("".equals(keyword)) || ("".equals(keyword)))) {
                        if (cityId > 0) {
                            searchPoi(cityId);
                        }
                    }

                }

                // Delivery depends only on the package check: without a package the listener gets
                // -1 and null, even if a search ran.
                if (offlineMapExist) //地图包存在的时候
                {
                    notifyPageResult();
                } else {
                    CldToolKit.runOnMainThreadSync(new Runnable() {
                        @Override
                        public void run() {
                            if (resultListener != null) {
                                resultListener.onGetPoiSearchResult(-1, null);
                            }
                        }
                    });
                }

            }
        }).start();
    }


}

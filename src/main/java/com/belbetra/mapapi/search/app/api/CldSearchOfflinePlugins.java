/*
 * Offline POI search plug-in that turns the caller's city or nearby options into Cld option
 * objects, starts an offline search, and hands the result back to the caller's listener. Each
 * search method first stores the caller's listener in a field, then builds one reusable callback
 * and starts the search. The callback delivers inside a Runnable passed to
 * CldToolKit.runOnMainThreadSync: it updates the search singleton's total count, then converts the
 * result with CldModelUtil. Because the listener field is read only at delivery time, the result
 * reaches the listener stored by the latest call of that kind.
 */
package com.belbetra.mapapi.search.app.api;

import android.text.TextUtils;
import android.util.Log;

import com.belbetra.mapapi.model.SearchPattern;
import com.belbetra.mapapi.search.CldModelUtil;
import com.belbetra.mapapi.search.SDKInitializer;
import com.belbetra.mapapi.search.app.model.CldSearchResult;
import com.belbetra.mapapi.search.poi.AbsSearchOfflinePlugins;
import com.belbetra.mapapi.search.poi.OnPoiSearchResultListener;
import com.belbetra.mapapi.search.poi.PoiNearSearch;
import com.belbetra.mapapi.search.poi.PoiNearSearchOption;
import com.belbetra.mapapi.search.poi.PoiSearch;
import com.belbetra.nv.env.CldNvBaseEnv;

import hmi.packages.HPPOISearchAPI;
import hmi.packages.HPSysEnv;

public class CldSearchOfflinePlugins extends AbsSearchOfflinePlugins {
    private CldPoiCitySearchOption cityOption;
    private OnPoiSearchResultListener poiSearchListener;
    private OnPoiSearchResultListener nearBySearchListener;
    private CldOnPoiSearchResultListener poiSearchCallback = null;
    private CldOnPoiSearchResultListener nearBySearchCallback = null;

    /**
     * 根据名称获取城市ID.
     * @param name 城市名称
     * @return 城市ID
     */
    public static int getCityIdByCityName(String name) {
        // Stays 0 when the name is empty, the system environment or its POI search API is
        // unavailable, or the district search finds nothing; otherwise only the first matched
        // district (item 0) is read and its ID narrowed to int.
        int cityId = 0;
        if (!TextUtils.isEmpty(name)) {
            HPSysEnv env = CldNvBaseEnv.getHpSysEnv();
            if (env != null) {
                HPPOISearchAPI searchApi = env.getPOISearchAPI();
                if (searchApi != null) {
                    if (searchApi.searchChildrenDistrict(name, 2, -1) > 0) {
                        HPPOISearchAPI.HPPSDistrictInfo city = new HPPOISearchAPI.HPPSDistrictInfo();
                        searchApi.getDCItem(0, city, null);
                        cityId = (int) city.ID;
                        Log.v("CLDLOG", "cityId:" + cityId);
                    }
                }
            }
        }
        return cityId;
    }

    @Override
    public boolean isEnable() {
        return true;
    }

    @Override
    public void searchPoi(OnPoiSearchResultListener poiListener,
            CldPoiSearchOption option) {
        // Stored before the null check, so a null listener also replaces the one an earlier, still
        // running search would report to, and that result is then dropped.
        this.poiSearchListener = poiListener;
        if (poiSearchListener == null) {
            return;
        }
        // A missing option or an empty city fails at once with code -1 and a null result, and no
        // search starts.
        if (option == null) {
            poiSearchListener.onGetPoiSearchResult(-1, null);
            return;
        }

        // One option object is kept and overwritten on every call rather than built anew.
        if (null == cityOption) {
            cityOption = new CldPoiCitySearchOption();
        }

        if (TextUtils.isEmpty(option.city)) {
            poiSearchListener.onGetPoiSearchResult(-1, null);
            return;
        }

        cityOption.city = option.city;
        // The caller's location is converted to Cld coordinates, and the mode is always set to
        // offline.
        cityOption.location = SDKInitializer.CoordinateConvert.latLng2Cld(option.location);
        cityOption.pageCapacity = option.pageCapacity;
        cityOption.pageNum = option.pageNum;
        cityOption.keyword = option.keyword;
        cityOption.searchPattern = SearchPattern.SEARCH_OFFLINE;

        // Built once and reused by later calls.
        if (poiSearchCallback == null) {
            poiSearchCallback = new CldOnPoiSearchResultListener() {
                @Override
                public void onGetPoiSearchResult(final int resultCode,
                        final CldSearchResult result) {
                    CldToolKit.runOnMainThreadSync(new Runnable() {
                        @Override
                        public void run() {
                            if (poiSearchListener != null) {
                                // On a null result the previous total count is kept, and the
                                // converter still receives null.
                                if (result != null) {
                                    PoiSearch.getInstance().setTotalCount(
                                            result.totalCount);
                                }

                                poiSearchListener.onGetPoiSearchResult(
                                        resultCode,
                                        CldModelUtil
                                                .convertCldSearchResult2PoiResult(result));
                            }
                        }
                    });
                }
            };
        }

        CldOfflinePoiSearch.getInstance().search(cityOption, null,
                poiSearchCallback);
    }

    @Override
    public void searchNearBy(OnPoiSearchResultListener poiListener,
            PoiNearSearchOption option) {
        // As in searchPoi, the field is set first; a null option then reports code -1 with a null
        // result.
        this.nearBySearchListener = poiListener;
        if (null == nearBySearchListener) {
            return;
        } else if (option == null) {
            nearBySearchListener.onGetPoiSearchResult(-1, null);
            return;
        }

        if (null == this.nearBySearchCallback) {
            this.nearBySearchCallback = new CldOnPoiSearchResultListener() {

                @Override
                public void onGetPoiSearchResult(final int resultCode,
                        final CldSearchResult result) {
                    CldToolKit.runOnMainThreadSync(new Runnable() {

                        @Override
                        public void run() {
                            // Same delivery as the city search, but the count goes to the
                            // PoiNearSearch singleton.
                            if (nearBySearchListener != null) {
                                if (result != null) {
                                    PoiNearSearch.getInstance().setTotalCount(
                                            result.totalCount);
                                }

                                nearBySearchListener.onGetPoiSearchResult(
                                        resultCode,
                                        CldModelUtil
                                                .convertCldSearchResult2PoiResult(result));
                            }
                        }
                    });
                }
            };
        }

        // A fresh option object is built for each nearby search; the location is copied as given.
        CldPoiNearSearchOption nearSearchOption = new CldPoiNearSearchOption();
        nearSearchOption.searchPattern = SearchPattern.SEARCH_OFFLINE;
        nearSearchOption.keyword = option.keyword;
        nearSearchOption.location = option.location;
        nearSearchOption.pageCapacity = option.pageCapacity;
        nearSearchOption.pageNum = option.pageNum;
        // Negative page numbers are clamped, e.g. a pageNum of -1 is sent as page 0.
        if (nearSearchOption.pageNum < 0) {
            nearSearchOption.pageNum = 0;
        }

        nearSearchOption.radius = option.radius;
        nearSearchOption.sortType = option.sortType;

        CldOfflinePoiNearSearch.getInstance().search(nearSearchOption,
                nearBySearchCallback);
    }
}

/*
 * Singleton adapter over the inherited POI search that sends list results to one search listener
 * and detail results to one detail listener. deliverResult converts list results to
 * CldSearchResult. deliverSearchResult turns the first POI of a search result into a
 * CldPoiDetailResult and fills an empty address from the province, city and district names. An
 * invalid detail request and a failed or empty detail search both report -1 with null.
 */
package com.belbetra.mapapi.search.app.api;

import android.text.TextUtils;

import com.belbetra.mapapi.search.CldModelUtil;
import com.belbetra.mapapi.search.app.model.CldPoiDetailResult;
import com.belbetra.mapapi.search.app.model.CldSearchResult;
import com.belbetra.mapapi.search.poi.AbsPoiResult;
import com.belbetra.mapapi.search.poi.AbsPoiSearch;
import com.belbetra.mapapi.search.poi.PoiResult;
import com.belbetra.ols.module.search.parse.ProtSearch;
import com.belbetra.ols.module.search.parse.ProtSpec;

/**
 * POI搜索SDK
 */
public class CldPoiSearchAPI extends AbsPoiSearch {
    private static CldPoiSearchAPI instance = null;


    private CldOnPoiSearchResultListener poiSearchListener = null;
    private CldOnPoiDetailSearchResultListener poiDetailSearchListener = null;

    public static CldPoiSearchAPI getInstance() {
        if (instance == null) {
            instance = new CldPoiSearchAPI();
        }
        return instance;
    }

    @Override
    protected boolean handleLocally() {
        return false;
    }

    @Override
    protected void deliverResult(int errno, AbsPoiResult poiResult) {
        CldSearchResult r = null;
        // A CldSearchResult passes through unchanged, and a PoiResult with errno 0 is converted
        // using the inherited searchResult; any other case is delivered as null with the given
        // errno.
        if (poiResult != null && poiResult instanceof CldSearchResult) {
            r = (CldSearchResult) poiResult;
        } else if (errno == 0 && poiResult instanceof PoiResult) {
            r = CldModelUtil.convertSearchResult2CldResult(searchResult, (PoiResult) poiResult);
        }

        if (poiSearchListener != null) {
            poiSearchListener.onGetPoiSearchResult(errno, r);
        }

    }


    @Override
    protected void onDetailInvalid() {
        if (poiDetailSearchListener != null) {
            poiDetailSearchListener.onGetPoiDetailResult(-1, null);
        }
    }

    @Override
    protected void deliverSearchResult(int errno, ProtSearch.SearchResult srResult) {
        // An error, a null result, or a null or empty POI list reports -1 and null to the detail
        // listener, so at least one POI exists past this point.
        if (errno != 0 || srResult == null || srResult.pois == null || srResult.pois.size() <= 0) {
            if (poiDetailSearchListener != null) {
                poiDetailSearchListener.onGetPoiDetailResult(-1, null);
            }
            return;
        }

        int poiSize = srResult.pois.size();
        if (poiDetailSearchListener != null) {
            if (poiSize > 0) {
                // Only the first POI becomes the detail result.
                ProtSpec.PoiSpec poi = srResult.pois.get(0);
                String address = "";
                if (TextUtils.isEmpty(poi.address)) {
                    // Example: with an empty address, the province, city and district names A, B
                    // and C are joined into ABC. The joined text is written back only when it is
                    // non-empty.
                    address = poi.pcd.province + poi.pcd.city + poi.pcd.district;

                }
                if (!TextUtils.isEmpty(address)) {
                    poi.address = address;
                }
                // The cast requires convertPoi2Detail to return a CldPoiDetailResult; any other
                // type would throw ClassCastException.
                CldPoiDetailResult pStruct = (CldPoiDetailResult) CldModelUtil.convertPoi2Detail(poi);
                poiDetailSearchListener.onGetPoiDetailResult(errno, pStruct);
            } else {
                poiDetailSearchListener.onGetPoiDetailResult(errno, null);
            }
        }
    }


    /**
     * <b>说明:</b>
     * <p>
     * POI详情检索结果监听
     * </p>
     */
    public void setOnPoiDetailSearchListner(
            CldOnPoiDetailSearchResultListener poiDetailSearchListner) {
        // Replaces any detail listener set earlier; null stops detail delivery.
        this.poiDetailSearchListener = poiDetailSearchListner;
    }

    /**
     * <b>说明:</b>
     * <p>
     * POI检索结果监听
     * </p>
     */
    public void setOnPoiSearchListner(
            CldOnPoiSearchResultListener poiSearchListner) {
        // Replaces any search listener set earlier; null stops list delivery.
        this.poiSearchListener = poiSearchListner;
    }


}

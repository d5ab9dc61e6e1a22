/*
 * Singleton adapter that passes the inherited nearby search's results to one registered
 * CldOnPoiSearchResultListener as CldSearchResult objects, converting a plain PoiResult when it is
 * needed.
 */
package com.belbetra.mapapi.search.app.api;

import com.belbetra.mapapi.search.CldModelUtil;
import com.belbetra.mapapi.search.app.model.CldSearchResult;
import com.belbetra.mapapi.search.poi.AbsPoiNearSearch;
import com.belbetra.mapapi.search.poi.AbsPoiResult;
import com.belbetra.mapapi.search.poi.PoiResult;

/**
 * POI周边搜索SDK
 */
public class CldPoiNearSearchAPI extends AbsPoiNearSearch {
    private static CldPoiNearSearchAPI instance = null;


    /**
     * Set through setPoiSearchListner; each call replaces the previous listener.
     */
    private CldOnPoiSearchResultListener poiSearchListener = null;

    public static CldPoiNearSearchAPI getInstance() {
        if (null == instance) {
            instance = new CldPoiNearSearchAPI();
        }
        return instance;
    }

    private CldPoiNearSearchAPI() {
    }

    @Override
    protected boolean handleLocally() {
        return false;
    }

    /**
     * 设置poi搜索结果监听
     */
    public void setPoiSearchListner(
            CldOnPoiSearchResultListener poiSearchListner) {
        this.poiSearchListener = poiSearchListner;
    }

    /**
     * 获取poi搜索结果监听
     */
    public CldOnPoiSearchResultListener getPoiSearchListner() {
        return poiSearchListener;
    }

    @Override
    protected void deliverResult(int errno, AbsPoiResult poiResult) {
        CldSearchResult r = null;
        // A CldSearchResult passes through unchanged, and a PoiResult with errno 0 is converted
        // using the inherited searchResult. Anything else is delivered as null with the original
        // error code.
        if (poiResult != null && poiResult instanceof CldSearchResult) {
            r = (CldSearchResult) poiResult;
        } else if (errno == 0 && poiResult instanceof PoiResult) {
            r = CldModelUtil.convertSearchResult2CldResult(searchResult, (PoiResult) poiResult);
        }

        // Without a listener the result is dropped.
        if (poiSearchListener != null) {
            poiSearchListener.onGetPoiSearchResult(errno, r);
        }
    }

}

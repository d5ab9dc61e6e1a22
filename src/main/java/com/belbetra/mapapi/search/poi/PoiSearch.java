/*
 * Singleton that delivers keyword POI search results and POI detail results to two separate
 * listeners. A failed or empty first page (pageNum 0) is handed to the offline plugin, and
 * offlineSearching stays set so that handleLocally routes later pages there too; searchOption is
 * inherited from AbsPoiSearch. A detail result takes the first POI of the protocol result, fills a
 * missing address from province, city and district, and converts it for the detail listener; each
 * failure path reports -1 with null.
 */
package com.belbetra.mapapi.search.poi;

import android.text.TextUtils;

import com.belbetra.mapapi.search.CldModelUtil;
import com.belbetra.ols.module.search.parse.ProtSearch;
import com.belbetra.ols.module.search.parse.ProtSpec;

public class PoiSearch extends AbsPoiSearch {

    private static PoiSearch instance = null;
    private OnPoiSearchResultListener poiSearchListener = null;
    private OnPoiDetailSearchResultListener poiDetailSearchListener = null;

    /** 是否在执行离线搜索 */
    private boolean offlineSearching = false;

    public static PoiSearch getInstance() {
        if (null == instance) {
            instance = new PoiSearch();
        }
        return instance;
    }

    @Override
    protected void onDetailInvalid() {
        if (null != poiDetailSearchListener) {
            poiDetailSearchListener.onGetPoiDetailResult(-1, null);
        }
    }

    @Override
    protected void deliverResult(int errCode, AbsPoiResult result) {
        PoiResult realResult = null;
        if (null != result && result instanceof PoiResult) {
            realResult = (PoiResult) result;
        }
        AbsSearchOfflinePlugins offlineStub = PluginsManager.getSearchOfflinePlugins();
        // Same fallback rule as the nearby search: first page only, and only on an error code, a
        // missing PoiResult or an empty list. The plugin then reports to poiSearchListener itself,
        // so nothing is delivered here.
        if ((null != offlineStub)
            && (errCode != 0 || (null == realResult) || (null != realResult
                && (null == realResult.getPoiInfos()) || (realResult.getPoiInfos().size() == 0)))
            && ((null != searchOption) && (0 == searchOption.pageNum))) {

            if (offlineStub.isEnable()) {
                // Stays true so handleLocally sends later pages to the plugin. The plugin
                // delivers results straight to the listener.
                offlineSearching = true;
                offlineStub.searchPoi(poiSearchListener, searchOption);
                return;
            }
        }
        // Clearing the flag on each online delivery keeps handleLocally from sending the next page
        // offline.
        offlineSearching = false;
        if (null != poiSearchListener) {
            poiSearchListener.onGetPoiSearchResult(errCode, realResult);
        }
    }

    @Override
    protected void deliverSearchResult(int errCode, ProtSearch.SearchResult result) {
        // Only a successful reply with at least one POI yields a detail; anything else falls
        // through to the -1 report below.
        if (0 == errCode && null != result && null != result.pois && 0 < result.pois.size()) {
            int poiCount = result.pois.size();
            if (poiCount > 0 && null != poiDetailSearchListener) {
                ProtSpec.PoiSpec spec = result.pois.get(0);
                // A POI that already has an address keeps it, because address stays empty here;
                // otherwise the three region names are joined with no separator, e.g. "A", "B",
                // "C" gives "ABC".
                String address = "";
                if (TextUtils.isEmpty(spec.address)) {
                    address = spec.pcd.province + spec.pcd.city + spec.pcd.district;
                }

                if (!TextUtils.isEmpty(address)) {
                    spec.address = address;
                }

                poiDetailSearchListener.onGetPoiDetailResult(errCode,
                                                             CldModelUtil.convertPoi2Detail(spec));
                return;
            }
        }

        if (null != poiDetailSearchListener)
            poiDetailSearchListener.onGetPoiDetailResult(-1, null);
    }

    @Override
    protected boolean handleLocally() {
        AbsSearchOfflinePlugins offlineStub = PluginsManager.getSearchOfflinePlugins();
        // Continues offline only for pages after the first and only while the first page went
        // offline; returns true just when the plugin took the request.
        if ((null != offlineStub) && (null != searchOption) && (0 < searchOption.pageNum)
            && offlineSearching) {
            if (offlineStub.isEnable()) {
                offlineStub.searchPoi(poiSearchListener, searchOption);
                return offlineSearching;
            }
        }
        offlineSearching = false;
        return offlineSearching;
    }

    /**
     * 设置POI详情搜索监听
     * 
     * @param poiDetailSearchListener
     */
    public void setOnPoiDetailSearchListner(OnPoiDetailSearchResultListener poiDetailSearchListener) {
        this.poiDetailSearchListener = poiDetailSearchListener;
    }

    /**
     * 设置POI搜索监听
     * 
     * @param poiSearchListener
     */
    public void setOnPoiSearchListner(OnPoiSearchResultListener poiSearchListener) {
        this.poiSearchListener = poiSearchListener;
    }

}

/*
 * Delivers nearby-POI search results to one registered listener, and falls back to an offline
 * search plugin when the first page fails or comes back empty. deliverResult makes that choice for
 * page 0 and records it in usingOffline. handleLocally reads the flag so later pages keep going to
 * the plugin. The option it reads is inherited from the parent class, and the instance is a lazily
 * created singleton.
 */
package com.belbetra.mapapi.search.poi;

public class PoiNearSearch extends AbsPoiNearSearch {

    private static PoiNearSearch instance = null;
    private OnPoiSearchResultListener poiSearchListener = null;

    private boolean usingOffline = false;

    private PoiNearSearch() {
    }

    public static PoiNearSearch getInstance() {
        if (null == instance) {
            instance = new PoiNearSearch();
        }
        return instance;
    }

    @Override
    protected void deliverResult(int errCode, AbsPoiResult result) {
        PoiResult realResult = null;
        if (null != result && result instanceof PoiResult) {
            realResult = (PoiResult) result;
        }
        AbsSearchOfflinePlugins offlineStub = PluginsManager.getSearchOfflinePlugins();
        // Falls back only on the first page (pageNum 0), and only on a nonzero error code, a
        // missing PoiResult or an empty or null list; e.g. errCode 0 with zero POIs on page 0
        // still goes offline.
        if ((null != offlineStub)
            && (errCode != 0 || (null == realResult) || (null != realResult
                && (null == realResult.getPoiInfos()) || (realResult.getPoiInfos().size() == 0)))
            && ((null != option) && (0 == option.pageNum))) {

            if (offlineStub.isEnable()) {
                // Set before handing off so handleLocally keeps later pages offline. The
                // plugin gets the listener, and no online result is reported.
                usingOffline = true;
                offlineStub.searchNearBy(poiSearchListener, option);
                return;
            }
        }
        // Reached with no plugin, a disabled plugin or a usable online result; clearing the flag
        // sends later pages online.
        usingOffline = false;
        if (null != poiSearchListener) {
            poiSearchListener.onGetPoiSearchResult(errCode, realResult);
        }
    }

    @Override
    protected boolean handleLocally() {
        AbsSearchOfflinePlugins offlineStub = PluginsManager.getSearchOfflinePlugins();
        // Only pages after the first of a search whose first page went offline stay offline;
        // returns true only after handing the request to the plugin.
        if ((null != offlineStub) && (null != option) && (0 < option.pageNum) && usingOffline) {
            if (offlineStub.isEnable()) {
                offlineStub.searchNearBy(poiSearchListener, option);
                return usingOffline;
            }
        }
        usingOffline = false;
        return usingOffline;
    }

    /**
     * 拿到POI周边搜索监听
     * 
     * @return
     */
    public OnPoiSearchResultListener getPoiSearchListner() {
        return poiSearchListener;
    }

    /**
     * 设置POI周边搜索监听
     * 
     * @param poiSearchListener
     */
    public void setOnPoiSearchListner(OnPoiSearchResultListener poiSearchListener) {
        this.poiSearchListener = poiSearchListener;
    }

}

package com.belbetra.mapapi.search.poi;

/**
 * POI检索结果监听
 */
public interface OnPoiSearchResultListener {
    void onGetPoiSearchResult(int errorCode, PoiResult result);
}

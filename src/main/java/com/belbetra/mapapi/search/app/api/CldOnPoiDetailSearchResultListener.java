package com.belbetra.mapapi.search.app.api;

import com.belbetra.mapapi.search.app.model.CldPoiDetailResult;

/**
 * POI详情检索结果监听
 */
public interface CldOnPoiDetailSearchResultListener {
    void onGetPoiDetailResult(int errorCode, CldPoiDetailResult result);
}

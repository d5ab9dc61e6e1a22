package com.belbetra.mapapi.search.geocode;

/**
 * 行政区域检索结果监听
 */
public interface OnGetDistrictResultListener {
    void onGetDistrictResult(int errorCode, DistrictResult result);
}

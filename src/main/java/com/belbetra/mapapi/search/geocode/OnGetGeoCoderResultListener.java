package com.belbetra.mapapi.search.geocode;

/**
 * 地理编码及反向地理编码结果监听
 */
public interface OnGetGeoCoderResultListener {
    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}

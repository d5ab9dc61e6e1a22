package com.belbetra.mapapi.search.geocode;

import com.belbetra.mapapi.model.LatLng;

/**
 * 反向地理编码请求参数
 */
public class ReverseGeoCodeOption {
    /**
     * 待解析的坐标
     */
    public LatLng location;
}

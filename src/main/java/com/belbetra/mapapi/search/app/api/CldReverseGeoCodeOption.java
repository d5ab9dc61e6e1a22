package com.belbetra.mapapi.search.app.api;

import com.belbetra.mapapi.search.geocode.ReverseGeoCodeOption;

/**
 * 反向地理编码请求参数
 */
public class CldReverseGeoCodeOption extends ReverseGeoCodeOption {
    /**
     * 是否返回完整地址
     */
    public boolean isFullAddress = false;
    /**
     * 是否过滤
     */
    public boolean isFilter = false;
}

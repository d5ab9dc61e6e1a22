package com.belbetra.mapapi.search.geocode;

/**
 * 地理编码请求参数
 */
public class GeoCodeOption {
    /**
     * 待解析的地址
     */
    public String address;
    /**
     * 地址所在城市
     */
    public String city;
}

package com.belbetra.mapapi.search.geocode;

/**
 * 行政区域检索参数
 */
public class DistrictOption {
    /**
     * 城市名
     */
    public String city;
}

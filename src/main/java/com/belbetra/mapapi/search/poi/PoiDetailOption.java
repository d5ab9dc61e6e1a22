package com.belbetra.mapapi.search.poi;

/**
 * POI详情检索参数
 */
public class PoiDetailOption {
    /**
     * POI的唯一标识
     */
    public String poiId;
}

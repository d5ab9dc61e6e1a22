package com.belbetra.mapapi.search.poi;

import com.belbetra.mapapi.model.LatLngBounds;

/**
 * 矩形区域内POI检索参数
 */
public class PoiBoundSearchOption {
    /**
     * 检索关键字
     */
    public String keyword;
    /**
     * 检索范围
     */
    public LatLngBounds latLngBounds = new LatLngBounds();
    /**
     * 页号，从0开始
     */
    public int pageNum = 0;
    /**
     * 每页容量
     */
    public int pageCapacity = 10;
}

package com.belbetra.mapapi.search.poi;

import com.belbetra.mapapi.model.LatLng;
import com.belbetra.ols.module.search.parse.ProtCommon;

/**
 * 周边POI检索参数
 */
public class PoiNearSearchOption {
    /**
     * 检索关键字
     */
    public String keyword;
    /**
     * 检索中心点
     */
    public LatLng location = new LatLng();
    /**
     * 检索半径，-1表示默认
     */
    public int radius = -1;
    /**
     * 页号，从0开始
     */
    public int pageNum = 0;
    /**
     * 每页容量
     */
    public int pageCapacity = 10;
    /**
     * 排序方式
     */
    public ProtCommon.SortType sortType = ProtCommon.SortType.SORT_BY_DEFAULT;

    public PoiNearSearchOption() {
    }
}

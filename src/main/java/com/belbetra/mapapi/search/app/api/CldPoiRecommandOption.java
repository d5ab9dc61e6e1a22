package com.belbetra.mapapi.search.app.api;

import com.belbetra.mapapi.model.LatLng;
import com.belbetra.ols.module.search.parse.ProtSearch;

/**
 * 推荐检索参数
 */
public class CldPoiRecommandOption {
    /**
     * 当前坐标点数据
     */
    public LatLng location = new LatLng();
    /**
     * 检索关键字
     */
    public String keyword;
    /**
     * 页号，从0开始
     */
    public int pageNum = 0;
    /**
     * 每页容量
     */
    public int pageCapacity = 10;

    public ProtSearch.SearchFrom searchFrom = ProtSearch.SearchFrom.FROM_UNKNOWN;
}

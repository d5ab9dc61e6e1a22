package com.belbetra.mapapi.search.poi;

/**
 * 城市内POI检索参数
 */
public class PoiCitySearchOption {
    /**
     * 检索关键字
     */
    public String keyword;
    /**
     * 检索城市
     */
    public String city;
    /**
     * 页号，从0开始
     */
    public int pageNum = 0;
    /**
     * 每页容量
     */
    public int pageCapacity = 10;
    /**
     * 出现边界时是否终止上层搜索，默认为false
     */
    public boolean noJump = false;
}

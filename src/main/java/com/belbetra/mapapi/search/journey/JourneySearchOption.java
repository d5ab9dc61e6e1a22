package com.belbetra.mapapi.search.journey;

import com.belbetra.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 沿途检索参数
 */
public class JourneySearchOption {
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
    /**
     * 检索半径，-1表示默认
     */
    public int radius = -1;
    /**
     * 路线的形状点
     */
    private List<LatLng> latLngs = new ArrayList<LatLng>();

    public JourneySearchOption() {
    }

    /**
     * 设置检索关键字
     * @return 本对象
     */
    public JourneySearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    /**
     * 设置路线的形状点
     * @return 本对象
     */
    public JourneySearchOption latLngs(List<LatLng> latLngs) {
        this.latLngs = latLngs;
        return this;
    }

    public List<LatLng> getLatLngs() {
        return latLngs;
    }
}

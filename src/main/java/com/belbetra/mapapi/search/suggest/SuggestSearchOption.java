package com.belbetra.mapapi.search.suggest;

import com.belbetra.mapapi.model.LatLng;

/**
 * 联想检索参数
 */
public class SuggestSearchOption {
    /**
     * 关键字
     */
    public String keyword;
    /**
     * 城市
     */
    public String city;
    /**
     * 位置，可为空
     */
    public LatLng location;
}

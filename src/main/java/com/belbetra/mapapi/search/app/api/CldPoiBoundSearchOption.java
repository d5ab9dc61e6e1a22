package com.belbetra.mapapi.search.app.api;

import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.search.poi.PoiBoundSearchOption;
import com.belbetra.ols.module.search.parse.ProtSearch;

import java.util.List;

/**
 * 矩形区域内POI检索参数
 */
public class CldPoiBoundSearchOption extends PoiBoundSearchOption {
    /**
     * 当前坐标点数据
     */
    public LatLng location = new LatLng();
    /**
     * POI类型的筛选字段
     */
    public List<String> lstOfCatgory;

    public ProtSearch.SearchFrom searchFrom = ProtSearch.SearchFrom.FROM_UNKNOWN;
}

package com.belbetra.mapapi.search.app.api;

import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.model.LatLngBounds;
import com.belbetra.mapapi.search.busline.BusLineSearchOption;
import com.belbetra.ols.module.search.parse.ProtCommon;

/**
 * 公交线路检索参数
 */
public class CldBusLineSearchOption extends BusLineSearchOption {
    /**
     * 当前坐标点数据
     */
    public LatLng location = new LatLng();
    /**
     * 检索范围
     */
    public LatLngBounds latLngBounds = new LatLngBounds();
    /**
     * 排序方式
     */
    public ProtCommon.SortType sortType = ProtCommon.SortType.SORT_BY_DEFAULT;
}

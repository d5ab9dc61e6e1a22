package com.belbetra.mapapi.search.poi;

import com.belbetra.mapapi.model.LatLng;

/**
 * POI详情检索结果
 */
public class PoiDetailResult {
    public String name = "";
    public String address = "";
    public String telephone = "";
    public String uid = "";
    public String type = "";
    public LatLng location = new LatLng();
}

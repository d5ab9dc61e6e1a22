package com.belbetra.mapapi.search.app.model;

import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.search.app.model.CldSearchGeo.CldGeoInfo;
import com.belbetra.mapapi.search.app.model.CldSearchSpec.CldPoiInfo;
import com.belbetra.ols.module.search.parse.ProtCommon;

import java.util.ArrayList;
import java.util.List;

/**
 * Container for the search response sections in SDK units.
 */
public class CldProtSearch {
    /**
     * 路线结果
     */
    public static class CldRoutingResult {
        public CldRoutingLocation origin = new CldRoutingLocation();
        public CldRoutingLocation destination = new CldRoutingLocation();
        public ProtCommon.RoutingType type;

        public CldRoutingResult() {
        }
    }

    /**
     * 路线起点或终点
     */
    public static class CldRoutingLocation {
        public String name;
        public boolean my_loc;
        public List<CldGeoInfo> geos = new ArrayList<CldGeoInfo>();
        public List<CldPoiInfo> pois = new ArrayList<CldPoiInfo>();

        public CldRoutingLocation() {
        }
    }

    /**
     * 搜索附加信息
     */
    public static class CldSearchInfo {
        public List<LatLng> bounds = new ArrayList<LatLng>();
        public String keyword_correct;
        public String new_city;
        public boolean show_map;

        public CldSearchInfo() {
        }
    }
}

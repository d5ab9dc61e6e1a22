package com.belbetra.mapapi.search.app.model;

import com.belbetra.mapapi.model.GeoInfo;
import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.search.app.model.CldSearchSpec.CldPoiInfo;
import com.belbetra.ols.module.search.parse.ProtCommon;
import com.belbetra.ols.module.search.parse.ProtGeo;

import java.util.ArrayList;
import java.util.List;

/**
 * Container for the geocoding model types in SDK units.
 */
public class CldSearchGeo {
    /**
     * 地理编码信息
     */
    public static class CldGeoInfo extends GeoInfo {

        public CldGeoInfo() {
        }

        /**
         * Copies the base GeoInfo fields.
         */
        public CldGeoInfo(GeoInfo info) {
            if (info != null) {
                this.location = info.location;
                this.address = info.address;
            }
        }
    }

    /**
     * 地址节点
     */
    public static class CldGeoNode {
        public ProtGeo.GeoLevel level;
        public String name;
        public LatLng xy = new LatLng();
    }

    /**
     * 反向地理编码条目
     */
    public static class CldRGeoItem {
        public String address;
        public List<CldGeoNode> location = new ArrayList<CldGeoNode>();
        public ProtCommon.PCD pcd;
        public List<CldPoiInfo> pois = new ArrayList<CldPoiInfo>();
        public LatLng xy = new LatLng();
    }
}

/*
 * Holds the Cld model types used by search results: a POI with extra fields, its sub-POI list, bus
 * stations with subway pairs, platform lists and bus lines. They are plain data holders with
 * public fields; only CldPoiInfo and CldBusLine carry logic, for copying, reading coordinates and
 * null-safe list updates.
 */
package com.belbetra.mapapi.search.app.model;

import com.belbetra.mapapi.model.GeoShapes;
import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.model.PoiInfo;
import com.belbetra.mapapi.search.busline.BusStation;
import com.belbetra.ols.module.search.parse.ProtCommon;
import com.belbetra.ols.module.search.parse.ProtSpec;

import java.util.ArrayList;
import java.util.List;

public class CldSearchSpec {
    /**
     * Extends the generic POI with Cld fields; collections and nested objects start as empty
     * instances, so deepInfo is non-null unless reassigned.
     */
    public static class CldPoiInfo extends PoiInfo {
        public List<String> telNum = new ArrayList<String>();
        public int roadId;// 所属道路ID
        public ProtCommon.PCD pcd;// 所属行政区域信息
        public boolean preferred;// 是否偏好地址
        public int distance;// 距离
        public String debugInfo;// POI调试信息
        public String typeName;// 分类名称
        public CldSubPois subPois = new CldSubPois();// 子POI
        public ProtSpec.DeepInfo deepInfo = new ProtSpec.DeepInfo();
        public List<LatLng> routingLatLngs = new ArrayList<LatLng>();
        public boolean hasShapes;
        public GeoShapes shapes = new GeoShapes();
        public ProtSpec.DeepDetail deepDetail = new ProtSpec.DeepDetail();

        public CldPoiInfo() {

        }

        /**
         * Copies nine shared PoiInfo fields; the Cld-only fields keep their defaults, and a null
         * source gives an empty POI.
         */
        public CldPoiInfo(PoiInfo poiinfo) {
            if (poiinfo != null) {
                this.address = poiinfo.address;
                this.city = poiinfo.city;
                this.location = poiinfo.location;
                this.name = poiinfo.name;
                this.phoneNum = poiinfo.phoneNum;
                this.postCode = poiinfo.postCode;
                this.typeCode = poiinfo.typeCode;
                this.uid = poiinfo.uid;
                this.hasCaterDetails = poiinfo.hasCaterDetails;
            }
        }
        
        public int getX() {
            // Longitude is cast to int, which drops the fraction toward zero (e.g. 121.7 gives
            // 121); without a location the value is 0.
            return location != null ? (int) location.longitude : 0;
        }
        
        public int getY() {
            // Same truncation, applied to latitude.
            return location != null ? (int) location.latitude : 0;
        }
    }
    
    public static class CldSubPois {
        public List<CldPoiInfo> pois = new ArrayList<CldPoiInfo>();
        /**
         * No default, so null until assigned.
         */
        public int[] sub_types;
    }
    
    public static class CldBusStation extends BusStation {
        public List<ProtCommon.KVPair> subways = new ArrayList<ProtCommon.KVPair>();
    }

    public static class CldBusPlatforms {
        public List<CldBusStation> platforms = new ArrayList<CldBusStation>();
    }

    public static class CldBusLine {
        public String debug_info;
        public int nearest_platform;
        public ProtCommon.PCD pcd = new ProtCommon.PCD();
        public GeoShapes shape = new GeoShapes();
        public CldBusPlatforms platforms = new CldBusPlatforms();
        public String startTime = "";
        public String endTime = "";
        public String city = "";
        public String name = "";
        public String price = "";
        public String type = "";
        public String length = "";
        public String id = "";
        /**
         * Private, so stations enter only through addBusStation, which skips null; the getter
         * returns the live list.
         */
        private List<CldBusStation> busStations = new ArrayList<CldBusStation>();
        private List<LatLng> wayPoints = new ArrayList<LatLng>();

        public void addBusStation(CldBusStation busStation) {
            if (busStations == null) {
                busStations = new ArrayList<CldBusStation>();
            }
            if (busStation != null) {
                busStations.add(busStation);
            }

        }

        public List<CldBusStation> getBusStations() {
            return busStations;
        }

        public List<LatLng> getWayPoints() {
            return wayPoints;
        }

        /**
         * Appends rather than replaces: two calls with two points each leave four points; null
         * adds nothing.
         */
        public void setWayPoints(List<LatLng> wayPoints) {
            if (this.wayPoints == null) {
                this.wayPoints = new ArrayList<LatLng>();
            }
            if (wayPoints != null) {
                this.wayPoints.addAll(wayPoints);
            }
        }
    }
}

/*
 * Data shapes for forward and reverse geocoding. GeoParam carries address text and a city, and
 * GeoResult returns GeoItems with matched hierarchy nodes, a point, a confidence and shapes.
 * RGeoParam carries one or more points, and RGeoResult returns RGeoItems with an address, an area
 * and nearby POIs. Both result classes fall back to a success code when no error is stored.
 */
package com.belbetra.ols.module.search.parse;

import java.util.List;

public class ProtGeo {
    public enum RGeoType {
        RGEO_SINGLE, // 单点
        RGEO_BATCH, // 批量
        RGEO_BOUNDS // 范围
    }

    public static class RGeoItem {
        public ProtCommon.GeoPoint xy;
        public String address;
        public ProtCommon.PCD pcd;
        public List<ProtSpec.PoiSpec> pois;
        public List<GeoNode> location;
    }

    public static class RGeoResult {
        private ProtCommon.ErrorCode errorCode;
        public List<RGeoItem> results;

        /**
         * When the field is null, a fresh ErrorCode is built on every call, so changes made to the
         * returned object are not kept.
         */
        public ProtCommon.ErrorCode getErrorcode() {
            return errorCode == null ? new ProtCommon.ErrorCode(0, "success!") : errorCode;
        }
    }

    /**
     * These defaults differ from the facade's CldOlsRGeoParam: show_address is false here but
     * showAddress is true there, and range is 1000 here but -1 there. pn starts at page 0.
     */
    public static class RGeoParam {
        public RGeoType point_type = RGeoType.RGEO_SINGLE;
        public boolean show_address = false;
        public List<ProtCommon.GeoPoint> p;
        public int pn = 0; // 页码
        public int range = 1000; // 周边范围
        public String app;
        public String userid;
        public String search_id;
    }

    /**
     * Constants are declared from country down through administrative, road and address levels to
     * POI, sub-place and direction, ending with GEO_OTHER and GEO_INVALID. Any use of ordinal() or
     * compareTo follows this order, so inserting a constant shifts every later value.
     */
    public enum GeoLevel {
        GEO_COUNTRY,
        GEO_PROVINCE,
        GEO_CITY,
        GEO_COUNTY,
        GEO_TOWN,
        GEO_VILLAGE,
        GEO_NATURE,
        GEO_AREA,
        GEO_ROAD,
        GEO_CROSS,
        GEO_NUMBER,
        GEO_INTER,
        GEO_AOI,
        GEO_POI,// 医院
        GEO_SUB,// 急诊科门口
        GEO_DIR,// 左数第三个门
        GEO_OTHER,
        GEO_INVALID,
    }

    public static class GeoNode {
        public GeoLevel level;
        public String name;
        public ProtCommon.GeoPoint xy;
    }

    public static class GeoItem {
        public List<GeoNode> matched;
        public boolean precise;
        public ProtCommon.PCD pcd;
        public ProtCommon.GeoPoint p;
        public int range;
        public float confidence;
        public ProtCommon.GeoShapes shapes;
    }

    public static class GeoResult {
        private ProtCommon.ErrorCode errorCode;
        public List<GeoItem> results;

        public ProtCommon.ErrorCode getErrorcode() {
            return errorCode == null ? new ProtCommon.ErrorCode(0, "success!") : errorCode;
        }
    }

    /**
     * score_filter starts at 0.5f, and restricted defaults to false like
     * CldOlsGeoParam.restricted.
     */
    public static class GeoParam {
        public String address;
        public String city;
        public boolean restricted = false;
        public float score_filter = 0.5f;
        public String app;
        public String userid;
        public String search_id;
    }
}

/*
 * Shared value types for the search protocol: enums for query kind, road side, routing mode and
 * sort order, plus data holders for points, shapes, error codes, key-value pairs, administrative
 * areas, ID ranges and sort rules. The holders are public-field containers with no validation, and
 * the other Prot classes embed them in their requests and results.
 */
package com.belbetra.ols.module.search.parse;

import java.util.List;

public class ProtCommon {

    public enum QueryType {
        BASIC_QUERY, // 普通筛选
        AROUND_QUERY, // 周边查询
        POLYGON_QUERY, // 长方形（圆形）范围查询
        LINE_BUFFER_QUERY, // 线缓冲查询
        ID_QUERY, // 基于POI ID的查询
        REGION_PLOT_QUERY, // 区域绘制查询
        POI_RECOMMEND; //推荐搜索
    }

    public enum QueryDirection {
        DIR_ALL, // 查询道路两边
        DIR_LEFT, // 查询道路左边
        DIR_RIGHT// 查询道路右边
    }

    public enum RoutingType {
        ROUTING_UNKOWN, // 未知路线图
        ROUTING_DRIVE, // 驾车路线图
        ROUTING_TRANSIT, // 公交路线图
        ROUTING_WALK// 步行
    }

    public enum SortType {
        SORT_BY_DEFAULT, // 默认排序
        SORT_BY_DISTANCE, // 按照距离排序
        SORT_BY_FIELD, // 按增序或降序排序
        SORT_BY_MIXED // 自定义怎么排
    }

    /**
     * A default-constructed instance has code 0 and desc "ok". The result classes' getErrorcode
     * builds code 0 with "success!" instead, so test code, not desc, to detect success.
     */
    public static class ErrorCode {
        public int code = 0;
        public String desc = "ok";

        public ErrorCode() {
        }

        public ErrorCode(int code, String desc) {
            this.code = code;
            this.desc = desc;
        }
    }

    public static class GeoShapes {
        public List<ProtCommon.GeoShape> shapes;
    }

    public static class GeoPoint {
        public int x;
        public int y;

        public GeoPoint() {
        }

        public GeoPoint(int x, int y) {
            this.x = x;
            this.y = y;
        }

        /**
         * With isExtend true, each coordinate is divided by 3.6 as a double and truncated toward
         * zero: x=360 gives 100, x=100 gives 27 (from 27.78), and x=-100 gives -27. With false,
         * the values are stored as given, like the two-argument constructor.
         */
        public GeoPoint(int x, int y, boolean isExtend) {
            if (isExtend) {
                this.x = (int) ((double) x / 3.6);
                this.y = (int) ((double) y / 3.6);
            } else {
                this.x = x;
                this.y = y;
            }
        }
    }

    public static class GeoShape {
        public GeoPoint base;
        public int[] x_diff;
        public int[] y_diff;
    }

    public static class KVPair {
        public String key;
        public String value;
    }

    public static class PCD {
        public int adcode;
        public String province;
        public String city;
        public String district;
    }

    public static class IDRange {
        public int min;
        public int max;
    }

    public static class SortRule {
        public SortType type;
        public String field;
        public boolean ascending;
    }
}

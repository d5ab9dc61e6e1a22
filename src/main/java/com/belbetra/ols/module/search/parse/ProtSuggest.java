/*
 * Request and result for keyword suggestions. SuggestParam carries the typed keyword, a city, a
 * center point and a bounds list, and it targets the "poi" database unless db is changed.
 * SuggestResult returns matching POIs with the city's adcode and reports success when no error
 * object is stored.
 */
package com.belbetra.ols.module.search.parse;

import java.util.List;

public class ProtSuggest {

    public static class SuggestParam {
        public String city;
        public String keyword;// 本次搜索的传入的关键词
        public ProtCommon.GeoPoint center; // 中心点
        public List<ProtCommon.GeoPoint> bounds; // 长方形查询时对角坐标
        // 联想使用的DB
        public String db = "poi";
        public String app; // 程序id
        public String userid;
        public String search_id;
    }

    public static class SuggestResult {
        private ProtCommon.ErrorCode errorCode;
        public int adcode; //城市 adcode
        public List<ProtSpec.PoiSpec> pois; // poi列表

        public ProtCommon.ErrorCode getErrorcode() {
            return errorCode == null ? new ProtCommon.ErrorCode(0, "success!") : errorCode;
        }
    }
}

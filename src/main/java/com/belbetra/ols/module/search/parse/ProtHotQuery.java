/*
 * Request and result for hot-query lookups around a point. HotQueryParam asks for count terms,
 * three by default rather than the -1 of CldOlsHotQueryParam. HotQueryResult returns the query
 * strings and reports success whenever no error object is stored.
 */
package com.belbetra.ols.module.search.parse;

import java.util.List;

public class ProtHotQuery {

    public static class HotQueryParam {
        public ProtCommon.GeoPoint p;
        public int count = 3;
        public boolean is_category;
        public String app;
        public String userid;
        public String search_id;
    }

    public static class HotQueryResult {
        private ProtCommon.ErrorCode errorCode;
        public List<String> queries;

        public ProtCommon.ErrorCode getErrorcode() {
            return errorCode == null ? new ProtCommon.ErrorCode(0, "success!") : errorCode;
        }
    }
}

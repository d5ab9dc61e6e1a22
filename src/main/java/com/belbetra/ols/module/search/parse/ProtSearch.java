/*
 * Protocol types for POI and bus-line search. SearchParam describes one request, and its grouped
 * comments tie the location fields to query_type. SearchResult holds every possible payload (POIs,
 * bus lines, a geocoded location, a route, a reverse-geocode item) alongside advice, search info,
 * city suggestions and a filter menu. Enums record where a search started, how much detail to
 * return, and which advice or filter kind an entry represents.
 */
package com.belbetra.ols.module.search.parse;

import java.util.List;

public class ProtSearch {
    public enum SearchFrom {
        FROM_UNKNOWN, // 未知
        FROM_INPUT, // 文字输入
        FROM_SUGGEST, // 联想词
        FROM_HISTORY, // 历史记录
        FROM_FILTERMENU, // 筛选按钮
        FROM_HOTQUERY, // 热词
        FROM_CATEGORY, // 分类按钮
        FROM_RECOMMEND, // 默认推荐
        FROM_DETAIL, // 详情页搜索
        FROM_MAP, // 地图搜索
        FROM_VOICE, // 语音
        FROM_ADVICE_CORRECT, // 搜索建议
        FROM_ADVICE_CITY, // 搜索建议
        FROM_ADVICE_LOCATION, // 搜索建议
        FROM_CITY_SUGGESTION, // 搜索建议
        FROM_RESULT_LIST, // 从结果列表点击
        FROM_COLLECTION;// 收藏夹点击

    }

    public enum DetailLevel {
        DETAIL_BRIEF,// 简单
        DETAIL_REGULAR, // 常规
        DETAIL_VERBOSE// 详细
    }

    public enum SearchResultType {
        RESULT_ROUTING, // 路由
        RESULT_LOCATION, // 位置
        RESULT_SEARCH, // 默认搜索类型
        RESULT_RGEO,
    }

    public enum FilterMenuType {
        FILTER_MENU_RANGE, // 范围
        FILTER_MENU_CATEGORY, // 类型
        FILTER_MENU_SORT;// 排序
    }

    public enum AdviceType {
        ADVICE_CORRECT, // 纠错建议
        ADVICE_CITY, // 搜索其他城市建议
        ADVICE_LOCATION;// 搜索其他位置建议
    }

    /**
     * Menus nest through sub_menus into a tree of any depth. The field has no initializer, so code
     * walking the tree should treat a null sub_menus as a leaf.
     */
    public static class FilterMenu {
        public FilterMenuType type;
        public String name;
        public List<ProtCommon.KVPair> params;
        public boolean checked;
        public boolean is_checkbox;
        public List<FilterMenu> sub_menus;
    }

    public static class QueryAdvice {
        public AdviceType type; // 建议类型
        public List<String> advice; // 建议词列表
    }

    public static class SearchInfo {
        public String keyword_correct;
        public String new_city;
        public boolean show_map;
        public List<ProtCommon.GeoPoint> bounds;
    }

    public static class CitySuggestion {
        public int adcode;
        public String name;
        public int count; // 相关结果总数
    }

    /**
     * Holds both geocode candidates and POI candidates for one end of a route; my_loc flags that
     * end as the user's own position.
     */
    public static class RoutingLocation {
        public String name;
        public boolean my_loc;
        public List<ProtGeo.GeoItem> geos;
        public List<ProtSpec.PoiSpec> pois;
    }

    public static class RoutingResult {
        public ProtCommon.RoutingType type;
        public RoutingLocation origin;
        public RoutingLocation destination;
    }

    /**
     * Only type has a default. Every list, object and string field starts null and the ints start
     * at 0, so readers check each payload for null before using it.
     */
    public static class SearchResult {
        private ProtCommon.ErrorCode errorCode;
        public SearchResultType type = SearchResultType.RESULT_SEARCH; // 返回数据类型

        public String search_id;
        public int busline_count;
        public List<ProtSpec.BusLineSpec> buslines; // 公交线路规格数据
        public List<ProtSpec.PoiSpec> pois; // POI数据
        public ProtGeo.GeoItem location; // 位置
        public RoutingResult route;
        public ProtGeo.RGeoItem rgeo;
        public int count; // 相关结果总数
        public String debug_info; // 调试信息
        public List<QueryAdvice> advices;
        public SearchInfo info;
        public List<CitySuggestion> city_suggestion;
        public FilterMenu filter_menu;

        public ProtCommon.ErrorCode getErrorcode() {
            return errorCode == null ? new ProtCommon.ErrorCode(0, "success!") : errorCode;
        }
    }

    /**
     * Defaults here are start 0, count 10 and DETAIL_REGULAR, while the facade's CldOlsSearchParam
     * starts with -1, -1 and DETAIL_BRIEF. All boolean switches default to false, so spell
     * correction, the filter menu, auto-jump and sub-POI folding stay enabled unless a flag is
     * set.
     */
    public static class SearchParam {
        public ProtCommon.QueryType query_type;
        public List<String> fields; // 过滤搜索输出的字段
        public List<ProtCommon.KVPair> field_filters; // 过滤搜索输出的字段
        public List<ProtCommon.KVPair> field_queries; // 扩充搜索输出字段
        public int start = 0; // 开始页面
        public int count = 10; // 页面大小
        public String keyword; // 搜索关键词
        public DetailLevel detail_level = DetailLevel.DETAIL_REGULAR; // 详细度
        public ProtCommon.SortRule sort_rule;
        public SearchFrom from = SearchFrom.FROM_UNKNOWN; // 本次搜索的入口
        public boolean no_correct; // 不启用拼写纠错
        public boolean no_filter_menu; // 不需要返回筛选菜单
        public boolean no_jump; // 不自动跳转
        public boolean no_folding_sub_pois;//不把属于同一AOI的子POI折叠显示
        public boolean allow_third;// 支持第三方数据
        public boolean is_routing_end;// 是路由终点搜索
        public String city; // 所在城市
        public String category; // 类型编码或类型名称
        // ===query_type
        // ==basic search
        public String db; // 要搜索的DB
        // ==around search
        public int range; // 周边检索范围
        public ProtCommon.GeoPoint center; // 中心点 坐标
        // ==polygon search
        public ProtCommon.GeoShape shape; // 多边形形状
        // ==line buffer search
        public List<ProtCommon.GeoPoint> bounds; // 范围左上角和右下角
        /**
         * Defaults to both sides of the road, matching CldOlsSearchParam.queryDirection.
         */
        public ProtCommon.QueryDirection dir = ProtCommon.QueryDirection.DIR_ALL;
        // 查询道路的左/右/两边
        public boolean is_horizontal; // 是/否横向筛选
        public String app;
        public String userid;
    }
}

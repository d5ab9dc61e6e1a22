/*
 * Describes a single result entry: PoiSpec for a place and BusLineSpec for a bus line, with stops,
 * shapes and area data attached. A POI can carry brief rich data in DeepInfo, which its comment
 * ties to list and summary display. It can also carry fuller DeepDetail blocks for rooms, housing,
 * tickets, group buys, dishes, malls and comments. PoiSpec nests through SubPois, so child POIs
 * are full PoiSpec objects. Apart from a few defaults, the classes are plain containers without
 * validation.
 */
package com.belbetra.ols.module.search.parse;

import java.util.List;

public class ProtSpec {

    public enum CurrencyType {
        CT_CNY, // 人民币
        CT_HKD, // 港币
        CT_MOP, // 澳门币
        CT_TWD, // 新台币
        CT_USD, // 美元
        CT_JPY, // 日元
        CT_EUR// 欧元
    }

    /**
     * price, length and the start and end times are strings, so any arithmetic or comparison on
     * them needs parsing by the caller.
     */
    public static class BusLineSpec {
        public String type; // 公交线路
        public String name;
        public String start_time;
        public String end_time;
        public String price;
        public String length;

        // UID，唯一标识一条公交线路
        public String id;

        // 公交线路的途经信息
        public BusPlatforms platforms;
        // 公交线路的形状
        public ProtCommon.GeoShape shape;
        public String debug_info; // 调试信息
        public int nearest_platform;
        public ProtCommon.PCD city;
    }

    /**
     * Wraps the stop list in its own object, so reaching a stop goes through platforms.platforms,
     * and either level can be null.
     */
    public static class BusPlatforms {
        public List<BusPlatformSpec> platforms;
    }

    public static class BusPlatformSpec {
        public String id;
        public String name;
        public ProtCommon.GeoPoint xy;
        public String address;
        public List<ProtCommon.KVPair> subways;
    }

    public static class CommonDetailInfo {
        public String from; // 来源
        public String title;
        public List<ProtCommon.KVPair> infos;

        /**
         * The title starts as the fixed text "商户信息", so it is non-null even when the source never
         * sets it; assign title to override it.
         */
        public CommonDetailInfo() {
            this.title = "商户信息";
        }
    }

    public static class Comments {
        public int count;
        public List<ProtCommon.KVPair> labels;
        public List<Comment> comments;
    }

    public static class DeepDetail {
        public String deep_type;
        public List<String> images;
        public String multi_rating;
        public List<String> lables;
        public Comments comment;

        public RoomInfo room_info;
        public HouseInfo house_info;
        public TicketInfo ticket_info;
        public List<GroupBuy> group_buys;
        public CommonDetailInfo common_info;

        public List<ProtCommon.KVPair> fee_info;
        public SpecialDishes special_dishes;
        public MallInfo mall_info;
    }

    public static class DeepInfo {
        public String deep_type;
        /*
         * 通用字段，对应于poi详情普通、详细，poi列表展示中的基本信息
		 */
        public String tag;// 招牌 特色菜/点评亮点
        public float rating;// 评分
        public String price;// 费用（人/餐）：均价
        public String business_hour;// 营业时间:今日营业时间

        public boolean book_button;// 立即预订
        public String book_name;// 预订名称
        public String book_url;// 预订连接

        // 活动信息
        public String activity;

        public boolean has_wifi;// 是否有wifi

        public String image;
        public boolean has_group_buy;// 是否团购

        public boolean can_park;// 是否可停车
        public boolean restaurant_reservation;// 是否能餐馆预约
        public boolean theater_reservation;// 是否能剧院预约
    }

    public static class GroupBuy {
        public String id;
        public String title;
        public int start_time;
        public int end_time;
        public String url;
        public String image;
        public float price;
        public float value;
        public int buy_num;
        public float rating;
    }

    public static class FloorInfo {
        public String floor;
        public String name;
        public List<String> shops;
    }

    public static class MallInfo {
        public String summary;
        public List<FloorInfo> floors;
    }

    public static class SpecialDishes {
        public List<String> dishes;
        public List<ProtCommon.KVPair> images; // 菜品图片
    }

    public static class HouseInfo {
        public String from; // 来源
        public String trade_url; // 出售房
        public String rent_url; // 出租房
    }

    public static class RoomInfo {
        public String from;
        public String title; // 房型名
        public String price;
        public boolean can_book;
    }

    public static class TicketInfo {
        public String title;
        public float price;
        public float value;
        public boolean can_book;
    }

    /**
     * preferred is the only field given a default. sub_pois holds children of this same type, so a
     * recursive walk must stop at a null sub_pois or an empty or null pois list.
     */
    public static class PoiSpec {
        public boolean preferred = false; // 是否推荐
        public String id;
        public String name;
        public int type_code;
        public String type_name;
        public ProtCommon.GeoPoint xy;
        public ProtCommon.PCD pcd;
        public int road_id;
        public String address;
        public List<String> tel_num;
        public int distance;
        public boolean shapes_flag;
        public ProtCommon.GeoShapes shapes;
        public SubPois sub_pois;
        public DeepInfo deep_info;
        public DeepDetail deep_detail;
        public List<ProtCommon.GeoPoint> routing_points;
        public String debug_info; // 调试信息
    }

    public static class Comment {
        public String user;
        public String comment;
        public int timestamp;
        public float rating;
        public String from;
    }

    /**
     * sub_types is a primitive array kept apart from pois, so its length need not match the number
     * of child POIs.
     */
    public static class SubPois {
        public int[] sub_types; // 可能的子poi类型
        public List<PoiSpec> pois;
    }
}

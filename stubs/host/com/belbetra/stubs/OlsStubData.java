/*
 * Stands for the data behind the online services of the SDK (search, transit, positions, versions)
 * that the loopback OlsLoopbackServer answers from: a small made-up data set, positions in degrees.
 */
package com.belbetra.stubs;

import java.util.ArrayList;
import java.util.List;

public class OlsStubData {

    public static class Poi {
        public final String id, name, typeName, province, city, district, address, tel;
        public final int typeCode, adcode;
        public final double lon, lat;

        Poi(String line) {
            String[] f = line.split("\\|", -1);
            id = f[0]; name = f[1]; typeCode = Integer.parseInt(f[2]); typeName = f[3];
            adcode = Integer.parseInt(f[4]); province = f[5]; city = f[6]; district = f[7];
            address = f[8]; lon = Double.parseDouble(f[9]); lat = Double.parseDouble(f[10]); tel = f[11];
        }
    }

    public static class Station {
        public final int id;
        public final String name;
        public final double lon, lat;

        Station(int id, String name, double lon, double lat) {
            this.id = id; this.name = name; this.lon = lon; this.lat = lat;
        }
    }

    public static class Line {
        public final int id, type, price;
        public final String name;
        public final int sTime, eTime;
        public final int[] stations;

        Line(int id, String name, int type, int price, int sTime, int eTime, int... stations) {
            this.id = id; this.name = name; this.type = type; this.price = price;
            this.sTime = sTime; this.eTime = eTime; this.stations = stations;
        }
    }

    public static class Fellow {
        public final long kuid, duid, roadUid;
        public final String name;
        public final double lon, lat;
        public final int speedKmh, direction;

        Fellow(long kuid, long duid, long roadUid, String name, double lon, double lat, int speedKmh, int direction) {
            this.kuid = kuid; this.duid = duid; this.roadUid = roadUid; this.name = name;
            this.lon = lon; this.lat = lat; this.speedKmh = speedKmh; this.direction = direction;
        }
    }

    /** id|name|type code|type name|adcode|province|city|district|address|lon|lat|tel */
    private static final String[] POI_LINES = {
        "P1001|深圳北站|19010000|火车站|440309|广东省|深圳市|龙华区|龙华区民治街道致远中路|114.0295|22.6097|0755-12306",
        "P1002|深圳站|19010000|火车站|440303|广东省|深圳市|罗湖区|罗湖区建设路1003号|114.1178|22.5317|0755-12306",
        "P1003|福田站|19010000|火车站|440304|广东省|深圳市|福田区|福田区益田路与深南大道交汇处|114.0552|22.5376|0755-12306",
        "P1004|深圳宝安国际机场|19020000|机场|440306|广东省|深圳市|宝安区|宝安区航站四路|113.8146|22.6393|0755-23456789",
        "P1005|市民中心|14010000|政府机构|440304|广东省|深圳市|福田区|福田区福中三路市民中心|114.0594|22.5430|0755-88888888",
        "P1006|深圳湾公园|11010000|公园|440305|广东省|深圳市|南山区|南山区滨海大道|113.9487|22.5052|0755-26666666",
        "P1007|世界之窗|11020000|景点|440305|广东省|深圳市|南山区|南山区深南大道9037号|113.9731|22.5368|0755-26608000",
        "P1008|欢乐谷|11020000|景点|440305|广东省|深圳市|南山区|南山区侨城西街18号|113.9822|22.5405|0755-26949168",
        "P1009|深圳大学|15010000|高等院校|440305|广东省|深圳市|南山区|南山区南海大道3688号|113.9360|22.5330|0755-26536114",
        "P1010|科技园站|19030000|地铁站|440305|广东省|深圳市|南山区|南山区深南大道科技园|113.9470|22.5400|",
        "P1011|华强北商业街|12010000|购物中心|440304|广东省|深圳市|福田区|福田区华强北路|114.0860|22.5460|",
        "P1012|东门步行街|12010000|购物中心|440303|广东省|深圳市|罗湖区|罗湖区东门中路|114.1220|22.5480|",
        "P1013|深圳人民医院|16010000|医院|440303|广东省|深圳市|罗湖区|罗湖区东门北路1017号|114.1190|22.5560|0755-25533018",
        "P1014|北京大学深圳医院|16010000|医院|440304|广东省|深圳市|福田区|福田区莲花路1120号|114.0440|22.5610|0755-83923333",
        "P1015|中石化加油站(深南大道)|13010000|加油站|440304|广东省|深圳市|福田区|福田区深南大道6008号|114.0270|22.5390|",
        "P1016|中石油加油站(北环大道)|13010000|加油站|440305|广东省|深圳市|南山区|南山区北环大道1001号|113.9620|22.5560|",
        "P1017|梅林关服务区|13020000|服务区|440309|广东省|深圳市|龙华区|龙华区梅观高速梅林关|114.0560|22.5820|",
        "P1018|南山书城|12020000|书店|440305|广东省|深圳市|南山区|南山区南海大道2748号|113.9290|22.5240|0755-26060111",
        "P1019|深圳会展中心|14020000|会展中心|440304|广东省|深圳市|福田区|福田区福华三路|114.0590|22.5320|0755-82848800",
        "P1020|莲花山公园|11010000|公园|440304|广东省|深圳市|福田区|福田区红荔路6030号|114.0570|22.5560|0755-83064444",
        "P1021|宝安中心站|19030000|地铁站|440306|广东省|深圳市|宝安区|宝安区新湖路|113.8830|22.5560|",
        "P1022|龙华汽车站|19040000|汽车站|440309|广东省|深圳市|龙华区|龙华区人民路|114.0230|22.6530|",
        "P2001|广州南站|19010000|火车站|440113|广东省|广州市|番禺区|番禺区石壁街道|113.2690|22.9880|020-12306",
        "P2002|广州东站|19010000|火车站|440106|广东省|广州市|天河区|天河区林和中路|113.3250|23.1500|020-12306",
        "P2003|广州塔|11020000|景点|440105|广东省|广州市|海珠区|海珠区阅江西路222号|113.3245|23.1064|020-89338222",
        "P2004|天河城|12010000|购物中心|440106|广东省|广州市|天河区|天河区天河路208号|113.3270|23.1320|",
        "P2005|越秀公园|11010000|公园|440104|广东省|广州市|越秀区|越秀区解放北路988号|113.2670|23.1400|020-86661950",
        "P2006|中山大学|15010000|高等院校|440105|广东省|广州市|海珠区|海珠区新港西路135号|113.2980|23.0960|020-84112828",
        "P2007|广州白云国际机场|19020000|机场|440111|广东省|广州市|白云区|白云区机场路|113.3070|23.3920|020-36066999",
        "P2008|中石化加油站(广园路)|13010000|加油站|440111|广东省|广州市|白云区|白云区广园中路|113.2900|23.1590|",
        // Tianjin: the city the app's road query screen asks suggestions in.
        "P3001|天津站|19010000|火车站|120102|天津市|天津市|河东区|河东区新纬路1号|117.2100|39.1360|022-12306",
        "P3002|天津西站|19010000|火车站|120106|天津市|天津市|红桥区|红桥区西站前街|117.1630|39.1580|022-12306",
        "P3003|天津南站|19010000|火车站|120111|天津市|天津市|西青区|西青区高铁南站路|117.0640|39.0540|022-12306",
        "P3004|天津滨海国际机场|19020000|机场|120110|天津市|天津市|东丽区|东丽区机场大道|117.3500|39.1250|022-24906114",
        "P3005|京沪高速天津服务区|13020000|服务区|120111|天津市|天津市|西青区|京沪高速公路|117.0300|39.0200|",
    };

    public static final List<Poi> POIS = new ArrayList<Poi>();
    public static final List<Station> STATIONS = new ArrayList<Station>();
    public static final List<Line> LINES = new ArrayList<Line>();
    public static final List<Fellow> FELLOWS = new ArrayList<Fellow>();

    /** city name → adcode of the cities in the data. */
    public static final String[][] CITIES = {{"深圳市", "440300", "广东省"}, {"广州市", "440100", "广东省"},
        {"天津市", "120100", "天津市"}};

    static {
        for (String line : POI_LINES) {
            POIS.add(new Poi(line));
        }
        STATIONS.add(new Station(1, "深圳北站", 114.0290, 22.6090));
        STATIONS.add(new Station(2, "民治", 114.0380, 22.6020));
        STATIONS.add(new Station(3, "莲花山", 114.0570, 22.5550));
        STATIONS.add(new Station(4, "市民中心", 114.0590, 22.5440));
        STATIONS.add(new Station(5, "福田站", 114.0550, 22.5380));
        STATIONS.add(new Station(6, "华强北", 114.0860, 22.5450));
        STATIONS.add(new Station(7, "深圳站", 114.1170, 22.5320));
        STATIONS.add(new Station(8, "世界之窗", 113.9730, 22.5370));
        STATIONS.add(new Station(9, "科技园", 113.9470, 22.5400));
        STATIONS.add(new Station(10, "深圳大学", 113.9360, 22.5340));
        STATIONS.add(new Station(11, "宝安中心", 113.8830, 22.5560));
        STATIONS.add(new Station(12, "机场", 113.8150, 22.6390));
        STATIONS.add(new Station(13, "东门", 114.1210, 22.5480));
        LINES.add(new Line(101, "M4路(深圳北站-福田站)", 2, 5, 390, 1380, 1, 2, 3, 4, 5));
        LINES.add(new Line(102, "B1路(世界之窗-深圳站)", 1, 2, 360, 1320, 8, 5, 6, 7));
        LINES.add(new Line(103, "B2路(机场-世界之窗)", 1, 3, 360, 1320, 12, 11, 10, 9, 8));
        LINES.add(new Line(104, "B3路(深圳站-东门)", 1, 2, 370, 1300, 7, 13));
        FELLOWS.add(new Fellow(9001, 5001, 70001, "阿明", 114.0300, 22.5400, 60, 90));
        FELLOWS.add(new Fellow(9002, 5002, 70001, "", 114.0450, 22.5410, 45, 90));
        FELLOWS.add(new Fellow(9003, 5003, 70002, "小李", 113.9500, 22.5380, 80, 270));
        FELLOWS.add(new Fellow(9004, 5004, 70003, "老王", 113.2700, 23.1300, 30, 0));
    }

    public static Station station(int id) {
        for (Station s : STATIONS) {
            if (s.id == id) {
                return s;
            }
        }
        return null;
    }

    public static Line line(int id) {
        for (Line l : LINES) {
            if (l.id == id) {
                return l;
            }
        }
        return null;
    }

    /** Metres between two points in degrees (equirectangular, fine at city scale). */
    public static double meters(double lon1, double lat1, double lon2, double lat2) {
        double x = Math.toRadians(lon2 - lon1) * Math.cos(Math.toRadians((lat1 + lat2) / 2));
        double y = Math.toRadians(lat2 - lat1);
        return Math.sqrt(x * x + y * y) * 6371000;
    }

    /** Index of line l's station s, or -1. */
    public static int indexOf(Line l, int s) {
        for (int i = 0; i < l.stations.length; i++) {
            if (l.stations[i] == s) {
                return i;
            }
        }
        return -1;
    }
}

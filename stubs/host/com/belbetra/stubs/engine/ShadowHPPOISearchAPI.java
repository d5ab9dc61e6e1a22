/*
 * Stands for the offline POI and district search of the native engine (HPPOISearchAPI natives of
 * libhmi_package_android) over its offline data: a small table shipped here (some districts of
 * Guangdong / Shenzhen and Beijing, a dozen POIs in Shenzhen, made up for tests). Keyword search
 * matches names, type search matches type codes, nearby and along-route searches filter by
 * distance and answer with engine messages 1034 / 1037; districts are found by id, by parent and
 * by nearest centre. No user POI file.
 */
package com.belbetra.stubs.engine;

import hmi.packages.HPDefine;
import hmi.packages.HPPOISearchAPI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

@Implements(HPPOISearchAPI.class)
public class ShadowHPPOISearchAPI {

    /** A district: id, parent id (0 for the top level), level (1 province, 2 city, 3 county). */
    static final class District {
        final int id;
        final int parent;
        final int level;
        final String name;
        final String shortName;
        final long x;
        final long y;

        District(int id, int parent, int level, String name, String shortName, double lon, double lat) {
            this.id = id;
            this.parent = parent;
            this.level = level;
            this.name = name;
            this.shortName = shortName;
            this.x = Math.round(lon * EngineState.UNITS_PER_DEGREE);
            this.y = Math.round(lat * EngineState.UNITS_PER_DEGREE);
        }
    }

    static final class Poi {
        final String name;
        final int typeCode;
        final int district;
        final long x;
        final long y;

        Poi(String name, int typeCode, int district, double lon, double lat) {
            this.name = name;
            this.typeCode = typeCode;
            this.district = district;
            this.x = Math.round(lon * EngineState.UNITS_PER_DEGREE);
            this.y = Math.round(lat * EngineState.UNITS_PER_DEGREE);
        }
    }

    static final District[] DISTRICTS = {
        new District(440000, 0, 1, "广东省", "粤", 113.2665, 23.1322),
        new District(440300, 440000, 2, "深圳市", "深圳", 114.0579, 22.5431),
        new District(440303, 440300, 3, "罗湖区", "罗湖", 114.1315, 22.5484),
        new District(440304, 440300, 3, "福田区", "福田", 114.0550, 22.5210),
        new District(440305, 440300, 3, "南山区", "南山", 113.9305, 22.5332),
        new District(440306, 440300, 3, "宝安区", "宝安", 113.8830, 22.5550),
        new District(440309, 440300, 3, "龙华区", "龙华", 114.0440, 22.6910),
        new District(440100, 440000, 2, "广州市", "广州", 113.2644, 23.1291),
        new District(10000, 0, 1, "北京市", "北京", 116.4074, 39.9042),
        new District(110101, 10000, 2, "东城区", "东城", 116.4160, 39.9288),
        new District(110105, 10000, 2, "朝阳区", "朝阳", 116.4430, 39.9219),
    };

    static final Poi[] POIS = {
        new Poi("深圳北站", 19010000, 440309, 114.0295, 22.6097),
        new Poi("深圳站", 19010000, 440303, 114.1178, 22.5317),
        new Poi("福田站", 19010000, 440304, 114.0552, 22.5376),
        new Poi("深圳宝安国际机场", 19020000, 440306, 113.8146, 22.6393),
        new Poi("市民中心", 14010000, 440304, 114.0594, 22.5430),
        new Poi("深圳湾公园", 11010000, 440305, 113.9487, 22.5052),
        new Poi("世界之窗", 11020000, 440305, 113.9731, 22.5368),
        new Poi("深圳大学", 15010000, 440305, 113.9360, 22.5330),
        new Poi("华强北商业街", 12010000, 440304, 114.0860, 22.5460),
        new Poi("深圳人民医院", 16010000, 440303, 114.1190, 22.5560),
        new Poi("中石化加油站(深南大道)", 13010000, 440304, 114.0270, 22.5390),
        new Poi("梅林关服务区", 13020000, 440309, 114.0560, 22.5820),
        new Poi("天安门", 14030000, 110101, 116.3975, 39.9087),
    };

    /** Distance within which a point gets a district (the table covers only its districts). */
    private static final double DISTRICT_REACH_M = 60000;

    private static final List<Poi> results = new ArrayList<>();
    private static final List<Poi> nearResults = new ArrayList<>();
    private static final List<District> districtResults = new ArrayList<>();
    private static long resultX;
    private static long resultY;
    private static short online;
    private static int compatibility;
    private static int maxChildren;

    static synchronized void resetResults() {
        results.clear();
        nearResults.clear();
        districtResults.clear();
    }

    static District district(long id) {
        for (District d : DISTRICTS) {
            if (d.id == id) {
                return d;
            }
        }
        return null;
    }

    private static boolean within(int districtId, int ancestor) {
        for (District d = district(districtId); d != null; d = district(d.parent)) {
            if (d.id == ancestor) {
                return true;
            }
        }
        return false;
    }

    private static boolean isLeaf(District d) {
        for (District c : DISTRICTS) {
            if (c.parent == d.id) {
                return false;
            }
        }
        return true;
    }

    /** The lowest district (one without children) whose centre is nearest, or null out of reach. */
    static District districtAt(long x, long y) {
        District best = null;
        double bestM = DISTRICT_REACH_M;
        for (District d : DISTRICTS) {
            double m = EngineState.metres(x, y, d.x, d.y);
            if (m < bestM && isLeaf(d)) {
                best = d;
                bestM = m;
            }
        }
        return best;
    }

    private static Poi nearestPoi(long x, long y, double radius) {
        Poi best = null;
        double bestM = radius;
        for (Poi p : POIS) {
            double m = EngineState.metres(x, y, p.x, p.y);
            if (m <= bestM) {
                best = p;
                bestM = m;
            }
        }
        return best;
    }

    private static boolean matches(Poi p, String keyword, int[] typeIds, int numOfTypes) {
        if (typeIds != null && numOfTypes > 0) {
            for (int i = 0; i < numOfTypes && i < typeIds.length; i++) {
                if (typeIds[i] == p.typeCode) {
                    return true;
                }
            }
            return false;
        }
        return keyword == null || keyword.isEmpty()
                || p.name.toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT));
    }

    private static void fill(Poi p, Object poi, Object description, int index) {
        HPPOISearchAPI.HPPOI out = (HPPOISearchAPI.HPPOI) poi;
        out.Name = p.name;
        out.X = (int) p.x;
        out.Y = (int) p.y;
        out.NaviX = (int) p.x;
        out.NaviY = (int) p.y;
        out.DistrictID = p.district;
        out.TypeCode = p.typeCode;
        if (description != null) {
            HPPOISearchAPI.HPPOIDescription desc = (HPPOISearchAPI.HPPOIDescription) description;
            desc.lUID = index;
            District d = district(p.district);
            desc.uiDistrictName = d == null ? "" : d.name;
        }
    }

    private static int fill(District d, Object info, Object point) {
        if (d == null) {
            return -1;
        }
        HPPOISearchAPI.HPPSDistrictInfo out = (HPPOISearchAPI.HPPSDistrictInfo) info;
        out.ID = d.id;
        out.ParentID = d.parent;
        out.LevelFlag = d.level;
        out.Name = d.name;
        out.pShortName = d.shortName;
        if (point != null) {
            ((HPDefine.HPWPoint) point).x = d.x;
            ((HPDefine.HPWPoint) point).y = d.y;
        }
        return 0;
    }

    private static void later(Runnable r) {
        new Thread(r, "engine-poi").start();
    }

    // ---- keyword / type search ----

    @Implementation
    protected int hpSearch(String keyword, int eMode, Object center, int districtId, Object typeIds,
            int numOfTypes) {
        synchronized (ShadowHPPOISearchAPI.class) {
            results.clear();
            HPDefine.HPWPoint c = (HPDefine.HPWPoint) center;
            resultX = c == null ? 0 : c.x;
            resultY = c == null ? 0 : c.y;
            for (Poi p : POIS) {
                if ((districtId <= 0 || within(p.district, districtId))
                        && matches(p, keyword, (int[]) typeIds, numOfTypes)) {
                    results.add(p);
                }
            }
            return results.size();
        }
    }

    /** Sorts the results by distance from the search centre. */
    @Implementation
    protected int hpSort(int eMode) {
        synchronized (ShadowHPPOISearchAPI.class) {
            results.sort(Comparator.comparingDouble(p -> EngineState.metres(resultX, resultY, p.x, p.y)));
        }
        return 0;
    }

    @Implementation
    protected int hpGetItem(int index, Object poi, Object description) {
        synchronized (ShadowHPPOISearchAPI.class) {
            if (index < 0 || index >= results.size()) {
                return -1;
            }
            fill(results.get(index), poi, description, index);
        }
        return 0;
    }

    /** Mode 3 is the district list, any other the POI lists. */
    @Implementation
    protected int hpCleanResult(int eMode) {
        synchronized (ShadowHPPOISearchAPI.class) {
            if (eMode == 3) {
                districtResults.clear();
            } else {
                results.clear();
                nearResults.clear();
            }
        }
        return 0;
    }

    @Implementation
    protected int hpGetResultNum(int eMode) {
        synchronized (ShadowHPPOISearchAPI.class) {
            return eMode == 3 ? districtResults.size() : results.size();
        }
    }

    @Implementation
    protected int hpSwitchOnline(int eOnline) {
        online = (short) eOnline;
        return 0;
    }

    @Implementation
    protected int hpGetSysSettings(Object settings) {
        HPPOISearchAPI.HPPSSysSettings s = (HPPOISearchAPI.HPPSSysSettings) settings;
        s.eOnline = online;
        s.eCompatibility = compatibility;
        s.lMaxNumOfChildren = maxChildren;
        return 0;
    }

    @Implementation
    protected int hpSetSysSettings(Object settings) {
        HPPOISearchAPI.HPPSSysSettings s = (HPPOISearchAPI.HPPSSysSettings) settings;
        online = s.eOnline;
        compatibility = s.eCompatibility;
        maxChildren = s.lMaxNumOfChildren;
        return 0;
    }

    // ---- nearby and along the route: results announced by engine messages ----

    private static int nearby(String keyword, int typeCode, long x, long y, int radius) {
        List<Poi> found = new ArrayList<>();
        for (Poi p : POIS) {
            if ((typeCode <= 0 || p.typeCode == typeCode) && matches(p, keyword, null, 0)
                    && EngineState.metres(x, y, p.x, p.y) <= radius) {
                found.add(p);
            }
        }
        found.sort(Comparator.comparingDouble(p -> EngineState.metres(x, y, p.x, p.y)));
        synchronized (ShadowHPPOISearchAPI.class) {
            nearResults.clear();
            nearResults.addAll(found);
        }
        later(() -> EngineState.postMessage(1034, found.size(), 0));
        return 0;
    }

    @Implementation
    protected int hpSearchNearby(Object typeInfo, String keyword, int eMode, Object center, int radius) {
        HPDefine.HPWPoint c = (HPDefine.HPWPoint) center;
        int type = typeInfo == null ? 0 : ((HPPOISearchAPI.HPPSTypeInfo) typeInfo).ID;
        return nearby(keyword, type, c.x, c.y, radius);
    }

    @Implementation
    protected int hpSearchNearbyDS(String keyword, int eMode, Object center, int radius) {
        HPDefine.HPWPoint c = (HPDefine.HPWPoint) center;
        return nearby(keyword, 0, c.x, c.y, radius);
    }

    @Implementation
    protected int hpDirectSearchNearby(Object typeIds, int numOfTypes, String keyword, int eMode,
            Object center, int radius) {
        HPDefine.HPWPoint c = (HPDefine.HPWPoint) center;
        HPDefine.HPLongResult[] ids = (HPDefine.HPLongResult[]) typeIds;
        int type = ids != null && numOfTypes > 0 && ids.length > 0 ? ids[0].getData() : 0;
        return nearby(keyword, type, c.x, c.y, radius);
    }

    private static int alongRoute(String keyword, int typeCode, int radius, int routeLength) {
        List<Poi> found = new ArrayList<>();
        synchronized (EngineState.class) {
            if (!EngineState.hasRoute()) {
                return -1;
            }
            for (Poi p : POIS) {
                double[] at = EngineState.project(p.x, p.y);
                if ((typeCode <= 0 || p.typeCode == typeCode) && matches(p, keyword, null, 0)
                        && at[1] <= radius && (routeLength <= 0 || at[0] <= routeLength)) {
                    found.add(p);
                }
            }
        }
        synchronized (ShadowHPPOISearchAPI.class) {
            nearResults.clear();
            nearResults.addAll(found);
        }
        later(() -> EngineState.postMessage(1037, found.size(), 0));
        return 0;
    }

    @Implementation
    protected int hpSearchAlongRoute(Object typeInfo, String keyword, int eMode, int radius, int routeLength) {
        int type = typeInfo == null ? 0 : ((HPPOISearchAPI.HPPSTypeInfo) typeInfo).ID;
        return alongRoute(keyword, type, radius, routeLength);
    }

    @Implementation
    protected int hpSearchAlongRouteDS(String keyword, int eMode, int radius, int routeLength) {
        return alongRoute(keyword, 0, radius, routeLength);
    }

    @Implementation
    protected int hpDirectSearchAlongRoute(Object typeIds, int numOfTypes, String keyword, int eMode,
            int radius, int routeLength) {
        HPDefine.HPLongResult[] ids = (HPDefine.HPLongResult[]) typeIds;
        int type = ids != null && numOfTypes > 0 && ids.length > 0 ? ids[0].getData() : 0;
        return alongRoute(keyword, type, radius, routeLength);
    }

    @Implementation
    protected int hpGetNARItem(int index, int eMode, Object poi, Object description) {
        synchronized (ShadowHPPOISearchAPI.class) {
            if (index < 0 || index >= nearResults.size()) {
                return -1;
            }
            fill(nearResults.get(index), poi, description, index);
        }
        return 0;
    }

    // ---- districts ----

    @Implementation
    protected int hpGetDistrictInfo(int districtId, Object info, Object point) {
        return fill(district(districtId), info, point);
    }

    @Implementation
    protected int hpGetDistrictIDByCoord(Object point, int radius, Object districtId) {
        HPDefine.HPWPoint p = (HPDefine.HPWPoint) point;
        District d = districtAt(p.x, p.y);
        if (d == null) {
            return -1;
        }
        ((HPDefine.HPIntResult) districtId).setData(d.id);
        return 0;
    }

    /** Districts below districtId (-1: anywhere) whose name contains the keyword (null: all). */
    @Implementation
    protected int hpSearchChildrenDistrict(String keyword, int eMode, int districtId) {
        synchronized (ShadowHPPOISearchAPI.class) {
            districtResults.clear();
            for (District d : DISTRICTS) {
                boolean under = districtId < 0 ? true : d.parent == districtId;
                if (under && (keyword == null || d.name.contains(keyword) || d.shortName.equals(keyword))) {
                    districtResults.add(d);
                }
            }
            return districtResults.size();
        }
    }

    @Implementation
    protected int hpGetDCItem(int index, Object info, Object point) {
        synchronized (ShadowHPPOISearchAPI.class) {
            return index < 0 || index >= districtResults.size() ? -1
                    : fill(districtResults.get(index), info, point);
        }
    }

    /**
     * Name of the nearest POI within the low 16 bits of radius (metres), after the name of the
     * district when the high 16 bits ask for it (0xFFFF = not wanted).
     */
    @Implementation
    protected int hpGetNearestName(Object point, int radius, Object name, int maxLength) {
        HPDefine.HPWPoint p = (HPDefine.HPWPoint) point;
        int poiRadius = radius & 0xFFFF;
        int districtRadius = (radius >>> 16) & 0xFFFF;
        StringBuilder sb = new StringBuilder();
        if (districtRadius != 0xFFFF) {
            District d = districtAt(p.x, p.y);
            if (d != null) {
                sb.append(d.name);
            }
        }
        if (poiRadius != 0xFFFF) {
            Poi poi = nearestPoi(p.x, p.y, poiRadius);
            if (poi != null) {
                sb.append(poi.name);
            }
        }
        if (sb.length() == 0) {
            return -1;
        }
        String s = maxLength > 0 && sb.length() > maxLength ? sb.substring(0, maxLength) : sb.toString();
        ((HPDefine.HPStringResult) name).setArrayList(s);
        return 0;
    }

    @Implementation
    protected int hpAsyncGetDistrictIDByCoord(Object point, int radius, Object listener, int tag) {
        HPDefine.HPWPoint p = (HPDefine.HPWPoint) point;
        HPPOISearchAPI.HPPSGetNearestInfoInterface l = (HPPOISearchAPI.HPPSGetNearestInfoInterface) listener;
        District d = p == null ? null : districtAt(p.x, p.y);
        later(() -> {
            if (d == null) {
                l.OnGetNearestInfo(-1, tag, "", 0);
            } else {
                l.OnGetNearestInfo(0, tag, d.name, d.id);
            }
        });
        return 0;
    }

    @Implementation
    protected int hpAsyncGetNearestName(Object point, int radius, Object listener, int tag) {
        HPDefine.HPWPoint p = (HPDefine.HPWPoint) point;
        HPPOISearchAPI.HPPSGetNearestInfoInterface l = (HPPOISearchAPI.HPPSGetNearestInfoInterface) listener;
        Poi poi = p == null ? null : nearestPoi(p.x, p.y, radius);
        later(() -> {
            if (poi == null) {
                l.OnGetNearestInfo(-1, tag, "", 0);
            } else {
                l.OnGetNearestInfo(0, tag, poi.name, poi.district);
            }
        });
        return 0;
    }

    /** No road network in the table: answers with no road name. */
    @Implementation
    protected int hpAsyncGetNearestRoadName(Object point, int radius, Object listener, int tag) {
        HPPOISearchAPI.HPPSGetNearestInfoInterface l = (HPPOISearchAPI.HPPSGetNearestInfoInterface) listener;
        later(() -> l.OnGetNearestInfo(-1, tag, "", 0));
        return 0;
    }
}

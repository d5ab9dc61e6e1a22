/*
 * Converts positions between longitude/latitude degrees, engine world points, screen points and K
 * codes, using only static methods with no state of their own. The screen and world methods fetch
 * the map projection or map view from CldNvBaseEnv's system environment on each call. The WGS84
 * and K-code methods instead take an HPSysEnv argument or call CldAppUtilJni. Degrees are scaled
 * to milliseconds of arc before they reach the engine. Most failures come back as null, but the
 * K-code lookups fall back to an empty string or a fresh point when the environment is missing.
 */
package com.belbetra.nv.location;

import com.belbetra.apputils.jni.CldAppUtilJni;
import com.belbetra.nv.datastruct.NaviEngineData;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.map.CldMapApi;

import hmi.mapctrls.HPMapAPI;
import hmi.mapctrls.HPMapProjection;
import hmi.mapctrls.HPMapView;
import hmi.packages.HPCommonAPI;
import hmi.packages.HPDefine;
import hmi.packages.HPLocAPI;
import hmi.packages.HPSysEnv;

/**************************************
 * 类描述：坐标转换工具类
 ***************************************/
public class CoordinateConverter2 {
    
    /**
     * Both degree values are scaled by 3,600,000 and converted by the map view; e.g. longitude
     * 116.5 becomes 419,400,000, which still fits an int. Always returns a new point object, never
     * null.
     */
    public static HPDefine.HPWPoint lonLatToWorld(double longitude, double latitude) {
        
        HPDefine.HPWPoint world = new HPDefine.HPWPoint();
        HPMapView hpMapView = CldNvBaseEnv.getHpSysEnv().getMapView();
        HPDefine.HPLongResult t1 = new HPDefine.HPLongResult();
        HPDefine.HPLongResult t2 = new HPDefine.HPLongResult();
        // Longitude is passed as x and latitude as y. The double is cut to long first, then
        // narrowed to int.
        hpMapView.mapToNavi((int) (long) (3.6E06 * longitude), (int) (long) (latitude * 3.6E06), t1, t2);
        if (t1 != null && t2 != null) {
            world.x = t1.getData();
            world.y = t2.getData();
        }
        return world;
    }

    /**
     * 将屏幕坐标转换为世界坐标
     * 
     * @param winX
     *            窗口X坐标
     * @param winY
     *            窗口Y坐标
     * @return 世界坐标，转换失败时为null
     */
    public static HPDefine.HPWPoint winToWorld(long winX, long winY) {
        // Two paths: with the map locked, the projection's current state is used directly;
        // otherwise a transformation is rebuilt from live map settings read through CldMapApi
        // (rotation, look-down angle, zoom, view mode, centre) with a fixed field of view.
        HPMapProjection mapProjection = CldNvBaseEnv.getHpSysEnv().getGlobalVars().getMapProjection();
        HPDefine.HPWPoint wp = new HPDefine.HPWPoint();
        HPDefine.HPPoint wt = new HPDefine.HPPoint();
        // Window coordinates are cut to 16 bits, so values outside -32768..32767 wrap; e.g. 70000
        // becomes 4464.
        wt.x = (short)winX;
        wt.y = (short)winY;
        int result = -1;
        if (NaviEngineData.getInstance().mapLocked) {
            result = mapProjection.winToWorld(wt, wp);
        } else {
            HPMapAPI.HPMapCoordinateTransformation hpMapCoordinateTransformation = new HPMapAPI.HPMapCoordinateTransformation();
            hpMapCoordinateTransformation.blDay = true;
            hpMapCoordinateTransformation.iFieldOfView = 70;
            hpMapCoordinateTransformation.iRotationAngle = (short)CldMapApi.getMapRotationAngle();
            hpMapCoordinateTransformation.iLookDownAngle = (short)CldMapApi.getMapLookDownAngle();
            hpMapCoordinateTransformation.lSacleValue = CldMapApi.getZoomLevel();
            hpMapCoordinateTransformation.lSkyHeight = 0;
            HPDefine.HPLRect sRect = NaviEngineData.getInstance().viewRect;
            hpMapCoordinateTransformation.setSRect(sRect);

            // The screen centre is half the view rectangle's right and bottom, which is the true
            // centre only when left and top are 0; e.g. a 1080 by 1920 rect gives 540,960.
            HPDefine.HPPoint sCenter = new HPDefine.HPPoint((short)(sRect.right / 2L),
                    (short)(sRect.bottom / 2L));
            hpMapCoordinateTransformation.setSCenter(sCenter);

            hpMapCoordinateTransformation.eViewMode = (short)CldMapApi.getMapViewMode();
            hpMapCoordinateTransformation.setWCenter(CldMapApi.getBMapCenter());
            result = mapProjection.winToWorld(hpMapCoordinateTransformation, wt, wp);
        }
        // Any non-zero status from either projection call is treated as failure.
        if (result != 0) {
            return null;
        }
        return wp;
    }

    /**
     * 将世界坐标转换为屏幕坐标
     * 
     * @param winX 世界X坐标
     * @param winY 世界Y坐标
     * @return 屏幕坐标，坐标非正或转换失败时为null
     */
    public static HPDefine.HPPoint winToPoint(long winX, long winY) {
        HPMapProjection mapProjection = CldNvBaseEnv.getHpSysEnv().getGlobalVars().getMapProjection();
        HPDefine.HPPoint pt = null;
        // Zero or negative world values skip the projection entirely, so a default point never
        // reaches the screen; CldCustomMarkManager uses this null to skip placing markers.
        if (winX > 0 && winY > 0) {
            HPDefine.HPWPoint wp = new HPDefine.HPWPoint();
            HPDefine.HPPoint wt = new HPDefine.HPPoint();
            wp.x = winX;
            wp.y = winY;
            int result = mapProjection.worldToWin(wp, wt);
            if (result == 0) {
                pt = wt;
            }
        }
        return pt;
    }

    /**
     * 按视图编号将世界坐标转换为屏幕坐标；isVisibleOnScreen为true时转换失败返回null，
     * 为false时无论转换结果如何都返回计算出的点
     */
    public static HPDefine.HPPoint worldToScreenIfVisible(int vsn, HPDefine.HPWPoint wp, boolean isVisibleOnScreen) {
        HPDefine.HPPoint pt = null;
        HPMapProjection mapProjection = CldNvBaseEnv.getHpSysEnv().getGlobalVars().getMapProjection();
        // A null world point gives null even when isVisibleOnScreen is false.
        if (wp != null) {
            HPDefine.HPPoint tp = new HPDefine.HPPoint();
            int result = mapProjection.worldToWinByVsn(vsn, wp, tp);
            if (result == 0 || !isVisibleOnScreen) {
                pt = tp;
            }
        }
        return pt;
    }

    /**
     * wgs84坐标转世界坐标
     * 
     * @return 世界坐标[x, y, z]，超出范围时为null
     */
    public static long[] wgs84ToWorld(HPSysEnv env, double lat, double lon, double height) {
        // Returns null unless lon is within 70..140 and lat is within 5..75, bounds inclusive.
        if (lon < 70 || lon > 140 || lat < 5 || lat > 75) {
            return null;
        }
        HPLocAPI.HPLocGpsData gpsBack = new HPLocAPI.HPLocGpsData();

        long[] cAry = null;
        // Degrees become milliseconds of arc. X is taken from lon and Y from lat.
        int x = (int) (lon * 3600 * 1000);
        int y = (int) (lat * 3600 * 1000);
        int z = 0;
        // Only a positive height is used, truncated toward zero: 12.7 gives 12, and any height at
        // or below 0 gives 0.
        if (height > 0) {
            z = (int) height;
        }
        gpsBack.X = x;
        gpsBack.Y = y;
        gpsBack.Z = z;
        // Working and Origin fields get the same values; the X, Y and Z read back after
        // convertWGS84Coords form the result. E.g. lon 116.5 and lat 39.9 go in as 419,400,000 and
        // 143,640,000.
        gpsBack.OriginX = x;
        gpsBack.OriginY = y;
        gpsBack.OriginZ = z;

        env.getCommonAPI().convertWGS84Coords(gpsBack);

        cAry = new long[3];
        cAry[0] = gpsBack.X;
        cAry[1] = gpsBack.Y;
        cAry[2] = gpsBack.Z;

        return cAry;
    }

    /**
     * 将世界坐标转换为K码
     */
    public static String worldToKCode(HPSysEnv env, HPDefine.HPWPoint wp) {
        // Falls back to an empty string, not null, when the environment or its common API is
        // missing.
        String code = new String();
        if (env == null)
            return code;
        HPCommonAPI hpCommonAPI = env.getCommonAPI();
        if (hpCommonAPI == null)
            return code;
        code = hpCommonAPI.worldToKCode(wp);
        return code;
    }

    /**
     * Uses the same longitude 70..140 and latitude 5..75 window as wgs84ToWorld and returns null
     * outside it; inside it converts through CldAppUtilJni, so no environment is needed.
     */
    public static String lonLatToKCode(double lon, double lat, double height) {
        if (lon < 70 || lon > 140 || lat < 5 || lat > 75) {
            return null;
        }
        return CldAppUtilJni.convert2kcode(lon, lat, height, 1);
    }
    
    /**
     * 将K码转换为世界坐标
     */
    public static HPDefine.HPWPoint kCodeToWorld(HPSysEnv env, String code) {
        // When the environment or its common API is missing, the fresh default point is returned;
        // otherwise the API's result replaces it as is.
        HPDefine.HPWPoint wp = new HPDefine.HPWPoint();
        if (env == null) {
            return wp;
        }
        HPCommonAPI hpCommonAPI = env.getCommonAPI();
        if (hpCommonAPI == null) {
            return wp;
        }
        wp = hpCommonAPI.kCodeToWorld(code);
        return wp;
    }
}

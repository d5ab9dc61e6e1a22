/*
 * Process-wide static state for map versions: flags for loaded district data, partial map data, a
 * newer offline version and whether the online version was checked, plus the current map version
 * and a code cached from CldAppUtilJni.getSpCode. compareMapver turns a 7- or 16-character version
 * into a weighted number, so versions of either length can be compared.
 */
package com.belbetra.nv.mapmgr;

import android.text.TextUtils;

import com.belbetra.apputils.jni.CldAppUtilJni;
import com.belbetra.nv.env.CldNvBaseEnv;

import hmi.packages.HPDefine;

/**
 * 版本管理辅助接口
 */
public class CldMapMgrUtil {
    // 是否下载当前地图的版本
    private static boolean districtFileExist = false; 
    // 当前地图的是否是不完整的数据
    private static boolean usePartMapData = false;
    // 是否有大版本的升级
    private static boolean newOffLineMapVer = false;
    // 当前地图版本，从基础图
    private static String currentMapVer = "31200B51T0H010A1";
    
    /**
     * -1 means not yet fetched; getSpCode replaces it on first use.
     */
    private static int spCode = -1;
    
    private static boolean checkOnLineMapVer = false;

    /**
     * 版本比较
     * 
     * @param ver1
     *            版本信息1
     * @param ver2
     *            版本信息2
     * @return 不合法：-2 小于：-1 等于：0 大于：1
     */
    public static int compareMapver(String ver1, String ver2) {
        if (TextUtils.isEmpty(ver1) || (7 != ver1.length() && 16 != ver1.length())) {
            return -2;
        }

        if (TextUtils.isEmpty(ver2) || (7 != ver2.length() && 16 != ver2.length())) {
            return -2;
        }

        int iVer1 = 0;
        int iVer2 = 0;

        ver1 = ver1.toUpperCase();
        // Only three characters count, by their UTF-16 code values weighted 360, 10 and 1. The
        // 16-character form reads indices 9, 10 and 7, which are indices 5, 6 and 3 shifted by
        // four. For example, 33010M2 against 33010M3 differs only in the weight-10 character, 2
        // versus 3, so the first scores 10 lower and the result is -1.
        if (7 == ver1.length()) {
            iVer1 = ver1.charAt(5) * 360;
            iVer1 += ver1.charAt(6) * 10;
            iVer1 += ver1.charAt(3);
        } else {
            // 33010M58T09A0V41
            iVer1 = ver1.charAt(9) * 360;
            iVer1 += ver1.charAt(10) * 10;
            iVer1 += ver1.charAt(7);
        }

        ver2 = ver2.toUpperCase();
        if (7 == ver2.length()) {
            iVer2 = ver2.charAt(5) * 360;
            iVer2 += ver2.charAt(6) * 10;
            iVer2 += ver2.charAt(3);
        } else {
            iVer2 = ver2.charAt(9) * 360;
            iVer2 += ver2.charAt(10) * 10;
            iVer2 += ver2.charAt(7);
        }

        return (iVer1 < iVer2) ? -1 : (iVer1 == iVer2) ? 0 : 1;
    }

    /**
     *  当前地图和指定版本比较
     * @return 不合法：-2 小于：-1 等于：0 大于：1
     */
    public static int compareWithCurrentMapver(String ver) {
        // The argument is passed first, so 1 means ver is newer than the current version, and -2
        // means ver is empty or not 7 or 16 characters long.
        return compareMapver(ver, currentMapVer);
    }

    /**
     *  获取当前地图版本
     * @return 当前地图版本
     */
    public static String getCurrentMapVer() {
        return CldMapMgrUtil.currentMapVer;
    }
    
    public static int getSpCode() {
        // Caches only non-negative results; a negative value from the JNI call leads to another
        // call next time.
        if (spCode < 0) {
            spCode = CldAppUtilJni.getSpCode();
        }

        return spCode;
    }

    /**
     * 是否发现新的离线地图版本
     * @return 有更新：true 无更新：false
     */
    public static boolean hasNewOffLineMapVer() {
        return CldMapMgrUtil.newOffLineMapVer;
    }
    
    /**
     * 是否检查过在线版本
     */
    public static boolean isCheckOnLineMapVer() {
        return checkOnLineMapVer;
    }

    /**
     * 行政界是否存在
     * @return 存在：true 不存在：false
     */
    public static boolean isDistrictFileExist() {
        return CldMapMgrUtil.districtFileExist;
    }

    /**
     * 查找给定的地理点是否在离线地图范围内
     * 
     * @param MapLoc 地理点
     * @param lDistID 输出结果
     */
    public static boolean isOfflineMapExist(HPDefine.HPWPoint MapLoc, HPDefine.HPLongResult lDistID) {
        // Without loaded district data, it answers false without calling the engine; otherwise, it
        // returns true only when fallinPackages returns 1.
        if (!CldMapMgrUtil.isDistrictFileExist()) {
            return false;
        }

        int nRet = CldNvBaseEnv.getHpSysEnv().getCommonAPI().fallinPackages(MapLoc, lDistID);
        return (1 == nRet) ? true : false;
    }

    /**
     * 是否是增量包
     * @return 是增量包:true 非增量包:false
     */
    public static boolean isUsePartMapData() {
        return CldMapMgrUtil.usePartMapData;
    }

    public static void setCheckOnLineMapVer(boolean check) {
        CldMapMgrUtil.checkOnLineMapVer = check;
    }

    /**
     * 设置当前地图版本
     * @param ver 新的版本
     */
    public static void setCurrentMapVer(String ver) {
        // A null, empty or wrongly sized value is ignored and the previous version is kept, so
        // currentMapVer always stays 7 or 16 characters long.
        if (!TextUtils.isEmpty(ver) && (7 == ver.length() || 16 == ver.length())) {
            CldMapMgrUtil.currentMapVer = ver;
        }
    }

    public static void setDistrictFileExist(boolean exist) {
        CldMapMgrUtil.districtFileExist = exist;
    }

    /**
     * 设置一个标志位，标识出是否发现新的离线地图版本
     * @param exist 存在新版本：true 不存在：false
     */
    public static void setNewOffLineMapVer(boolean exist) {
        CldMapMgrUtil.newOffLineMapVer = exist;
    }

    /**
     * 设置是否增量包
     * @param use 增量包:true 非增量包:false
     */
    public static void setUsePartMapData(boolean use) {
        CldMapMgrUtil.usePartMapData = use;
    }
}

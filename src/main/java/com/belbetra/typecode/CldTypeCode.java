/*
 * Looks up POI type codes by forwarding each call to CldTypeCodeJni. Only getTypeName adds logic:
 * it checks the code type against the range of the six constants 0 to 5 and caches the names
 * returned by native code in a static array.
 */
package com.belbetra.typecode;

import android.text.TextUtils;
import android.util.Log;

public class CldTypeCode {

    public static final int eHotCodeType = 0;// 热门查询

    public static final int eShortCutCodeType = 1;// 快捷键

    public static final int eSearchCodeType = 2;// 搜索

    public static final int eRoadCodeType = 3;// 道路

    public static final int eLevel1CodeType = 4;// 一级二级类别
    
    public static final int eLandCodeType = 5;// 陆标

    /**
     * One slot per code type, indexed by the constant's value; the size eLandCodeType + 1 = 6
     * leaves room for index 5.
     */
    private static String[] typeNameCache = new String[eLandCodeType + 1];

    public static String getCodeName(String code) {
        return CldTypeCodeJni.getCodeName(code);
    }

    public static String getCodeVersion() {
        return CldTypeCodeJni.getCodeVersion();
    }

    public static int getHidePOI(int num, int[] ids) {
        return CldTypeCodeJni.getHidePOI(num, ids);
    }

    public static long getLevel1TextColor(int index) {
        return CldTypeCodeJni.getLevel1TextColor(index);
    }

    public static String getLevel2TypeName(int level2code) {
        return CldTypeCodeJni.getLevel2TypeName(level2code);
    }

    public static long getMetroColor(int type) {
        return CldTypeCodeJni.getMetroColor(type);
    }

    public static String getSymbolVersion() {
        return CldTypeCodeJni.getSymbolVersion();
    }

    public static String getTypeName(int eCodeType) {
        String typeName = null;
        // Values outside 0 to 5 are logged and give null without calling native code.
        if (eCodeType >= eHotCodeType && eCodeType <= eLandCodeType) {
            if ( !TextUtils.isEmpty(typeNameCache[eCodeType]) ) {
                typeName = typeNameCache[eCodeType];
            } else {
                typeName = CldTypeCodeJni.getTypeName(eCodeType);
                // Only non-empty names are cached, so an empty native result is fetched again on
                // the next call and returned as it is.
                if ( !TextUtils.isEmpty(typeName) ) {
                    typeNameCache[eCodeType] = typeName;
                } else {
                    Log.e("CldTypeCode", "getTypeName error! eCodeType: " + eCodeType);
                }
            }
        } else {
            Log.e("CldTypeCode", "getTypeName param error ! eCodeType: " + eCodeType);
        }
        return typeName;
    }
    
    public static int getVersion() {
        return CldTypeCodeJni.getVersion();
    }
}

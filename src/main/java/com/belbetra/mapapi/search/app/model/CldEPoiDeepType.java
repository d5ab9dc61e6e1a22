/*
 * Classifies a Cld POI by its deep-info type string and its type code, checking against the fixed
 * house and hotel types.
 */
package com.belbetra.mapapi.search.app.model;

import android.text.TextUtils;

import com.belbetra.mapapi.search.app.model.CldSearchSpec.CldPoiInfo;

public class CldEPoiDeepType {
    
    private static String[] deepTypes = { "house", "hotel" };
    
    public static boolean isHouseType(CldPoiInfo poi) {
        return poi != null && "house".equals(poi.deepInfo.deep_type);
    }
    
    public static boolean isHotelType(CldPoiInfo poi) {
        return poi != null && "hotel".equals(poi.deepInfo.deep_type);
    }
    
    /**
     * 是否需要清理。
     */
    public static boolean isNeedClean(CldPoiInfo poiInfo) {
        // Returns true only when deep_type is neither "house" nor "hotel" and the type code's text
        // does not start with "11"; e.g. typeCode 110200 or deep_type "hotel" gives false, while
        // an empty deep type with typeCode 20100 gives true.
        String deep = poiInfo.deepInfo.deep_type;
        boolean isCan = true;
        String typeCode = poiInfo.typeCode + "";
        if (!TextUtils.isEmpty(deep) || typeCode.startsWith("11")) {
            if (deepTypes != null && deep != null) {
                isCan = true;
                for (int i = 0; i < deepTypes.length; i++) {
                    if (deep.equals(deepTypes[i])) {
                        isCan = false;
                    }
                }
            }
            if (isCan && typeCode.startsWith("11")) {
                return false;
            }
        }
        return isCan;
    }
}

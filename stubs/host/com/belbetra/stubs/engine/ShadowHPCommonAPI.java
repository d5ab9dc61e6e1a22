/*
 * Stands for the common services of the native engine (HPCommonAPI natives of
 * libhmi_package_android): the licence check refuses (no licence is made or accepted here), and
 * the offline map packages cover the districts of the POI table (ShadowHPPOISearchAPI). Other
 * natives keep Robolectric's default answers (0 / null; WGS84 points are kept as given).
 */
package com.belbetra.stubs.engine;

import hmi.packages.HPCommonAPI;
import hmi.packages.HPDefine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(HPCommonAPI.class)
public class ShadowHPCommonAPI {

    @Implementation
    protected boolean checkLicense(String license) {
        return false;
    }

    /** 1 when the point (or else the district id) lies in the offline data, filling the district. */
    @Implementation
    protected int hpFallinPackages(Object point, Object viewId) {
        HPDefine.HPIntResult id = (HPDefine.HPIntResult) viewId;
        ShadowHPPOISearchAPI.District d = null;
        if (point != null) {
            HPDefine.HPWPoint p = (HPDefine.HPWPoint) point;
            d = ShadowHPPOISearchAPI.districtAt(p.x, p.y);
        } else if (id != null) {
            d = ShadowHPPOISearchAPI.district(id.getData());
        }
        if (d == null) {
            return 0;
        }
        if (id != null) {
            id.setData(d.id);
        }
        return 1;
    }
}

/*
 * Geocoding result that holds a list of Cld geo entries, with null-safe add and replace.
 */
package com.belbetra.mapapi.search.app.model;

import com.belbetra.mapapi.search.app.model.CldSearchGeo.CldGeoInfo;
import com.belbetra.mapapi.search.geocode.AbsGeoCodeResult;

import java.util.ArrayList;
import java.util.List;

public class CldGeoCodeResult extends AbsGeoCodeResult {
    private List<CldGeoInfo> geoInfos = new ArrayList<>();

    public void addGeoInfo(CldGeoInfo info) {
        // Null entries are skipped.
        if (geoInfos == null) {
            geoInfos = new ArrayList<>();
        }
        if (info != null) {
            geoInfos.add(info);
        }
    }

    /**
     * 地理编码结果
     * @return 返回List<CldGeoInfo>.
     */
    public List<CldGeoInfo> getGeoInfos() {
        // Returns the live list, so changes a caller makes show up in this result.
        return geoInfos;
    }

    /**
     * 地理编码结果
     * @param geoInfos 设置List<CldGeoInfo>.
     */
    public void setGeoInfos(List<CldGeoInfo> geoInfos) {
        // Replacing copies the entries into this object's own list; passing that same list returns
        // early, since clear() would empty the source before addAll, and null just clears.
        if (null != geoInfos && geoInfos == this.geoInfos) {
            return;
        }
        if (this.geoInfos == null) {
            this.geoInfos = new ArrayList<>();
        }
        this.geoInfos.clear();
        if (geoInfos != null) {
            this.geoInfos.addAll(geoInfos);
        }
    }

}

/*
 * Reverse-geocoding result that copies address fields from a plain ReverseGeoCodeResult and adds a
 * list of Cld POIs, with the same null-safe add and copy-in replace as the geocode result.
 */
package com.belbetra.mapapi.search.app.model;

import com.belbetra.mapapi.search.app.model.CldSearchSpec.CldPoiInfo;
import com.belbetra.mapapi.search.geocode.AbsReverseGeoCodeResult;
import com.belbetra.mapapi.search.geocode.ReverseGeoCodeResult;

import java.util.ArrayList;
import java.util.List;

public class CldReverseGeoCodeResult extends AbsReverseGeoCodeResult {
    private List<CldPoiInfo> poiInfos = new ArrayList<>();

    public CldReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // A null source leaves every field at its default; only address, addressDetail,
        // businessCircle and location are copied, so the POI list starts empty.
        if (result != null) {
            this.address = result.address;
            this.addressDetail = result.addressDetail;
            this.businessCircle = result.businessCircle;
            this.location = result.location;
        }
    }

    public CldReverseGeoCodeResult() {

    }

    /**
     * POI信息列表
     * @param info  列表信息
     */
    public void addPoiInfo(CldPoiInfo info) {
        if (poiInfos == null) {
            poiInfos = new ArrayList<>();
        }
        // Null entries are ignored.
        if (info != null) {
            poiInfos.add(info);
        }
    }

    /**
     * POI信息列表
     * @return result   列表信息
     */
    public List<CldPoiInfo> getPoiInfos() {
        return poiInfos;
    }

    /**
     * POI信息列表
     * @param info  列表信息
     */
    public void setPoiInfos(List<CldPoiInfo> info) {
        // Passing the held list back returns early, because clear() would otherwise wipe the
        // source before addAll; null just empties the list.
        if (null != info && info == poiInfos) {
            return;
        }
        if (poiInfos == null) {
            poiInfos = new ArrayList<>();
        }
        poiInfos.clear();
        if (info != null) {
            poiInfos.addAll(info);
        }
    }
}

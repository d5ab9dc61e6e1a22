/*
 * Calls updateKParkToHotSpots each time park data is reported as changed.
 */
package com.belbetra.mapapi.listeners;

import com.belbetra.mapapi.kclan.CldKParkUtil;
import com.belbetra.nv.kclan.CldKNvPark;

public class KParkListener implements CldKNvPark.ICldKNvParkListener {

    @Override
    public void onParkDataChanged() {
        CldKParkUtil.updateKParkToHotSpots();
    }

}

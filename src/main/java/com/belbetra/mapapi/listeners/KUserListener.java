/*
 * Calls updateKUserToHotSpots on every change report; the flag argument is not read.
 */
package com.belbetra.mapapi.listeners;

import com.belbetra.mapapi.kclan.CldKclanUtil;
import com.belbetra.nv.kclan.CldKNvUser;

public class KUserListener implements CldKNvUser.ICldKNvUserListener {

    @Override
    public void onKuserDataChanged(int flag) {
        CldKclanUtil.updateKUserToHotSpots();
    }

}

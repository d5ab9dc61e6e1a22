/*
 * Stands for the traffic layer of the native map renderer (HPTMCAPI natives of
 * libhmi_package_android): the hit test gives the IDs of the traffic events of the last KTMC update
 * (ShadowCldKtmcJni) drawn within 32 pixels of the tapped screen point, at most as many as the
 * count asks (and the array holds), and gives their number back in the count. The other natives
 * keep Robolectric's default answers (0 / null).
 */
package com.belbetra.stubs.engine;

import com.belbetra.kclan.ktmc.CldEventInfo;

import hmi.packages.HPDefine;
import hmi.packages.HPTMCAPI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(HPTMCAPI.class)
public class ShadowHPTMCAPI {

    private static final double HIT_PIXELS = 32;

    @Implementation
    protected int hpHittestEvent(Object in_hitpoint, Object[] out_event, Object in_out_count) {
        HPDefine.HPPoint hit = (HPDefine.HPPoint) in_hitpoint;
        HPDefine.HPLongResult count = (HPDefine.HPLongResult) in_out_count;
        int max = Math.min(count.getData(), out_event.length);
        int n = 0;
        for (CldEventInfo e : ShadowCldKtmcJni.allEvents()) {
            if (n >= max) {
                break;
            }
            double[] p = ShadowHPMapAPI.toScreen(e.Start.x, e.Start.y);
            if (Math.hypot(p[0] - hit.x, p[1] - hit.y) <= HIT_PIXELS) {
                ((HPDefine.HPLongResult) out_event[n++]).setData((int) e.ID);
            }
        }
        count.setData(n);
        return 0;
    }
}

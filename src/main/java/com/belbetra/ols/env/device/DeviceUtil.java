package com.belbetra.ols.env.device;

import com.belbetra.ols.tools.CldPubFuction;

public class DeviceUtil {

    /**
     * Static shortcuts over DeviceInfoStore.
     */
    public static long getDuid() {
        return DeviceInfoStore.getInstance().getDuid();
    }

    public static long getElapsedSinceSync() {
        // Subtracts the stored local-minus-server offset from the local time, giving a
        // server-aligned reading: local 1000 with offset 60 returns 940.
        return CldPubFuction.getCurTime() - DeviceInfoStore.getInstance().getSvrTimeDiff();
    }
}

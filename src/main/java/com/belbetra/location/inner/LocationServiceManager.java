package com.belbetra.location.inner;

import com.belbetra.base.CldBase;
import com.belbetra.locationex.LocationManagerProxy;

/**
 * Starts and stops the network location service (locationex) beside the GPS of CldLocationManager, so cells
 * and Wi-Fi are collected before CldLocationNlp asks for a fix.
 */
public class LocationServiceManager {
    private static LocationManagerProxy proxy = null;

    public static synchronized void start() {
        if (proxy == null) {
            proxy = LocationManagerProxy.getInstance(CldBase.getAppContext());
        }
    }

    public static synchronized void stop() {
        if (proxy != null) {
            proxy.destory();
            proxy = null;
        }
    }
}

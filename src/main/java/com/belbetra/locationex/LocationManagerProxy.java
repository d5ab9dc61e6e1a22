package com.belbetra.locationex;

import android.content.Context;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry point of the location client. Provider "gps" gives GPS fixes; "lbs" (and any other name) gives
 * network fixes, plus GPS fixes when setGpsEnable(true) was called before the request.
 */
public class LocationManagerProxy {
    private static LocationManagerProxy instance = null;
    private final LocationManager locationManager;
    private final MapLocationManager mapLocationManager;
    private boolean gpsEnable = false;

    private LocationManagerProxy(Context context) {
        Context appContext = context.getApplicationContext();
        locationManager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
        mapLocationManager = new MapLocationManager(appContext, locationManager);
    }

    public static synchronized LocationManagerProxy getInstance(Context context) {
        if (instance == null) {
            instance = new LocationManagerProxy(context);
        }
        return instance;
    }

    /**
     * Stops GPS and the network thread; the next getInstance builds a new proxy.
     */
    public void destory() {
        synchronized (LocationManagerProxy.class) {
            mapLocationManager.destroy();
            if (instance == this) {
                instance = null;
            }
        }
    }

    public void setGpsEnable(boolean enable) {
        gpsEnable = enable;
    }

    /**
     * @param minTime interval of network requests in ms
     * @param gpsTime interval of GPS updates in ms
     */
    public void requestLocationUpdates(String provider, long minTime, long gpsTime, float minDistance,
            MapLocationListener listener) {
        int want;
        if (LocationManager.GPS_PROVIDER.equals(provider)) {
            want = MapLocationManager.WANT_GPS;
        } else {
            want = MapLocationManager.WANT_LBS | (gpsEnable ? MapLocationManager.WANT_GPS : 0);
        }
        mapLocationManager.requestUpdates(want, minTime, gpsTime, minDistance, listener);
    }

    public void removeUpdates(MapLocationListener listener) {
        mapLocationManager.removeUpdates(listener);
    }

    /**
     * The system providers plus "lbs".
     */
    public List<String> getProviders(boolean enabledOnly) {
        List<String> providers = new ArrayList<String>(locationManager.getProviders(enabledOnly));
        providers.add("lbs");
        return providers;
    }
}

package com.belbetra.locationex;

import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Runs GpsLocator and the NetworkLocationManager thread and hands their fixes (message 100) to the
 * registered listeners on the main thread. A listener takes GPS fixes, "lbs" fixes, or both.
 */
public class MapLocationManager {
    /** Set by GpsLocator on each fix; the network thread pauses while it is fresh. */
    public static volatile boolean gpsLocated = false;
    public static volatile long gpsLocationTime = 0;
    /** True while a listener takes network fixes. */
    public static volatile boolean lbsEnabled = false;

    static final int WANT_GPS = 1;
    static final int WANT_LBS = 2;

    private final Map<MapLocationListener, Integer> listeners = new ConcurrentHashMap<MapLocationListener, Integer>();
    private final MapLocationHandler handler;
    private final GpsLocator gpsLocator;
    private final NetworkLocationManager networkLocationManager;

    public static class MapLocationHandler extends Handler {
        private final MapLocationManager manager;

        MapLocationHandler(MapLocationManager manager) {
            super(Looper.getMainLooper());
            this.manager = manager;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 100 && msg.obj instanceof MapLocation) {
                manager.dispatch((MapLocation) msg.obj);
            }
        }
    }

    MapLocationManager(Context context, LocationManager locationManager) {
        handler = new MapLocationHandler(this);
        gpsLocator = GpsLocator.getInstance(context, locationManager, handler);
        networkLocationManager = NetworkLocationManager.getInstance(context, handler);
        new Thread(networkLocationManager, "NetworkLocation").start();
    }

    /**
     * want is a mix of WANT_GPS and WANT_LBS. A second request of the same listener replaces the first.
     */
    void requestUpdates(int want, long networkTime, long gpsTime, float minDistance, MapLocationListener listener) {
        listeners.put(listener, want);
        if ((want & WANT_GPS) != 0) {
            gpsLocator.startUpdates(gpsTime, minDistance, null, LocationManager.GPS_PROVIDER);
        }
        if ((want & WANT_LBS) != 0) {
            lbsEnabled = true;
            networkLocationManager.setRequestTime(networkTime);
        }
    }

    void removeUpdates(MapLocationListener listener) {
        listeners.remove(listener);
        boolean gps = false;
        boolean lbs = false;
        for (int want : listeners.values()) {
            gps |= (want & WANT_GPS) != 0;
            lbs |= (want & WANT_LBS) != 0;
        }
        if (!gps) {
            gpsLocator.stopUpdates();
            gpsLocated = false;
        }
        lbsEnabled = lbs;
    }

    void destroy() {
        listeners.clear();
        lbsEnabled = false;
        gpsLocator.stopUpdates();
        gpsLocated = false;
        networkLocationManager.destory();
        handler.removeMessages(100);
    }

    private void dispatch(MapLocation location) {
        int kind = "lbs".equals(location.getProvider()) ? WANT_LBS : WANT_GPS;
        for (Map.Entry<MapLocationListener, Integer> entry : listeners.entrySet()) {
            if ((entry.getValue() & kind) != 0) {
                entry.getKey().onLocationChanged(location);
            }
        }
    }
}

/*
 * Turns location updates from LocationManagerProxy into CldLocation objects for one registered
 * listener. start picks a provider and a GPS flag from the current CldLocationOption and requests
 * updates through the inner LocationListener. That listener copies each MapLocation and its
 * address fields into a CldLocation, logs the fix, hands it on and keeps it as the last known
 * location. The constructor initialises CldBase with the application context when it is not yet
 * initialised, then obtains the proxy. The started flag makes repeated start or stop calls
 * harmless, and after destroy both do nothing.
 */
package com.belbetra.location;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.belbetra.base.CldBase;
import com.belbetra.base.CldBaseParam;
import com.belbetra.locationex.LocationConfig;
import com.belbetra.locationex.LocationManagerProxy;
import com.belbetra.locationex.MapLocation;
import com.belbetra.locationex.MapLocationListener;
import com.belbetra.log.CldLog;

public class CldLocationClient {
    private LocationListener locationListener;
    private LocationManagerProxy locationManager;
    private CldLocationOption locOption;
    private ICldLocationListener listener;
    private boolean started;
    private CldLocation lastKnownLocation;
    private final String version;

    /**
     * Receives proxy callbacks; only the MapLocation overload does work, while the plain Location
     * overload and the provider and status callbacks are empty.
     */
    private class LocationListener implements MapLocationListener {

        public LocationListener() {
        }

        public void onLocationChanged(Location location) {

        }

        public void onLocationChanged(MapLocation location) {
            if (location != null) {
                double alt = location.getAltitude();
                double lat = location.getLatitude();
                double lon = location.getLongitude();
                float acc = location.getAccuracy();
                float bear = location.getBearing();
                float spd = location.getSpeed();
                long time = location.getTime();
                String addr = location.getAddress();
                String adcode = location.getAdCode();
                String dist = location.getDistrict();
                String city = location.getCity();
                String code = location.getCityCode();
                String prv = location.getProvince();
                // Each fix is logged, even when no listener is registered.
                CldLog.logVerboseNoTag("lat:" + lat + ",lon:" + lon + "alt:" + alt + ",acc:" + acc + ",bear:" + bear
                                + ",spd:" + spd + ",time:" + time + ",provice:" + prv + "city:" + city + ",code:"
                                + code + ",dist:" + dist + ",addr:" + addr + ",adcode:" + adcode);
                // Without a listener the fix is dropped and lastKnownLocation is not updated, so
                // getLastKnownLocation reflects only fixes that were delivered to a listener.
                if (listener != null) {
                    CldLocation loc = new CldLocation(location);
                    loc.setProvince(location.getProvince());
                    loc.setCity(location.getCity());
                    loc.setCityCode(location.getCityCode());
                    loc.setDistrict(location.getDistrict());
                    loc.setAddress(location.getAddress());
                    loc.setAdCode(location.getAdCode());
                    // The listener runs before lastKnownLocation is assigned, so during the
                    // callback getLastKnownLocation still returns the previous fix.
                    listener.onReceiveLocation(loc);
                    lastKnownLocation = loc;
                }
            }
        }

        public void onProviderDisabled(String arg0) {

        }

        public void onProviderEnabled(String arg0) {

        }

        public void onStatusChanged(String arg0, int arg1, Bundle arg2) {

        }
    };



    public CldLocationClient(Context context) {
        locationManager = null;
        locOption = new CldLocationOption();
        listener = null;
        locationListener = new LocationListener();
        started = false;
        lastKnownLocation = null;
        version = "1.0.0";
        // Base setup happens only when CldBase is not yet initialised; otherwise the given context
        // is used only to obtain the proxy.
        if (!CldBase.isInit()) {
            CldBaseParam baseParam = new CldBaseParam();
            baseParam.ctx = context.getApplicationContext();
            CldBase.init(baseParam);
        }
        locationManager = LocationManagerProxy.getInstance(context);
    }

    /**
     * After destroy the proxy reference is null, so start and stop skip their work.
     */
    public void destroy() {
        if (locationManager != null) {
            locationManager.destory();
            locationManager = null;
        }
    }

    public CldLocation getLastKnownLocation() {
        return lastKnownLocation;
    }

    public CldLocationOption getLocOption() {
        return locOption;
    }

    public String getVersion() {
        return "1.0.0";
    }

    public boolean isStarted() {
        return started;
    }

    public void registerLocationListener(ICldLocationListener locationListener) {
        listener = locationListener;
    }

    /**
     * Stores a copy, so later changes to the caller's object do not affect this client, and a null
     * option keeps the current one. The values are read only in start, so a running client needs
     * stop and then start for them to apply.
     */
    public void setLocOption(CldLocationOption option) {
        if (option != null) {
            locOption = new CldLocationOption(option);
        }
    }

    public void start() {
        if (locationManager != null && !started) {
            CldLog.logVerboseNoTag("CldLocationClient start!");
            LocationConfig.stopped = false;
            started = true;
            int mode = locOption.getLocationMode();
            long networkTime = locOption.getNetworkScanSpan();
            long gpsTime = locOption.getGpsScanSpan();
            float minDistance = locOption.getMinDistance();
            String provider = "lbs";
            boolean gpsEnable = true;
            // Mode 1 gives provider "gps" with GPS enabled, and mode 4 gives "lbs" with GPS
            // enabled. Any other mode, such as 2, the only other value CldLocationOption accepts,
            // keeps "lbs" but disables GPS.
            switch (mode) {
            case 1:
                provider = "gps";
                break;

            case 4:
                provider = "lbs";
                break;

            default:
                gpsEnable = false;
                break;
            }
            locationManager.setGpsEnable(gpsEnable);
            // The spans and the distance are passed as the option's setters clamped them; a
            // default option gives 30000, 1000 and 10.
            locationManager.requestLocationUpdates(provider, networkTime, gpsTime, minDistance,
                    locationListener);
        }
    }

    public void stop() {
        if (locationManager != null && started) {
            CldLog.logVerboseNoTag("CldLocationClient stop!");
            started = false;
            // Removes the same listener object that start registered.
            locationManager.removeUpdates(locationListener);
        }
    }

}

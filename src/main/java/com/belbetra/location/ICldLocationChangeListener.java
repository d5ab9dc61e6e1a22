package com.belbetra.location;

/**
 * Receives the fixes and satellite states of CldLocationGps (type 1 GPS, type 2 network).
 */
public interface ICldLocationChangeListener {

    public void onLocationChange(int type, double latitude, double longitude, int accuracy, double altitude,
            float bearing, long timestamp, float speed);

    public void onSatelliteStatusChange(int satelliteCount, int[] prnIds, float[] snrs, float[] elevations,
            float[] azimuths);
}

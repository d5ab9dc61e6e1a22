package com.belbetra.locationex;

/**
 * Receives the fixes of LocationManagerProxy.
 */
public interface MapLocationListener {

    public void onLocationChanged(MapLocation location);
}

package com.belbetra.location;

/**
 * Receives the fixes of CldLocationClient.
 */
public interface ICldLocationListener {

    public void onReceiveLocation(CldLocation location);
}

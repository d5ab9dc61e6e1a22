/*
 * Checks whether a named provider satisfies a Criteria. The lbs provider is judged by fixed rules
 * here, and any other name is delegated to the platform LocationProvider fetched from the manager.
 */
package com.belbetra.locationex;

import android.location.Criteria;
import android.location.LocationManager;
import android.location.LocationProvider;

public class ProviderChecker {

    private LocationManager locationManager;

    private String providerName;

    protected ProviderChecker(LocationManager locationManager, String providerName) {
        super();
        this.locationManager = locationManager;
        this.providerName = providerName;
    }

    private LocationProvider getProvider() {
        return locationManager.getProvider(providerName);
    }

    static ProviderChecker create(LocationManager locationManager, String providerName) {
        return new ProviderChecker(locationManager, providerName);
    }

    public boolean meetsCriteria2(Criteria criteria) {
        // For lbs, a null criteria passes, and any request for altitude, bearing, speed or fine
        // accuracy fails; everything else passes.
        if ("lbs".equals(providerName)) {
            if (criteria == null) {
                return true;
            }

            if (criteria.isAltitudeRequired() || criteria.isBearingRequired() || criteria.isSpeedRequired()
                    || criteria.getAccuracy() == Criteria.ACCURACY_FINE) {
                return false;
            }
            return true;
        }
        // Other names go to the platform check, which looks up the provider by name on each call.
        LocationProvider provider = getProvider();
        return provider.meetsCriteria(criteria);
    }

}

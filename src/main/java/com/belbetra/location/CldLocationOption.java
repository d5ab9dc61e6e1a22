/*
 * Holds the location request settings that CldLocationClient.start reads. Its setters clamp
 * values: mode becomes 1, 2 or 4, the GPS span at least 1000, the network span at least 3000, and
 * the minimum distance at least zero.
 */
package com.belbetra.location;

public class CldLocationOption {

    private int locationMode;
    private float minDistance;
    private int gpsScanSpan;
    private int networkScanSpan;

    /**
     * Defaults are mode 4, distance 10, GPS span 1000 and network span 30000, which already
     * satisfy the setter limits.
     */
    public CldLocationOption() {
        locationMode = 4;
        minDistance = 10F;
        gpsScanSpan = 1000;
        networkScanSpan = 30000;
    }

    /**
     * Copies fields directly, without the setter checks; a null option throws.
     */
    public CldLocationOption(CldLocationOption option) {
        locationMode = option.locationMode;
        gpsScanSpan = option.gpsScanSpan;
        networkScanSpan = option.networkScanSpan;
        minDistance = option.minDistance;
    }

    public int getGpsScanSpan() {
        return gpsScanSpan;
    }

    public int getLocationMode() {
        return locationMode;
    }

    public float getMinDistance() {
        return minDistance;
    }

    public int getNetworkScanSpan() {
        return networkScanSpan;
    }

    public void setGpsScanSpan(int span) {
        if (span < 1000) {
            gpsScanSpan = 1000;
        } else {
            gpsScanSpan = span;
        }
    }

    public void setLocationMode(int mode) {
        switch (mode) {
        case 1:
        case 2:
            locationMode = mode;
            break;
        case 4:
        // Example: setLocationMode(3) or any other unlisted value stores 4.
        default:
            locationMode = 4;
            break;
        }
    }

    public void setMinDistance(float distance) {
        if (distance < 0.0F) {
            minDistance = 0.0F;
        } else {
            minDistance = distance;
        }
    }

    public void setNetworkScanSpan(int span) {
        // Example: 2000 becomes 3000, while 5000 is kept.
        if (span < 3000) {
            networkScanSpan = 3000;
        } else {
            networkScanSpan = span;
        }
    }
}

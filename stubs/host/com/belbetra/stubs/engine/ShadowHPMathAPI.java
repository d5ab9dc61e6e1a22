/*
 * Stands for the distance helpers of the native engine (HPMathAPI natives of
 * libhmi_package_android): great-circle metres between two world points and world units per
 * metre. The other helpers keep Robolectric's default answers (0).
 */
package com.belbetra.stubs.engine;

import hmi.packages.HPDefine;
import hmi.packages.HPMathAPI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(HPMathAPI.class)
public class ShadowHPMathAPI {

    @Implementation
    protected double hpGetLengthByMeter(int x, int y, int refLon, int refLat) {
        return EngineState.metres(x, y, refLon, refLat);
    }

    @Implementation
    protected double hpGetLengthByMeterEx(int x, int y, int refLon, int refLat) {
        return EngineState.metres(x, y, refLon, refLat);
    }

    @Implementation
    protected int hpGetUnitsPerMeter(int refLon, int refLat, Object unitsPerLon, Object unitsPerLat) {
        double lat = Math.toRadians(refLat / EngineState.UNITS_PER_DEGREE);
        double perLat = EngineState.UNITS_PER_DEGREE / 111320.0;
        double perLon = perLat / Math.max(0.01, Math.cos(lat));
        ((HPDefine.HPIntResult) unitsPerLon).setData((int) Math.round(perLon));
        ((HPDefine.HPIntResult) unitsPerLat).setData((int) Math.round(perLat));
        return 0;
    }
}

/*
 * Stands for the native car-park library (CldNjitsJni.getCarPark): a small table of its own, three
 * parks in Shenzhen (114.05E 22.54N, 114.00E 22.55N, and 114.12E 22.55N in Luohu) and one in
 * Guangzhou (113.27E 23.13N), in world units (degrees x 3,600,000). getCarPark writes the parks
 * lying inside the asked rectangle (x1..x2, y1..y2, edges included) into the caller's slots, at
 * most as many as ret holds, and answers their number. getNjitsInfo, which the SDK never calls,
 * keeps Robolectric's default answer (0).
 */
package com.belbetra.stubs.engine;

import com.belbetra.njits.CldNjitsJni;
import com.belbetra.njits.CldSzCarPark;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CldNjitsJni.class)
public class ShadowCldNjitsJni {

    /** Longitude, latitude of each park, in degrees. */
    private static final double[][] PARKS = {
        {114.05, 22.54}, {114.00, 22.55}, {114.12, 22.55}, {113.27, 23.13},
    };

    @Implementation
    protected static int getCarPark(int mapx1, int mapy1, int mapx2, int mapy2, CldSzCarPark[] ret) {
        int n = 0;
        for (double[] p : PARKS) {
            long x = Math.round(p[0] * EngineState.UNITS_PER_DEGREE);
            long y = Math.round(p[1] * EngineState.UNITS_PER_DEGREE);
            if (n < ret.length && x >= mapx1 && x <= mapx2 && y >= mapy1 && y <= mapy2) {
                ret[n].x = x;
                ret[n].y = y;
                n++;
            }
        }
        return n;
    }
}

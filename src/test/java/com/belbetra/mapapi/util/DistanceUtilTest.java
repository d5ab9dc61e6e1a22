package com.belbetra.mapapi.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.belbetra.mapapi.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Metres between two points in degrees, measured by the engine (stand-in). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DistanceUtilTest {

    @Test
    public void metresBetweenTwoPlaces() {
        // Shenzhen North and Shenzhen stations, about 12.55 km apart.
        double d = DistanceUtil.getDistance(new LatLng(22.6097, 114.0295), new LatLng(22.5317, 114.1178));
        assertEquals(12550, d, 60);
        assertEquals(d, DistanceUtil.getDistance(new LatLng(22.5317, 114.1178), new LatLng(22.6097, 114.0295)), 0);
        assertEquals(0, DistanceUtil.getDistance(new LatLng(22.5317, 114.1178), new LatLng(22.5317, 114.1178)), 0);
    }
}

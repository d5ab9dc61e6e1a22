package com.belbetra.mapapi.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belbetra.mapapi.model.LatLng;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Degrees and Cld units (1/3 600 000 degree), GCJ-02 through the engine, and the point-in-polygon test. */
@RunWith(RobolectricTestRunner.class)
public class CoordinateConverterTest {

    @Test
    public void degreesToCldAndBack() {
        LatLng cld = CoordinateConverter.LatLngConvertCld(new LatLng(22.5368, 113.9731));
        assertEquals(81132480.0, cld.latitude, 1e-3);
        assertEquals(410303160.0, cld.longitude, 1e-3);
        LatLng deg = CoordinateConverter.CldConverLatLng(cld);
        assertEquals(22.5368, deg.latitude, 1e-9);
        assertEquals(113.9731, deg.longitude, 1e-9);
    }

    @Test
    public void valuesOfTheOtherFormAreLeftAlone() {
        LatLng cld = new LatLng(81132480.0, 410303160.0);
        assertEquals(81132480.0, CoordinateConverter.LatLngConvertCld(cld).latitude, 0);
        LatLng deg = new LatLng(22.5368, 113.9731);
        assertEquals(22.5368, CoordinateConverter.CldConverLatLng(deg).latitude, 0);
        // outside China in either form: unchanged
        assertEquals(-33.9, CoordinateConverter.LatLngConvertCld(new LatLng(-33.9, 151.2)).latitude, 0);
    }

    @Test
    public void gcj02ComesBackAsThatPoint() {
        LatLng p = CoordinateConverter.GCJ02LatLngConvertCldLatLng(116.4074, 39.9042);
        assertEquals(39.9042, p.latitude, 1e-6);
        assertEquals(116.4074, p.longitude, 1e-6);
    }

    @Test
    public void pointInPolygonOfDegrees() {
        List<LatLng> square = Arrays.asList(new LatLng(22.50, 113.90), new LatLng(22.50, 114.00),
                new LatLng(22.56, 114.00), new LatLng(22.56, 113.90));
        assertTrue(SpatialRelationUtil.isPolygonContainsPoint(square, new LatLng(22.5368, 113.9731)));
        assertFalse(SpatialRelationUtil.isPolygonContainsPoint(square, new LatLng(22.5430, 114.0594)));
        assertFalse(SpatialRelationUtil.isPolygonContainsPoint(square, new LatLng(22.60, 113.95)));
    }
}

package com.belbetra.mapapi.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.model.LatLngBounds;
import com.belbetra.navisdk.CldNaviManager;
import com.belbetra.nv.location.CoordinateConverter2;
import com.belbetra.nv.map.CldCustomMarkManager;
import com.belbetra.nv.map.MapMarker;
import com.belbetra.nv.map.Overlay;
import com.belbetra.nv.map.OverlayUtil;
import com.belbetra.stubs.engine.EngineHarness;

import hmi.packages.HPDefine;
import hmi.packages.HPGLSurfaceView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** S2: a map view shows a centre, zooms, rotates, converts screen <-> world and keeps overlays. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = EngineHarness.OWN_SANDBOX)
public class MapViewOverlayTest {

    private static HPGLSurfaceView findGl(View v) {
        if (v instanceof HPGLSurfaceView) return (HPGLSurfaceView) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                HPGLSurfaceView f = findGl(g.getChildAt(i));
                if (f != null) return f;
            }
        }
        return null;
    }

    @Test
    public void centreZoomRotateConvertAndOverlays() throws Exception {
        EngineHarness engine = EngineHarness.engine();
        MapView mapView = CldNaviManager.getInstance().createNMapView(engine.activity);
        engine.activity.setContentView(mapView);
        HPGLSurfaceView gl = findGl(mapView);
        assertNotNull(gl);

        CldMap map = mapView.getMap();
        map.setMapCenter(new LatLng(22.5430, 114.0594));
        map.update();
        assertTrue(EngineHarness.waitFor(
                () -> Math.abs(map.getCenterPosition().longitude - 114.0594) < 1e-4, 5000));
        assertEquals(22.5430, map.getCenterPosition().latitude, 1e-4);

        map.setZoomLevel(5);
        assertEquals(5, map.getZoomLevel());
        map.zoomIn(); // animated: the scale moves smoothly to the next level
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(4, map.getZoomLevel());
        Thread.sleep(600); // taps within 500 ms (wall clock) count as one
        map.zoomOut();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(5, map.getZoomLevel());

        // the screen centre is the map centre; 100 px right is 500 m east at level 5
        int cx = gl.getWidth() / 2;
        int cy = gl.getHeight() / 2;
        HPDefine.HPWPoint c = CoordinateConverter2.winToWorld(cx, cy);
        HPDefine.HPWPoint e = CoordinateConverter2.winToWorld(cx + 100, cy);
        assertEquals(114.0594 * 3600000, c.x, 2);
        assertEquals(500, com.belbetra.mapapi.search.CldSearchUtils.getDistances(
                (int) c.x, (int) c.y, (int) e.x, (int) e.y), 5);
        LatLngBounds bounds = map.getMapViewBounds();
        assertTrue(bounds.southwest.longitude < 114.0594 && 114.0594 < bounds.northeast.longitude);
        assertTrue(bounds.southwest.latitude < 22.5430 && 22.5430 < bounds.northeast.latitude);

        map.setMapRotateAngle(30); // the engine direction is (450 - angle) % 360
        assertEquals(60, map.getMapRotateAngle());

        CldCustomMarkManager marks = CldCustomMarkManager.getInstatnce();
        int before = marks.getOverlayListCustom().size();
        LatLng p = new LatLng(22.5430, 114.0594);
        LatLng q = new LatLng(22.5460, 114.0860);
        Overlay marker = map.addOverlay(new MarkerOptions().position(p).icon(new BitmapDrawable(engine.activity.getResources(),
                Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888))));
        Overlay line = map.addOverlay(new PolyLineOptions().points(Arrays.asList(p, q)).color(Color.BLUE).width(4));
        Overlay polygon = map.addOverlay(new PolygonOptions().points(Arrays.asList(p, q, new LatLng(22.55, 114.07))).fillColor(Color.GREEN));
        Overlay circle = map.addOverlay(new CircleOptions().position(p).radius(300).fillColor(Color.YELLOW));
        Overlay text = map.addOverlay(new TextOptions().position(q).content("华强北").fontsize(20));
        assertEquals(before + 5, marks.getOverlayListCustom().size());
        map.update();
        EngineHarness.waitFor(() -> false, 300);

        map.removeOverlay(line);
        map.removeOverlay(circle);
        assertEquals(before + 3, marks.getOverlayListCustom().size());
        map.removeOverlay(marker);
        map.removeOverlay(polygon);
        map.removeOverlay(text);
        assertEquals(before, marks.getOverlayListCustom().size());
    }

    /** Overlays are drawn in z-index order, also when there are many of them. */
    @Test
    public void manyOverlaysSortByZIndex() {
        ArrayList<Overlay> overlays = new ArrayList<Overlay>();
        for (int i = 0; i < 32; i++) {
            overlays.add(new MapMarker().setzIndex(i * 7 % 5));
        }
        OverlayUtil.sort(overlays);
        for (int i = 1; i < overlays.size(); i++) {
            assertTrue(overlays.get(i - 1).getzIndex() <= overlays.get(i).getzIndex());
        }
    }
}

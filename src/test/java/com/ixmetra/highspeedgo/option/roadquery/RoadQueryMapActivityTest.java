package com.ixmetra.highspeedgo.option.roadquery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belbetra.mapapi.map.MapView;
import com.belbetra.mapapi.model.PoiInfo;
import com.belbetra.navisdk.util.view.CldProgress;
import com.belbetra.stubs.engine.EngineHarness;
import com.ixmetra.highspeedgo.R;
import com.ixmetra.highspeedgo.stubs.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A23: the route map between two places, planned after the engine start-up and its SDK key check. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = EngineHarness.OWN_SANDBOX)
public class RoadQueryMapActivityTest {

    private static PoiInfo place(String name, double lat, double lon) {
        PoiInfo p = new PoiInfo();
        p.name = name;
        p.location.latitude = lat;
        p.location.longitude = lon;
        return p;
    }

    @Test
    public void planningBehindTheRefusedKeyCheckFails() throws Exception {
        AppHost.start();
        EngineHarness engine = EngineHarness.engine();
        assertNotEquals(Integer.valueOf(0), engine.authStatus);

        Intent route = new Intent(RuntimeEnvironment.getApplication(), RoadQueryMapActivity.class)
                .putExtra("startPoiInfo", place("天津站", 39.1364, 117.21))
                .putExtra("endPoiInfo", place("天津西站", 39.1597, 117.1636));
        RoadQueryMapActivity map = Robolectric.buildActivity(RoadQueryMapActivity.class, route).setup().get();
        ViewGroup holder = map.findViewById(R.id.mapview_layout);
        assertTrue(holder.getChildAt(0) instanceof MapView);
        assertTrue(AppHost.await(() -> "路径规划失败！".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("", ((TextView) map.findViewById(R.id.road_query_distance)).getText().toString());
        // The progress shown with the request closes with the failure.
        assertTrue(ShadowDialog.getLatestDialog() instanceof CldProgress);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}

package com.belbetra.nv.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belbetra.nv.map.CldMapApi;
import com.belbetra.nv.route.CldRoute;
import com.belbetra.nv.route.entity.RoutePlanParam;
import com.belbetra.stubs.engine.EngineHarness;

import hmi.packages.HPGuidanceAPI;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** S4: the emulator moves the car along the planned route; remaining distance falls; arrival. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = EngineHarness.OWN_SANDBOX)
public class NaviEmulatorTest {


    @Test
    public void emulationRunsToArrival() throws Exception {
        EngineHarness.engine();
        RoutePlanParam param = EngineHarness.routeParam(EngineHarness.position(114.0594, 22.5430, "市民中心"),
                EngineHarness.position(114.0700, 22.5430, "东"));
        assertEquals(0, CldRoute.planRoute(param, true, null));

        final List<Integer> remaining = new ArrayList<>();
        final List<Long> carX = new ArrayList<>();
        final List<String> events = new ArrayList<>();
        CldGuide.setListener(new GuideListener() {
            @Override public void onCancle() { }
            @Override public void onStart() { events.add("start"); }
            @Override public void onArrivePass(Object obj) { events.add("pass"); }
            @Override public void onArriveDest(Object obj) { events.add("arrive"); }
            @Override public void onArriveDestNear() { events.add("near"); }
            @Override public void onYaWingPlanStart() { events.add("yaw"); }
            @Override public void onYaWingPlanFail(int errCode) { }
            @Override public void onYaWingPlanSuccess() { }
            @Override public void onOverSpeed(int overSpeed) { }
            @Override public void onGuideUpdate(HPGuidanceAPI.HPGDInfo info) {
                remaining.add(info.lRemDistance);
                carX.add(CldMapApi.getNMapCenter().x);
            }
        });
        CldGuide.start();
        CldNaviEmulator emu = CldNaviEmulator.getInstance();
        assertEquals(0, emu.init());
        emu.setEmuListener(new CldNaviEmulator.EmuListener() {
            @Override public void onStart() { }
            @Override public void onUpdate() { CldGuide.refreshNavigation2(true); }
            @Override public void onStop() { }
            @Override public void onReSume() { }
            @Override public void onPause() { }
        });
        emu.start();
        for (int s = 0; s < 120 && !events.contains("arrive"); s++) {
            ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        emu.stop();

        assertTrue(events.toString(), events.contains("arrive"));
        assertEquals("[start, near, arrive]", events.toString());
        assertTrue(remaining.size() > 10);
        for (int i = 1; i < remaining.size(); i++) {
            assertTrue(remaining.toString(), remaining.get(i) <= remaining.get(i - 1));
            assertTrue(carX.get(i) >= carX.get(i - 1));
        }
        assertTrue(remaining.get(0) > 1000);
        assertTrue(remaining.get(remaining.size() - 1) <= 30);
    }
}

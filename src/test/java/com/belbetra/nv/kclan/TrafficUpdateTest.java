package com.belbetra.nv.kclan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belbetra.kclan.ktmc.CldEventInfo;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.route.CldRoute;
import com.belbetra.nv.route.listener.IRoutePlanListener;
import com.belbetra.nv.setting.CldKclanSetting;
import com.belbetra.stubs.engine.EngineHarness;

import hmi.mapctrls.HPMapAPI;
import hmi.mapctrls.HPMapView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** S11: a traffic update through the engine stand-in, then the route traffic and a tap on the map. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = EngineHarness.OWN_SANDBOX)
public class TrafficUpdateTest {
    private final List<String> heard = new ArrayList<>();

    @Test
    public void updateFillsRouteTrafficAndTheTapFindsTheEventAtTheCentre() throws Exception {
        EngineHarness.engine();
        List<String> planned = new ArrayList<>();
        // starts east of the car's default position (114.03), which a route passing it would count
        // as driven once the SDK feeds it
        CldRoute.planRoute(EngineHarness.routeParam(EngineHarness.position(114.0594, 22.5430, "市民中心"),
                EngineHarness.position(114.13, 22.539, "东门")), new IRoutePlanListener() {
            @Override public void onRoutePlanStart() { }
            @Override public void onRoutePlanSucess() { planned.add("ok"); }
            @Override public void onRoutePlanFail(int errorCode) { planned.add("fail " + errorCode); }
            @Override public void onRoutePlanCancle() { planned.add("cancel"); }
        });
        assertTrue(EngineHarness.waitFor(() -> !planned.isEmpty(), 10000));
        assertEquals("[ok]", planned.toString());
        HPMapView map = CldNvBaseEnv.getHpSysEnv().getMapView();
        map.setScaleIndex(2);
        CldKclanSetting.setRcEventOpen(true);
        CldKNvTmc.getInstance().setKNvTmcListener(new CldKNvTmc.ICldKNvTmcListener() {
            @Override public void onNetStatusExcept() { }
            @Override public void onNetStatusNormal() { }
            @Override public void onUpdateTmcFailed() { heard.add("failed"); }
            @Override public void onUpdateSucessToUpdateMap() { heard.add("updated"); }
            @Override public void onUpdateUTmcFailed() { heard.add("first failed"); }
            @Override public void onUpdateUTmcSuccess() { heard.add("first ok"); }
            @Override public void OnTMCDataChanged() { heard.add("changed"); }
        });

        CldKNvTmc.getInstance().update(true);
        assertTrue(EngineHarness.waitFor(() -> heard.contains("changed"), 5000));
        assertTrue(heard.toString(), heard.contains("updated") && !heard.contains("failed"));

        // the jam from 20% of the route and the accident at 35%, nearest first
        CldEventInfo[] route = CldKNvTmc.getInstance().getRouteRcEvent();
        assertEquals(2, route.length);
        assertEquals(10000, route[0].Type);
        assertEquals("车多拥堵", route[0].eventDesc.EventDesc);
        assertEquals("交通事故", route[1].eventDesc.EventDesc);
        assertTrue(route[0].Distance < route[1].Distance);
        // the accident lies on the jammed road, so that road status is dropped
        CldEventInfo[] merged = CldKNvTmc.getInstance().getBeHeavyRouteRcEvent();
        assertEquals(1, merged.length);
        assertEquals(2001, merged[0].ID);

        HPMapAPI.HPMapScreenSettings screen = new HPMapAPI.HPMapScreenSettings();
        map.getScreenSettingsPtr(screen);
        List<CldEventInfo> hit = CldKNvTmc.getInstance().getClickAreaRC(screen.getMsCenter().x,
                screen.getMsCenter().y);
        assertEquals(1, hit.size());
        assertEquals(3001, hit.get(0).ID);
        assertEquals("道路施工", hit.get(0).eventDesc.EventDesc);
    }
}

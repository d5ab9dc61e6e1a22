package com.belbetra.mapapi.search.journey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.model.PoiInfo;
import com.belbetra.mapapi.search.poi.PoiResult;
import com.belbetra.nv.route.CldRoute;
import com.belbetra.nv.route.entity.RoutePlanParam;
import com.belbetra.nv.route.listener.IRoutePlanListener;
import com.belbetra.stubs.engine.EngineHarness;

import hmi.packages.HPRoutePlanAPI.HPRPPosition;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** S10: a route planned by the engine (stand-in), then the search along its points. */
@RunWith(RobolectricTestRunner.class)
public class JourneyAlongPlannedRouteTest {
    private final List<String> planned = new ArrayList<>();
    private final int[] code = {Integer.MIN_VALUE};
    private PoiResult got;


    /** A route point of the engine (1/3 600 000 degree) as the search takes it. */
    private static LatLng latLng(HPRPPosition p) {
        return new LatLng(p.getPoint().y, p.getPoint().x);
    }

    @Test
    public void stationsAlongThePlannedRoute() throws Exception {
        EngineHarness.engine();
        RoutePlanParam param = EngineHarness.routeParam(EngineHarness.position(113.95, 22.539, "科技园"),
                EngineHarness.position(114.13, 22.539, "东门"));
        CldRoute.planRoute(param, new IRoutePlanListener() {
            @Override public void onRoutePlanStart() { }
            @Override public void onRoutePlanSucess() { planned.add("ok"); }
            @Override public void onRoutePlanFail(int errorCode) { planned.add("fail " + errorCode); }
            @Override public void onRoutePlanCancle() { planned.add("cancel"); }
        });
        assertTrue(EngineHarness.waitFor(() -> !planned.isEmpty(), 10000));
        assertEquals("[ok]", planned.toString());

        List<LatLng> route = new ArrayList<>();
        route.add(latLng(CldRoute.getStart()));
        for (int i = 0; i < CldRoute.getNumOfPass(); i++) {
            route.add(latLng(CldRoute.getPass(i)));
        }
        route.add(latLng(CldRoute.getDestination()));
        JourneySearch.getInstance().setOnPoiSearchListner((err, result) -> { got = result; code[0] = err; });
        JourneySearchOption op = new JourneySearchOption().keyword("站").latLngs(route);
        op.radius = 1000;
        JourneySearch.getInstance().searchJourney(op);
        assertTrue(EngineHarness.waitFor(() -> code[0] != Integer.MIN_VALUE, 10000));
        assertEquals(0, code[0]);
        List<String> names = new ArrayList<>();
        for (PoiInfo p : got.getPoiInfos()) {
            names.add(p.name);
        }
        assertEquals("[深圳站, 福田站, 科技园站, 中石化加油站(深南大道)]", names.toString());
    }
}

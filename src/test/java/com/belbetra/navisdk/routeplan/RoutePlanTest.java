package com.belbetra.navisdk.routeplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belbetra.nv.guide.CldGuide;
import com.belbetra.nv.route.CldRoute;
import com.belbetra.nv.route.listener.IRoutePlanListener;
import com.belbetra.stubs.engine.EngineHarness;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * S3: routePlan is refused while the SDK key is refused; behind that check, CldRoute.planRoute
 * (what routePlan calls) gives one route between the points, with distance and time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = EngineHarness.OWN_SANDBOX)
public class RoutePlanTest {
    private EngineHarness engine;
    private final List<String> results = new ArrayList<>();

    @Before
    public void start() throws Exception {
        engine = EngineHarness.engine();
    }



    private final IRoutePlanListener listener = new IRoutePlanListener() {
        @Override public void onRoutePlanStart() { }
        @Override public void onRoutePlanSucess() { results.add("ok"); }
        @Override public void onRoutePlanFail(int errorCode) { results.add("fail " + errorCode); }
        @Override public void onRoutePlanCancle() { results.add("cancel"); }
    };

    @Test
    public void routePlanIsRefusedWithoutAuth() {
        CldRoutePlaner.getInstance().routePlan(engine.activity,
                new RoutePlanNode(39.9087, 116.3975, "A", ""), null,
                new RoutePlanNode(39.0842, 117.2009, "B", ""), 48,
                new CldRoutePlaner.RoutePlanListener() {
                    @Override public void onRoutePlanSuccessed() { results.add("ok"); }
                    @Override public void onRoutePlanFaied(int errorCode, String msg) { results.add("fail " + errorCode); }
                    @Override public void onRoutePlanCanceled() { results.add("cancel"); }
                });
        assertEquals("[fail -2]", results.toString());
        assertFalse(CldRoutePlaner.getInstance().hasPlannedRoute());
    }

    @Test
    public void twoPointsGiveOneRouteWithDistanceAndTime() throws Exception {
        CldRoute.planRoute(EngineHarness.routeParam(EngineHarness.position(116.3975, 39.9087, "Tiananmen"),
                EngineHarness.position(117.2009, 39.0842, "Tianjin")), listener);
        assertTrue(EngineHarness.waitFor(() -> !results.isEmpty(), 10000));
        assertEquals("[ok]", results.toString());

        CldRoutePlaner planer = CldRoutePlaner.getInstance();
        assertTrue(planer.hasPlannedRoute());
        assertEquals(1, planer.getNumOfMulRoute());
        long[] dt = planer.getRouteDistanceAndTime(1);
        // great circle Tiananmen - Tianjin station is about 114.7 km; 90 km/h -> about 4590 s
        assertEquals(114700, dt[0], 300);
        assertEquals(dt[0] / 25.0, dt[1], 1);
        assertEquals(1, CldGuide.getRDCount());
        assertEquals("Tianjin", CldGuide.getRDItem(0).uiName);

        planer.clearRoute();
        assertFalse(planer.hasPlannedRoute());
    }

    @Test
    public void missingDestinationGivesTheErrorCode() throws Exception {
        CldRoute.planRoute(EngineHarness.routeParam(EngineHarness.position(116.3975, 39.9087, "Tiananmen"), null), listener);
        assertTrue(EngineHarness.waitFor(() -> !results.isEmpty(), 10000));
        assertEquals("[fail -1000]", results.toString());
        assertFalse(CldRoutePlaner.getInstance().hasPlannedRoute());
    }
}

package com.belbetra.mapapi.search.busline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.belbetra.mapapi.model.CoordinatePoint;
import com.belbetra.mapapi.model.LatLng;
import com.belbetra.ols.init.OlsLoopbackSetup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Bus lines, stations, line detail, transfer plans and path info against the loopback services. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BuslineSearchTest {
    private final int[] code = {Integer.MIN_VALUE};
    private BuslineResult lines;
    private BusStationResult stations;
    private BusPlanResult plans;
    private PathInfo path;

    @Before
    public void setUp() throws Exception {
        OlsLoopbackSetup.start(RuntimeEnvironment.getApplication());
        BuslineSearch s = BuslineSearch.getInstance();
        s.setOnBuslineSearchResultListener((err, result) -> { lines = result; code[0] = err; });
        s.setOnBuslineDetailSearchResultListener((err, result) -> { lines = result; code[0] = err; });
        s.setOnBusStationSearchResultListener((err, result) -> { stations = result; code[0] = err; });
        BusPlan.getInstance().setOnBusPlanlistener((err, result) -> { plans = result; code[0] = err; });
        BusPlan.getInstance().setOnPathInfoResultlistener((err, result) -> { path = result; code[0] = err; });
    }

    private void await() throws Exception {
        assertTrue(OlsLoopbackSetup.await(() -> code[0] != Integer.MIN_VALUE));
    }

    private static CoordinatePoint point(String name, double lat, double lon) {
        CoordinatePoint p = new CoordinatePoint();
        p.name = name;
        p.location = new LatLng(lat, lon);
        return p;
    }

    @Test
    public void lineByNameInCity() throws Exception {
        BusLineSearchOption op = new BusLineSearchOption();
        op.keyword = "B1路";
        op.city = "深圳市";
        BuslineSearch.getInstance().searchBusLine(op);
        await();
        assertEquals(0, code[0]);
        assertEquals(1, lines.totalCount);
        Busline line = lines.getBuslines().get(0);
        assertEquals("B1路(世界之窗-深圳站)", line.name);
        assertEquals("102", line.id);
        assertEquals(4, line.getBusStations().size());
        assertEquals("福田站", line.getBusStations().get(1).name);
        assertEquals(114.055, line.getBusStations().get(1).location.longitude, 1e-6);
        assertEquals(4, line.getWayPoints().size());
        assertEquals(6, line.startTime.getHours());
        assertEquals(0, line.startTime.getMinutes());
        assertEquals("深圳市", line.city);
    }

    @Test
    public void unknownLineGivesAnEmptyResult() throws Exception {
        BusLineSearchOption op = new BusLineSearchOption();
        op.keyword = "999路";
        op.city = "深圳市";
        BuslineSearch.getInstance().searchBusLine(op);
        await();
        assertEquals(0, code[0]);
        assertEquals(0, lines.totalCount);
        assertTrue(lines.getBuslines().isEmpty());
    }

    @Test
    public void stationsByName() throws Exception {
        BusStationSearchOption op = new BusStationSearchOption();
        op.keyword = "深圳";
        op.city = "深圳市";
        BuslineSearch.getInstance().searchBusStation(op);
        await();
        assertEquals(3, stations.getBusStations().size());
        BusStation north = stations.getBusStations().get(0);
        assertEquals("深圳北站", north.name);
        assertEquals(2, north.type); // a bus stop type code
        assertEquals("M4路", north.passStationLines.get(0).name);
    }

    @Test
    public void lineDetailById() throws Exception {
        BusLineDetailSearchOption op = new BusLineDetailSearchOption();
        op.id = "101";
        BuslineSearch.getInstance().searchBusLineDetail(op);
        await();
        assertEquals(0, code[0]);
        Busline line = lines.getBuslines().get(0);
        assertEquals("M4路(深圳北站-福田站)", line.name);
        assertEquals(5, line.getBusStations().size());
    }

    @Test
    public void transferPlanFromNorthStationToShenzhenStation() throws Exception {
        BusPlanOption op = new BusPlanOption();
        op.start = point("深圳北站", 22.6097, 114.0295);
        op.destination = point("深圳站", 22.5317, 114.1178);
        assertTrue(BusPlan.getInstance().plan(op));
        await();
        assertEquals(0, code[0]);
        assertEquals(1, plans.getTransferPlans().size());
        TransferPlan plan = plans.getTransferPlans().get(0);
        assertEquals("深圳北站", plan.startAddress);
        assertEquals("深圳站", plan.destAddress);
        assertEquals(2, plan.ridePlan.size());
        assertEquals(101, plan.ridePlan.get(0).pathLineId);
        assertEquals(102, plan.ridePlan.get(1).pathLineId);
        assertEquals("深圳站", plan.ridePlan.get(1).passStations.get(plan.ridePlan.get(1).passStations.size() - 1).name);
    }

    @Test
    public void planWithoutDestinationIsNotSent() {
        BusPlanOption op = new BusPlanOption();
        op.start = point("深圳北站", 22.6097, 114.0295);
        assertEquals(false, BusPlan.getInstance().plan(op));
    }

    @Test
    public void pathInfoOfALineBetweenTwoStations() throws Exception {
        assertTrue(BusPlan.getInstance().requestPathInfo(1, 102, "8", "6"));
        await();
        assertEquals(0, code[0]);
        assertEquals(102, path.pathID);
        assertEquals(3, path.passStations.size());
        assertEquals("世界之窗", path.passStations.get(0).name);
        assertEquals("华强北", path.passStations.get(2).name);
        assertEquals(113.973, path.passStations.get(0).location.longitude, 1e-6);
    }
}

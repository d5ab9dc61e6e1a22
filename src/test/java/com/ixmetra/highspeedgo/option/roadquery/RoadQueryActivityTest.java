package com.ixmetra.highspeedgo.option.roadquery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belbetra.locationex.LocationTestSupport;
import com.belbetra.location.CldLocationManager;
import com.belbetra.mapapi.frame.CldSdkCxt;
import com.belbetra.mapapi.model.PoiInfo;
import com.belbetra.ols.env.base.CldOlsEnv;
import com.belbetra.ols.env.config.CldKConfigAPI;
import com.belbetra.ols.init.OlsInitializer;
import com.ixmetra.highspeedgo.R;
import com.ixmetra.highspeedgo.entity.HistoryRoute;
import com.ixmetra.highspeedgo.stubs.AppHost;
import com.ixmetra.highspeedgo.utils.AppHelper;
import com.ixmetra.highspeedgo.utils.HistoryStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** A22: places picked from suggestions or history, swapped, "my location" located, routes kept. */
@RunWith(RobolectricTestRunner.class)
public class RoadQueryActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        app = RuntimeEnvironment.getApplication();
        AppHelper.enabled = true;
        LocationTestSupport.reset(app);
        // The online services as the engine start-up of the main menu brings them up (CldNvInitModel).
        CldOlsEnv.CldOlsBaseParam online = new CldOlsEnv.CldOlsBaseParam();
        online.appPath = CldSdkCxt.getAppPath();
        OlsInitializer.getInstance().initModules(online);
        // and the location address it then takes from the config (OlsInitListener.updateServerUrls).
        CldLocationManager.getInstance().setLocUrl(CldKConfigAPI.getInstance().getSvrDomain(24) + "loc");
        LocationTestSupport.servingCell(app, 9341, 5121);
        LocationTestSupport.wifiScan(app, new String[] {"02:00:00:00:20:01"}, new int[] {-50});
    }

    /** Taps the field, types in the input screen, picks the row named name and hands the result back. */
    private List<String> pick(RoadQueryActivity query, int field, String typed, String name) throws Exception {
        query.findViewById(field).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(query).getNextStartedActivityForResult();
        assertEquals(field == R.id.road_query_start_et ? 0 : 1, asked.requestCode);
        assertEquals(asked.intent, shadowOf(query).getNextStartedActivity());
        RoadQueryInputActivity input = Robolectric.buildActivity(RoadQueryInputActivity.class, asked.intent).setup().get();
        ListView rows = input.findViewById(R.id.road_query_input_lv);
        List<String> offered = names(rows);
        if (typed != null) {
            ((EditText) input.findViewById(R.id.road_query_input)).setText(typed);
            assertTrue(AppHost.await(() -> rows.getAdapter().getCount() > 0
                    && "我的位置".equals(((PoiInfo) rows.getAdapter().getItem(0)).name)));
            offered = names(rows);
        }
        rows.performItemClick(null, offered.indexOf(name), 0);
        assertTrue(input.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(input).getResultCode());
        shadowOf(query).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(input).getResultIntent());
        return offered;
    }

    private static List<String> names(ListView rows) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            names.add(((PoiInfo) rows.getAdapter().getItem(i)).name);
        }
        return names;
    }

    private static List<String> routes() {
        List<String> names = new ArrayList<String>();
        for (HistoryRoute r : new HistoryStore(RuntimeEnvironment.getApplication()).getHistoryRoutes()) {
            names.add(r.getRouteName());
        }
        return names;
    }

    private Intent awaitMap(RoadQueryActivity query) throws Exception {
        Intent[] map = new Intent[1];
        assertTrue(AppHost.await(() -> (map[0] = shadowOf(query).getNextStartedActivity()) != null));
        assertEquals(RoadQueryMapActivity.class.getName(), map[0].getComponent().getClassName());
        return map[0];
    }

    @Test
    public void placesArePickedSwappedLocatedAndOfferedAgain() throws Exception {
        ActivityController<RoadQueryActivity> screen = Robolectric.buildActivity(RoadQueryActivity.class).setup();
        RoadQueryActivity query = screen.get();
        TextView start = query.findViewById(R.id.road_query_start_et);
        TextView end = query.findViewById(R.id.road_query_end_et);
        assertEquals("我的位置", start.getText().toString());

        // The end from the suggestions in Tianjin; the start is "my location", located by the
        // location server before the map opens.
        assertEquals("[我的位置, 天津站, 天津西站, 天津南站, 天津滨海国际机场, 京沪高速天津服务区]",
                pick(query, R.id.road_query_end_et, "天津", "天津站").toString());
        assertEquals("天津站", end.getText().toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Intent map = awaitMap(query);
        PoiInfo here = map.getParcelableExtra("startPoiInfo");
        assertEquals((113.9305 + 200 * 113.9347) / 201, here.location.longitude, 1e-9);
        assertEquals((22.5333 + 200 * 22.5400) / 201, here.location.latitude, 1e-9);
        assertEquals(117.21, ((PoiInfo) map.getParcelableExtra("endPoiInfo")).location.longitude, 1e-6);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        screen.pause().stop().restart().start().resume();

        // The start from the history places, then swapped: the map opens for the swapped route.
        assertEquals("[天津站]", pick(query, R.id.road_query_start_et, null, "天津站").toString());
        pick(query, R.id.road_query_start_et, "天津", "天津西站");
        query.findViewById(R.id.road_query_input_change).performClick();
        assertEquals("天津站", start.getText().toString());
        assertEquals("天津西站", end.getText().toString());
        map = awaitMap(query);
        PoiInfo kept = map.getParcelableExtra("startPoiInfo");
        assertEquals("天津站", kept.name);
        assertEquals(117.21, kept.location.longitude, 1e-6);
        screen.pause().stop().restart().start().resume();

        // History rows: newest first, then "clear all"; a row opened again moves to the front.
        ListView history = query.findViewById(R.id.road_query_history_routes);
        assertEquals(3, history.getAdapter().getCount());
        assertEquals("[天津站-天津西站, 我的位置-天津站]", routes().toString());
        history.performItemClick(null, 1, 1);
        assertNotNull(awaitMap(query));
        screen.pause().stop().restart().start().resume();
        assertEquals("[我的位置-天津站, 天津站-天津西站]", routes().toString());
        history.performItemClick(null, 2, 2);
        assertTrue(routes().isEmpty());
        assertEquals(0, history.getAdapter().getCount());
    }

    @Test
    public void historyKeepsEachPlaceAndRouteOnceNewestFirst() {
        HistoryStore store = new HistoryStore(app);
        List<PoiInfo> places = new ArrayList<PoiInfo>();
        for (String name : new String[] {"A", "B", "A", "C", "C"}) {
            PoiInfo p = new PoiInfo();
            p.name = name;
            store.saveHistoryPlace(p);
            places.add(p);
            store.saveHistoryRoute(new HistoryRoute(places.get(0).name + "-" + name, places.get(0), p));
        }
        List<String> names = new ArrayList<String>();
        for (PoiInfo p : store.getHistoryPlaces()) {
            names.add(p.name);
        }
        assertEquals("[C, A, B]", names.toString());
        assertEquals("[A-C, A-A, A-B]", routes().toString());
    }
}

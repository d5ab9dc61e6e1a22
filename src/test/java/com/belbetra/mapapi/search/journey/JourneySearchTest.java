package com.belbetra.mapapi.search.journey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.model.PoiInfo;
import com.belbetra.mapapi.search.poi.PoiResult;
import com.belbetra.ols.init.OlsLoopbackSetup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Search along a route (given as its points) against the loopback search service. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JourneySearchTest {
    private final int[] code = {Integer.MIN_VALUE};
    private PoiResult got;

    @Before
    public void setUp() throws Exception {
        OlsLoopbackSetup.start(RuntimeEnvironment.getApplication());
        JourneySearch.getInstance().setOnPoiSearchListner((err, result) -> { got = result; code[0] = err; });
    }

    private List<String> search(String keyword, int radius, LatLng... route) throws Exception {
        JourneySearchOption op = new JourneySearchOption().keyword(keyword).latLngs(Arrays.asList(route));
        op.radius = radius;
        JourneySearch.getInstance().searchJourney(op);
        assertTrue(OlsLoopbackSetup.await(() -> code[0] != Integer.MIN_VALUE));
        List<String> names = new ArrayList<String>();
        for (PoiInfo p : got.getPoiInfos()) {
            names.add(p.name);
        }
        return names;
    }

    @Test
    public void stationsWithinTheBufferOfTheRoute() throws Exception {
        List<String> names = search("站", 1000, new LatLng(22.539, 113.95), new LatLng(22.539, 114.13));
        assertEquals(0, code[0]);
        assertEquals("[深圳站, 福田站, 科技园站, 中石化加油站(深南大道)]", names.toString());
    }

    @Test
    public void aFullLastPageHasNoMore() throws Exception {
        JourneySearchOption op = new JourneySearchOption().keyword("站")
                .latLngs(Arrays.asList(new LatLng(22.539, 113.95), new LatLng(22.539, 114.13)));
        op.radius = 1000;
        op.pageCapacity = 4;
        JourneySearch.getInstance().searchJourney(op);
        assertTrue(OlsLoopbackSetup.await(() -> code[0] != Integer.MIN_VALUE));
        assertEquals(4, got.getPoiInfos().size());
        assertFalse(JourneySearch.getInstance().isHaveMore());
    }

    @Test
    public void narrowerBufferKeepsFewer() throws Exception {
        List<String> names = search("站", 200, new LatLng(22.539, 113.95), new LatLng(22.539, 114.13));
        assertEquals("[福田站, 中石化加油站(深南大道)]", names.toString());
    }

    @Test
    public void nothingAlongTheRouteGivesAnEmptyPage() throws Exception {
        List<String> names = search("不存在的地方", 1000, new LatLng(22.539, 113.95), new LatLng(22.539, 114.13));
        assertEquals(0, code[0]);
        assertTrue(names.isEmpty());
    }
}

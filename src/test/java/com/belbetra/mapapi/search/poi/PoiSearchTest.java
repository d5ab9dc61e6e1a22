package com.belbetra.mapapi.search.poi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.model.LatLngBounds;
import com.belbetra.mapapi.model.PoiInfo;
import com.belbetra.mapapi.search.app.api.CldPoiSmartSearchOption;
import com.belbetra.ols.init.OlsLoopbackSetup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** POI keyword, bounds, nearby and detail searches of the plain API against the loopback search service. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PoiSearchTest {
    private final int[] code = {Integer.MIN_VALUE};
    private PoiResult got;
    private PoiDetailResult detail;

    @Before
    public void setUp() throws Exception {
        OlsLoopbackSetup.start(RuntimeEnvironment.getApplication());
        PluginsManager.unRegist(); // no offline map here: an empty first page is reported as it is
        PoiSearch.getInstance().setOnPoiSearchListner((err, result) -> { got = result; code[0] = err; });
        PoiSearch.getInstance().setOnPoiDetailSearchListner((err, result) -> { detail = result; code[0] = err; });
        PoiNearSearch.getInstance().setOnPoiSearchListner((err, result) -> { got = result; code[0] = err; });
    }

    private List<String> names() throws Exception {
        assertTrue(OlsLoopbackSetup.await(() -> code[0] != Integer.MIN_VALUE));
        List<String> names = new ArrayList<String>();
        for (PoiInfo p : got.getPoiInfos()) {
            names.add(p.name);
        }
        return names;
    }

    private static LatLngBounds box(double south, double west, double north, double east) {
        LatLngBounds b = new LatLngBounds();
        b.southwest = new LatLng(south, west);
        b.northeast = new LatLng(north, east);
        return b;
    }

    @Test
    public void keywordInCity() throws Exception {
        PoiCitySearchOption op = new PoiCitySearchOption();
        op.keyword = "加油站";
        op.city = "深圳市";
        PoiSearch.getInstance().searchInCity(op);
        List<String> names = names();
        assertEquals(0, code[0]);
        assertEquals(2, got.getTotalPoiNum());
        assertEquals("[中石化加油站(深南大道), 中石油加油站(北环大道)]", names.toString());
        PoiInfo first = got.getPoiInfos().get(0);
        assertEquals(114.027, first.location.longitude, 1e-6);
        assertEquals(22.539, first.location.latitude, 1e-6);
    }

    @Test
    public void secondPageStartsAfterTheFirst() throws Exception {
        PoiCitySearchOption op = new PoiCitySearchOption();
        op.keyword = "深圳";
        op.city = "深圳市";
        op.pageCapacity = 3;
        op.pageNum = 1;
        PoiSearch.getInstance().searchInCity(op);
        List<String> names = names();
        assertEquals(8, got.getTotalPoiNum());
        assertEquals("[深圳湾公园, 深圳大学, 深圳人民医院]", names.toString());
    }

    @Test
    public void keywordInBounds() throws Exception {
        PoiBoundSearchOption op = new PoiBoundSearchOption();
        op.keyword = "深圳";
        op.latLngBounds = box(22.50, 113.90, 22.56, 114.00);
        PoiSearch.getInstance().searchInBound(op);
        assertEquals("[深圳湾公园, 深圳大学]", names().toString());
        assertEquals(0, code[0]);
    }

    @Test
    public void keywordInSmartBounds() throws Exception {
        CldPoiSmartSearchOption op = new CldPoiSmartSearchOption();
        op.keyword = "站";
        op.latLngBounds = box(22.52, 114.00, 22.62, 114.13);
        PoiSearch.getInstance().searchInBound(op);
        assertEquals("[深圳北站, 深圳站, 福田站, 中石化加油站(深南大道)]", names().toString());
    }

    @Test
    public void unknownKeywordGivesAnEmptyPage() throws Exception {
        PoiCitySearchOption op = new PoiCitySearchOption();
        op.keyword = "不存在的地方";
        op.city = "深圳市";
        PoiSearch.getInstance().searchInCity(op);
        assertTrue(names().isEmpty());
        assertEquals(0, code[0]);
        assertEquals(0, got.getTotalPoiNum());
    }

    @Test
    public void nearbyIsSortedByDistance() throws Exception {
        PoiNearSearchOption op = new PoiNearSearchOption();
        op.keyword = "景点";
        op.location = new LatLng(22.5368, 113.9731);
        op.radius = 2000;
        PoiNearSearch.getInstance().searchNearby(op);
        assertEquals("[世界之窗, 欢乐谷]", names().toString());
        assertEquals(2, got.getTotalPoiNum());
    }

    @Test
    public void overlappingNearbyPagesKeepTheirOwnPages() throws Exception {
        Map<Integer, String> pages = new ConcurrentHashMap<Integer, String>();
        PoiNearSearch.getInstance().setOnPoiSearchListner((err, result) ->
                pages.put(result.getCurrentPageNum(), result.getPoiInfos().get(0).name));
        for (int page = 0; page < 2; page++) { // the second asked before the first is answered
            PoiNearSearchOption op = new PoiNearSearchOption();
            op.keyword = "景点";
            op.location = new LatLng(22.5368, 113.9731);
            op.radius = 2000;
            op.pageCapacity = 1;
            op.pageNum = page;
            PoiNearSearch.getInstance().searchNearby(op);
        }
        assertTrue(OlsLoopbackSetup.await(() -> pages.size() == 2));
        assertEquals("{0=世界之窗, 1=欢乐谷}", new TreeMap<Integer, String>(pages).toString());
    }

    @Test
    public void detailOfAnId() throws Exception {
        PoiDetailOption op = new PoiDetailOption();
        op.poiId = "P1007";
        PoiSearch.getInstance().searchPOIDetail(op);
        assertTrue(OlsLoopbackSetup.await(() -> code[0] != Integer.MIN_VALUE));
        assertEquals(0, code[0]);
        assertEquals("世界之窗", detail.name);
        assertEquals("0755-26608000", detail.telephone);
        assertEquals(113.9731, detail.location.longitude, 1e-6);
    }

    @Test
    public void detailOfAnUnknownIdFails() throws Exception {
        PoiDetailOption op = new PoiDetailOption();
        op.poiId = "P9999";
        PoiSearch.getInstance().searchPOIDetail(op);
        assertTrue(OlsLoopbackSetup.await(() -> code[0] != Integer.MIN_VALUE));
        assertEquals(-1, code[0]);
        assertNull(detail);
    }
}

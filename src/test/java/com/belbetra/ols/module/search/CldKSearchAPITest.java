package com.belbetra.ols.module.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.belbetra.ols.env.config.CldDalKConfig;
import com.belbetra.ols.init.OlsLoopbackSetup;
import com.belbetra.ols.module.search.parse.ProtCommon;
import com.belbetra.ols.module.search.parse.ProtGeo;
import com.belbetra.ols.module.search.parse.ProtSearch;
import com.belbetra.ols.module.search.parse.ProtSuggest;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The online search calls of CldKSearchAPI against the loopback OLS server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CldKSearchAPITest {

    @Before
    public void setUp() throws Exception {
        OlsLoopbackSetup.start(RuntimeEnvironment.getApplication());
    }

    private static <T> T await(AtomicReference<T> ref) throws Exception {
        assertTrue("no reply", OlsLoopbackSetup.await(() -> ref.get() != null));
        return ref.get();
    }

    @Test
    public void suggestReturnsPoisStartingWithKeywordInCity() throws Exception {
        CldKSearchAPI.CldOlsSuggestParam p = new CldKSearchAPI.CldOlsSuggestParam();
        p.keyword = "深圳";
        p.city = "深圳市";
        AtomicReference<Object[]> got = new AtomicReference<>();
        CldKSearchAPI.suggest(p, (code, result, keyword) -> got.set(new Object[] {code, result, keyword}));
        Object[] r = await(got);
        assertEquals(0, r[0]);
        assertEquals("深圳", r[2]);
        ProtSuggest.SuggestResult result = (ProtSuggest.SuggestResult) r[1];
        assertEquals(440300, result.adcode);
        assertTrue(result.pois.size() >= 4);
        for (int i = 0; i < result.pois.size(); i++) {
            assertTrue(result.pois.get(i).name.contains("深圳"));
        }
        assertTrue(result.pois.get(0).name.startsWith("深圳"));
    }

    @Test
    public void busSuggestModeAsksForStations() throws Exception {
        CldKSearchAPI.CldOlsSuggestParam p = new CldKSearchAPI.CldOlsSuggestParam();
        p.keyword = "深圳";
        p.mode = 1;
        AtomicReference<ProtSuggest.SuggestResult> got = new AtomicReference<>();
        CldKSearchAPI.suggest(p, (code, result, keyword) -> got.set(result));
        ProtSuggest.SuggestResult r = await(got);
        assertEquals(3, r.pois.size());
        assertEquals("深圳北站", r.pois.get(0).name);
        assertEquals(19050000, r.pois.get(0).type_code);
    }

    @Test
    public void searchInCityFindsKeywordAndPages() throws Exception {
        CldKSearchAPI.CldOlsSearchParam p = new CldKSearchAPI.CldOlsSearchParam();
        p.keyword = "加油站";
        p.category = "广州市";
        p.pageStart = 0;
        p.pageCount = 10;
        AtomicReference<ProtSearch.SearchResult> got = new AtomicReference<>();
        AtomicReference<Integer> code = new AtomicReference<>();
        CldKSearchAPI.search(p, (c, result) -> { code.set(c); got.set(result); });
        ProtSearch.SearchResult r = await(got);
        assertEquals(0, (int) code.get());
        assertEquals(1, r.count);
        assertEquals("中石化加油站(广园路)", r.pois.get(0).name);
        assertEquals(113290000, r.pois.get(0).xy.x);
    }

    @Test
    public void unknownKeywordGivesNoPois() throws Exception {
        CldKSearchAPI.CldOlsSearchParam p = new CldKSearchAPI.CldOlsSearchParam();
        p.keyword = "不存在的地方";
        AtomicReference<ProtSearch.SearchResult> got = new AtomicReference<>();
        CldKSearchAPI.search(p, (c, result) -> got.set(result));
        ProtSearch.SearchResult r = await(got);
        assertEquals(0, r.count);
        assertTrue(r.pois.isEmpty());
    }

    @Test
    public void geocodeFindsNamedPlace() throws Exception {
        CldKSearchAPI.CldOlsGeoParam p = new CldKSearchAPI.CldOlsGeoParam();
        p.address = "深圳市福田区市民中心";
        p.city = "深圳市";
        AtomicReference<ProtGeo.GeoResult> got = new AtomicReference<>();
        CldKSearchAPI.geocode(p, (c, result) -> got.set(result));
        ProtGeo.GeoResult r = await(got);
        assertEquals(0, r.getErrorcode().code);
        assertEquals(1, r.results.size());
        assertEquals(114059400, r.results.get(0).p.x);
        assertEquals(22543000, r.results.get(0).p.y);
        assertEquals("福田区", r.results.get(0).pcd.district);
    }

    @Test
    public void reverseGeocodeNamesNearestPlace() throws Exception {
        CldKSearchAPI.CldOlsRGeoParam p = new CldKSearchAPI.CldOlsRGeoParam();
        p.point = new ProtCommon.GeoPoint(113973000, 22536700);
        AtomicReference<ProtGeo.RGeoResult> got = new AtomicReference<>();
        CldKSearchAPI.reverseGeocode(p, (c, result) -> got.set(result));
        ProtGeo.RGeoResult r = await(got);
        ProtGeo.RGeoItem item = r.results.get(0);
        assertEquals("世界之窗", item.pois.get(0).name);
        assertEquals("南山区", item.pcd.district);
        assertTrue(item.address.contains("世界之窗"));
    }

    @Test
    public void nullParamIsRefusedAtOnce() {
        AtomicReference<Integer> code = new AtomicReference<>();
        AtomicReference<Object> result = new AtomicReference<>("unset");
        CldKSearchAPI.geocode(null, (c, r) -> { code.set(c); result.set(r); });
        assertEquals(10100, (int) code.get());
        assertNull(result.get());
        CldKSearchAPI.searchByKeyword(null, (c, r) -> { code.set(c); result.set(r); });
        assertEquals(10100, (int) code.get());
    }

    @Test
    public void journeyWithoutPointsIsRefused() {
        CldKSearchAPI.CldOlsSearchParam p = new CldKSearchAPI.CldOlsSearchParam();
        p.keyword = "加油站";
        AtomicReference<Integer> code = new AtomicReference<>();
        CldKSearchAPI.searchRoute(p, (c, r) -> code.set(c));
        assertNotNull(code.get());
        assertEquals(10100, (int) code.get());
    }

    @Test
    public void journeyAsksForItsSideOfTheRoad() {
        List<ProtCommon.GeoPoint> path = Arrays.asList(new ProtCommon.GeoPoint(), new ProtCommon.GeoPoint());
        String post = CldSapKSearch.searchJourney("加油站", null, path, 500, 0, 10, ProtSearch.DetailLevel.DETAIL_REGULAR,
                ProtCommon.SortType.SORT_BY_DEFAULT, ProtSearch.SearchFrom.FROM_UNKNOWN, ProtCommon.QueryDirection.DIR_LEFT).jsonPost;
        assertTrue(post, post.contains("\"dir\":\"DIR_LEFT\""));
    }

    /** Suggests "深圳" with the search service (type 19) at base; returns the code and keeps the result in got. */
    private int suggestAt(String base, AtomicReference<Object> got) throws Exception {
        Map<String, String> domains = CldDalKConfig.getInstance().getDomainConfig().values;
        String old = domains.put("19", base);
        try {
            CldKSearchAPI.CldOlsSuggestParam p = new CldKSearchAPI.CldOlsSuggestParam();
            p.keyword = "深圳";
            AtomicReference<Integer> code = new AtomicReference<>();
            CldKSearchAPI.suggest(p, (c, result, keyword) -> { got.set(result); code.set(c); });
            return await(code);
        } finally {
            domains.put("19", old);
        }
    }

    @Test
    public void unreachableServerGivesNetworkCode() throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        AtomicReference<Object> got = new AtomicReference<>("unset");
        assertEquals(10003, suggestAt("http://127.0.0.1:" + port + "/", got));
        assertNull(got.get());
    }

    @Test
    public void unreadableReplyGivesNetworkCodeAndServerErrorItsStatus() throws Exception {
        HttpServer bad = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        bad.createContext("/", ex -> {
            byte[] body = "busy, try later".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(ex.getRequestURI().getPath().startsWith("/down/") ? 503 : 200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        bad.start();
        try {
            String base = "http://127.0.0.1:" + bad.getAddress().getPort() + "/";
            AtomicReference<Object> got = new AtomicReference<>("unset");
            assertEquals(10003, suggestAt(base, got));
            assertNull(got.get());
            assertEquals(503, suggestAt(base + "down/", got));
            assertNull(got.get());
        } finally {
            bad.stop(0);
        }
    }
}

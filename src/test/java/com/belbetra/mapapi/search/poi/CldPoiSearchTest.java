package com.belbetra.mapapi.search.poi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.model.SearchPattern;
import com.belbetra.mapapi.search.app.api.CldPoiCitySearchOption;
import com.belbetra.mapapi.search.app.api.CldPoiDetailOption;
import com.belbetra.mapapi.search.app.api.CldPoiRecommandOption;
import com.belbetra.mapapi.search.app.model.CldPoiDetailResult;
import com.belbetra.mapapi.search.app.model.CldSearchResult;
import com.belbetra.ols.init.OlsLoopbackSetup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The Cld POI facade: online city search, detail and the recommend search, sent and answered. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CldPoiSearchTest {
    private final int[] code = {Integer.MIN_VALUE};
    private PoiResult got;

    @Before
    public void setUp() throws Exception {
        OlsLoopbackSetup.start(RuntimeEnvironment.getApplication());
    }

    @Test
    public void recommendAnswersTheKeyword() throws Exception {
        CldPoiRecommandOption op = new CldPoiRecommandOption();
        op.keyword = "书城";
        CldPoiSearch.getInstance().searchRecommend(op, (err, result) -> { got = result; code[0] = err; });
        assertTrue(OlsLoopbackSetup.await(() -> code[0] != Integer.MIN_VALUE));
        assertEquals(0, code[0]);
        assertEquals(1, got.getTotalPoiNum());
        assertEquals("南山书城", got.getPoiInfos().get(0).name);
        assertEquals(10, got.getCurrentPageCapacity());
    }

    @Test
    public void onlineCityPageReachesTheCldListener() throws Exception {
        CldSearchResult[] cld = new CldSearchResult[1];
        CldPoiSearch.getInstance().setOnPoiSearchListner((err, result) -> { cld[0] = result; code[0] = err; });
        CldPoiCitySearchOption op = new CldPoiCitySearchOption();
        op.keyword = "公园";
        op.city = "深圳市";
        op.location = new LatLng(22.5430, 114.0594);
        op.searchPattern = SearchPattern.SEARCH_ONLINE;
        CldPoiSearch.getInstance().searchInCity(op);
        assertTrue(OlsLoopbackSetup.await(() -> code[0] != Integer.MIN_VALUE));
        assertEquals(0, code[0]);
        assertEquals(2, cld[0].count);
        assertEquals("深圳湾公园", cld[0].pois.get(0).name);
        assertEquals(2, CldPoiSearch.getInstance().getTotalCount());
        assertEquals(1, CldPoiSearch.getInstance().getPageNum()); // one page delivered
    }

    @Test
    public void detailReachesTheCldDetailListener() throws Exception {
        CldPoiDetailResult[] detail = new CldPoiDetailResult[1];
        CldPoiSearch.getInstance().setOnPoiDetailSearchListner((err, result) -> { detail[0] = result; code[0] = err; });
        CldPoiDetailOption op = new CldPoiDetailOption();
        op.poiId = "P1013";
        CldPoiSearch.getInstance().searchPOIDetail(op);
        assertTrue(OlsLoopbackSetup.await(() -> code[0] != Integer.MIN_VALUE));
        assertEquals(0, code[0]);
        assertEquals("深圳人民医院", detail[0].name);
        assertEquals("0755-25533018", detail[0].telephone);
    }
}

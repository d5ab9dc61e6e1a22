package com.belbetra.mapapi.search.journey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.model.SearchPattern;
import com.belbetra.mapapi.search.app.api.CldJourneySearchOption;
import com.belbetra.mapapi.search.app.model.CldSearchResult;
import com.belbetra.ols.init.OlsLoopbackSetup;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The Cld along-route facade gets the online page in its own type. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CldJourneySearchTest {

    @Test
    public void onlineJourneyPageReachesTheCldListener() throws Exception {
        OlsLoopbackSetup.start(RuntimeEnvironment.getApplication());
        int[] code = {Integer.MIN_VALUE};
        CldSearchResult[] got = new CldSearchResult[1];
        CldJourneySearch.getInstance().setOnPoiSearchListner((err, result) -> { got[0] = result; code[0] = err; });
        CldJourneySearchOption op = new CldJourneySearchOption();
        op.keyword("加油站").latLngs(Arrays.asList(new LatLng(22.5390, 114.0000), new LatLng(22.5390, 114.1000)));
        op.radius = 500;
        op.searchPattern = SearchPattern.SEARCH_ONLINE;
        CldJourneySearch.getInstance().searchJourney(op);
        assertTrue(OlsLoopbackSetup.await(() -> code[0] != Integer.MIN_VALUE));
        assertEquals(0, code[0]);
        assertEquals(1, got[0].count);
        assertEquals("中石化加油站(深南大道)", got[0].pois.get(0).name);
        assertEquals(1, CldJourneySearch.getInstance().getPageNum());
    }
}

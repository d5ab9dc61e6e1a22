package com.belbetra.mapapi.search.poi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.model.SearchPattern;
import com.belbetra.mapapi.search.CldSearchUtils;
import com.belbetra.mapapi.search.app.api.CldPoiNearSearchOption;
import com.belbetra.mapapi.search.app.model.CldSearchResult;
import com.belbetra.ols.init.OlsLoopbackSetup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The Cld nearby facade gets the online page in its own type. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CldPoiNearSearchTest {

    @Test
    public void onlineNearbyPageReachesTheCldListener() throws Exception {
        OlsLoopbackSetup.start(RuntimeEnvironment.getApplication());
        int[] code = {Integer.MIN_VALUE};
        CldSearchResult[] got = new CldSearchResult[1];
        CldPoiNearSearch.getInstance().setOnPoiSearchListner((err, result) -> { got[0] = result; code[0] = err; });
        CldPoiNearSearchOption op = new CldPoiNearSearchOption();
        op.keyword = "公园";
        op.location = new LatLng(22.5440, 114.0590);
        op.radius = 3000;
        op.searchPattern = SearchPattern.SEARCH_ONLINE;
        CldPoiNearSearch.getInstance().searchNearby(op);
        assertTrue(OlsLoopbackSetup.await(() -> code[0] != Integer.MIN_VALUE));
        assertEquals(0, code[0]);
        assertEquals(1, got[0].count);
        assertEquals("莲花山公园", got[0].pois.get(0).name);
        assertEquals(Long.parseLong(got[0].search_id), CldSearchUtils.searchId);
    }
}

package com.belbetra.mapapi.search.app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.belbetra.mapapi.search.app.model.CldBuslineResult;
import com.belbetra.ols.init.OlsLoopbackSetup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The Cld bus-line layer receives the online lines in its own type. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CldBuslineSearchAPITest {
    private final int[] code = {Integer.MIN_VALUE};
    private final Object[] got = new Object[1];

    @Before
    public void setUp() throws Exception {
        OlsLoopbackSetup.start(RuntimeEnvironment.getApplication());
    }

    private void await() throws Exception {
        assertTrue(OlsLoopbackSetup.await(() -> code[0] != Integer.MIN_VALUE));
    }

    @Test
    public void buslineArrivesAsCldBuslineResult() throws Exception {
        CldBuslineSearchAPI.getInstance().setOnBuslineSearchResultListener((err, result) -> { got[0] = result; code[0] = err; });
        CldBusLineSearchOption op = new CldBusLineSearchOption();
        op.keyword = "B2路";
        op.city = "深圳市";
        CldBuslineSearchAPI.getInstance().searchBusLine(op);
        await();
        assertEquals(0, code[0]);
        CldBuslineResult r = (CldBuslineResult) got[0];
        assertEquals(1, r.totalCount);
        assertEquals("B2路(机场-世界之窗)", r.buslines.get(0).name);
        assertEquals(5, r.buslines.get(0).platforms.platforms.size());
        assertEquals("06:00", r.buslines.get(0).startTime);
    }
}

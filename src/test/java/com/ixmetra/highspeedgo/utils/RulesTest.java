package com.ixmetra.highspeedgo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixmetra.highspeedgo.data.database.CacheManager;
import com.ixmetra.highspeedgo.entity.InterruptMessage;
import com.ixmetra.highspeedgo.service.MobileApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The rules the main-menu jobs rest on: limit texts, cache expiry, the message store's pages and filter. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void limitInfoReadsTodayThenTomorrow() {
        assertEquals("今日限行:1和6\t明日不限行", AppHelper.formatLimitInfo("1-6,$"));
        assertEquals("今日不限行\t明日限行:2和7", AppHelper.formatLimitInfo("$,2-7"));
        assertEquals("今日不限行\t明日限行:2和7", MobileApplication.prefs.getString("limit_num", null));
    }

    @Test
    public void cachedValuesExpire() throws Exception {
        DiskCache cache = MobileApplication.appHelper;
        cache.putStringWithExpiry("kept", "{\"a\":1}", 60);
        cache.putStringWithExpiry("gone", "{\"b\":2}", 0);
        cache.putString("plain", "no header");
        Thread.sleep(20);
        assertEquals("{\"a\":1}", cache.getString("kept"));
        assertNull(cache.getString("gone"));
        assertNull(cache.getString("gone"));
        assertEquals("no header", cache.getString("plain"));
    }

    @Test
    public void cachedValuesComeBackAsStored() {
        DiskCache cache = MobileApplication.appHelper;
        cache.putString("dated", "{\"date\":\"2016-05-01 08:00\"}");
        cache.putString("lines", "first\nsecond");
        assertEquals("{\"date\":\"2016-05-01 08:00\"}", cache.getString("dated"));
        assertEquals("first\nsecond", cache.getString("lines"));
    }

    @Test
    public void messageStorePagesNewestFirstAndFiltersByRoad() {
        CacheManager store = new CacheManager();
        for (int id = 1; id <= 25; id++) {
            InterruptMessage m = new InterruptMessage();
            m.setFintId(id);
            m.setFintEventType(id % 2);
            m.setFstrRoadNumber(id % 3 == 0 ? "G1" : "G2");
            store.saveMessage(m);
        }
        List<InterruptMessage> first = store.getMessages(1, 10);
        assertEquals(10, first.size());
        assertEquals(25, (int) first.get(0).getFintId());
        assertEquals(5, store.getMessages(3, 10).size());
        assertNull(store.getMessages(4, 10));
        assertEquals(13, store.getMessageCount(1));
        assertEquals(8, store.getCountByRoad("G1"));
        assertEquals(4, store.getCountByRoad(1, "G1"));
        List<InterruptMessage> g1 = store.getMessagesByRoad(1, 1, 3, "G1");
        assertEquals(3, g1.size());
        assertEquals(21, (int) g1.get(0).getFintId());
        assertEquals(3, (int) store.getMessagesByRoad(1, 2, 3, "G1").get(0).getFintId());
        assertEquals(0, (int) g1.get(0).getFintConfirmStatus());
    }
}

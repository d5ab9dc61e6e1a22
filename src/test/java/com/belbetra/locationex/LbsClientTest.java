package com.belbetra.locationex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.belbetra.location.CldLocationManager;
import com.belbetra.locationex.common.DataCipher;
import com.belbetra.stubs.loc.LocationLoopbackServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** LbsClient (LocationService) asks the location server replacement for cells and Wi-Fi of the host. */
@RunWith(RobolectricTestRunner.class)
public class LbsClientTest {
    private Application app;
    private LocationLoopbackServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        LocationTestSupport.reset(app);
        server = LocationLoopbackServer.start(0);
        CldLocationManager.getInstance().setLocUrl(server.url());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private LbsClient startClient() {
        LbsClient client = LbsClientProvider.getInstance();
        client.init(app);
        client.setAppKey("yun_droid_lbssdk##key##860000000000001," + app.getPackageName());
        shadowOf(Looper.getMainLooper()).idle(); // the scan results broadcast
        return client;
    }

    @Test
    public void fixFromServerIsThrottledAndCachedByCellKey() throws Exception {
        LocationTestSupport.servingCell(app, 9340, 3842);
        WifiManager wm = LocationTestSupport.wifiScan(app, new String[] {"02:00:00:00:10:01"}, new int[] {-50});
        LbsClient client = startClient();

        LocationInfo fix = client.getLocation();
        assertNotNull(fix);
        assertEquals(1, server.getRequestCount());
        // cell weight 1 (signal unknown, -113 dBm), access point (100 - 50) * 4
        assertEquals((114.0579 + 200 * 114.0601) / 201, fix.getLon(), 1e-9);
        assertEquals((22.5431 + 200 * 22.5440) / 201, fix.getLat(), 1e-9);
        assertEquals(40f, fix.getAccuracy(), 0f);
        assertEquals("2", fix.getType());
        assertEquals("深圳市", fix.getCity());
        assertEquals("福田区", fix.getDistrict());
        assertEquals("440304", fix.getAdcode());
        JsonObject request = server.getLastRequest();
        JsonObject di = request.getAsJsonObject("di");
        assertEquals(460, di.getAsJsonObject("cell").get("mcc").getAsInt());
        assertEquals(9340, di.getAsJsonObject("cell").get("lac").getAsInt());
        assertEquals(3842, di.getAsJsonObject("cell").get("cellid").getAsInt());
        assertEquals("02:00:00:00:10:01", di.getAsJsonArray("macs").get(0).getAsJsonObject().get("mac").getAsString());
        assertEquals(-50, di.getAsJsonArray("macs").get(0).getAsJsonObject().get("signal").getAsInt());
        JsonObject hi = request.getAsJsonObject("hi");
        assertEquals("key", hi.get("license").getAsString());
        assertEquals("860000000000001," + app.getPackageName(), hi.get("clientid").getAsString());
        assertEquals("1.0", request.get("ver").getAsString());
        assertTrue(request.get("rgeo").getAsBoolean());

        assertSame(fix, client.getLocation()); // within 100 ms: the last fix
        Thread.sleep(150);
        assertSame(fix, client.getLocation()); // same key "460#00#9340#3842#network#cellwifi": cached
        assertEquals(1, server.getRequestCount());

        wm.setWifiEnabled(false); // key ends in "#cell" now
        Thread.sleep(150);
        LocationInfo cellFix = client.getLocation();
        assertEquals(2, server.getRequestCount());
        assertEquals(114.0579, cellFix.getLon(), 1e-9);
        assertEquals(500f, cellFix.getAccuracy(), 0f);
    }

    @Test
    public void accessPointsOfOneLevelAreAllSentStrongestFirst() throws Exception {
        LocationTestSupport.servingCell(app, 9340, 3842);
        LocationTestSupport.wifiScan(app, new String[] {"02:00:00:00:10:01", "02:00:00:00:10:02", "02:00:00:00:10:03"},
                new int[] {-60, -50, -60});
        assertNotNull(startClient().getLocation());
        JsonArray macs = server.getLastRequest().getAsJsonObject("di").getAsJsonArray("macs");
        assertEquals(3, macs.size());
        assertEquals("02:00:00:00:10:02", macs.get(0).getAsJsonObject().get("mac").getAsString());
        assertEquals(-60, macs.get(2).getAsJsonObject().get("signal").getAsInt());
    }

    @Test
    public void unknownPlaceAndInvalidFixGiveNoLocation() throws Exception {
        LocationTestSupport.servingCell(app, 1, 1);
        LbsClient client = startClient();

        assertNull(client.getLocation()); // server: status 0
        assertEquals(1, server.getRequestCount());

        server.addCell(1, 1, new LocationLoopbackServer.Place(0.5, 51.4, "", "", "", "", ""));
        Thread.sleep(150);
        assertNull(client.getLocation()); // status 1, but longitude < 1 is no fix; nothing was cached
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void noCellAndNoWifiAsksNothing() throws Exception {
        LbsClient client = startClient();
        assertNull(client.getLocation()); // empty cache key
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void cipherRoundTripAndServerReplies() {
        DataCipher cipher = new DataCipher(LocationLoopbackServer.SECRET_KEY);
        byte[] plain = "{\"di\":{\"cell\":{\"cellid\":3842,\"lac\":9340,\"signal\":-60}}}"
                .getBytes(StandardCharsets.ISO_8859_1);
        byte[] sealed = cipher.encrypt(plain);
        assertFalse(new String(sealed, StandardCharsets.ISO_8859_1).contains("cellid"));
        assertArrayEquals(plain, cipher.decrypt(sealed));

        JsonObject known = JsonParser.parseString(new String(cipher.decrypt(server.answer(sealed)),
                StandardCharsets.ISO_8859_1)).getAsJsonObject();
        assertEquals(1, known.get("status").getAsInt());
        assertEquals("福田区", known.getAsJsonObject("result").getAsJsonObject("address").get("district").getAsString());

        byte[] unknown = cipher.encrypt("{\"di\":{\"cell\":{\"cellid\":7,\"lac\":7}}}".getBytes(StandardCharsets.ISO_8859_1));
        JsonObject none = JsonParser.parseString(new String(cipher.decrypt(server.answer(unknown)),
                StandardCharsets.ISO_8859_1)).getAsJsonObject();
        assertEquals(0, none.get("status").getAsInt());
        assertFalse(none.has("result"));
    }
}

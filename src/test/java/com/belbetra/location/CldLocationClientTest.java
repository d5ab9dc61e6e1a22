package com.belbetra.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.belbetra.locationex.LocationTestSupport;
import com.belbetra.locationex.util.CoordinateConverter2;
import com.belbetra.ols.init.OlsLoopbackSetup;
import com.belbetra.stubs.loc.LocationLoopbackServer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** CldLocationClient as the app starts it: network ("lbs") fixes from the server replacement, GPS fixes from the host. */
@RunWith(RobolectricTestRunner.class)
public class CldLocationClientTest {
    private Application app;
    private LocationLoopbackServer server;
    private LocationManager lm;
    private CldLocationClient client;
    private final List<CldLocation> fixes = new CopyOnWriteArrayList<CldLocation>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        LocationTestSupport.reset(app);
        server = LocationLoopbackServer.start(0);
        CldLocationManager.getInstance().setLocUrl(server.url());
        lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        LocationTestSupport.servingCell(app, 9341, 5121);
        LocationTestSupport.wifiScan(app, new String[] {"02:00:00:00:20:01"}, new int[] {-50});
    }

    @After
    public void tearDown() {
        client.destroy();
        server.stop();
    }

    private void start(int mode) {
        client = new CldLocationClient(app);
        CldLocationOption option = new CldLocationOption();
        option.setLocationMode(mode);
        option.setNetworkScanSpan(3000);
        client.setLocOption(option);
        client.registerLocationListener(fixes::add);
        client.start();
    }

    private static Location gpsFix(double lon, double lat) {
        Location gps = new Location(LocationManager.GPS_PROVIDER);
        gps.setLongitude(lon);
        gps.setLatitude(lat);
        gps.setAccuracy(8f);
        gps.setTime(System.currentTimeMillis());
        return gps;
    }

    private CldLocation awaitFix(String provider) throws Exception {
        assertTrue("no " + provider + " fix", OlsLoopbackSetup.await(() -> {
            for (CldLocation f : fixes) {
                if (provider.equals(f.getProvider())) {
                    return true;
                }
            }
            return false;
        }, 15000));
        for (CldLocation f : fixes) {
            if (provider.equals(f.getProvider())) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void modeFourGivesNetworkFixThenGpsFix() throws Exception {
        start(4);
        CldLocation lbs = awaitFix("lbs");
        // cell (weight 1) and access point (weight 200) of the server's table
        assertEquals((113.9305 + 200 * 113.9347) / 201, lbs.getLongitude(), 1e-9);
        assertEquals((22.5333 + 200 * 22.5400) / 201, lbs.getLatitude(), 1e-9);
        assertEquals(40f, lbs.getAccuracy(), 0f);
        assertEquals("南山区", lbs.getDistrict());
        assertEquals("440305", lbs.getAdCode());
        assertEquals("科技园", lbs.getAddress());
        assertTrue(server.getRequestCount() >= 1);

        shadowOf(lm).simulateLocation(gpsFix(113.93, 22.53));
        CldLocation gps = awaitFix(LocationManager.GPS_PROVIDER);
        // operator 460: converted, then the fixed offsets
        double[] c = new double[2];
        CoordinateConverter2.convert(113.93, 22.53, c);
        assertEquals(c[0] + 0.092695, gps.getLongitude(), 1e-9);
        assertEquals(c[1] + 0.065917, gps.getLatitude(), 1e-9);
        assertEquals(8f, gps.getAccuracy(), 0f);
        assertSame(gps, client.getLastKnownLocation());
    }

    @Test
    public void modeOneGivesGpsFixesOnly() throws Exception {
        start(1);
        shadowOf(lm).simulateLocation(gpsFix(114.06, 22.54));
        awaitFix(LocationManager.GPS_PROVIDER);
        OlsLoopbackSetup.await(() -> false, 3000); // the network thread would have asked by now
        assertEquals(1, fixes.size());
        assertEquals(0, server.getRequestCount());
    }
}

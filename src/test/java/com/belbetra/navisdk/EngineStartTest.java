package com.belbetra.navisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import com.belbetra.location.CldLocationManager;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.frame.CldEngine;
import com.belbetra.nv.frame.CldNvBaseManager;
import com.belbetra.nv.frame.ICldProgressListener;
import com.belbetra.nv.location.CldLocator;
import com.belbetra.nv.setting.CldNvSetting;
import com.belbetra.setting.CldSetting;
import com.belbetra.stubs.engine.EngineHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

/** S1: CldNaviManager.init runs the engine's init protocol to initSuccess; the key check refuses. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = EngineHarness.OWN_SANDBOX)
public class EngineStartTest {
    private EngineHarness engine;

    @Test
    public void initReachesSuccessAndAuthIsRefused() throws Exception {
        engine = EngineHarness.engine();

        assertEquals("initStart", engine.events.get(0));
        assertTrue(engine.events.toString(), engine.initSuccess);
        assertTrue(CldEngine.getInstance().isCoreInitOK());
        assertTrue(CldNaviManager.getInstance().isNaviInited());
        assertNotEquals(Integer.valueOf(0), engine.authStatus);
        assertFalse(CldNaviAuthManager.getInstance().isAuthStatus());
    }

    /** A failure that the engine reports during its start reaches the app's initFailed. */
    @Test
    public void engineFailureReachesInitFailed() throws Exception {
        engine = EngineHarness.engine();
        ICldProgressListener progress = ReflectionHelpers.getField(CldNvBaseManager.getInstance(), "progressListener");
        progress.onFailure(-1, "engine appInit fail!");
        assertTrue(EngineHarness.waitFor(() -> engine.events.contains("initFailed engine appInit fail!"), 5000));
    }

    /** GPS fixes of the device reach the engine's locator through the location the engine's start began. */
    @Test
    public void gpsFixesReachTheLocator() throws Exception {
        engine = EngineHarness.engine();
        LocationManager lm = (LocationManager) CldNvBaseEnv.getAppContext().getSystemService(Context.LOCATION_SERVICE);
        for (double lon : new double[] {113.9300, 113.9301, 113.9302}) {
            Location gps = new Location(LocationManager.GPS_PROVIDER);
            gps.setLongitude(lon);
            gps.setLatitude(22.53);
            gps.setAccuracy(8f);
            gps.setTime(System.currentTimeMillis());
            gps.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(lm).simulateLocation(gps);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // a fix a second
        }

        CldLocator.GPSPosInfo pos = CldLocator.getGpsPosInfo();
        assertNotNull(pos);
        assertEquals((int) (3600 * 113.9302 * 1000), pos.x);
        assertEquals((int) (3600 * 22.53 * 1000), pos.y);
        assertEquals(8f, CldLocationManager.getInstance().getGpsInfo().accuracy, 0f);
    }

    /** Loading the navigation settings keeps the speed limits stored earlier. */
    @Test
    public void storedSpeedLimitsAreReadBack() throws Exception {
        engine = EngineHarness.engine();
        CldSetting.put("CldNvSetting_highWayLimitSpeed", 100);
        CldNvSetting.initParams();
        assertEquals(100, CldNvSetting.getHighWayLimitSpeed());
        CldNvSetting.resetParams();
    }
}

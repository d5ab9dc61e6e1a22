package com.belbetra.mapapi.misc.statistics;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.belbetra.base.CldBase;
import com.belbetra.base.CldBaseParam;
import com.belbetra.device.CldPhoneManager;
import com.belbetra.kclan.statistics.CldStatisticsBaseStationInfo;
import com.belbetra.nv.location.CldLocator;
import com.belbetra.stubs.engine.ShadowCldStatisticsJni;

import hmi.packages.HPDefine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Statistics records handed to the statistics library (the engine stand-in keeps them). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = {"com.belbetra.kclan."})
public class CldNvStaticsticsTest {

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // init runs once per process: drop the telephony manager a former test's application cached
        java.lang.reflect.Field cached = CldPhoneManager.class.getDeclaredField("telephonyManager");
        cached.setAccessible(true);
        cached.set(null, null);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSubscriberId("460011234567890");
        GsmCellLocation cell = new GsmCellLocation();
        cell.setLacAndCid(9510, 36821);
        shadowOf(tm).setCellLocation(cell);
        CldBaseParam param = new CldBaseParam();
        param.ctx = RuntimeEnvironment.getApplication();
        CldBase.init(param);
        ShadowCldStatisticsJni.calls.clear();
        ShadowCldStatisticsJni.stations.clear();
    }

    @Test
    public void loadOnceLaunchAndUnload() {
        CldNvStaticstics.load("app-key");
        CldNvStaticstics.load("app-key");
        CldNvStaticstics.launch(1500, 100, 200, 300, 400);
        CldNvStaticstics.unLoad();
        CldNvStaticstics.unLoad();
        assertEquals(3, ShadowCldStatisticsJni.calls.size());
        assertEquals("Load app-key", ShadowCldStatisticsJni.calls.get(0));
        // then the process's memory in use, 32 MiB in KB (ShadowProcessMemory), and the available memory
        // in KB, which the host's ActivityManager does not report
        assertEquals("LaunchInfo 1500,100,200,300,400,32768,0", ShadowCldStatisticsJni.calls.get(1));
        assertEquals("Unload", ShadowCldStatisticsJni.calls.get(2));
        // Loaded again after an unload.
        CldNvStaticstics.load("app-key");
        assertEquals("Load app-key", ShadowCldStatisticsJni.calls.get(3));
    }

    @Test
    public void cellSampleIsRecordedWithTheLocation() throws Exception {
        HPDefine.HPWPoint here = new HPDefine.HPWPoint();
        here.x = 410508000;
        here.y = 81144000;
        CldLocator.updateLastPoint(here);
        CldNvStaticstics.launch(1, 0, 0, 0, 0);
        // The first sample is taken 10 s after launch.
        long end = System.currentTimeMillis() + 15000;
        while (ShadowCldStatisticsJni.stations.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        CldStatisticsBaseStationInfo info = ShadowCldStatisticsJni.stations.get(0);
        assertEquals("460", info.mmc);
        assertEquals("01", info.mnc_sid);
        assertEquals("36821", info.cid_bid);
        assertEquals("9510", info.lac_nid);
        assertEquals(410508000, info.X);
        assertEquals(81144000, info.Y);
    }
}

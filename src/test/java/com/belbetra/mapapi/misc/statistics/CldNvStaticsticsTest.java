package com.belbetra.mapapi.misc.statistics;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Debug;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.belbetra.base.CldBase;
import com.belbetra.base.CldBaseParam;
import com.belbetra.device.CldPhoneManager;
import com.belbetra.kclan.statistics.CldStatisticsBaseStationInfo;
import com.belbetra.kclan.statistics.CldStatisticsJni;
import com.belbetra.nv.location.CldLocator;

import hmi.packages.HPDefine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

/** Statistics records handed to the statistics library (recorded here by a test double). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = {"com.belbetra.kclan."},
        shadows = {CldNvStaticsticsTest.RecordingStatistics.class, CldNvStaticsticsTest.ProcessMemory.class})
public class CldNvStaticsticsTest {

    /** Records what reaches the native statistics entry points. */
    @Implements(CldStatisticsJni.class)
    public static class RecordingStatistics {
        static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
        static final List<CldStatisticsBaseStationInfo> stations =
                Collections.synchronizedList(new ArrayList<CldStatisticsBaseStationInfo>());

        @Implementation
        protected int Load(String appId) {
            calls.add("Load " + appId);
            return 0;
        }

        @Implementation
        protected int Unload() {
            calls.add("Unload");
            return 0;
        }

        @Implementation
        protected int BaseStationInfo(CldStatisticsBaseStationInfo info) {
            stations.add(info);
            return 0;
        }

        @Implementation
        protected int LaunchInfo(int channel, int subChannel, int version, int city, int netMode, int netType,
                int timeZone) {
            calls.add("LaunchInfo " + channel + "," + subChannel + "," + version + "," + city + "," + netMode);
            return 0;
        }
    }

    /** Android answers one MemoryInfo per pid; the host's ActivityManager answers null. */
    @Implements(ActivityManager.class)
    public static class ProcessMemory extends ShadowActivityManager {
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                infos[i] = new Debug.MemoryInfo();
            }
            return infos;
        }
    }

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
        RecordingStatistics.calls.clear();
    }

    @Test
    public void loadOnceLaunchAndUnload() {
        CldNvStaticstics.load("app-key");
        CldNvStaticstics.load("app-key");
        CldNvStaticstics.launch(1500, 100, 200, 300, 400);
        CldNvStaticstics.unLoad();
        CldNvStaticstics.unLoad();
        assertEquals(3, RecordingStatistics.calls.size());
        assertEquals("Load app-key", RecordingStatistics.calls.get(0));
        assertEquals("LaunchInfo 1500,100,200,300,400", RecordingStatistics.calls.get(1));
        assertEquals("Unload", RecordingStatistics.calls.get(2));
        // Loaded again after an unload.
        CldNvStaticstics.load("app-key");
        assertEquals("Load app-key", RecordingStatistics.calls.get(3));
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
        while (RecordingStatistics.stations.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        CldStatisticsBaseStationInfo info = RecordingStatistics.stations.get(0);
        assertEquals("460", info.mmc);
        assertEquals("01", info.mnc_sid);
        assertEquals("36821", info.cid_bid);
        assertEquals("9510", info.lac_nid);
        assertEquals(410508000, info.X);
        assertEquals(81144000, info.Y);
    }
}

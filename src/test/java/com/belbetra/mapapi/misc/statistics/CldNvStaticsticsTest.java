package com.belbetra.mapapi.misc.statistics;

import static org.junit.Assert.assertEquals;

import android.app.ActivityManager;
import android.app.Application;
import android.os.Debug;

import com.belbetra.base.CldBase;
import com.belbetra.base.CldBaseParam;
import com.belbetra.kclan.statistics.CldStatisticsJni;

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
    public void setUp() {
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
}

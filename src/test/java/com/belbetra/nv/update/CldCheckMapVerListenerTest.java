package com.belbetra.nv.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.mapmgr.CldMapMgrUtil;
import com.belbetra.ols.init.OlsLoopbackSetup;
import com.belbetra.stubs.OlsLoopbackServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The scheduled map version check, answered by the loopback replacement, ends in the online map
 * version taken as the current one. Engine natives answer 0/null here (instrumented).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = {"hmi.", "com.belbetra.kclan.", "com.belbetra.mapmgr.",
        "com.belbetra.apputils.", "com.belbetra.typecode."})
public class CldCheckMapVerListenerTest {

    @Test
    public void onlineMapVersionBecomesTheCurrentOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        OlsLoopbackSetup.start(app);
        CldNvBaseEnv.setAppContext(app);
        CldNvBaseEnv.saveNaviOnePath(OlsLoopbackSetup.appPath());
        MapUpdateScheduler.createMapCheckTask().run();
        assertTrue(OlsLoopbackSetup.await(() -> OlsLoopbackServer.MAP_VERSION.equals(CldMapMgrUtil.getCurrentMapVer())));
    }

    @Test
    public void mapVersionsCompareByTheirDetailCharacters() {
        // Characters 9, 10 and 7 of the long form, 5, 6 and 3 of the short one.
        assertEquals(0, CldMapMgrUtil.compareMapver("CN1202612010001A", "CN11201"));
        assertEquals(1, CldMapMgrUtil.compareMapver("31200B51T0H010A1", "CN1202612010001A"));
        assertEquals(-1, CldMapMgrUtil.compareMapver("CN1202612010001A", "31200B51T0H010A1"));
        assertEquals(-2, CldMapMgrUtil.compareMapver("CN12", "CN11201"));
    }
}

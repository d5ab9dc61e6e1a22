package com.belbetra.nv.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.ols.init.OlsLoopbackSetup;
import com.belbetra.ols.module.pub.CldKCommonAPI;
import com.belbetra.ols.module.pub.CldSapKCommonParm.CldVersionInfo;
import com.belbetra.stubs.OlsLoopbackServer;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The map/TMC version check the scheduler runs, answered by the loopback replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MapUpdateSchedulerTest {

    @Before
    public void setUp() throws Exception {
        OlsLoopbackSetup.start(RuntimeEnvironment.getApplication());
        CldNvBaseEnv.setAppContext(RuntimeEnvironment.getApplication());
        CldNvBaseEnv.saveNaviOnePath(OlsLoopbackSetup.appPath());
    }

    @Test
    public void checkTaskFetchesMapAndTmcVersions() throws Exception {
        final CldVersionInfo info = CldKCommonAPI.getInstance().getVersionInfo();
        MapUpdateScheduler.createMapCheckTask().run();
        assertTrue(OlsLoopbackSetup.await(() -> OlsLoopbackServer.MAP_VERSION.equals(info.getVer())
                && OlsLoopbackServer.KRTI_VERSION.equals(CldKCommonAPI.getInstance().getVersion())));
        assertEquals(16, info.getVer().length());
        assertEquals(OlsLoopbackServer.KRTI_VERSION, info.getOnlinever());
        // The patch list is keyed by map version characters 0-2 and 7-10.
        String ver = info.getVer();
        assertEquals(ver.substring(0, 3) + ver.substring(7, 11), info.getPatchMap());
    }

    @Test
    public void cleanTaskDeletesAnUnpairedBuffer() throws Exception {
        File cdt = new File(OlsLoopbackSetup.appPath(), "NaviDBuf.CDT");
        File cdx = new File(OlsLoopbackSetup.appPath(), "NaviDBuf.CDX");
        assertTrue(cdt.createNewFile() || cdt.exists());
        cdx.delete();
        MapUpdateScheduler.createFileCleanTask().run();
        assertFalse(cdt.exists());
    }

    @Test
    public void cleanTaskKeepsAPairedBuffer() throws Exception {
        File cdt = new File(OlsLoopbackSetup.appPath(), "NaviDBuf.CDT");
        File cdx = new File(OlsLoopbackSetup.appPath(), "NaviDBuf.CDX");
        assertTrue(cdt.createNewFile() || cdt.exists());
        assertTrue(cdx.createNewFile() || cdx.exists());
        MapUpdateScheduler.createFileCleanTask().run();
        assertTrue(cdt.exists() && cdx.exists());
    }
}

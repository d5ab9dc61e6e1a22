package com.belbetra.navisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.belbetra.navisdk.routeplan.CldRoutePlaner;
import com.belbetra.nv.frame.CldEngine;
import com.belbetra.stubs.engine.EngineHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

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
}

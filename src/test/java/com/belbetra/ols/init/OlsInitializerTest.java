package com.belbetra.ols.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.belbetra.ols.env.config.CldDalKConfig;
import com.belbetra.ols.env.config.CldKConfigAPI;
import com.belbetra.ols.env.device.DeviceInfoStore;
import com.belbetra.ols.module.position.PosKeyStore;
import com.belbetra.stubs.OlsLoopbackServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The online modules started as the SDK starts them: hosts from the local config, device and position keys. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OlsInitializerTest {

    @Test
    public void modulesTakeTheirHostsAndKeysFromTheServers() throws Exception {
        OlsLoopbackServer server = OlsLoopbackSetup.start(RuntimeEnvironment.getApplication());
        // Every service type of the local config names the replacement.
        assertEquals(server.baseUrl(), CldKConfigAPI.getInstance().getSvrDomain(19));
        assertEquals(server.baseUrl(), CldDalKConfig.getNaviSvrSearch());
        assertEquals(server.baseUrl(), CldDalKConfig.getNaviSvrON());
        // The device registration and the position key run on pool threads after the start.
        assertTrue(OlsLoopbackSetup.await(() -> DeviceInfoStore.getInstance().getDuid() != 0
                && OlsLoopbackServer.POS_KEY.equals(PosKeyStore.getInstance().getPosKey())));
        long duid = DeviceInfoStore.getInstance().getDuid();
        assertTrue(duid >= 100000000L && duid < 1000000000L);
    }
}

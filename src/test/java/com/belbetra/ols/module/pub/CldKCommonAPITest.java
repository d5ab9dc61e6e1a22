package com.belbetra.ols.module.pub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.belbetra.ols.init.OlsLoopbackSetup;
import com.belbetra.ols.module.pub.CldSapKCommonParm.CldVersionInfo;
import com.belbetra.stubs.OlsLoopbackServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Online map version check: reply cached before the listener hears the code. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CldKCommonAPITest {
    private final int[] code = {Integer.MIN_VALUE};

    @Before
    public void setUp() throws Exception {
        OlsLoopbackSetup.start(RuntimeEnvironment.getApplication());
    }

    @Test
    public void mapVersionIsCachedWhenTheListenerIsCalled() throws Exception {
        final String[] seen = new String[1];
        CldKCommonAPI.getInstance().checkMapVersion(err -> {
            seen[0] = CldKCommonAPI.getInstance().getVersionInfo().getVer();
            code[0] = err;
        });
        assertTrue(OlsLoopbackSetup.await(() -> code[0] != Integer.MIN_VALUE));
        assertEquals(0, code[0]);
        assertEquals(OlsLoopbackServer.MAP_VERSION, seen[0]);
    }

    @Test
    public void offlineCheckGives10001() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        CldKCommonAPI.getInstance().checkMapVersion(err -> code[0] = err);
        assertEquals(10001, code[0]);
    }

    @Test
    public void missingSectionsKeepTheCachedValues() {
        CldVersionInfo out = new CldVersionInfo();
        CldSapKCommonParse.ProtMapVersion first = new CldSapKCommonParse.ProtMapVersion();
        first.map = new CldSapKCommonParse.ProtMapVersion.ProtMap();
        first.map.ver = "CN1202612010001A";
        first.protParse(out);
        CldSapKCommonParse.ProtMapVersion second = new CldSapKCommonParse.ProtMapVersion();
        second.tag = "t";
        second.protParse(out);
        assertEquals("CN1202612010001A", out.getVer());
        assertEquals("t", out.getT());
    }
}

package com.belbetra.ols.module.authcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;

import com.belbetra.ols.init.OlsLoopbackSetup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The SDK key check asks the auth service (loopback replacement, which always refuses). */
@RunWith(RobolectricTestRunner.class)
// its own sandbox: the API keeps the first listener set in the process, and the app's start sets one
@Config(application = Application.class, instrumentedPackages = "com.belbetra.ols.module.authcheck.CldKAuthcheckAPITest")
public class CldKAuthcheckAPITest {
    /** The API keeps its first listener for the process, so one static listener reports to the test. */
    private static final int[] CODE = {Integer.MIN_VALUE};
    private static final CldKAuthcheckAPI.ICldKAuthcheckListener LISTENER = err -> CODE[0] = err;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        OlsLoopbackSetup.start(app);
        // An installed app is signed; the safe code sent with the key is read from the signature.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature(new byte[] {0x30, 0x01, 0x02, 0x03})};
        CODE[0] = Integer.MIN_VALUE;
    }

    @Test
    public void keyIsRefused() throws Exception {
        CldKAuthcheckAPI.getInstance().setListener(LISTENER);
        CldKAuthcheckAPI.getInstance().checkAuth("any-key");
        assertTrue(OlsLoopbackSetup.await(() -> CODE[0] != Integer.MIN_VALUE));
        assertNotEquals(0, CODE[0]);
        assertEquals(101, CODE[0]);
    }
}

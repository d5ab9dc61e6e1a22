package com.belbetra.ols.module.position;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import org.robolectric.RuntimeEnvironment;

import com.belbetra.ols.init.OlsLoopbackSetup;
import com.belbetra.ols.module.position.CldSapKPositionParm.CldKFellow;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** K-fellow positions asked of the position service (loopback replacement) and parsed back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CldKPositionAPITest {
    private final List<CldKFellow> got = new ArrayList<CldKFellow>();
    private final int[] code = {Integer.MIN_VALUE};

    @Before
    public void setUp() throws Exception {
        OlsLoopbackSetup.start(RuntimeEnvironment.getApplication());
    }

    private static long cld(double deg) {
        return Math.round(deg * 3600000);
    }

    private boolean answered() throws Exception {
        return OlsLoopbackSetup.await(() -> code[0] != Integer.MIN_VALUE);
    }

    @Test
    public void fellowsInViewComeFromTheServer() throws Exception {
        // A view over Shenzhen: three fellows there, none of Guangzhou's.
        CldKPositionAPI.getInstance().getViewKFellows(cld(113.9), cld(22.5), cld(114.1), cld(22.6), 20000, 0,
                (err, fellows) -> { got.addAll(fellows); code[0] = err; });
        assertTrue(answered());
        assertEquals(0, code[0]);
        assertEquals(3, got.size());
        CldKFellow first = got.get(0);
        assertEquals(9001, first.getKuid());
        assertEquals("阿明", first.getKuName());
        assertEquals(cld(114.03), first.getX());
        assertEquals(cld(22.54), first.getY());
        assertEquals(60, first.getSpeed());
        // A fellow without a name is shown as anonymous.
        assertEquals("匿名", got.get(1).getKuName());
    }

    @Test
    public void fellowsAlongTheRouteRoads() throws Exception {
        CldKPositionAPI.getInstance().getRoadKFellows(2, "70002-70003",
                (err, fellows) -> { got.addAll(fellows); code[0] = err; });
        assertTrue(answered());
        assertEquals(0, code[0]);
        assertEquals(2, got.size());
        assertEquals(9003, got.get(0).getKuid());
        assertEquals(9004, got.get(1).getKuid());
    }

    @Test
    public void offlineGives10001AndAnEmptyList() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        CldKPositionAPI.getInstance().getViewKFellows(cld(113.9), cld(22.5), cld(114.1), cld(22.6), 20000, 0,
                (err, fellows) -> { got.addAll(fellows); code[0] = err; });
        assertEquals(10001, code[0]);
        assertTrue(got.isEmpty());
    }

    @Test
    public void speedIsKilometresPerHourCappedAt200() {
        CldSapKPositionParse.ProtListKFellow prot = new CldSapKPositionParse.ProtListKFellow();
        prot.fellows = new ArrayList<CldSapKPositionParse.ProtListKFellow.ProtKFellow>();
        for (long raw : new long[] {150000, 1999, 250000}) {
            CldSapKPositionParse.ProtListKFellow.ProtKFellow f = new CldSapKPositionParse.ProtListKFellow.ProtKFellow();
            f.speed = raw;
            prot.fellows.add(f);
        }
        prot.protParse(got);
        assertEquals(150, got.get(0).getSpeed());
        assertEquals(1, got.get(1).getSpeed());
        assertEquals(200, got.get(2).getSpeed());
    }
}

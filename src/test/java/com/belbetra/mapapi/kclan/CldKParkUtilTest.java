package com.belbetra.mapapi.kclan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.belbetra.base.CldBase;
import com.belbetra.base.CldBaseParam;
import com.belbetra.mapapi.frame.CldSdkCxt;
import com.belbetra.njits.CldSzCarPark;
import com.belbetra.nv.kclan.CldKNvPark;
import com.belbetra.nv.map.CldHotSpotManager;
import com.belbetra.nv.map.CldMapApi;
import com.belbetra.nv.map.Overlay;
import com.belbetra.nv.map.overlay.impl.CldParkMarker;

import hmi.packages.HPDefine;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The park layer: switched on, the parks on screen become the "CldKPark" hot-spot group. The car
 * park library is the engine stand-in (two of its parks lie in the view); the view rectangle is a
 * test double.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = {"hmi.", "com.belbetra.kclan.", "com.belbetra.njits."},
        shadows = {CldKParkUtilTest.MovableView.class})
public class CldKParkUtilTest {

    /** Central Shenzhen, or with away set the same screen 60 degrees further east, far from every park. */
    @Implements(CldMapApi.class)
    public static class MovableView {
        static boolean away;

        @Implementation
        protected static HPDefine.HPWPoint[] getWinWorldRect(long left, long top, long right, long bottom) {
            HPDefine.HPWPoint[] rect = KFellowLayerTest.ShenzhenView.getWinWorldRect(left, top, right, bottom);
            for (HPDefine.HPWPoint p : rect) p.x += away ? cld(60) : 0;
            return rect;
        }
    }

    private static long cld(double deg) {
        return Math.round(deg * 3600000);
    }

    /** Starts the kclan layer and switches parks on; the update runs 3 s after the request. */
    private static void switchParksOn() {
        Application app = RuntimeEnvironment.getApplication();
        CldBaseParam param = new CldBaseParam();
        param.ctx = app;
        CldBase.init(param);
        CldSdkCxt.setAppContext(app);
        CldKclanUtil.initKclan();
        CldKParkUtil.setKParkSwitch(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void switchingParksOnShowsTheParksOnScreen() {
        switchParksOn();
        assertTrue(CldHotSpotManager.getInstatnce().isContainsHotspots("CldKPark"));
        List<Long> xs = new ArrayList<Long>();
        for (Overlay o : CldHotSpotManager.getInstatnce().getHotSpot("CldKPark")) {
            CldSzCarPark park = (CldSzCarPark) ((CldParkMarker) o).getParkData();
            assertEquals(park.x, o.getPosition().x);
            xs.add(park.x);
        }
        assertEquals(2, xs.size());
        assertTrue(xs.contains(cld(114.05)) && xs.contains(cld(114.00)));

        CldKParkUtil.setKParkSwitch(false);
        assertFalse(CldHotSpotManager.getInstatnce().isContainsHotspots("CldKPark"));
    }

    @Test
    public void movingAwayFromAllParksClearsTheShownParks() {
        switchParksOn();
        assertEquals(2, CldHotSpotManager.getInstatnce().getHotSpot("CldKPark").size());

        MovableView.away = true;
        CldKNvPark.getInstance().requestUpdate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        MovableView.away = false;
        assertFalse(CldHotSpotManager.getInstatnce().isContainsHotspots("CldKPark"));
    }
}

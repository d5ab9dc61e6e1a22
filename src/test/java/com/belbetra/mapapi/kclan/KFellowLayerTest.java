package com.belbetra.mapapi.kclan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.belbetra.mapapi.frame.CldSdkCxt;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.map.CldHotSpotManager;
import com.belbetra.nv.map.CldMapApi;
import com.belbetra.nv.map.Overlay;
import com.belbetra.nv.map.overlay.impl.CldKUMarker;
import com.belbetra.nv.setting.CldKclanSetting;
import com.belbetra.ols.init.OlsLoopbackSetup;
import com.belbetra.ols.module.position.CldSapKPositionParm.CldKFellow;

import hmi.packages.HPDefine;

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
 * The K-fellow layer from a map move to the position service (loopback replacement) and back into
 * the "CldKUser" hot-spot group. The engine's view rectangle is given by a test double.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = {"hmi.", "com.belbetra.kclan."},
        shadows = {KFellowLayerTest.ShenzhenView.class})
public class KFellowLayerTest {

    private static long cld(double deg) {
        return Math.round(deg * 3600000);
    }

    /** The screen shows central Shenzhen. */
    @Implements(CldMapApi.class)
    public static class ShenzhenView {
        @Implementation
        protected static HPDefine.HPWPoint[] getWinWorldRect(long left, long top, long right, long bottom) {
            HPDefine.HPWPoint[] rect = {new HPDefine.HPWPoint(), new HPDefine.HPWPoint()};
            rect[0].x = cld(113.9);
            rect[0].y = cld(22.5);
            rect[1].x = cld(114.1);
            rect[1].y = cld(22.6);
            return rect;
        }
    }

    @Test
    public void mapMoveFillsTheKFellowLayerFromTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        OlsLoopbackSetup.start(app);
        CldSdkCxt.setAppContext(app);
        CldNvBaseEnv.setAppContext(app);
        CldKclanSetting.setKFellowOpen(true);
        CldKclanUtil.initKclan();
        CldKclanUtil.tryToUpdateKClanEvent();
        assertTrue(OlsLoopbackSetup.await(() -> CldHotSpotManager.getInstatnce().isContainsHotspots("CldKUser")));
        List<String> names = new ArrayList<String>();
        for (Overlay o : CldHotSpotManager.getInstatnce().getHotSpot("CldKUser")) {
            CldKFellow fellow = (CldKFellow) ((CldKUMarker) o).getKuData();
            assertEquals(fellow.getX(), o.getPosition().x);
            names.add(fellow.getKuName());
        }
        assertEquals(3, names.size());
        assertTrue(names.contains("阿明") && names.contains("小李") && names.contains("匿名"));
    }
}

package com.belbetra.nv.kclan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.belbetra.mapapi.frame.CldSdkCxt;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.route.CldRoute;
import com.belbetra.nv.setting.CldKclanSetting;
import com.belbetra.ols.init.OlsLoopbackSetup;
import com.belbetra.ols.module.position.CldSapKPositionParm.CldKFellow;
import com.belbetra.stubs.OlsStubData;

import hmi.packages.HPAppEnv;
import hmi.packages.HPDefine;
import hmi.packages.HPRoutePlanAPI;

import java.lang.reflect.Constructor;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * K-fellows along the planned route: road ids from the route, fellows from the position service
 * (loopback replacement), ordered by their distance from the route start. The route engine is a
 * test double: one planned route over road 70099, distance from start = x offset from 100°E.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = {"hmi.", "com.belbetra.kclan."},
        shadows = {CldKNvUserTest.OneRoute.class})
public class CldKNvUserTest {
    private static final long BASE_X = 100L * 3600000;

    @Implements(HPRoutePlanAPI.class)
    public static class OneRoute {
        @Implementation
        protected int getCurSelectedCondition() {
            return 1;
        }

        @Implementation
        protected int getNumOfRoutes() {
            return 1;
        }

        @Implementation
        protected int getOnlineType() {
            return 0;
        }

        @Implementation
        protected int getUIDs(int cell, int seg, HPRoutePlanAPI.HPRoadUID[] out, HPDefine.HPLongResult count) {
            out[0].UID = 70099;
            count.setData(1);
            return 0;
        }

        @Implementation
        protected int getPointToStartDistance(HPDefine.HPWPoint p, int radius, HPDefine.HPLongResult offset,
                HPDefine.HPLongResult loffset) {
            offset.setData((int) (p.x - BASE_X));
            return 0;
        }
    }

    @Test
    public void routeFellowsComeOrderedByDistance() throws Exception {
        // 40 fellows on the route road, listed out of order.
        Constructor<OlsStubData.Fellow> fellow = OlsStubData.Fellow.class.getDeclaredConstructor(long.class,
                long.class, long.class, String.class, double.class, double.class, int.class, int.class);
        fellow.setAccessible(true);
        for (int i = 0; i < 40; i++) {
            int k = (i * 17) % 40;
            OlsStubData.FELLOWS.add(fellow.newInstance(8000L + k, 6000L + k, 70099L, "f" + k, 100 + k * 0.001, 30.0, 50, 0));
        }
        Application app = RuntimeEnvironment.getApplication();
        OlsLoopbackSetup.start(app);
        CldSdkCxt.setAppContext(app);
        CldNvBaseEnv.setAppContext(app);
        CldRoute.init(HPAppEnv.getSysEnv());
        CldKclanSetting.setKFellowOpen(true);
        // The update timer asks for the route fellows on its next tick.
        CldKNvUser.getInstance().resetRouteKUClock();
        CldKNvUser.getInstance().startTask();
        try {
            assertTrue(OlsLoopbackSetup.await(() -> CldKNvUser.getInstance().getRouteKFellow().size() == 40, 15000));
        } finally {
            CldKNvUser.getInstance().stopTask();
        }
        List<CldKFellow> route = CldKNvUser.getInstance().getRouteKFellow();
        assertEquals(40, route.size());
        for (int i = 0; i < route.size(); i++) {
            assertEquals("f" + i, route.get(i).getKuName());
            assertEquals(route.get(i).getX() - BASE_X, route.get(i).getDis());
        }
    }
}

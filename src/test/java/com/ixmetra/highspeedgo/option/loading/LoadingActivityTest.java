package com.ixmetra.highspeedgo.option.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.ixmetra.highspeedgo.R;
import com.ixmetra.highspeedgo.entity.MapPoint;
import com.ixmetra.highspeedgo.option.mainmenu.MainMenuActivity;
import com.ixmetra.highspeedgo.service.MobileApplication;
import com.ixmetra.highspeedgo.stubs.AppHost;
import com.ixmetra.highspeedgo.utils.AppHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A1: the launcher parses the assets, builds the weather map, subscribes every road and opens the main menu after 2 s. */
@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    @Test
    public void splashLoadsTheAssetsAndOpensTheMainMenu() throws Exception {
        AppHost.start();
        Application app = RuntimeEnvironment.getApplication();
        AppHelper.pointsByRoute = null;
        AppHelper.mapPointsCache = null;
        AppHelper.settingsMap = null;
        long start = System.currentTimeMillis();
        LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();

        List<MapPoint> g1 = AppHelper.pointsByRoute.get("G1");
        assertEquals(8, AppHelper.pointsByRoute.size());
        assertEquals(4, g1.size());
        assertEquals(0f, g1.get(0).getPointNum(), 0);
        assertEquals(150f, g1.get(0).getPointX(), 0);
        assertEquals(1950f, g1.get(3).getPointY(), 0);
        assertEquals(60f, g1.get(3).getPointNum(), 0);
        assertEquals(8, AppHelper.mapPointsCache.size());
        String[] keys = app.getResources().getStringArray(R.array.weather_key);
        String[] values = app.getResources().getStringArray(R.array.weather_value);
        assertEquals(values[keys.length - 1], AppHelper.settingsMap.get(keys[keys.length - 1]));
        for (String road : app.getResources().getStringArray(R.array.road_nums)) {
            assertTrue(road, MobileApplication.prefs.getBoolean(road, false));
        }
        assertFalse(MobileApplication.prefs.getBoolean("IS_FIRST_INSTALL", true));

        Intent next = null;
        while (next == null && System.currentTimeMillis() - start < 5000) {
            Thread.sleep(50);
            next = shadowOf(app).getNextStartedActivity();
        }
        assertTrue(System.currentTimeMillis() - start >= 1500);
        assertEquals(MainMenuActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}

package com.belbetra.mapapi.navi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.belbetra.mapapi.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Hand-off to an external navigation app: the intents built from the given points. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CldMapNavigationTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void naviIntentCarriesStartAndEndInCldUnits() {
        NaviParaOption option = new NaviParaOption().startPoint(new LatLng(22.5, 114.0))
                .endPoint(new LatLng(22.75, 114.25)).startName("A").endName("B");
        assertTrue(CldMapNavigation.openCldMapNavi(option, app));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertNull(intent.getPackage());
        assertEquals("navione://www.mapnavi.example/?f=d&saddr=410400000,81000000&daddr=411300000,81900000"
                + "&type=careland&n=B&c=16&hl=zh-cn&logo=1", intent.getDataString());
    }

    @Test
    public void naviWithoutStartSendsTheEndOnly() {
        assertTrue(CldMapNavigation.openCldMapNavi(new NaviParaOption().endPoint(new LatLng(22.75, 114.25)).endName("B"), app));
        assertEquals("navione://www.mapnavi.example/?f=d&daddr=411300000,81900000&type=careland&n=B&c=16&hl=zh-cn&logo=1",
                shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void naviWithoutEndStartsNothing() {
        assertFalse(CldMapNavigation.openCldMapNavi(new NaviParaOption().startPoint(new LatLng(22.5, 114.0)), app));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void locationIntentGoesToTheNaviPackage() {
        assertTrue(CldMapNavigation.openCldMapLocation(new LatLng(22.5, 114.0), "Futian", app));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("cld.navi.mainframe", intent.getPackage());
        assertEquals("geo:410400000,81000000,Futian?z=15,type=careland,logo=2", intent.getDataString());
    }

    @Test
    public void locationInCldUnitsIsPassedUnchanged() {
        assertTrue(CldMapNavigation.openCldMapLocation(new LatLng(81000000, 410400000), "Futian", app));
        assertEquals("geo:410400000,81000000,Futian?z=15,type=careland,logo=2",
                shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void locationOutsideTheCoveredAreaIsRefused() {
        assertFalse(CldMapNavigation.openCldMapLocation(new LatLng(0, 0), "x", app));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void searchIntentAsksForTheKeyword() {
        assertTrue(CldMapNavigation.openCldMapSearch("park", app));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("cld.navi.mainframe", intent.getPackage());
        assertEquals("geo:0,0?q=park", intent.getDataString());
    }

    @Test
    public void keywordAndEndNameReachTheAppWhole() {
        CldMapNavigation.openCldMapSearch("A&B 站", app);
        assertEquals("geo:0,0?q=A%26B%20%E7%AB%99", shadowOf(app).getNextStartedActivity().getDataString());
        CldMapNavigation.openCldMapNavi(new NaviParaOption().endPoint(new LatLng(22.75, 114.25)).endName("C&D"), app);
        Uri data = shadowOf(app).getNextStartedActivity().getData();
        assertEquals("C&D", data.getQueryParameter("n"));
        assertEquals("16", data.getQueryParameter("c"));
    }

    @Test
    public void noNaviAppShowsAToast() {
        shadowOf(app).checkActivities(true);
        assertTrue(CldMapNavigation.openCldMapSearch("park", app));
        assertEquals("未安装应用程序！", ShadowToast.getTextOfLatestToast());
    }
}

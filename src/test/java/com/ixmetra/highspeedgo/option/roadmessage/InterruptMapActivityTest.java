package com.ixmetra.highspeedgo.option.roadmessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belbetra.mapapi.map.Marker;
import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.util.CoordinateConverter;
import com.belbetra.navisdk.CldNaviManager;
import com.belbetra.nv.map.CldCustomMarkManager;
import com.belbetra.nv.map.CldMapApi;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixmetra.highspeedgo.R;
import com.ixmetra.highspeedgo.entity.InterruptMessage;
import com.ixmetra.highspeedgo.option.loading.LoadingActivity;
import com.ixmetra.highspeedgo.option.mainmenu.MainMenuActivity;
import com.ixmetra.highspeedgo.service.MobileApplication;
import com.ixmetra.highspeedgo.stubs.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.List;

/** A9: road messages -> a row's map button: the map centred on the message, its marker, panel and reading aloud. */
@RunWith(RobolectricTestRunner.class)
public class InterruptMapActivityTest {

    @Test
    public void messageIsCentredMarkedAndReadAloud() throws Exception {
        AppHost.start();
        Application app = RuntimeEnvironment.getApplication();
        // As the app starts: the splash opens the main menu, which starts the navigation engine.
        Robolectric.buildActivity(LoadingActivity.class).setup();
        Intent[] next = new Intent[1];
        assertTrue(AppHost.await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null));
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class, next[0]).setup().get();
        assertTrue(AppHost.await(CldNaviManager::isNaviInited));
        assertTrue(AppHost.await(() -> !MobileApplication.prefs.getBoolean("IS_GET_USEFULLMESSAGE", true)));
        ((GridView) menu.findViewById(R.id.gv_main_menu)).performItemClick(null, 1, 1);
        RoadMessageActivity messages = Robolectric.buildActivity(RoadMessageActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        ListView rows = ((PullToRefreshListView) messages.findViewById(R.id.road_notice_pull_listview))
                .getRefreshableView();
        InterruptMessage message = (InterruptMessage) rows.getAdapter().getItem(0);
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.road_message_item_intent).performClick();

        List<?> overlays = CldCustomMarkManager.getInstatnce().getOverlayListCustom();
        int before = overlays.size();
        ActivityController<InterruptMapActivity> controller = Robolectric.buildActivity(InterruptMapActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        InterruptMapActivity screen = controller.get();
        assertEquals("路况信息", ((TextView) screen.findViewById(R.id.interruped_map_descriped_title)).getText().toString());
        assertEquals(message.getFdtDetectionTime(),
                ((TextView) screen.findViewById(R.id.interruped_map_descriped_date)).getText().toString());
        LatLng world = CoordinateConverter.LatLngConvertCld(CoordinateConverter.Wgs84LatlngConvertCldLatlng(
                message.getFintLatitude(), message.getFintLongitude(), 0));
        assertEquals(before + 1, overlays.size());
        Marker marker = (Marker) overlays.get(before);
        assertEquals((long) world.latitude, (long) marker.getLatLng().latitude);
        assertEquals((long) world.longitude, (long) marker.getLatLng().longitude);
        // the map's render thread moves the camera once the window has given the map its surface
        assertTrue(AppHost.await(() -> CldMapApi.getMapCenter().x == (long) world.longitude
                && CldMapApi.getMapCenter().y == (long) world.latitude));

        screen.findViewById(R.id.interruped_map_descriped_read).performClick();
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertEquals(message.getFstrSendContent(), tts.getLastSpokenText());
        screen.findViewById(R.id.interruped_map_descriped_read).performClick();
        assertTrue(tts.isStopped());
        screen.findViewById(R.id.interruped_map_descriped_isdisplay).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.interruped_map_descriped).getVisibility());
        // coming back to the screen keeps its one marker
        controller.pause().resume();
        assertEquals(before + 1, overlays.size());
        controller.pause().stop().destroy();
        assertEquals(before, overlays.size());
    }
}

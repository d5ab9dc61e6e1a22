package com.ixmetra.highspeedgo.option.roadmessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belbetra.mapapi.map.Marker;
import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.util.CoordinateConverter;
import com.belbetra.navisdk.CldNaviManager;
import com.belbetra.nv.map.CldCustomMarkManager;
import com.ixmetra.highspeedgo.R;
import com.ixmetra.highspeedgo.entity.InterruptMessage;
import com.ixmetra.highspeedgo.option.loading.LoadingActivity;
import com.ixmetra.highspeedgo.option.mainmenu.MainMenuActivity;
import com.ixmetra.highspeedgo.stubs.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.List;

/** A9: one message, as a row's map button opens it, on the SDK map: its marker, panel and reading aloud. */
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
        Robolectric.buildActivity(MainMenuActivity.class, next[0]).setup();
        assertTrue(AppHost.await(CldNaviManager::isNaviInited));

        List<?> overlays = CldCustomMarkManager.getInstatnce().getOverlayListCustom();
        int before = overlays.size();
        InterruptMessage message = new InterruptMessage(4, "G18", 0, "大港段团雾", 40, 52, "2026-12-16 10:00:00", 117.45,
                38.83, 0, null, null, null);
        ActivityController<InterruptMapActivity> controller = Robolectric.buildActivity(InterruptMapActivity.class,
                new Intent(app, InterruptMapActivity.class).putExtra("interrupedPoint", message)).setup();
        InterruptMapActivity screen = controller.get();
        assertEquals("路况信息", ((TextView) screen.findViewById(R.id.interruped_map_descriped_title)).getText().toString());
        assertEquals("2026-12-16 10:00:00", ((TextView) screen.findViewById(R.id.interruped_map_descriped_date)).getText().toString());
        LatLng world = CoordinateConverter.LatLngConvertCld(CoordinateConverter.Wgs84LatlngConvertCldLatlng(38.83, 117.45, 0));
        assertEquals(before + 1, overlays.size());
        Marker marker = (Marker) overlays.get(before);
        assertEquals((long) world.latitude, (long) marker.getLatLng().latitude);
        assertEquals((long) world.longitude, (long) marker.getLatLng().longitude);

        screen.findViewById(R.id.interruped_map_descriped_read).performClick();
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertEquals("大港段团雾", tts.getLastSpokenText());
        screen.findViewById(R.id.interruped_map_descriped_read).performClick();
        assertTrue(tts.isStopped());
        screen.findViewById(R.id.interruped_map_descriped_isdisplay).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.interruped_map_descriped).getVisibility());
        controller.pause().stop().destroy();
        assertEquals(before, overlays.size());
    }
}

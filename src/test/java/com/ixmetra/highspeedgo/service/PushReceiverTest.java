package com.ixmetra.highspeedgo.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.ixmetra.highspeedgo.R;
import com.ixmetra.highspeedgo.data.database.CacheManager;
import com.ixmetra.highspeedgo.entity.InterruptMessage;
import com.ixmetra.highspeedgo.option.homepage.HomepageActivity;
import com.ixmetra.highspeedgo.option.loading.LoadingActivity;
import com.ixmetra.highspeedgo.option.mainmenu.MainMenuActivity;
import com.ixmetra.highspeedgo.stubs.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** A10: pushes as the push service delivers them to the manifest's receiver. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {
    private CacheManager store;

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        HomepageActivity.isResumed = false; // as in a new process: no home page of a former test in front
        store = new CacheManager();
    }

    private static Intent push(String... messages) {
        return new Intent("COM.IXMETRA.HIGHSPEEDGO.PUSH.MESSAGE_ACTION").putExtra("message",
                "{\"successful\":\"true\",\"resultValue\":[" + String.join(",", messages) + "]}");
    }

    private static String message(int id, String road, int type) {
        return "{\"fintDataType\":0,\"fintId\":" + id + ",\"fstrRoadNumber\":\"" + road + "\",\"fintEventType\":" + type
                + ",\"fstrSendContent\":\"text " + id + "\",\"fintLongitude\":117.2,\"fintLatitude\":39.2}";
    }

    private static String completion(int id) {
        return "{\"fintDataType\":1,\"fintId\":" + id + ",\"fintConfirmStatus\":1,\"fstrCompleteTime\":\"2026-12-16 12:00:00\"}";
    }

    @Test
    public void newMessagesRaiseTheBadgeInFrontElseANotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(LoadingActivity.class).setup();
        Intent[] next = new Intent[1];
        assertTrue(AppHost.await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null));
        ActivityController<MainMenuActivity> menu = Robolectric.buildActivity(MainMenuActivity.class, next[0]).setup();
        GridView grid = menu.get().findViewById(R.id.gv_main_menu);
        AppHost.deliver(push(message(1001, "G1", 0), message(1002, "G2", 0), message(1003, "G2", 1)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.main_menu_news)).getText().toString());
        assertEquals("1", ((TextView) grid.getAdapter().getView(2, null, grid).findViewById(R.id.main_menu_news)).getText().toString());
        InterruptMessage stored = store.getMessages(1, 1, 10).get(0);
        assertEquals(1003, (int) stored.getFintId());
        assertEquals(0, (int) stored.getFintConfirmStatus());
        assertNotNull(stored.getFstrReceiveDate());

        // The app in the background: a notification that opens it instead.
        menu.pause().stop();
        AppHost.deliver(push(message(1004, "G1", 0)));
        Notification shown = shadowOf(MobileApplication.notificationManager)
                .getNotification(MobileApplication.prefs.getInt("NOTIFICATION_ID", 0));
        assertEquals(LoadingActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void subscribedRoadsOnlyAndCompletionsKeptUntilTheirMessage() throws Exception {
        MobileApplication.prefs.edit().putBoolean("G2", false).commit();
        AppHost.deliver(push(completion(7)));
        assertEquals(1, store.getCount("COMPLETEMESSAGE"));
        // G2 is unsubscribed; a road never set counts as subscribed, as on the subscription screen.
        AppHost.deliver(push(message(7, "G1", 0), message(8, "G2", 0), message(9, "S99", 0)));
        assertEquals(0, store.getCount("COMPLETEMESSAGE"));
        List<InterruptMessage> stored = store.getMessages(1, 10);
        assertEquals(2, stored.size());
        assertEquals("S99", stored.get(0).getFstrRoadNumber());
        assertEquals(1, (int) stored.get(1).getFintConfirmStatus());
        assertEquals("2026-12-16 12:00:00", stored.get(1).getFstrCompleteTime());
        AppHost.deliver(push(completion(9)));
        assertEquals(0, store.getCount("COMPLETEMESSAGE"));
        assertEquals(1, (int) store.getMessages(1, 1).get(0).getFintConfirmStatus());
    }
}

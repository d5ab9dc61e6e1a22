package com.ixmetra.highspeedgo.option.roadmessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixmetra.highspeedgo.R;
import com.ixmetra.highspeedgo.data.database.CacheManager;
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
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

/** A8: the road messages (and tasks) as main menu items 1 and 2 open them. */
@RunWith(RobolectricTestRunner.class)
public class RoadMessageActivityTest {

    /** Scrolls to the last row and drags upwards, as a finger pulls the list past its end. */
    public static void pullUp(PullToRefreshListView pull) {
        ListView list = pull.getRefreshableView();
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 300, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 100, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 50, 100, 0));
    }

    @Test
    public void messagesPageFilterSpeakShareAndOpenTheMap() throws Exception {
        AppHost.start();
        Application app = RuntimeEnvironment.getApplication();
        // As the app starts: splash, main menu (roads and the first messages from the server), item 1.
        Robolectric.buildActivity(LoadingActivity.class).setup();
        Intent[] next = new Intent[1];
        assertTrue(AppHost.await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null));
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class, next[0]).setup().get();
        assertTrue(AppHost.await(() -> !MobileApplication.prefs.getBoolean("IS_GET_USEFULLMESSAGE", true)));
        // Twelve more road messages on G1 make two pages of fourteen.
        CacheManager store = new CacheManager();
        for (int id = 101; id <= 112; id++) {
            store.saveMessage(new InterruptMessage(id, "G1", 0, "message " + id, 1, 2, "2026-12-16 10:00:00",
                    117.2 + id / 10000.0, 39.2, 0, null, null, null));
        }
        GridView grid = menu.findViewById(R.id.gv_main_menu);
        grid.performItemClick(null, 1, 1);
        RoadMessageActivity screen = Robolectric.buildActivity(RoadMessageActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        TextView title = screen.findViewById(R.id.titleBar_title);
        String title0 = app.getResources().getStringArray(R.array.homepage_menus)[0];
        assertEquals(title0, title.getText().toString());
        PullToRefreshListView pull = screen.findViewById(R.id.road_notice_pull_listview);
        ListView list = pull.getRefreshableView();
        ListAdapter rows = list.getAdapter();
        assertEquals(10, rows.getCount());
        pullUp(pull);
        assertTrue(AppHost.await(() -> rows.getCount() == 14));
        pullUp(pull);
        assertTrue(AppHost.await(() -> app.getString(R.string.loaded_all).equals(ShadowToast.getTextOfLatestToast())));

        // The filter lists the subscribed roads; a road narrows the list, the all-roads entry widens it again.
        screen.findViewById(R.id.titleBar_select).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        ListView filters = popup.getContentView().findViewById(R.id.filter_listview);
        int g18 = 0;
        while (!"G18".equals(((java.util.Map<?, ?>) filters.getAdapter().getItem(g18)).get("img"))) {
            g18++;
        }
        filters.performItemClick(null, g18, g18);
        assertFalse(popup.isShowing());
        assertEquals(title0 + " - 荣乌高速", title.getText().toString());
        assertEquals(1, rows.getCount());
        assertEquals("G18", ((InterruptMessage) rows.getItem(0)).getFstrRoadNumber());
        screen.findViewById(R.id.titleBar_select).performClick();
        filters = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.filter_listview);
        filters.performItemClick(null, 0, 0);
        assertEquals(title0, title.getText().toString());
        assertEquals(10, rows.getCount());

        // A row: read aloud (a second tap stops), share to WeChat, open the map.
        InterruptMessage first = (InterruptMessage) rows.getItem(0);
        View row = rows.getView(0, null, list);
        assertEquals("接收时间：" + first.getFstrReceiveDate(),
                ((TextView) row.findViewById(R.id.road_message_item_receive_date)).getText().toString());
        assertNotNull(first.getFstrReceiveDate());
        View read = row.findViewById(R.id.road_message_item_read);
        read.performClick();
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertEquals(first.getFstrSendContent(), tts.getLastSpokenText());
        assertTrue(((AnimationDrawable) read.getBackground()).isRunning());
        read.performClick();
        assertTrue(tts.isStopped());
        assertFalse(((AnimationDrawable) read.getBackground()).isRunning());

        row.findViewById(R.id.road_message_item_share).performClick();
        PopupWindow share = shadowOf(app).getLatestPopupWindow();
        assertTrue(share.isShowing());
        share.getContentView().findViewById(R.id.share_WXSceneSession).performClick();
        assertFalse(share.isShowing());

        row.findViewById(R.id.road_message_item_intent).performClick();
        Intent map = shadowOf(app).getNextStartedActivity();
        assertEquals(InterruptMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(first.getFintId(), ((InterruptMessage) map.getSerializableExtra("interrupedPoint")).getFintId());

        // Item 2: the tasks.
        grid.performItemClick(null, 2, 2);
        RoadMessageActivity tasks = Robolectric.buildActivity(RoadMessageActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        assertEquals(app.getResources().getStringArray(R.array.homepage_menus)[1],
                ((TextView) tasks.findViewById(R.id.titleBar_title)).getText().toString());
        ListAdapter taskRows = ((PullToRefreshListView) tasks.findViewById(R.id.road_notice_pull_listview))
                .getRefreshableView().getAdapter();
        assertEquals(1, taskRows.getCount());
        assertEquals(2, (int) ((InterruptMessage) taskRows.getItem(0)).getFintId());
    }
}

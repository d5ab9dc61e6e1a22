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
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixmetra.highspeedgo.R;
import com.ixmetra.highspeedgo.data.database.CacheManager;
import com.ixmetra.highspeedgo.entity.InterruptMessage;
import com.ixmetra.highspeedgo.option.loading.LoadingActivity;
import com.ixmetra.highspeedgo.stubs.AppHost;
import com.ixmetra.highspeedgo.utils.AppHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

/** A8, A9: the road messages as main menu item 1 opens them, and one message on the SDK map. */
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
        Robolectric.buildActivity(LoadingActivity.class).setup();
        // The main menu's road list when the server gives none, and its item 1 (the engine it starts is not stood in yet).
        String[] codes = app.getResources().getStringArray(R.array.road_nums);
        String[] names = app.getResources().getStringArray(R.array.road_names);
        AppHelper.recentItems.clear();
        AppHelper.historyItems.clear();
        for (int i = 0; i < codes.length; i++) {
            AppHelper.recentItems.add(codes[i]);
            AppHelper.historyItems.add(names[i]);
        }
        // Fourteen road messages (two pages), one of them on G18, and a task.
        CacheManager store = new CacheManager();
        for (int id = 1; id <= 15; id++) {
            store.saveMessage(new InterruptMessage(id, id == 1 ? "G18" : "G1", id == 2 ? 1 : 0, "message " + id, 1, 2,
                    "2026-12-16 10:00:00", 117.2 + id / 1000.0, 39.2, 0, null, null, null));
        }
        RoadMessageActivity screen = Robolectric.buildActivity(RoadMessageActivity.class,
                new Intent(app, RoadMessageActivity.class).putExtra("message_type", 0)).setup().get();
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
        assertEquals(title0 + " - " + names[4], title.getText().toString());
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
        RoadMessageActivity tasks = Robolectric.buildActivity(RoadMessageActivity.class,
                new Intent(app, RoadMessageActivity.class).putExtra("message_type", 1)).setup().get();
        assertEquals(app.getResources().getStringArray(R.array.homepage_menus)[1],
                ((TextView) tasks.findViewById(R.id.titleBar_title)).getText().toString());
        ListAdapter taskRows = ((PullToRefreshListView) tasks.findViewById(R.id.road_notice_pull_listview))
                .getRefreshableView().getAdapter();
        assertEquals(1, taskRows.getCount());
        assertEquals("message 2", ((InterruptMessage) taskRows.getItem(0)).getFstrSendContent());
    }
}

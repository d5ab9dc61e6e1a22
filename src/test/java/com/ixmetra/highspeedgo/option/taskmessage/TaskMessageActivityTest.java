package com.ixmetra.highspeedgo.option.taskmessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixmetra.highspeedgo.R;
import com.ixmetra.highspeedgo.data.database.CacheManager;
import com.ixmetra.highspeedgo.entity.InterruptMessage;
import com.ixmetra.highspeedgo.option.roadmessage.RoadMessageActivityTest;
import com.ixmetra.highspeedgo.stubs.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

/** A24 (task list): the homepage's task list over the message store, as its menu item 1 opens it. */
@RunWith(RobolectricTestRunner.class)
public class TaskMessageActivityTest {

    @Test
    public void tasksPageByTenAndReadingStopsWhenLeft() throws Exception {
        AppHost.start();
        Application app = RuntimeEnvironment.getApplication();
        CacheManager store = new CacheManager();
        for (int id = 1; id <= 13; id++) {
            store.saveMessage(new InterruptMessage(id, "G2", id == 13 ? 0 : 1, "task " + id, 1, 2, null, 0, 0, 0,
                    null, null, null));
        }
        ActivityController<TaskMessageActivity> controller = Robolectric.buildActivity(TaskMessageActivity.class,
                new Intent(app, TaskMessageActivity.class)).setup();
        TaskMessageActivity screen = controller.get();
        assertEquals(app.getResources().getStringArray(R.array.homepage_menus)[1],
                ((TextView) screen.findViewById(R.id.titleBar_title)).getText().toString());
        PullToRefreshListView pull = screen.findViewById(R.id.road_notice_pull_listview);
        ListView list = pull.getRefreshableView();
        ListAdapter rows = list.getAdapter();
        assertEquals(10, rows.getCount());
        assertEquals("task 12", ((InterruptMessage) rows.getItem(0)).getFstrSendContent());
        RoadMessageActivityTest.pullUp(pull);
        assertTrue(AppHost.await(() -> rows.getCount() == 12));
        RoadMessageActivityTest.pullUp(pull);
        assertTrue(AppHost.await(() -> app.getString(R.string.loaded_all).equals(ShadowToast.getTextOfLatestToast())));

        rows.getView(0, null, list).findViewById(R.id.road_message_item_read).performClick();
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertEquals("task 12", tts.getLastSpokenText());
        controller.pause();
        assertTrue(tts.isStopped());
    }
}

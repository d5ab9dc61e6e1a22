package com.ixmetra.highspeedgo.option.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixmetra.highspeedgo.R;
import com.ixmetra.highspeedgo.data.database.CacheManager;
import com.ixmetra.highspeedgo.entity.InterruptMessage;
import com.ixmetra.highspeedgo.entity.MapPoint;
import com.ixmetra.highspeedgo.option.homepage.adapter.InterruptMessageAdapter;
import com.ixmetra.highspeedgo.option.loading.LoadingActivity;
import com.ixmetra.highspeedgo.option.more.MoreActivity;
import com.ixmetra.highspeedgo.option.more.RoadLineDetailsActivity;
import com.ixmetra.highspeedgo.option.roadmessage.InterruptMapActivity;
import com.ixmetra.highspeedgo.option.roadmessage.RoadMessageActivity;
import com.ixmetra.highspeedgo.option.taskmessage.TaskMessageActivity;
import com.ixmetra.highspeedgo.option.uploadtraffic.UploadTrafficActivity;
import com.ixmetra.highspeedgo.service.MobileApplication;
import com.ixmetra.highspeedgo.stubs.AppHost;
import com.ixmetra.highspeedgo.utils.AppHelper;
import com.ixmetra.highspeedgo.views.ImageViewTouch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A24: the homepage, its message list (paging, road filter) and its two map pages. */
@RunWith(RobolectricTestRunner.class)
public class HomepageActivityTest {
    private Application app;
    private CacheManager store;

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        app = RuntimeEnvironment.getApplication();
        AppHelper.enabled = true;
        store = new CacheManager();
    }

    private void save(String road, int type, int start, int end, String text) {
        InterruptMessage m = new InterruptMessage();
        m.setFstrRoadNumber(road);
        m.setFintEventType(type);
        m.setFintStartNum(start);
        m.setFintEndNum(end);
        m.setFstrSendContent(text);
        store.saveMessage(m);
    }

    private static void pullUp(PullToRefreshListView list) {
        ListView rows = list.getRefreshableView();
        rows.setSelection(rows.getCount() - 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        long t = SystemClock.uptimeMillis();
        list.onInterceptTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        list.onInterceptTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 100, 0));
    }

    private static <T> T page(HomepageActivity home, Class<T> type) {
        for (Object f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    private static String badges(GridView menu) {
        List<String> counts = new ArrayList<String>();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            TextView badge = menu.getAdapter().getView(i, null, menu).findViewById(R.id.homepage_menu_news);
            counts.add(badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "");
        }
        return counts.toString();
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void menuOpensScreensAndListPagesAndFiltersByRoad() throws Exception {
        MobileApplication.appHelper.putString("GET_ALL_SECTION", "{\"successful\":\"false\"}");
        for (int i = 0; i < 8; i++) {
            save("G1", 0, 10, 10, "G1-" + i);
        }
        // The first start fetches the first-install messages (4) to join the 8 stored.
        Robolectric.buildActivity(HomepageActivity.class).setup();
        assertTrue(AppHost.await(() -> !MobileApplication.prefs.getBoolean("IS_GET_USEFULLMESSAGE", true)));
        assertEquals(12, store.getCount("INTERRUPEDMESSAGE"));
        // Opened again (as after a return from the main menu): the newest page of 5.
        HomepageActivity home = Robolectric.buildActivity(HomepageActivity.class).setup().get();
        HomepageListFragment list = page(home, HomepageListFragment.class);
        assertEquals(5, list.interruptMessages.size());
        // A row of a located message opens it on the map.
        ListView rows = list.listView.getRefreshableView();
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.homepage_title_child_item_intent).performClick();
        Intent point = shadowOf(home).getNextStartedActivity();
        assertEquals(InterruptMapActivity.class.getName(), point.getComponent().getClassName());
        assertEquals(list.interruptMessages.get(0).getFintId(),
                ((InterruptMessage) point.getSerializableExtra("interrupedPoint")).getFintId());
        // The road filter opened and closed without a choice filters nothing.
        home.findViewById(R.id.homepage_filt).performClick();
        latestPopup().dismiss();
        pullUp(list.listView);
        assertTrue(AppHost.await(() -> list.interruptMessages.size() == 10));
        pullUp(list.listView);
        assertTrue(AppHost.await(() -> list.interruptMessages.size() == 12));
        pullUp(list.listView);
        assertTrue(AppHost.await(() -> home.getString(R.string.loaded_all).equals(ShadowToast.getTextOfLatestToast())));

        // Filter: the rows are the subscribed roads; G1 lists its 9 messages, "高速多路段" all again.
        home.findViewById(R.id.homepage_filt).performClick();
        ListView roads = latestPopup().getContentView().findViewById(R.id.filter_listview);
        assertEquals(app.getResources().getStringArray(R.array.road_nums).length, roads.getAdapter().getCount());
        roads.performItemClick(null, AppHelper.recentItems.indexOf("G1"), 0);
        assertEquals("当前筛选路段 - 京哈高速", ((TextView) home.findViewById(R.id.homepage_filt_show)).getText().toString());
        assertEquals(5, list.interruptMessages.size());
        for (InterruptMessage m : list.interruptMessages) {
            assertEquals("G1", m.getFstrRoadNumber());
        }
        pullUp(list.listView);
        assertTrue(AppHost.await(() -> list.interruptMessages.size() == 9));
        home.findViewById(R.id.homepage_filt).performClick();
        ((ListView) latestPopup().getContentView().findViewById(R.id.filter_listview)).performItemClick(null, 0, 0);
        assertEquals("当前无筛选", ((TextView) home.findViewById(R.id.homepage_filt_show)).getText().toString());
        assertEquals(5, list.interruptMessages.size());

        // Pushed messages: type 0 counts on the road notices, type 1 on the tasks; opening clears.
        ArrayList<InterruptMessage> pushed = new ArrayList<InterruptMessage>();
        for (int type : new int[] {0, 0, 1}) {
            InterruptMessage m = new InterruptMessage();
            m.setFintEventType(type);
            pushed.add(m);
        }
        app.sendBroadcast(new Intent("com.ixmetra.highspeedgo.MESSAGE_RECEIVED_ACTION").putExtra("message", pushed));
        shadowOf(Looper.getMainLooper()).idle();
        GridView menu = home.findViewById(R.id.homepage_menus);
        assertEquals("[2, 1, , ]", badges(menu));
        Class<?>[] screens = {RoadMessageActivity.class, TaskMessageActivity.class, UploadTrafficActivity.class,
                MoreActivity.class};
        for (int i = 0; i < screens.length; i++) {
            menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
        }
        assertEquals("[, , , ]", badges(menu));
    }

    /** A pushed message may come without a road number; its row still shows its own text. */
    @Test
    public void rowOfAMessageWithoutRoadShowsItsOwnText() throws Exception {
        InterruptMessage g1 = new InterruptMessage(), noRoad = new InterruptMessage();
        g1.setFstrRoadNumber("G1");
        g1.setFstrSendContent("京哈高速拥堵");
        g1.setFintConfirmStatus(0);
        noRoad.setFstrSendContent("道路施工");
        noRoad.setFintConfirmStatus(0);
        InterruptMessageAdapter adapter = new InterruptMessageAdapter(app, Arrays.asList(g1, noRoad));
        View row = adapter.getView(1, adapter.getView(0, null, null), null);
        assertEquals("道路施工", ((TextView) row.findViewById(R.id.homepage_title_child_item_body)).getText().toString());
    }

    @Test
    public void mapPagesMarkMessagesAndRoadTapOpensItsDetails() throws Exception {
        Robolectric.buildActivity(LoadingActivity.class).setup();
        MobileApplication.prefs.edit().putBoolean("IS_GET_USEFULLMESSAGE", false).commit();
        // A road whose first point is not numbered 0, on both pictures.
        AppHelper.pointsByRoute.put("T9", Arrays.asList(new MapPoint(10, 900, 900), new MapPoint(30, 900, 1000)));
        AppHelper.mapPointsCache.put("T9", Arrays.asList(new MapPoint(10, 500, 900), new MapPoint(30, 500, 950)));
        save("G1", 2, 28, 28, "a");
        save("G1", 2, 3, 45, "b");
        save("T9", 2, 5, 12, "c");
        save("G1", 0, 60, 60, "not on the maps");
        HomepageActivity home = Robolectric.buildActivity(HomepageActivity.class).setup().get();
        ViewPager pager = home.findViewById(R.id.viewSwitcher1);
        // The list page opens first: no lock box.
        assertEquals(View.GONE, home.findViewById(R.id.checkBox_islocked).getVisibility());

        pager.setCurrentItem(1);
        FrameLayout map = page(home, MapFragment.class).mapContainer;
        assertTrue(AppHost.await(() -> map.getChildCount() > 2));
        // MapFragment: by start number alone, a -> 20, b -> 0, c -> T9's 10.
        assertEquals(2 + 3, map.getChildCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.checkBox_islocked).getVisibility());
        map.getChildAt(2).performClick();
        assertTrue(latestPopup().isShowing());
        ListView rows = latestPopup().getContentView().findViewById(R.id.popwindow_listview);
        assertEquals(1, rows.getAdapter().getCount());
        latestPopup().getContentView().findViewById(R.id.popwindow_quit).performClick();
        assertFalse(latestPopup().isShowing());

        pager.setCurrentItem(2);
        FrameLayout roads = page(home, RoadMapFragment.class).mapContainer;
        assertTrue(AppHost.await(() -> roads.getChildCount() > 2));
        // a (28-28) marks the nearest point 20; b (3-45) every point from the nearest to 3 (0) to
        // the nearest to 45 (40); c (5-12) T9's first point, nearest to both ends.
        List<MapPoint> g1 = AppHelper.mapPointsCache.get("G1");
        assertEquals(Arrays.asList(1), g1.get(0).getPositions());
        assertEquals(Arrays.asList(0, 1), g1.get(1).getPositions());
        assertEquals(Arrays.asList(1), g1.get(2).getPositions());
        assertFalse(g1.get(3).isMarked());
        assertEquals(Arrays.asList(2), AppHelper.mapPointsCache.get("T9").get(0).getPositions());
        assertFalse(AppHelper.mapPointsCache.get("T9").get(1).isMarked());
        assertEquals(2 + 4, roads.getChildCount());
        roads.getChildAt(2).performClick();
        assertEquals(2, ((ListView) latestPopup().getContentView().findViewById(R.id.popwindow_listview))
                .getAdapter().getCount());

        // A tap inside G1's rectangle of the road picture opens that road's details.
        ImageViewTouch picture = (ImageViewTouch) roads.getChildAt(1);
        RectF at = picture.getBitmapRect();
        float scale = 957 / at.width();
        float x = at.left + 180 / scale;
        float y = at.top + 225 / scale;
        long t = SystemClock.uptimeMillis();
        picture.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        picture.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent details = shadowOf(home).getNextStartedActivity();
        assertEquals(RoadLineDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("line_G1", details.getStringExtra("RoadLineNum"));
        assertEquals("G1京哈高速详情", details.getStringExtra("RoadLineDetailes"));
    }
}

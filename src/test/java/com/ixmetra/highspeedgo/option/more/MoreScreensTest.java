package com.ixmetra.highspeedgo.option.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixmetra.highspeedgo.R;
import com.ixmetra.highspeedgo.config.ApiUrls;
import com.ixmetra.highspeedgo.data.database.CacheManager;
import com.ixmetra.highspeedgo.entity.InterruptMessage;
import com.ixmetra.highspeedgo.option.loading.LoadingActivity;
import com.ixmetra.highspeedgo.option.roadquery.RoadQueryActivity;
import com.ixmetra.highspeedgo.service.MobileApplication;
import com.ixmetra.highspeedgo.service.StoragePaths;
import com.ixmetra.highspeedgo.stubs.AppHost;
import com.ixmetra.highspeedgo.stubs.AppServer;
import com.ixmetra.highspeedgo.utils.AppHelper;
import com.ixmetra.highspeedgo.views.ImageViewTouch;
import com.ixmetra.highspeedgo.views.dialog.TextDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/** A16-A21 and the side panel: the screens of option/more against the app server replacement. */
@RunWith(RobolectricTestRunner.class)
public class MoreScreensTest {
    private AppServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = AppHost.start();
        app = RuntimeEnvironment.getApplication();
    }

    /** The roads as the main menu leaves them after its "all sections" request (X00 first). */
    private static void roads() throws Exception {
        JSONArray sections = new JSONObject(get(ApiUrls.getAllSectionsUrl())).getJSONArray("resultValue");
        AppHelper.recentItems.clear();
        AppHelper.cacheMap.clear();
        for (int i = 0; i < sections.length(); i++) {
            AppHelper.recentItems.add(sections.getJSONObject(i).getString("FSTR_LXBM"));
            AppHelper.cacheMap.put(AppHelper.recentItems.get(i), sections.getJSONObject(i).getString("FSTR_LXMC"));
        }
    }

    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.titleBar_title)).getText().toString();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void weatherGridOpensThreeDaysOfDayAndNightPerSection() throws Exception {
        Robolectric.buildActivity(LoadingActivity.class).setup();
        roads();
        WeatherActivity weather = open(WeatherActivity.class, null);
        GridView roads = weather.findViewById(R.id.general_gridview);
        assertEquals(4, roads.getAdapter().getCount());
        ImageView g1 = roads.getAdapter().getView(0, null, roads).findViewById(R.id.iv_weather);
        assertEquals(R.drawable.g1, shadowOf(g1.getDrawable()).getCreatedFromResId());
        g1.performClick();

        WeatherDetailActivity detail = open(WeatherDetailActivity.class, shadowOf(weather).getNextStartedActivity());
        ListView[] days = {detail.findViewById(R.id.today_listview), detail.findViewById(R.id.tomorrow_listview),
                detail.findViewById(R.id.afterTomorrow_listview)};
        assertTrue(AppHost.await(() -> days[2].getAdapter() != null));
        assertEquals("京哈高速\t天气", title(detail));
        // Six entries a section (today, tomorrow, day after; day then night): G1 has two sections.
        JSONArray sent = new JSONObject(get(ApiUrls.getWeatherBySectionUrl("G1"))).getJSONArray("resultValue");
        assertEquals(12, sent.length());
        for (int d = 0; d < 3; d++) {
            assertEquals(2, days[d].getAdapter().getCount());
            for (int s = 0; s < 2; s++) {
                JSONObject day = sent.getJSONObject(s * 6 + d * 2), night = sent.getJSONObject(s * 6 + d * 2 + 1);
                View row = days[d].getAdapter().getView(s, null, days[d]);
                assertEquals(day.getString("FSTR_CITY_NAME") + "段", text(row, R.id.weather_road));
                assertEquals(day.getString("FSTR_WEATHER"), text(row, R.id.day_weather));
                assertEquals(day.getString("FSTR_HIGHT_TEMPERATURE") + "℃", text(row, R.id.day_temp));
                assertEquals(night.getString("FSTR_LOWER_TEMPERATURE") + "℃", text(row, R.id.night_temp));
                for (int[] icon : new int[][] {{R.id.day_weather, s * 6 + d * 2}, {R.id.night_weather, s * 6 + d * 2 + 1}}) {
                    String name = AppHelper.settingsMap.get(sent.getJSONObject(icon[1]).getString("FSTR_WEATHER"));
                    TextView view = row.findViewById(icon[0]);
                    assertEquals(app.getResources().getIdentifier(name, "drawable", app.getPackageName()),
                            shadowOf(view.getCompoundDrawables()[1]).getCreatedFromResId());
                }
            }
        }
    }

    /** A single tap as the finger gives it: down, up, then the double-tap wait. */
    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 100));
    }

    @Test
    public void roadPictureTapOpensTheRoadWhoseRectangleHoldsIt() throws Exception {
        RoadLineActivity line = open(RoadLineActivity.class, null);
        ImageViewTouch picture = line.findViewById(R.id.road_line_pic);
        assertTrue(AppHost.await(() -> picture.getDrawable() != null));
        RectF shown = picture.getBitmapRect();
        float scale = shown.width() / 957;
        // Source pixels of the 957x1221 picture: G1 (60,100)-(300,350), G2 (360,100)-(600,350).
        tap(picture, shown.left + 330 * scale, shown.top + 200 * scale);
        assertNull(shadowOf(line).getNextStartedActivity());
        tap(picture, shown.left + 400 * scale, shown.top + 340 * scale);
        Intent next = shadowOf(line).getNextStartedActivity();
        assertEquals("line_G2", next.getStringExtra("RoadLineNum"));
        assertEquals("G2京沪高速详情", next.getStringExtra("RoadLineDetailes"));

        RoadLineDetailsActivity details = open(RoadLineDetailsActivity.class, next);
        ImageView detail = details.findViewById(R.id.road_line_pic);
        assertTrue(AppHost.await(() -> detail.getDrawable() != null));
        assertEquals("G2京沪高速详情", title(details));
    }

    @Test
    public void deleteAndAddMoveARoadBetweenTheTabsAndSetItsFlag() throws Exception {
        roads();
        SubscriptionManagerActivity manager = open(SubscriptionManagerActivity.class, null);
        GridView subscribed = manager.findViewById(R.id.tab_subscriped_show);
        GridView unsubscribed = manager.findViewById(R.id.tab_unsubscriped_show);
        assertEquals(5, subscribed.getAdapter().getCount());
        assertEquals(0, unsubscribed.getAdapter().getCount());
        subscribed.getOnItemLongClickListener().onItemLongClick(subscribed, null, 1, 1);
        subscribed.getAdapter().getView(1, null, subscribed)
                .findViewById(R.id.tabhost_gridview_subscriped_item_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(MobileApplication.prefs.getBoolean("G1", true));
        assertTrue(AppHost.await(() -> "您已取消订阅 G1 高速".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(4, subscribed.getAdapter().getCount());
        View row = unsubscribed.getAdapter().getView(0, null, unsubscribed);
        ImageView icon = row.findViewById(R.id.tabhost_gridview_unsubscriped_item_roadicon);
        assertEquals(R.drawable.g1, shadowOf(icon.getDrawable()).getCreatedFromResId());

        row.findViewById(R.id.tabhost_gridview_unsubscriped_item_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MobileApplication.prefs.getBoolean("G1", false));
        assertEquals(0, unsubscribed.getAdapter().getCount());
        assertEquals("G1", ((java.util.Map<?, ?>) subscribed.getAdapter().getItem(1)).get("roadName"));
        // Back first leaves edit mode, then closes.
        manager.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(SubscriptionManagerActivity.editMode);
        assertFalse(manager.isFinishing());
    }

    @Test
    public void settingsKeepTheSwitchesAndClearAllEmptiesTheStore() throws Exception {
        SettingActivity setting = open(SettingActivity.class, null);
        ((CheckBox) setting.findViewById(R.id.checkBox_receive)).performClick();
        ((CheckBox) setting.findViewById(R.id.checkBox_clearable)).performClick();
        assertFalse(MobileApplication.prefs.getBoolean("SETTING_IS_RECEIVE", true));
        assertFalse(MobileApplication.prefs.getBoolean("SETTING_CILEAR_CACHE", true));
        assertFalse(((CheckBox) open(SettingActivity.class, null).findViewById(R.id.checkBox_receive)).isChecked());

        CacheManager store = new CacheManager();
        InterruptMessage message = new InterruptMessage();
        message.setFintId(1);
        message.setFintEventType(0);
        store.saveMessage(message);
        File photo = new File(StoragePaths.uploadPicDir, "1.jpg");
        Files.write(photo.toPath(), new byte[] {1, 2, 3});
        store.saveMessage(6, "", photo.getPath(), 1);
        setting.findViewById(R.id.setting_clear_all).performClick();
        TextDialog confirm = (TextDialog) ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.parentdialog_confirm_Button).performClick();
        assertTrue(AppHost.await(() -> app.getString(R.string.setting_clear_all_success)
                .equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, store.getCount("INTERRUPEDMESSAGE"));
        assertEquals(0, store.getCount("UPLOADMESSAGE"));
        assertFalse(photo.exists());
        assertTrue(photo.getParentFile().isDirectory());

        setting.findViewById(R.id.setting_feedback).performClick();
        assertEquals(FeedbackActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        setting.findViewById(R.id.setting_about).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void feedbackIsPostedAndABlankOneRefused() throws Exception {
        FeedbackActivity feedback = open(FeedbackActivity.class, null);
        EditText message = feedback.findViewById(R.id.about_feedback_message);
        EditText user = feedback.findViewById(R.id.about_feedback_user);
        message.setText("  ");
        feedback.findViewById(R.id.about_feedback_submit).performClick();
        assertTrue(AppHost.await(() -> app.getString(R.string.feedback_null_toast).equals(ShadowToast.getTextOfLatestToast())));

        int before = server.feedbacks.size();
        message.setText("宜兴埠收费站排队太长");
        user.setText("13800000000");
        feedback.findViewById(R.id.about_feedback_submit).performClick();
        assertEquals("", message.getText().toString());
        assertEquals("", user.getText().toString());
        assertTrue(AppHost.await(() -> app.getString(R.string.feedback_success_toast).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(before + 1, server.feedbacks.size());
        AppServer.Received sent = server.feedbacks.get(before);
        assertEquals("宜兴埠收费站排队太长", sent.params.get("feedback"));
        assertEquals("13800000000", sent.params.get("user"));
        assertEquals("1", sent.params.get("app_type"));
        assertEquals("0", sent.params.get("feedback_type"));
    }

    /** What the web view does with a loaded page: it enters the history and the chrome client gets its title. */
    private static void loaded(WebView web) throws Exception {
        String html = get(shadowOf(web).getLastLoadedUrl());
        shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, html.substring(html.indexOf("<title>") + 7, html.indexOf("</title>")));
    }

    @Test
    public void webPagesLoadTheirServerPagesAndGoBackAsCoded() throws Exception {
        // Laws: back from a law returns to the list; back on the list closes.
        LawActivity law = open(LawActivity.class, null);
        WebView web = law.findViewById(R.id.law_webView);
        assertEquals(ApiUrls.getAppFilesUrl(), shadowOf(web).getLastLoadedUrl());
        loaded(web);
        assertEquals("法律法规", title(law));
        web.loadUrl(ApiUrls.getAppFilesUrl() + "?id=1");
        loaded(web);
        assertEquals("中华人民共和国公路法", title(law));
        law.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(ApiUrls.getAppFilesUrl(), web.getUrl());
        assertFalse(law.isFinishing());
        law.findViewById(R.id.titleBar_back).performClick();
        assertTrue(law.isFinishing());

        // Service areas: back walks the page history, then closes.
        RestAreasActivity rest = open(RestAreasActivity.class, null);
        web = rest.findViewById(R.id.law_webView);
        assertEquals(ApiUrls.getRestAreasUrl(), shadowOf(web).getLastLoadedUrl());
        loaded(web);
        assertEquals("服务区", title(rest));
        web.loadUrl(ApiUrls.getKldMapUrl());
        loaded(web);
        rest.findViewById(R.id.titleBar_back).performClick();
        assertEquals(ApiUrls.getRestAreasUrl(), web.getUrl());
        assertFalse(rest.isFinishing());
        rest.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(rest.isFinishing());

        // Map: back closes at once.
        MapActivity map = open(MapActivity.class, null);
        web = map.findViewById(R.id.law_webView);
        assertEquals(ApiUrls.getKldMapUrl(), shadowOf(web).getLastLoadedUrl());
        loaded(web);
        assertEquals("高速路网地图", title(map));
        map.findViewById(R.id.titleBar_back).performClick();
        assertTrue(map.isFinishing());
    }

    @Test
    public void sidePanelListsTheSevenScreensAndOpensThem() throws Exception {
        MoreActivity more = open(MoreActivity.class, null);
        assertEquals(Gravity.RIGHT, more.getWindow().getAttributes().gravity);
        assertEquals((int) (more.getWindowManager().getDefaultDisplay().getWidth() * 0.6),
                more.getWindow().getAttributes().width);
        ListView list = more.findViewById(R.id.more_menu_list);
        Class<?>[] screens = {WeatherActivity.class, RoadLineActivity.class, SubscriptionManagerActivity.class,
                RoadQueryActivity.class, LawActivity.class, RestAreasActivity.class, SettingActivity.class};
        int[] titles = {R.string.more_item_weather, R.string.more_item_road, R.string.more_item_manager,
                R.string.more_item_query, R.string.more_item_law, R.string.more_item_rest, R.string.more_item_setting};
        assertEquals(screens.length, list.getAdapter().getCount());
        for (int i = 0; i < screens.length; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(app.getString(titles[i]), text(row, R.id.more_menu_item_title));
            list.performItemClick(row, i, i);
            assertEquals(screens[i].getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
        }
    }
}

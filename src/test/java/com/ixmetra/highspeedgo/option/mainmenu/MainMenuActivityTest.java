package com.ixmetra.highspeedgo.option.mainmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixmetra.highspeedgo.R;
import com.ixmetra.highspeedgo.config.ApiUrls;
import com.ixmetra.highspeedgo.data.database.CacheManager;
import com.ixmetra.highspeedgo.entity.InterruptMessage;
import com.ixmetra.highspeedgo.option.loading.LoadingActivity;
import com.ixmetra.highspeedgo.option.more.LawActivity;
import com.ixmetra.highspeedgo.option.more.MapActivity;
import com.ixmetra.highspeedgo.option.more.RestAreasActivity;
import com.ixmetra.highspeedgo.option.more.RoadLineActivity;
import com.ixmetra.highspeedgo.option.more.SettingActivity;
import com.ixmetra.highspeedgo.option.more.SubscriptionManagerActivity;
import com.ixmetra.highspeedgo.option.more.WeatherActivity;
import com.ixmetra.highspeedgo.option.roadmessage.RoadMessageActivity;
import com.ixmetra.highspeedgo.option.roadquery.RoadQueryActivity;
import com.ixmetra.highspeedgo.option.uploadtraffic.UploadTrafficActivity;
import com.ixmetra.highspeedgo.service.MobileApplication;
import com.ixmetra.highspeedgo.service.StoragePaths;
import com.ixmetra.highspeedgo.stubs.AppHost;
import com.ixmetra.highspeedgo.stubs.AppServer;
import com.ixmetra.highspeedgo.utils.AppHelper;
import com.ixmetra.highspeedgo.views.dialog.ConfirmDownloadDialog;
import com.ixmetra.highspeedgo.views.dialog.DownloadDialog;
import com.ixmetra.highspeedgo.views.dialog.TextDialog;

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
import java.util.ArrayList;

/** A2-A7, A26: the main menu as the splash opens it, against the app server replacement. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest {
    private AppServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = AppHost.start();
        app = RuntimeEnvironment.getApplication();
        AppHelper.enabled = true;
        AppHelper.currentText = "";
    }

    /** The splash (which builds the weather icon map) opens the menu, as at start. */
    private MainMenuActivity open() throws Exception {
        Robolectric.buildActivity(LoadingActivity.class).setup();
        Intent[] next = new Intent[1];
        assertTrue(AppHost.await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null));
        return Robolectric.buildActivity(MainMenuActivity.class, next[0]).setup().get();
    }

    private static JSONObject get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void gridOpensEachScreenAndCountsBadges() throws Exception {
        MobileApplication.appHelper.putString("GET_ALL_SECTION", "{\"successful\":\"false\"}");
        MainMenuActivity menu = open();
        GridView grid = menu.findViewById(R.id.gv_main_menu);
        // SDK 35: the menu without the live item (the live job is for SDK < 24 only).
        String[] names = app.getResources().getStringArray(R.array.main_menu_no_live);
        assertEquals(11, grid.getAdapter().getCount());
        assertEquals(names.length + 1, app.getResources().getStringArray(R.array.main_menu).length);
        Class<?>[] screens = {MapActivity.class, RoadMessageActivity.class, RoadMessageActivity.class,
                UploadTrafficActivity.class, WeatherActivity.class, SubscriptionManagerActivity.class,
                RoadQueryActivity.class, RoadLineActivity.class, LawActivity.class, RestAreasActivity.class,
                SettingActivity.class};
        for (int i = 0; i < screens.length; i++) {
            View item = grid.getAdapter().getView(i, null, grid);
            assertEquals(names[i], ((TextView) item.findViewById(R.id.main_menu_text)).getText().toString());
            grid.performItemClick(item, i, i);
            Intent intent = shadowOf(menu).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            assertNotNull(app.getPackageManager().resolveActivity(intent, 0));
            assertNotNull(Robolectric.buildActivity(screens[i].asSubclass(Activity.class), intent).setup().get());
        }
        assertEquals(AppHelper.getWeekdayName(), ((TextView) menu.findViewById(R.id.main_menu_week)).getText());
        // Unsuccessful road list: the built-in roads.
        assertEquals(java.util.Arrays.asList(app.getResources().getStringArray(R.array.road_nums)), AppHelper.recentItems);

        ArrayList<InterruptMessage> messages = new ArrayList<InterruptMessage>();
        for (int type : new int[] {0, 0, 1, 2}) {
            InterruptMessage m = new InterruptMessage();
            m.setFintEventType(type);
            messages.add(m);
        }
        app.sendBroadcast(new Intent("com.ixmetra.highspeedgo.MESSAGE_RECEIVED_ACTION").putExtra("message", messages));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TextView interrupts = grid.getAdapter().getView(1, null, grid).findViewById(R.id.main_menu_news);
        TextView tasks = grid.getAdapter().getView(2, null, grid).findViewById(R.id.main_menu_news);
        assertEquals("2", interrupts.getText().toString());
        assertEquals("1", tasks.getText().toString());
        assertEquals(View.GONE, grid.getAdapter().getView(3, null, grid).findViewById(R.id.main_menu_news).getVisibility());
        grid.performItemClick(null, 1, 1);
        assertEquals(0, shadowOf(menu).getNextStartedActivity().getIntExtra("message_type", -1));
        assertEquals(View.GONE, grid.getAdapter().getView(1, null, grid).findViewById(R.id.main_menu_news).getVisibility());
    }

    @Test
    public void roadsLimitsWeatherAndFirstMessagesComeFromTheServer() throws Exception {
        MobileApplication.prefs.edit().putBoolean("IS_FIRST_INSTALL", false).putBoolean("G2", false).commit();
        MainMenuActivity menu = open();
        TextView today = menu.findViewById(R.id.main_menu_limit_today);
        TextView temperature = menu.findViewById(R.id.main_menu_weather_temp);
        assertTrue(AppHost.await(() -> today.length() > 0 && temperature.length() > 0
                && !MobileApplication.prefs.getBoolean("IS_GET_USEFULLMESSAGE", true)));

        String[] limit = AppHelper.formatLimitInfo(get(ApiUrls.getLimitCarNumberUrl()).getJSONArray("resultValue")
                .getJSONObject(0).getString("LIMIT_CAR_NUMBER")).split("\t");
        assertEquals(limit[0], today.getText().toString());
        assertEquals(limit[1], ((TextView) menu.findViewById(R.id.main_menu_limit_tomorrow)).getText().toString());
        assertEquals("X00", AppHelper.recentItems.get(0));
        assertEquals("京哈高速", AppHelper.cacheMap.get("G1"));

        JSONObject city = get(ApiUrls.getBaiduWeatherUrl("天津")).getJSONArray("results").getJSONObject(0);
        JSONObject day = city.getJSONArray("weather_data").getJSONObject(0);
        assertEquals(day.getString("temperature"), temperature.getText().toString());
        assertEquals(day.getString("wind"), ((TextView) menu.findViewById(R.id.main_menu_weather_wind)).getText().toString());
        assertEquals("PM2.5\t" + city.getInt("pm25"), ((TextView) menu.findViewById(R.id.main_menu_pm25)).getText().toString());
        int icon = AppHelper.getIntConstant(AppHelper.settingsMap.get(day.getString("weather").replace("转", "-")));
        assertEquals(icon, shadowOf(((ImageView) menu.findViewById(R.id.main_menu_weather_icon)).getDrawable()).getCreatedFromResId());

        // A6: every first-install message but the one of the unsubscribed road is stored.
        CacheManager store = new CacheManager();
        assertEquals(3, store.getCount("INTERRUPEDMESSAGE"));
        assertEquals(0, store.getCountByRoad("G2"));
        assertEquals("北辰收费站入口临时关闭。", store.getMessages(2, 1, 10).get(0).getFstrSendContent());
    }

    @Test
    public void newerVersionIsDownloadedAndInstalled() throws Exception {
        // nothing downloaded yet (the update folder is the sandbox's, shared with the tests before)
        new File(StoragePaths.updateDir, app.getString(R.string.app_name) + server.versionName + ".apk").delete();
        open();
        assertTrue(AppHost.await(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDownloadDialog));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.parentdialog_confirm_Button).performClick();
        assertFalse(confirm.isShowing());
        Dialog download = ShadowDialog.getLatestDialog();
        assertTrue(download instanceof DownloadDialog);
        // another dialog made meanwhile leaves the download's buttons and progress bar its own
        new TextDialog(download.getContext(), "t", "m");
        View downloadConfirm = download.findViewById(R.id.parentdialog_confirm_Button);
        assertTrue(AppHost.await(() -> Integer.valueOf(3).equals(downloadConfirm.getTag(R.id.parentdialog_confirm_Button))));
        assertEquals(server.apk.length, ((ProgressBar) download.findViewById(R.id.update_versioncheck_ProgressBar)).getMax());
        downloadConfirm.performClick();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(server.apk.length, new File(install.getData().getPath()).length());
        assertFalse(download.isShowing());
    }

    @Test
    public void liveLoginFailsWithoutTheLiveService() throws Exception {
        MainMenuActivity menu = open();
        // the start's version check answered first, so that none is left pending after the test
        assertTrue(AppHost.await(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDownloadDialog));
        // What the live item (shown below SDK 24 only) runs on a click.
        java.lang.reflect.Method login = MainMenuActivity.class.getDeclaredMethod("loginPublicAccount");
        login.setAccessible(true);
        login.invoke(menu);
        assertTrue(AppHost.await(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast())));
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d instanceof android.app.ProgressDialog && d.isShowing());
        }
    }

    @Test
    public void offlineDialogLeadsToTheSettingsAndTwoBacksExit() throws Exception {
        AppHelper.enabled = false;
        MainMenuActivity menu = open();
        Dialog offline = ShadowDialog.getShownDialogs().get(0);
        assertTrue(offline instanceof TextDialog && offline.isShowing());
        offline.findViewById(R.id.parentdialog_confirm_Button).performClick();
        assertEquals("android.settings.WIRELESS_SETTINGS", shadowOf(menu).getNextStartedActivity().getAction());
        assertTrue(menu.isFinishing());

        AppHelper.enabled = true;
        menu = open();
        menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(menu.isFinishing());
        assertTrue(AppHost.await(() -> app.getString(R.string.exit_app).equals(ShadowToast.getTextOfLatestToast())));
        menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(menu.isFinishing());
    }
}

/*
 * Builds the app's main menu screen: a grid of feature entries, today's and tomorrow's restricted
 * plate numbers, a weather summary and a weekday label. During setup it fills shared road-section
 * lookups and the plate text, preferring cached JSON strings and requesting them only when the
 * cache is blank, and it also requests weather and version information. A broadcast receiver
 * counts incoming messages by event type and writes the counts as badges on grid entries 1 and 2;
 * opening either entry resets its count. Below Android 7.0 (SDK 24) an extra live-video entry logs
 * in a shared account and then opens the first room of the hot list. A first-run request stores
 * major traffic messages, and pressing back twice within two seconds exits the app.
 */
package com.ixmetra.highspeedgo.option.mainmenu;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.ixmetra.highspeedgo.R;
import com.ixmetra.highspeedgo.base.BaseActivity;
import com.ixmetra.highspeedgo.config.ApiUrls;
import com.ixmetra.highspeedgo.entity.InterruptMessage;
import com.ixmetra.highspeedgo.entity.MainMenuWeather;
import com.ixmetra.highspeedgo.entity.RoadNums;
import com.ixmetra.highspeedgo.option.mainmenu.grid.MainMenuGridAdapter;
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
import com.ixmetra.highspeedgo.service.ResponseType;
import com.ixmetra.highspeedgo.utils.ApkDownloader;
import com.ixmetra.highspeedgo.utils.AppHelper;
import com.ixmetra.highspeedgo.utils.AppUtils;
import com.ixmetra.highspeedgo.utils.LogUtils;
import com.ixmetra.highspeedgo.utils.UserInfoUtils;
import com.ixmetra.highspeedgo.views.dialog.ConfirmDownloadDialog;
import com.ixmetra.highspeedgo.views.dialog.MessageDialog;
import com.ixmetra.highspeedgo.views.dialog.TextDialog;
import com.belbetra.navisdk.CldNaviManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import my.calvelio.yzblib.UserBean;
import my.calvelio.yzblib.ZBGetAppKeyListener;
import my.calvelio.yzblib.ZBLoginListener;
import my.calvelio.yzblib.ZBUtils;
import my.calvelio.yzblib.bean.ZbListBean;
import my.calvelio.yzblib.bean.ZbListBeanData;
import my.calvelio.yzblib.bean.ZbListBeanDataList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description : 主菜单
 */
public class MainMenuActivity extends BaseActivity {
    private final String logTag = "MainMenuActivity";
    /**
     * Static flag set true in onResume and false in onPause, so other code can check whether this
     * screen is the visible one.
     */
    public static boolean isForeground = false;
    private MainMenuGridAdapter menuAdapter;
    private List<Map<String, Object>> menuItems;
    /**
     * Unread message counts from the receiver, split by event type 0 and 1; refreshMenuItems
     * copies them into grid positions 1 and 2.
     */
    private int typeZeroCount, typeOneCount;
    private MessageReceiver messageReceiver;
    private String[] menuNames;
    private TypedArray menuIcons;
    private TextView weekText;
    private ImageView weatherIcon;
    private TextView weatherTempText, weatherWindText, pm25Text;
    private ProgressDialog loadingDialog;
    private GridView menuGrid;
    private TextView limitTodayText, limitTomorrowText;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; 0 until the first
     * press, so the first press can only show the toast.
     */
    private long lastBackPressTime = 0L;
    private UserBean loginUser;
    private String userSign;
    private MessageDialog liveDialog;
    /**
     * Preference key that stays true (by default) until the user confirms the live dialog once; it
     * decides whether the loading toast appears before login.
     */
    private final String firstLiveKey = "FIRST_LIVE";

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_menu;
    }

    /**
     * Uses menuGrid, weekText and the other views, so initView must already have run; otherwise
     * setAdapter fails on a null grid.
     */
    @Override
    public void initData() {
        // Below SDK 24 the arrays include the live-video item at index 11; from SDK 24 on the
        // no-live arrays are used, and the click handler also guards case 11 by the same check.
        if (Build.VERSION.SDK_INT < 24) {
            menuNames = getResources().getStringArray(R.array.main_menu);
            menuIcons = getResources().obtainTypedArray(R.array.main_menu_icon);
        } else {
            menuNames = getResources().getStringArray(R.array.main_menu_no_live);
            menuIcons = getResources().obtainTypedArray(R.array.main_menu_icon_no_live);
        }
        // The list is created once and then filled in place, because the adapter keeps this same
        // list and notifyDataSetChanged only works if later refreshes change it rather than
        // replace it.
        menuItems = new ArrayList<Map<String, Object>>();
        refreshMenuItems(menuNames, menuIcons);
        menuAdapter = new MainMenuGridAdapter(this, menuItems);
        menuGrid.setAdapter(menuAdapter);
        menuGrid.setOnItemClickListener(menuItemClickListener);
        // The navigation manager reports only its key check result through naviInitListener; its
        // other callbacks are empty.
        CldNaviManager.getInstance().init(this, naviInitListener);
        weekText.setText(AppHelper.getWeekdayName());
        // The live login user is built only where the live entry exists, so loginUser stays null
        // on SDK 24 and above.
        if (Build.VERSION.SDK_INT < 24) {
            //表示在7.0以下使用直播
            prepareLoginUser();
        }
        // The dialog is built once here and shown only after a successful live login in
        // loginPublicAccount.
        liveDialog = new MessageDialog(MainMenuActivity.this, getString(R.string.zhi_bo_dialog_title), getString(R.string.zhi_bo_dialog_text));
        liveDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                liveDialog.dismiss();
                //第一次进来按钮的点击
                Thread getHotLiveThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on a new thread, so the preference commit and the request setup
                        // stay off the click handler; after this, later logins skip the loading
                        // toast.
                        MobileApplication.prefs.edit().putBoolean(firstLiveKey, false).commit();
                        // 网络读取
                        fetchHotLive();
                    }
                }); // END getHotLiveThread
                getHotLiveThread.start();
            }
        });
    }

    @Override
    public void initView() {
        /*设置进度对话框*/
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage(getString(R.string.load_useful_messge));
        // Only looks up views and builds the loading dialog; onCreate relies on loadingDialog
        // being built here before it calls show().
        menuGrid = (GridView) findViewById(R.id.gv_main_menu);
        limitTodayText = (TextView) findViewById(R.id.main_menu_limit_today);
        limitTomorrowText = (TextView) findViewById(R.id.main_menu_limit_tomorrow);
        weatherTempText = (TextView) findViewById(R.id.main_menu_weather_temp);
        weatherWindText = (TextView) findViewById(R.id.main_menu_weather_wind);
        weekText = (TextView) findViewById(R.id.main_menu_week);
        pm25Text = (TextView) findViewById(R.id.main_menu_pm25);
        weatherIcon = (ImageView) findViewById(R.id.main_menu_weather_icon);
    }

    @Override
    public void initListener() {
        // 判断缓存里是否有路段名称和路段编号，如果没有就发新的请求
        // 如果有，就直接使用
        String cacheString = MobileApplication.appHelper.getString("GET_ALL_SECTION");
        String cacheLimitNumber = MobileApplication.appHelper.getString("GET_LIMIT_CAR_NUMBER");
        // A blank cache sends a request, and the parsed result is applied when the response
        // arrives; a non-blank cache is parsed at once and no request is made.
        if (AppUtils.isBlank(cacheString)) {
            //这里缓存为空
            MobileApplication.getInstance().requestManager.sendRequest(ResponseType.JSONOBJECT, ApiUrls.getAllSectionsUrl(), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    String jsonString = jsonObject.toString();
                    loadRoadNums(jsonString);
                }
            }, this);
        } else {
            loadRoadNums(cacheString);
        }
        // 限行车牌号
        if (AppUtils.isBlank(cacheLimitNumber)) {
            //这里是缓存为空的情况
            MobileApplication.getInstance().requestManager.sendRequest(ResponseType.JSONOBJECT, ApiUrls.getLimitCarNumberUrl(), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    String jsonString = jsonObject.toString();
                    loadLimitCarNumber(jsonString);
                }
            }, this);
        } else {
            loadLimitCarNumber(cacheLimitNumber);
        }
        // 天气
        MobileApplication.getInstance().requestManager.sendRequest(ResponseType.JSONOBJECT, ApiUrls
                        .getBaiduWeatherUrl("天津"),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {
                            // Only a "success" status is handled; any other status or a parse
                            // exception leaves the weather views unchanged, since exceptions are
                            // only printed.
                            if ("success".equals(jsonObject.getString("status"))) {
                                JSONArray jsonArray = jsonObject.getJSONArray("results");
                                // Every entry in results writes to the same views, so with several
                                // results the last one decides what is shown.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = (JSONObject) jsonArray.get(i);
                                    Type type = new TypeToken<MainMenuWeather>() {
                                    }.getType();
                                    MainMenuWeather result = MobileApplication.gson.fromJson(object.toString(), type);
                                    Log.e("weather", result.toString());
                                    // Temperature and wind come from the first weather data entry
                                    // only; an empty list throws and is caught below.
                                    weatherTempText.setText(result.getWeatherDatas().get(0).getTemperature());
                                    pm25Text.setText("PM2.5\t" + result.getPm25());
                                    weatherWindText.setText(result.getWeatherDatas().get(0).getWind());
                                    // The weather description, with the character 转 replaced by
                                    // "-", is the key into AppHelper.settingsMap, and the mapped
                                    // constant becomes a drawable resource id; an unknown
                                    // description fails in this chain and the icon keeps its old
                                    // image.
                                    Drawable image = getResources().getDrawable(AppHelper.getIntConstant
                                            (AppHelper.settingsMap.get(result.getWeatherDatas().get(0).getWeather()
                                                    //天气icon天转为-
                                                    .replace("转", "-"))));
                                    if (image != null) {
                                        weatherIcon.setImageDrawable(image);
                                    }
                                    LogUtils.d("dayURL", result.getWeatherDatas().get(0).getDayPictureUrl());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, this);
        // 检查版本更新
        if (!ApkDownloader.isDownloading) {
            // Skipped while a download is already running; the response lists the latest release,
            // and the dialog appears only when isGreater finds it newer than the installed
            // versionCode in config.
            MobileApplication.getInstance().requestManager.sendRequest(ResponseType.JSONOBJECT, ApiUrls.getVersionCodeUrl(), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    try {
                        JSONObject response = new JSONObject(jsonObject.toString());
                        if ("true".equals(response.getString("successful"))) {
                            JSONArray jsonArray = response.getJSONArray("resultValue");
                            JSONObject object = (JSONObject) jsonArray.get(0);
                            int versionCode = object.getInt("FINT_VERSIONCODE");
                            String versionName = object.getString("FSTR_VERSIONNAME");
                            String content = object.getString("FSTR_DESCRIBE");
                            String url = object.getString("FSTR_DOWNLOADURL");
                            // The installed code is read from the shared config map and cast to
                            // Integer, so that entry must hold an Integer; any other type throws
                            // and is swallowed.
                            if (ApkDownloader.isGreater(versionCode, (Integer) MobileApplication.config.get
                                    ("versionCode"))) {
                                new ConfirmDownloadDialog(MainMenuActivity.this,
                                        "新版本提示",
                                        "发现新版本" + versionName + ",更新内容:\n" + content,
                                        url,
                                        versionName).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, null);
        }
    }

    /**
     * Decription 加载限行车牌
     */
    private void loadLimitCarNumber(String jsonString) {
        try {
            // A blank string changes nothing, and neither does a response whose successful field
            // is not "true".
            if (!AppUtils.isBlank(jsonString)) {
                JSONObject response = new JSONObject(jsonString);
                if ("true".equals(response.getString("successful"))) {
                    JSONArray jsonArray = response.getJSONArray("resultValue");
                    JSONObject object = jsonArray.getJSONObject(0);
                    // The formatted text is kept in the shared AppHelper.currentText, so onResume
                    // can reapply it after other screens return, without parsing again.
                    AppHelper.currentText = AppHelper.formatLimitInfo(object.getString("LIMIT_CAR_NUMBER"));
                    // The formatted text holds today's and tomorrow's values separated by a tab;
                    // if it has no tab, index 1 throws after today's text has been set, and the
                    // exception is caught.
                    limitTodayText.setText(AppHelper.currentText.split("\t")[0]);
                    limitTomorrowText.setText(AppHelper.currentText.split("\t")[1]);
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Description 刷新菜单项数据
     */
    private void refreshMenuItems(String[] menuNames, TypedArray menuIcons) {
        try {
            // Rebuilds the adapter's backing list from scratch, so each call reflects the current
            // counts instead of adding duplicate entries.
            menuItems.clear();
            for (int i = 0; i < menuNames.length; i++) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("icon", String.valueOf(menuIcons.getResourceId(i, 0)));
                map.put("str", menuNames[i]);
                // Badges are tied to grid positions, not names: position 1 gets typeZeroCount and
                // position 2 gets typeOneCount, matching click cases 1 and 2 that open the message
                // screen with message_type 0 and 1. For example, with counts 2 and 1, item 1 shows
                // "2", item 2 shows "1", and all others show "0".
                if (i == 1) {
                    map.put("typeCount", String.valueOf(typeZeroCount));
                } else if (i == 2) {
                    map.put("typeCount", String.valueOf(typeOneCount));
                } else {
                    map.put("typeCount", String.valueOf(0));
                }
                menuItems.add(map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Description 加载路段编号
     *
     * @param jsonString
     */
    private void loadRoadNums(String jsonString) {
        // Blank input returns before anything is cleared, so the previous section lists stay in
        // place.
        if (!AppUtils.isBlank(jsonString)) {
            try {
                // The three shared collections are cleared before parsing so they are rebuilt as
                // one set: recentItems holds section codes, historyItems holds names at the same
                // indices, and cacheMap maps code to name.
                AppHelper.recentItems.clear();
                AppHelper.historyItems.clear();
                AppHelper.cacheMap.clear();
                JSONObject response = new JSONObject(jsonString);
                if ("true".equals(response.getString("successful"))) {
                    JSONArray jsonArray = response.getJSONArray("resultValue");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = (JSONObject) jsonArray.get(i);
                        Type type = new TypeToken<RoadNums>() {
                        }.getType();
                        RoadNums result = MobileApplication.gson.fromJson(object.toString(), type);
                        // Section X00 is moved to the front of both lists at once so code and name
                        // indices stay aligned. For example, input A, X00, B gives codes [X00, A,
                        // B] and names in the same order.
                        if ("X00".equals(result.getFSTR_LXBM())) {
                            AppHelper.recentItems.add(0, result.getFSTR_LXBM());
                            AppHelper.historyItems.add(0, result.getFSTR_LXMC());
                        } else {
                            AppHelper.recentItems.add(result.getFSTR_LXBM());
                            AppHelper.historyItems.add(result.getFSTR_LXMC());
                        }
                        // A repeated code overwrites the earlier name in the map, while both lists
                        // keep every entry.
                        AppHelper.cacheMap.put(result.getFSTR_LXBM(), result.getFSTR_LXMC());
                    }
                } else {
                    // An unsuccessful response, or a parse error after the clear, falls back to
                    // the section list bundled in the app resources, so the lists are not left
                    // empty.
                    AppHelper.useBundledRoads(getResources());
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppHelper.useBundledRoads(getResources());
            }
        }
    }

    /**
     * Description 活动菜单项的点击监听事件
     */
    private AdapterView.OnItemClickListener menuItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            Intent intent = null;
            // The position index decides the target screen, so it must match the order of the menu
            // arrays chosen in initData.
            switch (i) {
                case 0:
                    intent = new Intent(MainMenuActivity.this, MapActivity.class);
                    break;
                case 1:
                    intent = new Intent(MainMenuActivity.this, RoadMessageActivity.class);
                    intent.putExtra("message_type", 0);
                    // Opening a message category resets its badge and redraws the grid before the
                    // screen starts.
                    typeZeroCount = 0;
                    refreshMenuItems(menuNames, menuIcons);
                    if (menuAdapter != null) {
                        menuAdapter.notifyDataSetChanged();
                    }
                    break;
                case 2:
                    intent = new Intent(MainMenuActivity.this, RoadMessageActivity.class);
                    intent.putExtra("message_type", 1);
                    typeOneCount = 0;
                    refreshMenuItems(menuNames, menuIcons);
                    if (menuAdapter != null) {
                        menuAdapter.notifyDataSetChanged();
                    }
                    break;
                case 3:
                    intent = new Intent(MainMenuActivity.this, UploadTrafficActivity.class);
                    break;
                case 4:
                    intent = new Intent(MainMenuActivity.this, WeatherActivity.class);
                    break;
                case 5:
                    intent = new Intent(MainMenuActivity.this, SubscriptionManagerActivity.class);
                    break;
                case 6:
                    intent = new Intent(MainMenuActivity.this, RoadQueryActivity.class);
                    break;
                case 7:
                    intent = new Intent(MainMenuActivity.this, RoadLineActivity.class);
                    break;
                case 8:
                    intent = new Intent(MainMenuActivity.this, LawActivity.class);
                    break;
                case 9:
                    intent = new Intent(MainMenuActivity.this, RestAreasActivity.class);
                    break;
                case 10:
                    intent = new Intent(MainMenuActivity.this, SettingActivity.class);
                    break;
                // The live entry starts no activity here; the intent stays null and the live
                // screen is opened later through the login and dialog chain.
                case 11:
                    // 直播按钮
                    if (Build.VERSION.SDK_INT < 24) {
                        //刚进来判断是否是第一次进入直播
                        loginPublicAccount();
                    }
                    break;
            }
            if (intent != null) {
                startActivity(intent);
            }
        }
    };

    /**
     * Description 接收消息广播，更新菜单上的消息数量
     */
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // The filter also takes the update action, but only the received action changes
                // counts; update broadcasts are ignored here.
                if ("com.ixmetra.highspeedgo.MESSAGE_RECEIVED_ACTION".equals(intent.getAction())) {
                    ArrayList<InterruptMessage> messages = (ArrayList<InterruptMessage>) intent
                            .getSerializableExtra("message");
                    // Each message adds one to the count for its event type; types other than 0
                    // and 1 are not counted. For example, types 0, 0, 1 and 3 add 2 to
                    // typeZeroCount and 1 to typeOneCount.
                    for (int i = 0; i < messages.size(); i++) {
                        if (messages.get(i).getFintEventType() == 0) {
                            typeZeroCount++;
                        } else if (messages.get(i).getFintEventType() == 1) {
                            typeOneCount++;
                        }
                    }
                    refreshMenuItems(menuNames, menuIcons);
                    if (menuAdapter != null) {
                        menuAdapter.notifyDataSetChanged();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Description 注册状态更新广播
     */
    public void registerMessageReceiver() {
        try {
            messageReceiver = new MessageReceiver();
            IntentFilter filter = new IntentFilter();
            // High priority puts this receiver early among ordered broadcast receivers for these
            // actions.
            filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
            // Registered with this activity's context in onCreate and removed in onDestroy.
            filter.addAction("com.ixmetra.highspeedgo.MESSAGE_RECEIVED_ACTION");
            filter.addAction("com.ixmetra.highspeedgo.MESSAGE_UPDATE_ACTION");
            registerReceiver(messageReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /************************ 获取重大交通的有用消息 ************************/

    /**
     * Description 加载有用的消息
     * 解析数据
     */
    private void loadUsefulMessages() {
        // Started from onCreate only while the IS_GET_USEFULLMESSAGE preference is still true,
        // which means on first run or until a successful response.
        MobileApplication.getInstance().requestManager.sendRequest(ResponseType.JSONOBJECT, ApiUrls.getFirstInstallationUrl(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    String jsonString = jsonObject.toString();
                    if (!AppUtils.isBlank(jsonString)) {
                        try {
                            JSONObject jsonObjectResult = new JSONObject(jsonString);
                            if ("true".equals(jsonObjectResult.getString("successful"))) {
                                JSONArray jsonArray = jsonObjectResult.getJSONArray("resultValue");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = (JSONObject) jsonArray.get(i);
                                    // The server uses uppercase field names, so the raw JSON text
                                    // is renamed to the entity's field names before Gson reads it
                                    // into InterruptMessage.
                                    String newStr = mapFieldNames(jsonObject1.toString());

                                    Type type = new TypeToken<InterruptMessage>() {
                                    }.getType();

                                    InterruptMessage result = MobileApplication
                                            .gson
                                            .fromJson(newStr, type);

                                    //用户指定的路段
                                    if (MobileApplication.prefs.getBoolean(result.getFstrRoadNumber(), true)) {
                                        // A message is stored only when the preference keyed by
                                        // its road number is true, and a road with no saved
                                        // preference counts as true, so it is stored.
                                        new com.ixmetra.highspeedgo.data.database.CacheManager().saveMessage(result);
                                    }
                                }
                                //标记已加载，下次不再请求
                                MobileApplication.prefs.edit().putBoolean("IS_GET_USEFULLMESSAGE", false).commit();
                                // The flag is cleared only after a response marked successful, so
                                // a failed or unsuccessful response makes the next onCreate
                                // request again.
                                loadingDialog.dismiss();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs on every outcome, so the loading dialog shown by onCreate never stays
                    // open after the response listener finishes.
                    loadingDialog.dismiss();
                }
            }
        }, MainMenuActivity.this);
    }

    /**
     * Description 准备登录直播用的用户bean对象;
     */
    private void prepareLoginUser() {
        // The signed parameters and user id come from UserInfoUtils and become the login identity
        // used by loginPublicAccount.
        userSign = UserInfoUtils.getSignedParams();
        loginUser = new UserBean();
        loginUser.setAvatar("http://interface4.0.ibananas.cn//files//head/head_201608021246083224468748.jpg");
        loginUser.setUid(UserInfoUtils.userId);
        // The nickname suffix is the two characters before the last one of the user id; for user
        // id "12345", substring(2, 4) gives "34".
        loginUser.setNickname("高速通A" + UserInfoUtils.userId.substring(UserInfoUtils.userId.length() - 3, UserInfoUtils.userId.length() - 1));
        loginUser.setSex("0");
        loginUser.setPhone("0");
        loginUser.setBirthday("0");
        loginUser.setSign(userSign);
        System.out.println(UserInfoUtils.userId);
        LogUtils.d("2222", "准备请求登录的bean对象" + loginUser);
    }

    //    进行登录账号操作
    private void loginPublicAccount() {
        // Defaults to true, so the loading toast appears until the live dialog has been confirmed
        // once.
        boolean isFirstLive = MobileApplication.prefs.getBoolean(firstLiveKey, true);
        if (isFirstLive) {
            //提示用户加载直播
            Toast.makeText(this, "正在加载直播插件，请稍后...", Toast.LENGTH_SHORT).show();
        }
        // A new dialog is made on each call and dismissed on both login outcomes.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在登录公共账号，请稍后...");
        //每一次登录都先加载key
        ZBUtils.getAppKey(this, new ZBGetAppKeyListener() {
            @Override
            public void getAppKey(String appKey) {
                // The app key is fetched again on every login, and the login starts only once it
                // arrives.
                progressDialog.show();
                ZBUtils.login(MainMenuActivity.this, loginUser, new ZBLoginListener() {
                    @Override
                    public void loginSuccess() {
                        //登录成功之后进行弹出打开界面
                        progressDialog.dismiss();
                        // After a successful login the confirm dialog is shown, and its confirm
                        // button starts fetchHotLive on a background thread.
                        liveDialog.show();
                    }

                    @Override
                    public void loginFailed(String msg) {
                        progressDialog.dismiss();
                        //登录失败
                        Toast.makeText(MainMenuActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                    }
                });

            }
        });

    }

    /**
     * 直播
     */
    private void fetchHotLive() {
        try {
            // The app key from resources is wrapped as a one-field JSON object and sent as the
            // "mobileinfo" form parameter.
            String appkey = new JSONObject().put("appkey", getString(R.string.zhi_bo_app_key)).toString();
            Map<String, String> params = new HashMap<>();
            params.put("mobileinfo", appkey);
            MobileApplication.getInstance().requestManager.sendRequestWithParams(ResponseType.STRING, "http://zbapi.mumayi.com/user/index.php?m=zbapi&a=zbHotList", params, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    ZbListBean zbListBean = null;
                    try {
                        zbListBean = new Gson().fromJson(s, ZbListBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A parse failure leaves zbListBean null, so it shows the same failure toast
                    // as a result code other than 1.
                    if (zbListBean != null && zbListBean.getResult() == 1) {
                        //请求成功
                        ZbListBeanData data = zbListBean.getData();
                        if (data != null) {
                            ZbListBeanDataList[] zbList = data.getList();
                            // Only the first room in the list is opened; a successful response
                            // with a null or empty list does nothing and shows no toast.
                            if (zbList != null && zbList.length > 0) {
                                //表示列表不为空
                                ZBUtils.openVideoActivity(MainMenuActivity.this, zbList[0]);

                            }
                        }
                    } else {
                        Toast.makeText(MainMenuActivity.this, "获取直播间数据失败，请重试!", Toast.LENGTH_SHORT).show();
                    }
                }
            }, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only onAuthResult does work: it logs whether the navigation key check passed, with code 0
     * meaning success.
     */
    public CldNaviManager.NaviInitListener naviInitListener = new CldNaviManager.NaviInitListener() {
        @Override
        public void initSuccess() {
        }

        @Override
        public void initStart() {
        }

        @Override
        public void initFailed(String msg) {
        }

        @Override
        public void onAuthResult(int resultCode, String msg) {
            String str = "";
            // Any nonzero result code is logged as a failed check.
            if (0 == resultCode) {
                str = "key 校验成功";
            } else {
                str = "key 校验失败";
            }
            LogUtils.v(logTag, str);
        }
    };

    /**
     * 两秒内连按两次返回键退出应用
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean isHandled = false;
        // Only the down action of the back key is handled here; back key up events and all other
        // keys go to the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            long current = System.currentTimeMillis();
            // Two presses within 2000 ms exit. For example, a press at 10000 ms shows the toast
            // and stores the time; a press at 11500 ms exits because 1500 < 2000, while a press at
            // 12500 ms shows the toast again and stores the new time.
            if (current - lastBackPressTime < 2000) {
                MobileApplication.exitApp(this);
                this.finish();
            } else {
                AppUtils.showToast(R.string.exit_app, this);
                lastBackPressTime = current;
            }
        } else {
            isHandled = super.dispatchKeyEvent(event);
        }
        // Stays false for a handled back press, and otherwise carries the superclass result.
        return isHandled;
    }

    /**
     * Description : 将服务器返回的字段名替换为实体类的字段名
     */
    private String mapFieldNames(String str) {
        // Replacements run in sequence over the whole JSON text, not only over keys, so any
        // matching text in values is renamed too; the order matters wherever one name contains
        // another.
        String newStr = str.replace("FINT_ID", "fintId").replace("FSTR_SEND_CONTENT", "fstrSendContent")
                .replace("FINT_EVENT_TYPE", "fintEventType").replace("ROAD_NUMBER", "fstrRoadNumber")
                .replace("START_NUM", "fintStartNum").replace("END_NUM", "fintEndNum")
                .replace("DETECTION_TIME", "fdtDetectionTime").replace("LONGITUDE", "fintLongitude")
                .replace("LATITUDE", "fintLatitude").replace("PLAN_TIME", "fdtPlanTime");
        return newStr;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // 注册广播接收者
            registerMessageReceiver();
            // When AppHelper.enabled is false, the offline dialog is shown and the first-run
            // message request is skipped.
            if (!AppHelper.enabled) {
                final TextDialog textDialog = new TextDialog(MainMenuActivity.this, getString(R
                        .string.parentdialog_title), getString(R.string.offline_run_app_dialog_message));
                textDialog.confirmButton.setText(R.string.offline_run_app_dialog_setting);
                textDialog.cancelButton.setText(R.string.offline_run_app_dialog_ignore);
                textDialog.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the system wireless settings and then exits the app, so the user
                        // must restart it after connecting.
                        Intent wifiSettingsIntent = new Intent("android.settings.WIRELESS_SETTINGS");
                        startActivity(wifiSettingsIntent);
                        MobileApplication.exitApp(MainMenuActivity.this);
                        textDialog.dismiss();
                    }
                });
                textDialog.show();
            } else if (MobileApplication.prefs.getBoolean("IS_GET_USEFULLMESSAGE", true)) { // 如果是第一次进入，首先加载重大交通信息
                // Needs loadingDialog to be built already; any exception here is caught, so the
                // request would then not be sent.
                loadingDialog.show();
                loadUsefulMessages();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // Releases the TypedArray obtained in initData; it must not be used after this, and
            // the receiver is removed so broadcasts stop reaching this destroyed activity.
            menuIcons.recycle();
            unregisterReceiver(messageReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Cleared before the superclass call so the flag is already false while the activity is
        // leaving the foreground.
        isForeground = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        try {
            // Reapplies the shared plate text, which may have changed since this screen was last
            // shown; an empty string means nothing has been loaded yet, and the fields keep their
            // text.
            if (!AppHelper.currentText.equals("")) {
                limitTodayText.setText(AppHelper.currentText.split("\t")[0]);
                limitTomorrowText.setText(AppHelper.currentText.split("\t")[1]);
            }
            MainMenuActivity.isForeground = true;
            if (MobileApplication.dataManager != null) {
                MobileApplication.dataManager.refresh();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }
}

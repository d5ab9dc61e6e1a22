/*
 * Runs the home screen. It shows a four-item menu grid with badge counts, a two-page pager with
 * dot indicators, and the daily plate-restriction label. It also loads the road list and
 * restriction number from a cached response or the network, checks for a newer app version, and
 * fetches stored traffic messages on first run. A broadcast receiver adds incoming messages to the
 * counters roadNoticeCount and roadQueryCount, and buildMenuItems turns those counters into menu
 * badges. initData uses the views and messageStore set up by initView, so initView has to run
 * first.
 */
package com.ixmetra.highspeedgo.option.homepage;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixmetra.highspeedgo.R;
import com.ixmetra.highspeedgo.base.BaseActivity;
import com.ixmetra.highspeedgo.config.ApiUrls;
import com.ixmetra.highspeedgo.database.dao.CacheManager;
import com.ixmetra.highspeedgo.entity.InterruptMessage;
import com.ixmetra.highspeedgo.entity.RoadNums;
import com.ixmetra.highspeedgo.option.homepage.adapter.HomepageMenuAdapter;
import com.ixmetra.highspeedgo.option.more.MoreActivity;
import com.ixmetra.highspeedgo.option.roadmessage.RoadMessageActivity;
import com.ixmetra.highspeedgo.option.uploadtraffic.UploadTrafficActivity;
import com.ixmetra.highspeedgo.service.MobileApplication;
import com.ixmetra.highspeedgo.service.ResponseType;
import com.ixmetra.highspeedgo.utils.ApkDownloader;
import com.ixmetra.highspeedgo.utils.AppHelper;
import com.ixmetra.highspeedgo.utils.AppUtils;
import com.ixmetra.highspeedgo.utils.LogUtils;
import com.ixmetra.highspeedgo.utils.ViewAnimUtils;
import com.ixmetra.highspeedgo.views.HomepageViewPager;
import com.ixmetra.highspeedgo.views.dialog.ConfirmDownloadDialog;
import com.ixmetra.highspeedgo.views.dialog.TextDialog;
import com.belbetra.navisdk.CldNaviManager;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页页面
 */
public class HomepageActivity_new extends BaseActivity {
	/**
	 * Static, so it can be read without an instance. It is set true in onResume and false in
	 * onPause.
	 */
	public static boolean isForeground = false;

	private InterruptMessageReceiver messageReceiver;
	/**
	 * Static and assigned in initView. updateLimitNumber and onResume write the formatted
	 * restriction text into it.
	 */
	public static TextView limitNumberView;

	/**
	 * Number of received messages with event type 0. It becomes the badge of menu item 0 and is
	 * reset to 0 when that item is opened.
	 */
	private int roadNoticeCount;
	/**
	 * Number of received messages with event type 1. It becomes the badge of menu item 1 and is
	 * reset when item 1 is opened.
	 */
	private int roadQueryCount;

	private GridView menuGrid;
	private HomepageMenuAdapter menuAdapter;
	/**
	 * One map per menu item, with the keys icon, str and typeCount. menuAdapter holds this same
	 * list, so buildMenuItems clears and refills it in place instead of replacing it.
	 */
	private ArrayList<HashMap<String, String>> menuItems;
	private HomepageViewPager viewPager;
	private HomeFragmentAdapter pagerAdapter;

	// 切换页面的小圆点
	private ImageView[] indicators;
	private HomepageListFragment roadNoticeFragment;// 路况信息
	private WebPageFragment meFragment;// 我的高速狗
	private List<Fragment> fragments;
	private CacheManager messageStore;
	private String[] menuTitles;
	private String[] menuIconNames;
	/**
	 * Value of "INTERRUPEDMESSAGE" from messageStore, read in initData and onPause. onResume
	 * compares it with the current value to decide whether the message list needs reloading.
	 */
	private int interruptedCount;

	private LinearLayout indicatorLayout;
	private String logTag = HomepageActivity_new.class.getSimpleName();
	private ProgressDialog progressDialog;
	/**
	 * Time in milliseconds of the last back press. Starting at 0 makes the first press always show
	 * the exit toast instead of exiting.
	 */
	private long lastBackPressTime = 0;
	private CheckBox lockCheckBox;

	@Override
	public int getLayoutId() {
		return R.layout.homepage;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Error callback for the requests that pass this activity as error listener. It shows the
		// network toast and closes the loading dialog if it is still open.
		super .onErrorResponse(error);
		AppUtils.showToast(R.string.app_network_state, this);
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onResponse(Object object) {
		super .onResponse(object);
	}

	/**
	 * 更新路况信息列表
	 */
	private void refreshMessageViews() {
		// Asks the list fragment to reload its messages, then notifies its adapter and the pager
		// adapter. Any exception is printed and not rethrown.
		try {
			if (roadNoticeFragment != null) {
				roadNoticeFragment.refreshMessages();
			}
			if (roadNoticeFragment.messageAdapter != null) {
				roadNoticeFragment.messageAdapter.notifyDataSetChanged();
			}
			if (pagerAdapter != null) {
				pagerAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 处理高速交通信息通用英文字段
	 * 
	 * @param str
	 */
	private String convertKeys(String str) {
		// Renames the server's upper-case keys to the camelCase names handed to Gson for
		// InterruptMessage. The replacement is plain text over the whole JSON string. For example,
		// {"FINT_ID":5,"START_NUM":2} becomes {"fintId":5,"fintStartNum":2}.
		str = str.replace("FINT_ID", "fintId").replace("FSTR_SEND_CONTENT",
				"fstrSendContent").replace("FINT_EVENT_TYPE", "fintEventType")
				.replace("ROAD_NUMBER", "fstrRoadNumber").replace("START_NUM",
						"fintStartNum").replace("END_NUM", "fintEndNum")
				.replace("DETECTION_TIME", "fdtDetectionTime").replace(
						"LONGITUDE", "fintLongitude").replace("LATITUDE",
						"fintLatitude").replace("PLAN_TIME", "fdtPlanTime");

		return str;
	}

	/**
	 * 获取第一次安装推送到本地的高速交通信息
	 */
	private void fetchInterruptMessages() {
		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					if (!AppUtils.isBlank(response.toString())) {
						try {
							JSONObject jsonObject = new JSONObject(response
									.toString());
							// The flag is compared as the string "true". Messages are parsed and
							// stored only when it matches.
							if ("true"
									.equals(jsonObject.getString("successful"))) {
								JSONArray array = jsonObject
										.getJSONArray("resultValue");
								for (int i = 0; i < array.length(); i++) {
									JSONObject obj = (JSONObject) array.get(i);
									InterruptMessage message = MobileApplication.gson
											.fromJson(convertKeys(obj
													.toString()),
													new TypeToken<InterruptMessage>() {}
															.getType());
									// The preference keyed by the message's road number defaults
									// to true. A message is saved unless that road has been set to
									// false.
									if (MobileApplication.prefs
											.getBoolean(message
													.getFstrRoadNumber(), true)) {
										CacheManager manager = new CacheManager();
										manager.saveMessage(message);
									}
								}
								// The dialog is closed and the list reloaded once, after every
								// item has been saved.
								progressDialog.dismiss();
								refreshMessageViews();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							progressDialog.dismiss();
							// Returning here skips clearing IS_GET_USEFULLMESSAGE, so the next
							// onCreate tries the first-run fetch again.
							return;
						}
					}
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					// Reached for a blank response, an unsuccessful flag, or a successful parse.
					// Clearing the flag stops onCreate from fetching again. A network error goes
					// to onErrorResponse instead and leaves the flag true.
					MobileApplication.prefs.edit().putBoolean(
							"IS_GET_USEFULLMESSAGE", false).commit();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		MobileApplication.getInstance().requestManager.addRequest(ResponseType.JSONOBJECT,
				ApiUrls.getFirstInstallationUrl(), listener, this);
	}

	/**
	 * 构建Menu数据
	 */
	private void buildMenuItems(String[] titles, String[] imageNames) {
		// Pairs titles[i] with imageNames[i] while looping over imageNames, so titles must be at
		// least as long. typeCount comes from roadNoticeCount for index 0, roadQueryCount for
		// index 1, and "0" for every other index. For example, roadNoticeCount 3 gives item 0 a
		// typeCount of "3".
		try {
			menuItems.clear();
			for (int i = 0; i < imageNames.length; i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("icon", imageNames[i]);
				map.put("str", titles[i]);
				if (i == 0) {
					map.put("typeCount", String.valueOf(roadNoticeCount));
				} else if (i == 1) {
					map.put("typeCount", String.valueOf(roadQueryCount));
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
	 * 更新限行尾号
	 * 
	 * @param jsonText
	 */
	private void updateLimitNumber(String jsonText) {
		try {
			if (!AppUtils.isBlank(jsonText)) {
				JSONObject jsonObject = new JSONObject(jsonText);
				// Only the first element of resultValue is read. An empty array throws inside the
				// try, and the label keeps its old text.
				if ("true".equals(jsonObject.getString("successful"))) {
					JSONArray resultValues = jsonObject.getJSONArray("resultValue");
					JSONObject obj = (JSONObject) resultValues.getJSONObject(0);
					// 获取当天限行尾号
					AppHelper.currentText = AppHelper.formatLimitInfo(obj
							.getString("LIMIT_CAR_NUMBER"));
					limitNumberView.setText(AppHelper.currentText);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载所有路线信息
	 * 
	 * @param jsonText
	 */
	private void loadRoadNums(String jsonText) {
		// The three static collections are cleared only for non-blank text, and this happens
		// before parsing. An unsuccessful flag or bad JSON therefore falls back to the bundled
		// roads. Blank text changes nothing.
		boolean isBlank = AppUtils.isBlank(jsonText);
		try {
			if (!isBlank) {
				AppHelper.recentItems.clear();
				AppHelper.historyItems.clear();
				AppHelper.cacheMap.clear();

				JSONObject jsonObject = new JSONObject(jsonText);
				if ("true".equals(jsonObject.getString("successful"))) {
					JSONArray resultValues = jsonObject.getJSONArray("resultValue");
					for (int i = 0; i < resultValues.length(); i++) {
						JSONObject json = (JSONObject) resultValues.get(i);
						RoadNums road = MobileApplication.gson.fromJson(
								json.toString(), new TypeToken<RoadNums>() {}
										.getType());
						// 把数据缓存到历史记录中
						if ("X00".equals(road.getFSTR_LXBM())) {
							// A road coded "X00" is inserted at the front and the others are
							// appended in server order. For codes A, X00, B, recentItems becomes
							// [X00, A, B], and historyItems holds the matching names in the same
							// positions.
							AppHelper.recentItems.add(0, road.getFSTR_LXBM());
							AppHelper.historyItems.add(0, road.getFSTR_LXMC());
						} else {
							AppHelper.recentItems.add(road.getFSTR_LXBM());
							AppHelper.historyItems.add(road.getFSTR_LXMC());
						}
						// Maps each road code to its name, so a repeated code keeps only the last
						// name.
						AppHelper.cacheMap.put(road.getFSTR_LXBM(), road
								.getFSTR_LXMC());
					}
				} else {
					// 存储默认的路线
					AppHelper.useBundledRoads(getResources());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			AppHelper.useBundledRoads(getResources());
		}
	}

	@Override
	public void initListener() {
		try {
			// Cached responses are read first. When a cached string is blank, the data is
			// requested from the network and then saved.
			String sectionsJsonString = MobileApplication.appHelper.getIntConstant("GET_ALL_SECTION");
			String limitNumJsonString = MobileApplication.appHelper.getIntConstant("GET_LIMIT_CAR_NUMBER");
			if (AppUtils.isBlank(sectionsJsonString)) {
				MobileApplication.getInstance().requestManager.addRequest(ResponseType.JSONOBJECT,
						ApiUrls.getAllSectionsUrl(),
						new Response.Listener<JSONObject>() {
							@Override
							public void onResponse(JSONObject object) {
								loadRoadNums(object.toString());
								// The response is parsed first and then cached whatever its
								// successful flag says. The lifetime is 864000, which is ten days
								// if counted in seconds like secondsUntilMidnight.
								AppHelper.saveResponse(object, "GET_ALL_SECTION", 864000);
							}
						}, this);
			} else {
				loadRoadNums(sectionsJsonString);
			}

			if (AppUtils.isBlank(limitNumJsonString)) {
				MobileApplication.getInstance().requestManager.addRequest(ResponseType.JSONOBJECT,
						ApiUrls.getLimitCarNumberUrl(),
						new Response.Listener<JSONObject>() {
							@Override
							public void onResponse(JSONObject object) {
								updateLimitNumber(object.toString());
								// The cached restriction expires at midnight, so a new day's
								// number is requested again.
								AppHelper.saveResponse(object, "GET_LIMIT_CAR_NUMBER", AppHelper.secondsUntilMidnight());
							}
						},this);
			} else {
				updateLimitNumber(limitNumJsonString);
			}

			// 检查版本更新提示
			if (!ApkDownloader.isDownloading) {
				Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							JSONObject jsonObject = new JSONObject(response
									.toString());
							if ("true".equals(jsonObject
									.getString("successful"))) {
								JSONArray resultValues = jsonObject .getJSONArray("resultValue");
								JSONObject obj = (JSONObject) resultValues.get(0);
								int versionCode = obj.getInt("FINT_VERSIONCODE");
								String versionId = obj.getString("FSTR_VERSIONNAME");
								String description = obj.getString("FSTR_DESCRIBE");
								String url = obj.getString("FSTR_DOWNLOADURL");
								// The dialog appears only when isGreater reports the server
								// versionCode as newer than the configured one. If the config
								// value is not an Integer, the cast throws and the catch below
								// swallows it.
								if (ApkDownloader.isGreater(versionCode,
										((Integer) MobileApplication.config.get("versionCode")).intValue())) {
									new ConfirmDownloadDialog(
											HomepageActivity_new.this,
											"新版本提示",
											"发现新版本" + versionId + ",更新内容:\n"
													+ description, url,
											versionId).show();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				};
				MobileApplication.getInstance().requestManager.addRequest(ResponseType.JSONOBJECT,
						ApiUrls.getVersionCodeUrl(), responseListener, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initView() {
		try {
			messageStore = new CacheManager();
			limitNumberView = (TextView) findViewById(R.id.homepage_titles_limit_number);
			// 初始化菜单
			menuGrid = (GridView) findViewById(R.id.homepage_menus);
			// Four columns, one row for the four menu entries.
			menuGrid.setNumColumns(4);
			menuGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));

			indicatorLayout = (LinearLayout) findViewById(R.id.inflater);
			viewPager = (HomepageViewPager) findViewById(R.id.viewSwitcher1);
			lockCheckBox = (CheckBox) findViewById(R.id.checkBox_islocked);
			// Checking the box stops the pager from being swiped, and unchecking it allows swiping
			// again.
			lockCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (isChecked) {
						viewPager.setScrollable(false);
					} else {
						viewPager.setScrollable(true);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initData() {
		try {
			// Created here and shown from onCreate when the first-run fetch starts.
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getString(R.string.load_useful_messge));
			interruptedCount = messageStore.getIntValue("INTERRUPEDMESSAGE");
			menuTitles = getResources().getStringArray(R.array.homepage_menus);
			// These icon names must be in the same order as the homepage_menus titles. The click
			// handler below maps positions 0 to 3 in this order.
			menuIconNames = new String[] { "homepage_menu_roadnotice",
					"homepage_menu_roadquery", "homepage_menu_me",
					"homepage_menu_more" };

			menuItems = new ArrayList<HashMap<String, String>>();
			buildMenuItems(menuTitles, menuIconNames);

			menuAdapter = new HomepageMenuAdapter(this, menuItems);
			menuGrid.setAdapter(menuAdapter);
			menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@SuppressLint("NewApi")
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					ViewAnimUtils.createAnimator(view).start();
					Intent intent = null;
					// Positions 0 and 1 open RoadMessageActivity with message_type 0 or 1, and
					// reset that item's badge count before rebuilding the menu. Position 2 opens
					// UploadTrafficActivity and position 3 opens MoreActivity.
					switch (position) {
					case 0:
						// 点击路况信息
						intent = new Intent(HomepageActivity_new.this,
								RoadMessageActivity.class);
						intent.putExtra("message_type", 0);
						roadNoticeCount = 0;
						buildMenuItems(menuTitles, menuIconNames);
						if (menuAdapter != null) {
							menuAdapter.notifyDataSetChanged();
						}
						break;
					case 1:
						// 点击路线查询
						intent = new Intent(HomepageActivity_new.this,
								RoadMessageActivity.class);
						intent.putExtra("message_type", 1);
						roadQueryCount = 0;
						buildMenuItems(menuTitles, menuIconNames);
						if (menuAdapter != null) {
							menuAdapter.notifyDataSetChanged();
						}
						break;
					case 2:
						// 点击交通上报
						intent = new Intent(HomepageActivity_new.this,
								UploadTrafficActivity.class);
						break;
					case 3:
						// 点击更多
						intent = new Intent(HomepageActivity_new.this,
								MoreActivity.class);
						break;
					}
					startActivity(intent);
				}
			});

			// Page 0 is the message list and page 1 is the web page. PageChangeListener relies on
			// this order when it hides the lock box on page 0.
			fragments = new ArrayList<Fragment>();
			roadNoticeFragment = new HomepageListFragment();
			meFragment = new WebPageFragment();
			fragments.add(roadNoticeFragment);
			fragments.add(meFragment);
			pagerAdapter = new HomeFragmentAdapter(
					getSupportFragmentManager(), fragments);
			viewPager.setAdapter(pagerAdapter);
			pagerAdapter.notifyDataSetChanged();
			viewPager.setCurrentItem(0);
			viewPager.setOnPageChangeListener(new PageChangeListener());
			// One dot per fragment. agu marks the selected page and agv marks the rest, starting
			// with page 0 selected.
			indicators = new ImageView[fragments.size()];
			// 循环新建底部圆点ImageView，将生成的ImageView保存到容器中
			for (int i = 0; i < indicators.length; i++) {
				ImageView imageView = new ImageView(this);
				imageView.setPadding(20, 4, 20, 0);
				indicators[i] = imageView;
				if (i == 0) {
					indicators[i].setImageResource(R.drawable.agu);
				} else {
					indicators[i].setImageResource(R.drawable.agv);
				}
				indicatorLayout.addView(indicators[i]);
			}

			// 初始化导航SDK
			CldNaviManager.getInstance().init(this, naviInitListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 消息广播接收器
	 */
	public class InterruptMessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				if ("com.ixmetra.highspeedgo.MESSAGE_RECEIVED_ACTION".equals(intent
						.getAction())) {
					// The extra must be an ArrayList of InterruptMessage. If it is missing, the
					// loop throws and the catch below swallows it.
					@SuppressWarnings("unchecked")
					ArrayList<InterruptMessage> messages = (ArrayList<InterruptMessage>) intent
							.getSerializableExtra("message");
					for (int i = 0; i < messages.size(); i++) {
						if (messages.get(i).getFintEventType() == 0) {
							// 路况信息加1
							roadNoticeCount++;
						} else if (messages.get(i).getFintEventType() == 1) {
							// 路线查询加1
							roadQueryCount++;
						}
					}
					buildMenuItems(menuTitles, menuIconNames);
					if (menuAdapter != null) {
						menuAdapter.notifyDataSetChanged();
					}
					refreshMessageViews();
				} else if ("com.ixmetra.highspeedgo.MESSAGE_UPDATE_ACTION".equals(intent
						.getAction())) {
					refreshMessageViews();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Serves pages straight from the list passed in, by index. getCount is that list's size.
	 */
	public class HomeFragmentAdapter extends FragmentPagerAdapter {
		private List<Fragment> fragments;

		public HomeFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
			super (fm);
			this.fragments = fragments;
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}

	/**
	 * 滑动时监听页面改变更换导航栏样式
	 */
	public class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * Marks the dot at the selected position with agu and all others with agv. The lock box is
		 * shown only away from page 0. Hiding it does not uncheck it, so the pager keeps whatever
		 * scroll setting was last chosen.
		 */
		@Override
		public void onPageSelected(int position) {
			// 循环重置背景状态
			for (int i = 0; i < indicators.length; i++) {
				if (position != i) {
					indicators[i].setImageResource(R.drawable.agv);
				} else {
					indicators[i].setImageResource(R.drawable.agu);
				}
			}
			if (position == 0) {
				lockCheckBox.setVisibility(View.GONE);
			} else {
				lockCheckBox.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

	}

	/**
	 * 注册消息广播接收器
	 */
	public void registerMessageReceiver() {
		try {
			messageReceiver = new InterruptMessageReceiver();
			IntentFilter filter = new IntentFilter();
			// 设置优先级
			filter.setPriority(1000);
			filter.addAction("com.ixmetra.highspeedgo.MESSAGE_RECEIVED_ACTION");
			filter.addAction("com.ixmetra.highspeedgo.MESSAGE_UPDATE_ACTION");
			// Registered in onCreate and unregistered in onDestroy, so the receiver lives as long
			// as the activity.
			registerReceiver(messageReceiver, filter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super .onCreate(savedInstanceState);
		try {
			registerMessageReceiver();
			// When AppHelper.enabled is false, a dialog offers the wireless settings. Confirming
			// opens those settings and then exits the app. Otherwise the first-run fetch runs
			// while IS_GET_USEFULLMESSAGE is true, which is the default before it is first
			// cleared.
			if (!AppHelper.enabled) {
				final TextDialog dialog = new TextDialog (HomepageActivity_new.this,
						getString(R.string.parentdialog_title),
						getString(R.string.offline_run_app_dialog_message));
				dialog.confirmButton
						.setText(R.string.offline_run_app_dialog_setting);
				dialog.cancelButton
						.setText(R.string.offline_run_app_dialog_ignore);
				dialog.setConfirmListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
						startActivity(intent);
						MobileApplication.exitApp(HomepageActivity_new.this);
						dialog.dismiss();
					}
				});
				dialog.show();
			} else {
				if (MobileApplication.prefs.getBoolean("IS_GET_USEFULLMESSAGE",true)) {
					progressDialog.show();
					fetchInterruptMessages();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		try {
			// Any exception here, such as from a receiver that was never registered, is printed so
			// super.onDestroy still runs.
			unregisterReceiver(messageReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super .onDestroy();
	}

	@Override
	protected void onPause() {
		try {
			isForeground = false;
			if (MobileApplication.dataManager != null) {
				MobileApplication.dataManager.refresh();
			}
			// Taken on leaving, so onResume can detect messages stored while the screen was away.
			interruptedCount = messageStore.getIntValue("INTERRUPEDMESSAGE");
		} catch (Exception e) {
			e.printStackTrace();
		}
		super .onPause();
	}

	@Override
	protected void onResume() {
		try {
			// Puts back the restriction text saved by updateLimitNumber, unless nothing has been
			// stored yet.
			if (!AppHelper.currentText.equals("")) {
				limitNumberView.setText(AppHelper.currentText);
			}
			LogUtils.logDebug(logTag, "LIMIT_NUM_JSON:" + AppHelper.currentText);
			isForeground = true;
			if (MobileApplication.dataManager != null) {
				MobileApplication.dataManager.refresh();
			}
			// The list is reloaded only when the stored count changed since the last snapshot.
			if (interruptedCount != messageStore.getIntValue("INTERRUPEDMESSAGE")) {
				refreshMessageViews();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super .onResume();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// A second back press within 2000 ms exits, and otherwise a toast is shown and the time
		// recorded. For example, presses at 0 and 1500 ms exit, while presses at 0 and 2500 ms
		// show the toast again. Back key-down events are never passed to super, because false is
		// returned directly.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if ((System.currentTimeMillis() - lastBackPressTime) < 2000) {
				MobileApplication.exitApp(this);
				this.finish();
			} else {
				AppUtils
						.showToast(R.string.exit_app, this);
				lastBackPressTime = System.currentTimeMillis();
			}
			return false;
		} else {
			return super .dispatchKeyEvent(event);
		}
	}

	/**
	 * Of the four callbacks, only onAuthResult acts: it logs a verbose line saying whether
	 * resultCode was 0.
	 */
	public CldNaviManager.NaviInitListener naviInitListener = new CldNaviManager.NaviInitListener() {
		public void initStart() {

		}

		public void initSuccess() {

		}

		public void initFailed(String msg) {

		}

		@Override
		public void onAuthResult(int resultCode, String msg) {
			String str = "";
			if (0 == resultCode) {
				str = "key 校验成功";
			} else {
				str = "key 校验失败";
			}
			LogUtils.logVerbose(logTag, str);
		}
	};
}

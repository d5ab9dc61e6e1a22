/*
 * Runs the home screen: a four-item menu grid with badge counts, a three-page ViewPager of
 * fragments with indicator dots, and a shared title view for the limit number. onCreate registers
 * a broadcast receiver and, on a first launch, fetches messages into the CacheManager store before
 * calling refreshAll to redraw the fragments. initListener fills the static AppHelper road lists
 * and limit text, either from cached replies or from the network, and checks for a newer version.
 * Broadcasts raise the badge counts. onPause and onResume compare the stored message count, so
 * changes made while the screen was away trigger a redraw.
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
import android.os.Build;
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
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixmetra.highspeedgo.R;
import com.ixmetra.highspeedgo.base.BaseActivity;
import com.ixmetra.highspeedgo.config.ApiUrls;
import com.ixmetra.highspeedgo.data.database.CacheManager;
import com.ixmetra.highspeedgo.entity.InterruptMessage;
import com.ixmetra.highspeedgo.entity.RoadNums;
import com.ixmetra.highspeedgo.option.homepage.adapter.HomepageMenuAdapter;
import com.ixmetra.highspeedgo.option.more.MoreActivity;
import com.ixmetra.highspeedgo.option.roadmessage.RoadMessageActivity;
import com.ixmetra.highspeedgo.option.taskmessage.TaskMessageActivity;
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
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomepageActivity extends BaseActivity {
	private String logTag = "HomepageWholeNewActivity";

	/**
	 * menuTitles and menuIconKeys are parallel arrays. refreshMenuItems loops over the keys, so
	 * the titles array must have at least as many entries.
	 */
	private String[] menuTitles;
	private String[] menuIconKeys;

	private GridView menuGrid;
	private ArrayList<HashMap<String, String>> menuItems;
	private HomepageMenuAdapter menuAdapter;

	private ImageView[] indicators;
	private LinearLayout indicatorLayout;
	private HomepageViewPager viewPager;
	public static TextView limitNumberView;
	private HomepageFragmentAdapter pagerAdapter;
	private HomepageActivity.MessageReceiver messageReceiver;

	private List<Fragment> fragments;
	private CheckBox lockCheckBox;

	/**
	 * Set to true in onResume and false in onPause; it is static, so it reflects whichever
	 * instance changed it last.
	 */
	public static boolean isResumed = false;
	private ProgressDialog loadingDialog;

	/**
	 * Badge counters: they rise once per broadcast message of event type 0 or 1, and drop to zero
	 * when the matching menu item is opened.
	 */
	private int roadNoticeCount;
	private int taskCount;
	/**
	 * The stored message count recorded in initData and onPause; onResume compares the current
	 * count against it.
	 */
	private int interruptCountSnapshot;

	private CacheManager messageStore;

	/**
	 * Rebuilds the list in place, clearing and refilling the same object the adapter holds, so
	 * notifyDataSetChanged shows the change. With roadNoticeCount 3 and taskCount 0, the four
	 * items get typeCount "3", "0", "0", "0". An exception partway through leaves only the items
	 * built so far.
	 */
	private void refreshMenuItems(String[] menus, String[] keys) {
		try {
			menuItems.clear();
			for (int iterator = 0; iterator < keys.length; iterator++) {
				HashMap<String, String> item = new HashMap<String, String>();
				item.put("icon", keys[iterator]);
				item.put("str", menus[iterator]);
				// 道路公告数量
				if (iterator == 0) {
					item.put("typeCount", String.valueOf(roadNoticeCount));
				} else if (iterator == 1) { // 任务数量
					item.put("typeCount", String.valueOf(taskCount));
				} else {
					item.put("typeCount", String.valueOf(0));
				}
				menuItems.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public class PageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * Highlights the dot at the selected position and dims the rest. The lock checkbox is
		 * hidden on page 0, the message list, and shown on the two other pages.
		 */
		@Override
		public void onPageSelected(int position) {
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
	}

	/**
	 * Returns fragments from the list passed in, by index, so page order equals list order.
	 */
	public class HomepageFragmentAdapter extends FragmentPagerAdapter {
		private List<Fragment> fragmentList;

		public HomepageFragmentAdapter(FragmentManager fm, List<Fragment> fragment) {
			super(fm);
			this.fragmentList = fragment;
		}

		@Override
		public Fragment getItem(int position) {
			return fragmentList.get(position);
		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}
	}

	/**
	 * Plain substring replacement, applied in the order shown, so that the Gson parse into
	 * InterruptMessage sees camel-case names. For example {"ROAD_NUMBER":"G1","START_NUM":5}
	 * becomes {"fstrRoadNumber":"G1","fintStartNum":5}.
	 */
	private String mapFieldNames(String jsonObject) {
		return jsonObject.replace("FINT_ID", "fintId")
				.replace("FSTR_SEND_CONTENT", "fstrSendContent")
				.replace("FINT_EVENT_TYPE", "fintEventType")
				.replace("ROAD_NUMBER", "fstrRoadNumber")
				.replace("START_NUM", "fintStartNum")
				.replace("END_NUM", "fintEndNum")
				.replace("DETECTION_TIME", "fdtDetectionTime")
				.replace("LONGITUDE", "fintLongitude")
				.replace("LATITUDE", "fintLatitude")
				.replace("PLAN_TIME", "fdtPlanTime");
	}

	/**
	 * Redraws only the map page now showing: page 1 re-adds markers and page 2 refreshes points,
	 * while page 0 needs nothing extra. The message list is then always reloaded and scrolled to
	 * its end. Exceptions from unbuilt fragment views are not caught here; they reach the caller.
	 */
	private void refreshAll() {
		switch (viewPager.getCurrentItem()) {
		case 1:
			roadFragment.addMarkers();
			break;
		case 2:
			taskFragment.refreshPoints();
			break;
		default:
			break;
		}
		messageFragment.loadMessages();
		messageFragment.adapter.notifyDataSetChanged();
		((ListView) messageFragment.listView.getRefreshableView()).setSelection(
				messageFragment.interruptMessages.size());
		pagerAdapter.notifyDataSetChanged();
	}

	private void fetchInterruptMessages() {
		MobileApplication.getInstance().requestManager.sendRequest(
				ResponseType.JSONOBJECT,
				ApiUrls.getFirstInstallationUrl(),
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							if (!AppUtils
									.isBlank(response.toString())) {
								try {
									JSONObject object = new JSONObject(
											response.toString());
									// Android's JSONObject.getString turns a boolean true into
									// "true", so both a string and a boolean flag pass this test.
									if ("true".equals(object
											.getString("successful"))) {
										JSONArray resultArray = object
												.getJSONArray("resultValue");
										for (int i = 0; i < resultArray
												.length(); i++) {
											JSONObject item = (JSONObject) resultArray
													.get(i);
											InterruptMessage message = MobileApplication.gson
													.fromJson(
															mapFieldNames(item
																	.toString()),
															new TypeToken<InterruptMessage>() {
															}.getType());

											// A road number whose preference is false is skipped;
											// missing preferences count as true, so every message
											// is saved until a road is switched off.
											if (MobileApplication.prefs
													.getBoolean(
															message.getFstrRoadNumber(),
															true)) {
												new CacheManager()
														.saveMessage(message);
											}
										}
										// Cleared only after a successful reply, so a failed
										// fetch runs again at the next launch.
										MobileApplication.prefs.edit()
												.putBoolean("IS_GET_USEFULLMESSAGE", false)
												.commit();
										// Redraw happens only for a successful reply; the dialog
										// is closed after any reply.
										loadingDialog.dismiss();
										refreshAll();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							// Runs for any reply, blank, unsuccessful or throwing, so the loading
							// dialog never stays open after a response arrives.
							loadingDialog.dismiss();
						}
					}

				}, this);
	}

	@Override
	public int getLayoutId() {
		return R.layout.homepage;
	}

	/**
	 * Error listener for every request that passes this activity. The version check passes null,
	 * so its failures never reach this method.
	 */
	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
		AppUtils.showToast(R.string.app_network_state, this);
		if (loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void onResponse(Object response) {
		super.onResponse(response);
	}

	/**
	 * The whole setup sits in one try block, so a failure midway leaves every later part unbuilt.
	 * It reads messageStore, menuGrid, viewPager and indicatorLayout, which means initView must
	 * already have run.
	 */
	@Override
	public void initData() {
		try {
			loadingDialog = new ProgressDialog(this);
			loadingDialog.setMessage(getString(R.string.load_useful_messge));
			interruptCountSnapshot = messageStore
					.getCount("INTERRUPEDMESSAGE");
			menuTitles = getResources().getStringArray(R.array.homepage_menus);

			// The key order must match the onItemClick cases and the badge indexes in
			// refreshMenuItems: 0 for road notices, 1 for tasks.
			menuIconKeys = new String[] { "homepage_menu_roadnotice",
					"homepage_menu_roadquery", "homepage_menu_me",
					"homepage_menu_more" };

			menuItems = new ArrayList<HashMap<String, String>>();
			refreshMenuItems(menuTitles, menuIconKeys);
			menuAdapter = new HomepageMenuAdapter(this, menuItems);
			menuGrid.setAdapter(menuAdapter);

			// menu条目：不同菜单的统一跳转
			menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				@SuppressLint("NewApi")
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					ViewAnimUtils.animate(view).start();
					Intent intent = null;
					// Positions 0 and 1 clear their badge and redraw the grid before opening their
					// screen; positions 2 and 3 only open their screen.
					switch (position) {
					case 0:
						// 道路信息
						intent = new Intent(HomepageActivity.this,
								RoadMessageActivity.class);
						roadNoticeCount = 0;
						refreshMenuItems(menuTitles, menuIconKeys);
						menuAdapter.notifyDataSetChanged();
						break;
					case 1:
						// 任务列表
						intent = new Intent(HomepageActivity.this,
								TaskMessageActivity.class);
						taskCount = 0;
						refreshMenuItems(menuTitles, menuIconKeys);
						menuAdapter.notifyDataSetChanged();
						break;
					case 2:
						// 信息上传
						intent = new Intent(HomepageActivity.this,
								UploadTrafficActivity.class);
						break;
					case 3:
						// 更多
						intent = new Intent(HomepageActivity.this,
								MoreActivity.class);
						break;
					default:
						break;
					}
					startActivity(intent);
				}
			});

			// viewPager：fragment依次对应页面0-2
			fragments = new ArrayList<Fragment>();
			messageFragment = new HomepageListFragment();
			roadFragment = new MapFragment();
			taskFragment = new RoadMapFragment();

			fragments.add(messageFragment);
			fragments.add(roadFragment);
			fragments.add(taskFragment);

			pagerAdapter = new HomepageFragmentAdapter(
					getSupportFragmentManager(), fragments);
			viewPager.setAdapter(pagerAdapter);
			pagerAdapter.notifyDataSetChanged();
			viewPager.setCurrentItem(0);
			viewPager.setOnPageChangeListener(new PageChangeListener());

			// One dot per fragment; the first is highlighted to match setCurrentItem(0), because
			// onPageSelected does not fire for that initial page.
			indicators = new ImageView[fragments.size()];
			for (int i = 0; i < indicators.length; i++) {
				ImageView imageView = new ImageView(HomepageActivity.this);
				imageView.setPadding(20, 4, 20, 0);
				indicators[i] = imageView;
				if (i == 0) {
					indicators[i].setImageResource(R.drawable.agu);
				} else {
					indicators[i].setImageResource(R.drawable.agv);
				}
				indicatorLayout.addView(indicators[i]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates messageStore and looks up every view used by initData, so it must run first. A
	 * checked lockCheckBox stops swiping by turning scrolling off on the pager.
	 */
	@Override
	public void initView() {
		try {
			messageStore = new CacheManager();
			limitNumberView = (TextView) findViewById(R.id.homepage_titles_limit_number);
			menuGrid = (GridView) findViewById(R.id.homepage_menus);
			// Four columns fit the four menu entries in a single row.
			menuGrid.setNumColumns(4);
			menuGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
			indicatorLayout = (LinearLayout) findViewById(R.id.inflater);
			viewPager = (HomepageViewPager) findViewById(R.id.viewSwitcher1);
			lockCheckBox = (CheckBox) findViewById(R.id.checkBox_islocked);
			lockCheckBox
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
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

	/**
	 * Issues three independent requests. Road sections and the limit number use a cached reply
	 * when one exists, and skip the network entirely in that case. The version check runs only
	 * while no APK download is in progress.
	 */
	@Override
	public void initListener() {
		String cachedRoadInfo = MobileApplication.appHelper
				.getString("GET_ALL_SECTION");

		String limitNumberCache = MobileApplication.appHelper
				.getString("GET_LIMIT_CAR_NUMBER");

		if (AppUtils.isBlank(cachedRoadInfo)) {
			MobileApplication.getInstance().requestManager
					.sendRequest(ResponseType.JSONOBJECT,
							ApiUrls.getAllSectionsUrl(),

							new Response.Listener<JSONObject>() {
								@Override
								public void onResponse(JSONObject response) {
									loadRoadNums(response.toString());
									AppHelper.saveResponse(response,
											"GET_ALL_SECTION",
											864000);
								}
							}, this);
		} else {
			loadRoadNums(cachedRoadInfo);
		}

		if (AppUtils.isBlank(limitNumberCache)) {
			MobileApplication.getInstance().requestManager
					.sendRequest(ResponseType.JSONOBJECT,
							ApiUrls.getLimitCarNumberUrl(),

							new Response.Listener<JSONObject>() {
								@Override
								public void onResponse(JSONObject response) {

									updateLimitNumber(response.toString());
									// The limit number is saved with secondsUntilMidnight() as its
									// third argument, so unlike the fixed 864000 used for road
									// sections, that value changes with the time of day.
									AppHelper.saveResponse(response,
											"GET_LIMIT_CAR_NUMBER",
											AppHelper.secondsUntilMidnight());
								}
							}, this);
		} else {
			updateLimitNumber(limitNumberCache);
		}

		if (!ApkDownloader.isDownloading) {
			MobileApplication.getInstance().requestManager
					.sendRequest(ResponseType.JSONOBJECT,
							ApiUrls.getVersionCodeUrl(),

							new Response.Listener<JSONObject>() {
								@Override
								public void onResponse(JSONObject response) {
									try {
										JSONObject object = new JSONObject(
												response.toString());
										if ("true".equals(object
												.getString("successful"))) {
											JSONArray array = object
													.getJSONArray("resultValue");
											JSONObject item = (JSONObject) array
													.get(0);
											int versionCode = item
													.getInt("FINT_VERSIONCODE");
											String versionName = item
													.getString("FSTR_VERSIONNAME");
											String explanation = item
													.getString("FSTR_DESCRIBE");
											final String downloadUrl = item
													.getString("FSTR_DOWNLOADURL");
											// A missing or non-Integer versionCode entry throws
											// here and is swallowed by the catch below, so no
											// dialog appears.
											int currentCode = (Integer) MobileApplication.config
													.get("versionCode");
											// Only the first entry of resultValue is examined; a
											// dialog appears only when ApkDownloader.isGreater
											// reports the server code as greater than the current
											// one.
											if (ApkDownloader.isGreater(
													versionCode, currentCode)) {
												new ConfirmDownloadDialog(
														HomepageActivity.this,
														"新版本提示",
														"发现新版本" + versionName
																+ ",更新内容:\n"
																+ explanation,
														downloadUrl,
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
	 * Reads LIMIT_CAR_NUMBER from the first result entry. A blank or unsuccessful reply leaves
	 * both the view and AppHelper.currentText unchanged.
	 */
	private void updateLimitNumber(String response) {
		try {
			if (!AppUtils.isBlank(response)) {
				JSONObject jsonObject = new JSONObject(response);
				if ("true".equals(jsonObject.getString("successful"))) {
					JSONArray jsonArray = jsonObject
							.getJSONArray("resultValue");
					JSONObject array = jsonArray.getJSONObject(0);
					// Stored in the static AppHelper.currentText as well as the view, so onResume
					// can restore it.
					AppHelper.currentText = AppHelper.formatLimitInfo(array
							.getString("LIMIT_CAR_NUMBER"));
					limitNumberView.setText(AppHelper.currentText);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Blank input returns at once and keeps the previous static lists. Only JSONException is
	 * caught here, so a Gson parse failure reaches the caller.
	 */
	private void loadRoadNums(String roadInfo) {
		boolean isJsonBlank = AppUtils.isBlank(roadInfo);
		try {
			if (!isJsonBlank) {
				// The lists are emptied before the success flag is checked, so an unsuccessful
				// reply leaves them empty until useBundledRoads runs.
				AppHelper.recentItems.clear();
				AppHelper.historyItems.clear();
				AppHelper.cacheMap.clear();
				JSONObject jsonObject = new JSONObject(roadInfo);
				if ("true".equals(jsonObject.getString("successful"))) {
					JSONArray jsonArray = jsonObject
							.getJSONArray("resultValue");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject array = (JSONObject) jsonArray.get(i);
						RoadNums number = MobileApplication.gson.fromJson(
								array.toString(),
								new TypeToken<RoadNums>() {
								}.getType());
						// The "X00" entry goes to the front of both lists; others keep reply
						// order. Reply order A, X00, B yields X00, A, B. The two lists stay
						// index-aligned.
						if ("X00".equals(number.getFSTR_LXBM())) {
							AppHelper.recentItems.add(0,
									number.getFSTR_LXBM());
							AppHelper.historyItems.add(0,
									number.getFSTR_LXMC());
						} else {
							AppHelper.recentItems.add(number.getFSTR_LXBM());
							AppHelper.historyItems.add(number.getFSTR_LXMC());
						}
						// cacheMap maps code to name. A repeated code overwrites its map entry,
						// but both lists keep the duplicate.
						AppHelper.cacheMap.put(number.getFSTR_LXBM(),
								number.getFSTR_LXMC());
					}
				} else {
					// An unsuccessful reply falls back to bundled arrays.
					AppHelper.useBundledRoads(getResources());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			AppHelper.useBundledRoads(getResources());
		}
	}

	private long lastBackPressTime = 0;

	/**
	 * Action 0 is key-down. A second back press within 2000 ms exits the app; otherwise a toast
	 * shows and the window restarts. Presses at 0 and 1500 ms exit, while a press at 2500 ms only
	 * shows the toast again. Back-down events return false without reaching super; key-up events
	 * pass through.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == 0)) {
			if (System.currentTimeMillis() - lastBackPressTime < 2000) {
				MobileApplication.exitApp(this);
			} else {
				AppUtils.showToast(R.string.exit_app, this);
				lastBackPressTime = System.currentTimeMillis();
			}
			return false;
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * For the received action, every message in the "message" extra of type 0 or 1 raises its
	 * badge, and other types are counted nowhere. A missing extra gives null and a
	 * NullPointerException, which this method does not catch. The update action only redraws.
	 */
	public class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				if ("com.ixmetra.highspeedgo.MESSAGE_RECEIVED_ACTION".equals(intent.getAction())) {
					@SuppressWarnings("unchecked")
					ArrayList<InterruptMessage> message = (ArrayList<InterruptMessage>) intent
							.getSerializableExtra("message");
					for (int i = 0; i < message.size(); i++) {

						if (message.get(i).getFintEventType() == 0) {
							roadNoticeCount++;
						} else if (message.get(i).getFintEventType() == 1) {
							taskCount++;
						}
					}
					refreshMenuItems(menuTitles, menuIconKeys);
					menuAdapter.notifyDataSetChanged();
					refreshAll();
				} else if ("com.ixmetra.highspeedgo.MESSAGE_UPDATE_ACTION".equals(intent
						.getAction())) {
					refreshAll();
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}

	public void registerMessageReceiver() {
		try {
			messageReceiver = new HomepageActivity.MessageReceiver();
			IntentFilter filter = new IntentFilter();
			filter.setPriority(1000);
			filter.addAction("com.ixmetra.highspeedgo.MESSAGE_RECEIVED_ACTION");
			filter.addAction("com.ixmetra.highspeedgo.MESSAGE_UPDATE_ACTION");
			// On API 33 and above the receiver is registered as not exported, so broadcasts from
			// other apps do not reach it.
			if (Build.VERSION.SDK_INT >= 33) {
				registerReceiver(messageReceiver, filter,
						Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(messageReceiver, filter);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Assigned in initData and used by refreshAll; null until initData has run.
	 */
	private HomepageListFragment messageFragment;
	private MapFragment roadFragment;
	private RoadMapFragment taskFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			registerMessageReceiver();
			// loadingDialog comes from initData, so that method must already have run during
			// super.onCreate. The IS_GET_USEFULLMESSAGE flag defaults to true, so the fetch
			// repeats on every launch until a successful reply clears it.
			if (!AppHelper.enabled) {
				final TextDialog dialog = new TextDialog(this,
						getString(R.string.parentdialog_title),
						getString(R.string.offline_run_app_dialog_message));
				dialog.confirmButton
						.setText(R.string.offline_run_app_dialog_setting);
				dialog.cancelButton
						.setText(R.string.offline_run_app_dialog_ignore);
				dialog.setConfirmListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 跳转到系统的网络设置界面
						Intent intent = new Intent(
								Settings.ACTION_WIRELESS_SETTINGS);
						startActivity(intent);
						// Opens the wireless settings and exits the app in the same click.
						MobileApplication.exitApp(HomepageActivity.this);
						dialog.dismiss();
					}
				});
				dialog.show();
			} else if (MobileApplication.prefs.getBoolean(
					"IS_GET_USEFULLMESSAGE", true)) {
				loadingDialog.show();
				fetchInterruptMessages();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		try {
			// Unregistering a receiver that was never registered throws IllegalArgumentException,
			// which is caught here.
			unregisterReceiver(messageReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		try {
			isResumed = false;
			if (MobileApplication.dataManager != null) {
				MobileApplication.dataManager.refresh();
			}
			// Taken after dataManager.refresh, so the snapshot includes whatever that refresh
			// stored.
			interruptCountSnapshot = messageStore
					.getCount("INTERRUPEDMESSAGE");
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		try {
			// Needs AppHelper.currentText to be non-null; otherwise the exception is caught and
			// the rest of this block is skipped.
			if (!AppHelper.currentText.equals("")) {
				limitNumberView.setText(AppHelper.currentText);
			}
			LogUtils.d(logTag, "LIMIT_NUM_JSON:"
					+ AppHelper.currentText);
			isResumed = true;
			if (MobileApplication.dataManager != null) {
				MobileApplication.dataManager.refresh();
			}
			// A snapshot of 5 at pause and 7 now triggers one refreshAll. Equal counts skip the
			// redraw, even if message contents changed.
			if (interruptCountSnapshot != messageStore
					.getCount("INTERRUPEDMESSAGE")) {
				refreshAll();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onResume();
	}
}

/*
 * Shows a three-day weather forecast for one highway, split into tabs for today, tomorrow and the
 * day after. The road key arrives as the "RoadNum" intent extra. initData resolves it to a display
 * name through AppHelper.cacheMap. initView builds the progress dialog, the list views, the empty
 * group lists and the tabs. initListener shows the dialog and sends the request, with this
 * activity as both listener and error listener; onResponse or onErrorResponse then closes the
 * dialog, and a successful reply is split into day/night pairs that feed one WeatherDetailAdapter
 * per tab. initListener relies on initView and initData having run first, because it uses the
 * dialog and roadNum they set.
 */
package com.ixmetra.highspeedgo.option.more;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ixmetra.highspeedgo.R;
import com.ixmetra.highspeedgo.base.BaseActivity;
import com.ixmetra.highspeedgo.config.ApiUrls;
import com.ixmetra.highspeedgo.entity.WeatherMessage;
import com.ixmetra.highspeedgo.option.more.adapter.WeatherDetailAdapter;
import com.ixmetra.highspeedgo.service.MobileApplication;
import com.ixmetra.highspeedgo.service.ResponseType;
import com.ixmetra.highspeedgo.utils.AppHelper;
import com.ixmetra.highspeedgo.utils.AppUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 某一高速的天气情况
 */
public class WeatherDetailActivity extends BaseActivity {
	private ListView todayListView;
	private ListView tomorrowListView;
	private ListView afterTomorrowListView;
	private TabHost tabHost;
	private WeatherDetailAdapter todayAdapter;
	private WeatherDetailAdapter tomorrowAdapter;
	private WeatherDetailAdapter afterTomorrowAdapter;
	/**
	 * Each inner list is one day/night pair of forecast entries; onResponse fills these lists and
	 * shares each one with its tab's adapter.
	 */
	private List<List<WeatherMessage>> todayGroups;
	private List<List<WeatherMessage>> tomorrowGroups;
	private List<List<WeatherMessage>> afterTomorrowGroups;
	private ProgressDialog progressDialog;// 进度条
	/**
	 * roadNum is the key sent to the weather endpoint; roadName is its display name from
	 * AppHelper.cacheMap, used in the title and passed to each adapter.
	 */
	private String roadName, roadNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public int getLayoutId() {
		return R.layout.weather_detail;
	}

	@Override
	public void onErrorResponse(VolleyError volleyError) {
		super.onErrorResponse(volleyError);
		// The dialog is cancelled before the toast so it does not stay on screen after a failed
		// request.
		progressDialog.cancel();
		AppUtils.showToast(R.string.app_network_state, this);
	}

	@Override
	public void onResponse(Object response) {
		super.onResponse(response);
		progressDialog.cancel();
		try {
			// A blank body skips all parsing and leaves the tabs as they are; a null response
			// throws here and is only printed by the outer catch.
			if (!AppUtils.isBlank(response.toString())) {
				try {
					JSONObject oj = new JSONObject(response.toString());
					// The tabs are filled only when the "successful" field reads "true"; any other
					// value leaves them unchanged.
					if ("true".equals(oj.getString("successful"))) {
						JSONArray resultValue = oj.getJSONArray("resultValue");
						int length = resultValue.length();
						List<WeatherMessage> todayGroup = null;
						List<WeatherMessage> tomorrowGroup = null;
						List<WeatherMessage> afterTomorrowGroup = null;
						for (int i = 0; i < length; i++) {
							JSONObject jsonObject = (JSONObject) resultValue.get(i);
							WeatherMessage item = MobileApplication.gson.fromJson(jsonObject.toString(),
									new TypeToken<WeatherMessage>() {
									}.getType());
							// Entries come in blocks of six: positions 0 and 1 are today's pair, 2
							// and 3 tomorrow's, 4 and 5 the day after's, and then the pattern
							// repeats. With 12 entries each tab gets two pairs; entry 8 gives i %
							// 6 == 2 and starts tomorrow's second pair. A pair is added to its
							// list only in the odd case, so a trailing block whose second half is
							// missing is dropped.
							switch (i % 6) {
							case 0:
								todayGroup = new ArrayList<WeatherMessage>();
								todayGroup.add(item);
								break;
							case 1:
								todayGroup.add(item);
								todayGroups.add(todayGroup);
								break;
							case 2:
								tomorrowGroup = new ArrayList<WeatherMessage>();
								tomorrowGroup.add(item);
								break;
							case 3:
								tomorrowGroup.add(item);
								tomorrowGroups.add(tomorrowGroup);
								break;
							case 4:
								afterTomorrowGroup = new ArrayList<WeatherMessage>();
								afterTomorrowGroup.add(item);
								break;
							case 5:
								afterTomorrowGroup.add(item);
								afterTomorrowGroups.add(afterTomorrowGroup);
								break;
							default:
								break;
							}
						}
						// 今天
						todayAdapter = new WeatherDetailAdapter(this, todayGroups, roadName);
						// Each tab gets its adapter only after the loop, so the adapter sees the
						// complete list of pairs.
						todayListView.setAdapter(todayAdapter);
						// 明天
						tomorrowAdapter = new WeatherDetailAdapter(this, tomorrowGroups, roadName);
						tomorrowListView.setAdapter(tomorrowAdapter);
						// 后天
						afterTomorrowAdapter = new WeatherDetailAdapter(this, afterTomorrowGroups, roadName);
						afterTomorrowListView.setAdapter(afterTomorrowAdapter);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A malformed JSON body shows this failure toast instead of the network error
					// toast.
					Toast.makeText(this, "获取天气信息失败", Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initData() {
		try {
			Intent intent = getIntent();
			roadNum = intent.getStringExtra("RoadNum");
			// roadName is only a lookup result for display; the request itself always uses
			// roadNum.
			roadName = AppHelper.cacheMap.get(roadNum);
			backButton.setVisibility(View.VISIBLE);
			// The title is the road name, then a tab character, then the word for weather.
			titleView.setText(roadName + "\t天气");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initView() {
		try {
			// 进度条
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("正在获取天气信息...");
			todayListView = (ListView) findViewById(R.id.today_listview);
			tomorrowListView = (ListView) findViewById(R.id.tomorrow_listview);
			afterTomorrowListView = (ListView) findViewById(R.id.afterTomorrow_listview);
			// The group lists start empty here, and onResponse only appends to them.
			todayGroups = new ArrayList<List<WeatherMessage>>();
			tomorrowGroups = new ArrayList<List<WeatherMessage>>();
			afterTomorrowGroups = new ArrayList<List<WeatherMessage>>();
			// 分页
			tabHost = (TabHost) findViewById(R.id.tabhost_manager);
			tabHost.setup();
			// 今天
			LinearLayout todayIndicator = (LinearLayout) LayoutInflater.from(this).inflate(
					R.layout.tabhost_indicators, null);
			TextView todayTitle = (TextView) todayIndicator.findViewById(R.id.tabhost_indicator_title);
			todayTitle.setText("今天");
			// Today's title starts in the tabhost_indicators_defult color and the other two in
			// tabhost_indicators_selected, which matches the first added tab being the current one
			// after setup.
			todayTitle.setTextColor(getResources().getColor(R.color.tabhost_indicators_defult));
			// 明天
			LinearLayout tomorrowIndicator = (LinearLayout) LayoutInflater.from(this).inflate(
					R.layout.tabhost_indicators, null);
			TextView tomorrowTitle = (TextView) tomorrowIndicator.findViewById(R.id.tabhost_indicator_title);
			tomorrowTitle.setText("明天");
			tomorrowTitle.setTextColor(getResources().getColor(R.color.tabhost_indicators_selected));
			// 后天
			LinearLayout afterTomorrowIndicator = (LinearLayout) LayoutInflater.from(this).inflate(
					R.layout.tabhost_indicators, null);
			TextView afterTomorrowTitle = (TextView) afterTomorrowIndicator.findViewById(R.id.tabhost_indicator_title);
			afterTomorrowTitle.setText("后天");
			afterTomorrowTitle.setTextColor(getResources().getColor(R.color.tabhost_indicators_selected));
			// Each tab's content is an existing child view picked by id, so the list views found
			// above already sit inside these tabs.
			tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator(todayIndicator).setContent(R.id.tab_today));
			tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator(tomorrowIndicator).setContent(R.id.tab_tomorrow));
			tabHost.addTab(tabHost.newTabSpec("tab3").setIndicator(afterTomorrowIndicator)
					.setContent(R.id.tab_afterTomorrow));
			tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

				@Override
				public void onTabChanged(String tabId) {
					TabWidget tabWidget = tabHost.getTabWidget();
					for (int i = 0; i < tabWidget.getChildCount(); i++) {
						TextView titleTextView = (TextView) tabWidget.getChildAt(i).findViewById(
								R.id.tabhost_indicator_title);
						// On every tab change all titles are repainted: the current tab's title
						// takes tabhost_indicators_defult and each other title takes
						// tabhost_indicators_selected, the same scheme as the starting colors.
						if (tabHost.getCurrentTab() == i) {
							titleTextView.setTextColor(getResources().getColor(R.color.tabhost_indicators_defult));
						} else {
							titleTextView.setTextColor(getResources().getColor(R.color.tabhost_indicators_selected));
						}
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initListener() {
		// The dialog is shown before sending so it covers the whole request; both response
		// callbacks cancel it.
		progressDialog.show();
		MobileApplication.getInstance().requestManager.sendRequest(ResponseType.JSONOBJECT, ApiUrls.getWeatherBySectionUrl(roadNum), this,
				this);
	}

}

/*
 * Lets the user pick a start and end point, swap them or reuse a stored route, then opens
 * RoadQueryMapActivity with both points and records the pair in HistoryStore. Points are chosen in
 * RoadQueryInputActivity and come back through onActivityResult with request code 0 for start and
 * 1 for end. When either side is the text "我的位置", the route is not opened at once: startLocating
 * shows a progress dialog and starts the location client, and LocationReceiver fills that point's
 * coordinates before it opens the map. The query button, a watcher on the end field and history
 * clicks all lead to this same locate-or-open choice.
 */
package com.ixmetra.highspeedgo.option.roadquery;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixmetra.highspeedgo.R;
import com.ixmetra.highspeedgo.base.BaseActivity;
import com.ixmetra.highspeedgo.entity.HistoryRoute;
import com.ixmetra.highspeedgo.option.roadquery.adapter.HistoryRouteAdapter;
import com.ixmetra.highspeedgo.service.MobileApplication;
import com.ixmetra.highspeedgo.utils.AppHelper;
import com.ixmetra.highspeedgo.utils.AppUtils;
import com.ixmetra.highspeedgo.utils.HistoryStore;
import com.belbetra.location.CldLocation;
import com.belbetra.location.CldLocationClient;
import com.belbetra.location.CldLocationOption;
import com.belbetra.location.ICldLocationListener;
import com.belbetra.mapapi.model.PoiInfo;

/**
 * 查询搜索界面
 */
public class RoadQueryActivity extends BaseActivity implements View.OnClickListener {
	private TextView startText;
	private TextView endText;
	private ImageView inputChangeButton;// 起点终点切换button
	private Button queryButton;// 查询button
	private ListView historyList;
	private HistoryRouteAdapter historyAdapter;
	private PoiInfo startPoi;
	private PoiInfo endPoi;
	private HistoryStore historyStore;
	/**
	 * Set when a history row fills both fields, so the end-field watcher does not open the map a
	 * second time; cleared again in onResume.
	 */
	private boolean fromHistory;
	private ProgressDialog progressDialog;
	public CldLocationClient locationClient = null;
	public ICldLocationListener locationListener = new LocationReceiver();
	/**
	 * Starting coordinates, kept until the first location fix overwrites them.
	 */
	private double longitude = 117.262435;
	private double latitude = 39.14997;

	/**
	 * 历史记录列表ItemClick Listener
	 */
	private AdapterView.OnItemClickListener historyItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// 如果点击的是清空按钮，进行历史记录清空及更新
			if (position == parent.getCount() - 1) {
				historyStore.clearHistoryRoutes();
				historyAdapter.setRoutes(historyStore.getHistoryRoutes());
			} else {
				// This must be set before the fields change, because setText on endText fires
				// textWatcher.
				fromHistory = true;
				HistoryRoute route = (HistoryRoute) parent
						.getItemAtPosition(position);
				startPoi = route.getStartPoiInfo();
				endPoi = route.getEndPoiInfo();
				startText.setText(startPoi.name);
				endText.setText(endPoi.name);
				if (("我的位置").equals(startText.getText().toString())
						|| ("我的位置").equals(endText.getText().toString())) {
					startLocating();
				} else {
					openRouteMap();
				}
			}
		}
	};

	private void openRouteMap() {
		// Each opened route is saved under the name "start-end", for example "A-B" for points
		// named A and B.
		historyStore.saveHistoryRoute(new HistoryRoute(startPoi.name + "-"
				+ endPoi.name, startPoi, endPoi));
		Intent intent = new Intent(RoadQueryActivity.this,
				RoadQueryMapActivity.class);
		intent.putExtra("startPoiInfo", startPoi);
		intent.putExtra("endPoiInfo", endPoi);
		startActivity(intent);
	}

	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Acts only once both fields hold text; it is attached to endText alone, so choosing
			// an end point, swapping, or picking from history can lead to navigation without
			// pressing query.
			if (AppUtils.isBlank(startText.getText().toString())
					|| AppUtils.isBlank(endText.getText().toString())) {
				return;
			}
			if (!fromHistory) {
				if (("我的位置").equals(startText.getText().toString())
						|| ("我的位置").equals(endText.getText().toString())) {
					startLocating();
				} else {
					openRouteMap();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new adapter on each resume reloads the stored routes, including one saved by the last
		// openRouteMap; this needs historyStore from initData and historyList from initView.
		historyAdapter = new HistoryRouteAdapter(this,
				historyStore.getHistoryRoutes());
		historyList.setAdapter(historyAdapter);
		fromHistory = false;
	}

	@Override
	public int getLayoutId() {

		return R.layout.road_query;
	}

	@Override
	public void onResponse(Object result) {
		super.onResponse(result);

	}

	@Override
	public void initData() {
		try {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("正在获取当前位置信息...");
			historyStore = new HistoryStore(this);
			// The start begins as the "我的位置" placeholder; LocationReceiver writes its coordinates
			// once a fix arrives.
			startText.setText("我的位置");
			startPoi = new PoiInfo();
			startPoi.name = "我的位置";
			startPoi.address = "我的位置";
			startText.setOnClickListener(this);
			endText.setOnClickListener(this);
			historyList.setOnItemClickListener(historyItemClickListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initView() {
		backButton.setVisibility(View.VISIBLE);
		titleView.setText(this.getString(R.string.more_item_query));
		inputChangeButton = (ImageView) findViewById(R.id.road_query_input_change);
		startText = (TextView) findViewById(R.id.road_query_start_et);
		endText = (TextView) findViewById(R.id.road_query_end_et);
		endText.addTextChangedListener(textWatcher);
		queryButton = ((Button) findViewById(R.id.bt_query));
		queryButton.setOnClickListener(this);
		inputChangeButton.setOnClickListener(this);
		historyList = (ListView) findViewById(R.id.road_query_history_routes);
		// 初始化定位
		locationClient = new CldLocationClient(this.getApplicationContext());
		locationClient.registerLocationListener(locationListener);
		CldLocationOption option = new CldLocationOption();
		option.setLocationMode(4);
		// The client is started only by startLocating and stopped in onStop.
		option.setNetworkScanSpan(5000);// 毫秒
		locationClient.setLocOption(option);
	}

	@Override
	public void initListener() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// A cancelled pick leaves the current points and texts unchanged.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 0:
				startPoi = (PoiInfo) intent.getParcelableExtra("poiInfo");
				startText.setText(startPoi.name);
				break;
			case 1:
				endPoi = (PoiInfo) intent.getParcelableExtra("poiInfo");
				endText.setText(endPoi.name);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View view) {
		try {
			String startStr = startText.getText().toString();
			String endStr = endText.getText().toString();
			switch (view.getId()) {
			case R.id.road_query_start_et:
				Intent intentStart = new Intent(this,
						RoadQueryInputActivity.class);
				intentStart.putExtra("ROAD_QUERY_INPUT_TYPE", 0);
				startActivityForResult(intentStart, 0);
				break;

			case R.id.road_query_end_et:
				Intent intentEnd = new Intent(this,
						RoadQueryInputActivity.class);
				intentEnd.putExtra("ROAD_QUERY_INPUT_TYPE", 1);
				startActivityForResult(intentEnd, 1);
				break;

			// 起点终点文本切换
			case R.id.road_query_input_change:
				// Both PoiInfo objects and both texts swap, keeping each text in step with its
				// point; setting endText here fires textWatcher.
				PoiInfo temp = startPoi;
				startPoi = endPoi;
				endPoi = temp;
				endText.setText(startStr);
				startText.setText(endStr);
				AnimationSet animationSet = new AnimationSet(true);
				// The swap button turns 180 degrees about its centre over 500 ms.
				RotateAnimation animation = new RotateAnimation(0f, 180f,
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				animation.setDuration(500);
				animationSet.addAnimation(animation);
				inputChangeButton.startAnimation(animationSet);
				break;

			case R.id.bt_query:
				if (AppUtils.isBlank(startStr) || AppUtils.isBlank(endStr)) {
					AppUtils.showToast(R.string.road_query_start_or_end_null,
							this);
				} else {
					// AppHelper.enabled gates the query; when it is false, only the network toast
					// is shown.
					if (AppHelper.enabled) {
						if (("我的位置").equals(startStr)
								|| ("我的位置").equals(endStr)) {
							startLocating();
						} else {
							openRouteMap();
						}
					} else {
						AppUtils.showToast(R.string.app_network_state, this);
					}
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void startLocating() {
		progressDialog.show();
		locationClient.start();
	}

	class LocationReceiver implements ICldLocationListener {
		@Override
		public void onReceiveLocation(CldLocation location) {
			if (location != null) {
				try {
					longitude = location.getLongitude();
					latitude = location.getLatitude();
					Log.e(MobileApplication.appName, "" + longitude + "\n"
							+ latitude);
					// The fix goes to whichever side carries the placeholder name, start first;
					// with start "我的位置" and end a chosen place, only startPoi gets the
					// coordinates.
					if (("我的位置").equals(startPoi.name)) {
						startPoi.location.latitude = latitude;
						startPoi.location.longitude = longitude;
					} else {
						endPoi.location.latitude = latitude;
						endPoi.location.longitude = longitude;
					}
					// The dialog closes and the route opens as soon as a fix is received.
					progressDialog.dismiss();
					openRouteMap();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}

	@Override
	protected void onStop() {
		try {
			// Stopping here ends location updates when the screen is hidden; the null check covers
			// a stop before initView created the client.
			if (locationClient != null) {
				locationClient.stop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onStop();
	}
}

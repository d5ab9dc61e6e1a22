/*
 * Plans a route between two places passed as PoiInfo extras and shows it on an embedded map with
 * its distance and time. initData turns the extras into route nodes, initView adds the map view
 * and posts MSG_CHECK_ROUTE, and the handler starts planning unless the planner singleton already
 * holds a route. The planner's callbacks only post messages, so closing the progress dialog,
 * setting the summary text and selecting the route all happen on the handler's thread. The
 * simulate and real buttons switch the selected route index, and onDestroy clears the route from
 * the singleton.
 */
package com.ixmetra.highspeedgo.option.roadquery;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmetra.highspeedgo.R;
import com.ixmetra.highspeedgo.base.BaseActivity;
import com.ixmetra.highspeedgo.utils.AppHelper;
import com.belbetra.mapapi.map.MapView;
import com.belbetra.mapapi.model.PoiInfo;
import com.belbetra.navisdk.CldNaviManager;
import com.belbetra.navisdk.routeplan.CldRoutePlaner;
import com.belbetra.navisdk.routeplan.RoutePlanNode;
import com.belbetra.navisdk.util.view.CldProgress;

/**
 * 路况查询页面
 */
public class RoadQueryMapActivity extends BaseActivity implements View.OnClickListener {
	private TextView distanceText;

	private RoutePlanNode startNode;
	private RoutePlanNode endNode;
	private Button simulateButton;
	private Button realButton;

	/**
	 * Message codes for handler; the planner callbacks send the last two.
	 */
	private final int MSG_CHECK_ROUTE = 1000;
	private final int MSG_PLAN_FAILED = 1001;
	private final int MSG_PLAN_SUCCESS = 1002;

	private MapView mapView = null;
	boolean routeReady = false;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_CHECK_ROUTE:
				if (!CldRoutePlaner.getInstance().hasPlannedRoute())
					startRoutePlan();
				break;
			case MSG_PLAN_FAILED:
				CldProgress.cancelProgress();
				Toast.makeText(RoadQueryMapActivity.this, "路径规划失败！", Toast.LENGTH_LONG).show();
				break;
			case MSG_PLAN_SUCCESS: {
				CldProgress.cancelProgress();
				long[] info = CldRoutePlaner.getInstance().getRouteDistanceAndTime(CldRoutePlaner.getInstance().getNumOfMulRoute());

				// info[0] is shown as the distance and info[1] as the duration; a null or shorter
				// array leaves the text unchanged.
				if (info != null && info.length >= 2) {
					StringBuilder sb = new StringBuilder();
					sb.append("全路径约：").append(AppHelper.formatDistance(info[0])).append("\n预计用时：").append(AppHelper.formatDuration(info[1]));
					distanceText.setText(sb.toString());
				}
				CldRoutePlaner.getInstance().setSelectRouteByIndex(0);
			}
				break;
			default:
				break;
			}
		}
	};

	private CldRoutePlaner.RoutePlanListener planListener = new CldRoutePlaner.RoutePlanListener() {
		@Override
		public void onRoutePlanCanceled() {

		}

		@Override
		public void onRoutePlanFaied(int errorCode, String desc) {
			// desc is only printed; the handler shows a fixed failure toast.
			handler.sendEmptyMessage(MSG_PLAN_FAILED);
			System.out.println(desc);
		}

		@Override
		public void onRoutePlanSuccessed() {
			handler.sendEmptyMessage(MSG_PLAN_SUCCESS);
		}
	};

	private void startRoutePlan() {
		// Both nodes come from initData; without them no request is made and no progress is shown.
		if (startNode == null || endNode == null) {
			return;
		}

		CldRoutePlaner.getInstance().routePlan(this, startNode, null, endNode, 48, planListener);
		// The progress dialog is closed only by the success or failure message; its cancel
		// callback does nothing.
		CldProgress.showProgress(this, getResources().getString(R.string.road_query_prograss_dialog_message), new CldProgress.CldProgressListener() {
			@Override
			public void onCancel() {

			}
		});
	}

	@Override
	public int getLayoutId() {
		return R.layout.road_query_map;
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		// Both extras are required and must carry a location; a missing one throws here, outside
		// any catch.
		PoiInfo startInfo = (PoiInfo) intent.getParcelableExtra("startPoiInfo");
		PoiInfo endInfo = (PoiInfo) intent.getParcelableExtra("endPoiInfo");

		startNode = new RoutePlanNode(startInfo.location.latitude, startInfo.location.longitude, startInfo.name, startInfo.address,
				RoutePlanNode.CoordinateType.CLD);
		endNode = new RoutePlanNode(endInfo.location.latitude, endInfo.location.longitude, endInfo.name, endInfo.address,
				RoutePlanNode.CoordinateType.CLD);
	}

	@Override
	public void initView() {
		try {
			distanceText = (TextView) findViewById(R.id.road_query_distance);
			mapView = CldNaviManager.getInstance().createNMapView(this);
			ViewGroup viewGroup = (ViewGroup) (ViewGroup) findViewById(R.id.mapview_layout);
			viewGroup.addView(mapView);

			simulateButton = (Button) findViewById(R.id.btn_simulate);
			simulateButton.setOnClickListener(this);
			realButton = (Button) findViewById(R.id.btn_real);
			realButton.setOnClickListener(this);

			// Posting the message instead of calling directly defers the check until the current
			// callback returns.
			handler.sendEmptyMessage(MSG_CHECK_ROUTE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initListener() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_simulate:
			CldRoutePlaner.getInstance().setSelectRouteByIndex(1);
			break;
		case R.id.btn_real:
			CldRoutePlaner.getInstance().setSelectRouteByIndex(2);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// backButton and titleView are inherited from BaseActivity.
		backButton.setVisibility(View.VISIBLE);
		titleView.setText(getString(R.string.more_item_query));
	}

	@Override
	protected void onDestroy() {
		// Clears the route from the shared planner so that the next opening of this screen plans
		// again.
		CldRoutePlaner.getInstance().clearRoute();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// mapView stays null if initView failed, hence the null checks here and in onResume.
		if (mapView != null) {
			mapView.onPause();
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			if (mapView != null) {
				mapView.onResume();
				mapView.update(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

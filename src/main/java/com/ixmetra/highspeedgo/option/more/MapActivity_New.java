/*
 * Shows a Baidu map screen. initView finds the MapView in the layout, and initData centres its map
 * on a fixed point and turns on the own-location and traffic layers. The lifecycle overrides pass
 * pause, resume and destroy on to the MapView. initData depends on initView having set mapView
 * first.
 */
package com.ixmetra.highspeedgo.option.more;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import base.app.ui.activity.BaseActivity;

import com.ixmetra.highspeedgo.R;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;

public class MapActivity_New extends BaseActivity {

	private BaiduMap baiduMap;
	private MapView mapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Uses the mapView assigned in initView, so the map releases its resources along with the
		// activity.
		mapView.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	public void initData() {
		try {
			baiduMap = mapView.getMap();
			// The LatLng constructor takes latitude first, then longitude.
			LatLng latLng = new LatLng(39.129260, 117.219786);
			MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(latLng);
			baiduMap.setMapStatus(msu);
			baiduMap.setMyLocationEnabled(true);// 显示自己的位置
			baiduMap.setTrafficEnabled(true);// 开启交通图
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void initView() {
		try {
			titleView.setText(R.string.main_menu_now_road);
			rightView.setVisibility(View.VISIBLE);
			// This must run before initData, whose getMap call reads this field.
			mapView = (MapView) findViewById(R.id.map);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initListener() {

	}

	@Override
	public int getLayoutId() {
		// This layout must contain the view with id map that initView looks up.
		return R.layout.map_view;
	}
}

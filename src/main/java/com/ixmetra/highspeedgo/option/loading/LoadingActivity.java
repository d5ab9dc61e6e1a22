/*
 * Loads highspeed route points and station points from XML assets into the static caches on
 * AppHelper, fills a settings map from two resource arrays, and records first-install flags in
 * MobileApplication.prefs. A worker thread started in onCreate waits two seconds, opens
 * MainMenuActivity and closes this screen.
 */
package com.ixmetra.highspeedgo.option.loading;

import android.content.Intent;
import android.os.Bundle;
import android.util.Xml;

import com.ixmetra.highspeedgo.R;
import com.ixmetra.highspeedgo.base.BaseActivity;
import com.ixmetra.highspeedgo.entity.MapPoint;
import com.ixmetra.highspeedgo.option.mainmenu.MainMenuActivity;
import com.ixmetra.highspeedgo.service.MobileApplication;
import com.ixmetra.highspeedgo.utils.AppHelper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class LoadingActivity extends BaseActivity{

	/**
	 * Streams the asset with a pull parser: each highspeed element opens a new list keyed by its
	 * num attribute, and each point_num element builds one MapPoint that is filled from its
	 * point_x and point_y children.
	 */
	private Map<String, List<MapPoint>> parseMapPoints(String fileName){
		Map<String, List<MapPoint>> mapPoints = null;
		try(InputStream in = getAssets().open("data/" + fileName)){
			XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
			parser.setInput(in, "UTF-8"); // 设置输入流 并指明编码方式

			int eventType = parser.getEventType();
			List<MapPoint> subMapPoints = null;
			MapPoint mapPoint = null;
			String road_num = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// The result map is created only on START_DOCUMENT, so points are collected
					// only after the parser reports that event.
					mapPoints = new HashMap<String, List<MapPoint>>();
					break;
				case XmlPullParser.START_TAG:
					if (parser.getName().equals("highspeed")) {
						road_num = parser.getAttributeValue(null, "num");
						subMapPoints = new ArrayList<MapPoint>();
					} else if (parser.getName().equals("point_num")) {
						mapPoint = new MapPoint();
						String point = parser.getAttributeValue(null, "point");
						mapPoint.setPointNum(Float.parseFloat(point));
					} else if (parser.getName().equals("point_x")) {
						// Steps from the start tag onto its text node so getText returns the
						// coordinate; the loop's own next() then moves on to the end tag.
						eventType = parser.next();
						mapPoint.setPointX(Float.parseFloat(parser.getText()));
					} else if (parser.getName().equals("point_y")) {
						eventType = parser.next();
						mapPoint.setPointY(Float.parseFloat(parser.getText()));
					}
					break;
				case XmlPullParser.END_TAG:
					if (parser.getName().equals("point_num")) {
						// Each parsed point starts unmarked, with an empty positions list.
						mapPoint.setMarked(false);
						mapPoint.setPositions(new ArrayList<>());
						subMapPoints.add(mapPoint); // 添加到subMapPoints集合
					} else if (parser.getName().equals("highspeed")) {
						// A repeated num value replaces the list stored earlier under that key.
						mapPoints.put(road_num, subMapPoints); // 将subMapPoints添加到mapPoints集合中
					}
					break;
				}
				eventType = parser.next(); // 用下一个标签类型，更新eventType的值
			}
		}catch(Exception e){
			e.printStackTrace();
			// Any parse or read error discards partial results, so the caller's cache stays null.
			mapPoints = null;
		}
		
		return mapPoints;
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.loading;
	}

	@Override
	public void initData() {
		try{
			// Each file is parsed only while its cache is null, so a failed parse is tried again
			// on the next call.
			if (AppHelper.pointsByRoute == null){
				AppHelper.pointsByRoute = parseMapPoints("map_point.xml");
			}
			
			if (AppHelper.mapPointsCache == null){
				AppHelper.mapPointsCache = parseMapPoints("station_point.xml");
			}
			
			if (AppHelper.settingsMap == null){
				String[] settingsKey = getResources().getStringArray(R.array.weather_key);
				String[] settingsValue = getResources().getStringArray(R.array.weather_value);
				AppHelper.settingsMap = new HashMap<String, String>();		
				// Keys and values are paired by index, so the two arrays must list their entries
				// in the same order.
				for (int i = 0; i < settingsKey.length; i++){
					String key = settingsKey[i];
					String value = settingsValue[i];
					AppHelper.settingsMap.put(key, value);	
				}
			}
			
			if (!MobileApplication.prefs.getBoolean("X00", false)){
				MobileApplication.prefs.edit().putBoolean("X00", true).commit();
			}
			
			// A missing key defaults to true, so a fresh install runs the setup below once.
			boolean firstInstall = MobileApplication.prefs.getBoolean("IS_FIRST_INSTALL", true);
			if (firstInstall) {//如果是第一次安装时
				String[] global_workings = getResources().getStringArray(R.array.road_nums);
				for (int j = 0; j < global_workings.length; j++) {
					String road_num = global_workings[j];
					// Every road number from the resource array is stored as an enabled (true)
					// preference.
					MobileApplication.prefs.edit().putBoolean(road_num, true).commit();
				}

				MobileApplication.prefs.edit().putBoolean("IS_FIRST_INSTALL", false).commit();// 设置标识，以便下次判断是否第一次安装
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void initView() {
		
	}

	@Override
	public void initListener() {
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		try{
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					try{
						// Waiting on a worker thread keeps the two-second splash delay off the
						// main thread.
						Thread.sleep(2000);
						Intent intent = new Intent(LoadingActivity.this, MainMenuActivity.class);
						startActivity(intent);
						// Finishing removes the loading screen, so going back does not return to
						// it.
						LoadingActivity.this.finish();
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}).start();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}

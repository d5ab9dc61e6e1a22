/*
 * Keeps map display preferences in static fields and mirrors them to CldSetting storage under
 * fixed string keys, while angle view, zoom and center are pushed to CldMapApi. loadSettings reads
 * the stored values, with defaults from the engine's CldMapOptions, and applies them to the map.
 * saveSettings reads the live map state back and stores it. resetToDefault reapplies the option
 * defaults. The last-exit center is cached in two long fields where 0 means "not loaded yet", so
 * getLastPos falls back to storage and then to the option center.
 */
package com.belbetra.nv.setting;

import com.belbetra.log.CldLog;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.frame.CldEngine;
import com.belbetra.nv.map.CldMapApi;
import com.belbetra.nv.map.CldMapOptions;
import com.belbetra.setting.CldSetting;

import hmi.mapctrls.HPMapAPI.HPMapUserSettings;
import hmi.mapctrls.HPMapView;
import hmi.packages.HPDefine.HPWPoint;

/**
 * 地图设置
 */
public class MapSettings {

	/**
	 * Collection-icon flag; false until loadSettings or the setter runs, and every setter call
	 * also persists it.
	 */
	private static boolean showCollectionIcon;
	private static boolean showOffenUseIcon;
	private static String lastMapTag;
	/**
	 * Last zoom applied through setZoomLevel or read back in saveSettings; 16 is only the value
	 * before either runs.
	 */
	private static int zoomLevel = 16;
	/**
	 * 0 is the "not yet loaded" marker checked in getLastPos, so a real coordinate of 0 is looked
	 * up from storage again on each call.
	 */
	private static long lastPosXValue = 0;
	private static long lastPosYValue = 0;

	/**
	 * Read once at class initialization, so CldEngine must already hold its options when this
	 * class is first used.
	 */
	private static CldMapOptions mapOptions = CldEngine.getInstance().getMapOptions();

	/**
	 * 设置地图渲染模式
	 * 
	 * @param renderMode
	 */
	public static void setRenderMode(int renderMode) {
		HPMapView mapView = CldNvBaseEnv.getHpSysEnv().getMapView();
		HPMapUserSettings mapUserSettings = new HPMapUserSettings();
		// Fills a fresh object with the current settings first, so writing it back changes only
		// the render mode; the short cast truncates values outside the short range.
		mapView.getUserSettings(mapUserSettings);
		mapUserSettings.eRenderMode = (short) renderMode;
		mapView.setUserSettings(mapUserSettings);
	}

	/**
	 * 保存上次退出时的地图中心点.
	 */
	public static void setLastPos(HPWPoint wpt) {
		// A null point is ignored: neither the cache nor storage changes.
		if (wpt != null) {
			lastPosXValue = wpt.x;
			lastPosYValue = wpt.y;
			CldSetting.put("lastExitNaviPos_x", lastPosXValue);
			CldSetting.put("lastExitNaviPos_y", lastPosYValue);
			CldLog.logDebugWithTag("lastpos","set last pos:("+lastPosXValue+","+lastPosYValue+")");
		}
	}

	/**
	 * 获取上次退出时的地图中心点
	 */
	public static HPWPoint getLastPos() {
		// Example: on the first call after start both fields are 0, so x comes from storage, or
		// from mapOptions.mapCenter.x if nothing was ever stored; later calls reuse the cached
		// value.
		if (0 == lastPosXValue) {
			lastPosXValue = CldSetting.getLong("lastExitNaviPos_x", mapOptions.mapCenter.x);
		}
		if (0 == lastPosYValue) {
			lastPosYValue = CldSetting.getLong("lastExitNaviPos_y", mapOptions.mapCenter.y);
		}
		HPWPoint wpt = new HPWPoint();
		wpt.x = lastPosXValue;
		wpt.y = lastPosYValue;
		
		CldLog.logDebugWithTag("lastpos","get last pos:("+lastPosXValue+","+lastPosYValue+")");
		return wpt;
	}

	/**
	 * 获取地图渲染模式
	 */
	public static int getRenderMode() {
		HPMapView mapView = CldNvBaseEnv.getHpSysEnv().getMapView();
		HPMapUserSettings mapUserSettings = new HPMapUserSettings();
		mapView.getUserSettings(mapUserSettings);
		// Same read path as setRenderMode; the stored short is widened to int.
		return mapUserSettings.eRenderMode;
	}

	public static void setMapAngleView(int viewMode) {
		CldMapApi.setMapAngleView(viewMode);
		// Persists the angle read back from the map, not the argument, so storage holds what
		// CldMapApi actually reports.
		CldSetting.put("cldmapsetting_mapAngleView", getMapAngleView());
	}
	
	public static void setShowCollectionIcon(boolean showIcon){
		showCollectionIcon = showIcon;
		CldSetting.put("cldmapsetting_isShowCollectionIcon", showCollectionIcon);
	}
	
	public static boolean isShowCollectionIcon(){
		return showCollectionIcon;
	}
	
	public static void setShowOffenUseIcon(boolean showIcon){
		showOffenUseIcon = showIcon;
		CldSetting.put("cldmapsetting_isShowOffenUseIcon", showOffenUseIcon);
	}
	
	public static boolean isShowOffenUseIcon(){
		return showOffenUseIcon;
	}


	public static int getMapAngleView() {
		return CldMapApi.getMapAngleView();
	}

	/**
	 * The map is updated before the cache, so zoomLevel follows the last requested level.
	 */
	public static void setZoomLevel(int level) {
		CldMapApi.setZoomLevel(level);
		zoomLevel = level;
		zoomLevel = level;
	}

	public static void loadSettings() {
		// Applies angle, zoom and then center; a missing angle defaults to 0 and a missing zoom to
		// the engine option's zoom.
		setMapAngleView(CldSetting.getInt("cldmapsetting_mapAngleView", 0));
		setZoomLevel(CldSetting.getInt("cldmapsetting_mapScal", mapOptions.zoomLevel));
		CldMapApi.setNMapCenter(getLastPos());

		lastMapTag = "";

		// These setters also write back the values just read, so missing keys end up stored as
		// false.
		setShowCollectionIcon(CldSetting.getBoolean("cldmapsetting_isShowCollectionIcon", false));
		setShowOffenUseIcon(CldSetting.getBoolean("cldmapsetting_isShowOffenUseIcon", false));
		
	}
	
	public static void resetToDefault(){
		zoomLevel = mapOptions.zoomLevel;
		MapSettings.setMapAngleView(mapOptions.mapViewMode);
		MapSettings.setZoomLevel(zoomLevel);
		HPWPoint wpt = new HPWPoint();
		wpt.x = mapOptions.mapCenter.x;
		wpt.y = mapOptions.mapCenter.y;
		// Caches and persists the default center, so the next getLastPos returns it instead of an
		// older exit position.
		setLastPos(wpt);
     	CldMapApi.setNMapCenter(wpt);
     	
     	setShowCollectionIcon(false);
     	setShowOffenUseIcon(false);
	}
	
	public static void saveSettings(){
		// Icon flags come from the cached fields, while angle and zoom are taken from the live
		// map.
		CldSetting.put("cldmapsetting_isShowOffenUseIcon", showOffenUseIcon);
		CldSetting.put("cldmapsetting_isShowCollectionIcon", showCollectionIcon);
		CldSetting.put("cldmapsetting_mapAngleView", getMapAngleView());
		zoomLevel = CldMapApi.getZoomLevel();
		CldSetting.put("cldmapsetting_mapScal", zoomLevel);
		
		//保存当前地图中心点，下次进入时显示
		{
			// If the map returns a null center, setLastPos leaves the previously stored position
			// in place.
			setLastPos(CldMapApi.getNMapCenter());
		}
	}
}

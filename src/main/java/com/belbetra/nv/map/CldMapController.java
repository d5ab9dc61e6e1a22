/*
 * A singleton that wraps the engine's map view and map control for zoom, gesture and redraw
 * requests, and listens for engine messages. Construction reads both objects from CldNvBaseEnv and
 * registers a listener with CldEngine, and destroy unregisters it. On message 1027 the listener
 * posts a tile update through CldMapUpdater in Normal mode, then notifies mapUpdateListener.
 */
package com.belbetra.nv.map;

import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.frame.CldEngine;
import com.belbetra.nv.frame.ICldEngineMsgListener;

import hmi.mapctrls.HPGlobalVars;
import hmi.mapctrls.HPMapControl;
import hmi.mapctrls.HPMapView;
import hmi.packages.HPGestureRecognizer;
import hmi.packages.HPMapWarper;

public class CldMapController {
	private static CldMapController instance;
	/**
	 * Stays null when the global vars are unavailable at construction, and then zoomIn and zoomOut
	 * do nothing.
	 */
	private HPMapControl hpMapControl = null;
	private HPMapView hpMapView = null;
	private CldEngineMsgListener engineMsgListener = null;
	/**
	 * Called after each 1027 message whatever the update mode.
	 */
	public IMapUpdateListener mapUpdateListener;

	public static CldMapController getInstatnce() {
		if (instance == null) {
			instance = new CldMapController();
		}
		return instance;
	}
	
	/**
	 * 初始化地图控制器
	 */
	private CldMapController() {
		// Both engine objects are fetched once here, so the controller keeps the view that existed
		// when it was first created.
		HPGlobalVars hpGlobalVars = CldNvBaseEnv.getHpSysEnv().getGlobalVars();
		hpMapView = CldNvBaseEnv.getHpSysEnv().getMapView();
		if (hpGlobalVars != null) {
			hpMapControl = hpGlobalVars.getMapControl();
		}
		// 注册接收引擎消息监听器
		engineMsgListener = new CldEngineMsgListener();
		CldEngine.getInstance().registEngineListener(engineMsgListener);
	}
	
	/**
	 * 释放资源
	 */
	public void destroy(){
		// After this, the next getInstatnce call builds a new controller and registers a new
		// listener.
		CldEngine.getInstance().removeEngineListener(engineMsgListener);
		instance = null;
		System.gc();
	}

	/**
	 * 设置地图手势功能，后续需要禁止/启用地图手势，可以调用此函数
	 * @param enable 为TRUE则启用，FALSE禁止使用所有地图手势
	 */
	public void enableMapGesture(boolean enable) {
		HPGestureRecognizer.setGestureEnabled(enable);
	}

	/**
	 * 通知更新地图
	 * @param complete
	 *            是否完全刷新
	 */
	public void updateMap(boolean complete) {
		if (hpMapView != null) {
			HPMapWarper mapWarper = hpMapView.getMapWarper();
			if (mapWarper != null) {
				mapWarper.update(complete);
			}
		}
	}

	/**
	 * 地图放大
	 */
	public void zoomIn() {
		// Scale index 0 blocks zoomIn, just as getMaxScaleIndex blocks zoomOut.
		if (hpMapView.getScaleIndex() != 0 && hpMapControl != null) {
			hpMapControl.zoomIn();
		}
	}

	/**
	 * 地图缩小
	 */
	public void zoomOut() {
		if (hpMapView.getScaleIndex() != hpMapView.getMaxScaleIndex()
				&& hpMapControl != null) {
			hpMapControl.zoomOut();
		}
	}

	/**
	 * 监听引擎消息
	 */
	private static class CldEngineMsgListener implements ICldEngineMsgListener {
		
		@Override
		public boolean isNeedHandle(int eventId) {
			if (1027 == eventId
					|| 1028 == eventId) {
				return true;
			}
			return false;
		}

		@Override
		public void onMessageReceive(int eventId, int param1, int param2) {
			// The listener reaches the controller through getInstatnce because this nested class
			// is static; after destroy, that call creates a new controller.
			switch (eventId) {
			case 1027:
				/** 正常刷新模式下投递图块更新 **/
				if (CldMapUpdater.MapUpdateMode.Normal == CldMapUpdater.mapUpdateMode) {
					CldMapUpdater.postTitleUpdateCallBack();
				}
				if(null != CldMapController.getInstatnce().mapUpdateListener){
					CldMapController.getInstatnce().mapUpdateListener.onTileRefreh();
				}
				break;
			default:
				break;
			}
		}
	}
}

/*
 * Routes map redraw requests through one Android Handler, so tile, engine and location updates all
 * end in mapView.update(true) on the handler's thread. The post methods only enqueue a message id.
 * handleMessage maps 1027 and 1084 to a redraw, and 1030 to a location step that runs only while
 * guidance is not stopped. That step refreshes guidance and the last car point, then redraws.
 * Redraws do nothing until setMapView has stored a view.
 */
package com.belbetra.nv.map;

import android.os.Handler;
import android.os.Message;

import com.belbetra.location.CldLocationManager;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.guide.CldGuide;
import com.belbetra.nv.location.CldLocator;

import hmi.packages.HPDefine;

/**
 * 地图更新机制
 *
 */
public class CldMapUpdater {
	
	public static class MapUpdateMode{
		/** 关闭 **/
		public static final int None = 0;
		/** 正常刷新模式 **/
		public static final int Normal = 1;
		/** 由框架控制刷新 **/
		public static final int Framwork = 2;
	}
	
	/** 地图更新方式 **/
	public static int mapUpdateMode = MapUpdateMode.Normal;
    /** 当前地图视图 **/
	private static CldMapView mapView = null;

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that first loads this
     * class, and that thread must have one.
     */
    private static Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // 图块更新、引擎更新
            case 1027:
            case 1084:
                updateMap();
                break;
            // 定位更新
            case 1030:
			    if(!CldGuide.isStopped()){
			    	handLoc();
			    }
                break;
            default:
                break;
            }
            super.handleMessage(msg);
        }

    };
    
    // ====================================
    // 获取mapview
    // ------------------------------------
    public synchronized static CldMapView getMapView() {
        return mapView;
    }
    // ====================================
    // 定位更新回调(包括位置更新以及车标更新)
    // ------------------------------------
    private static void handLoc() {
    	// 定位更新 引导更新
    	CldGuide.refreshNavigation2(true);
    	// 更新车标位置
    	if(CldLocationManager.getInstance().isLocationValid()){
	        HPDefine.HPWPoint pt = CldLocator.getLocationPoint();
	        if (pt != null) {
	            CldLocator.updateLastPoint(pt);
	        }
    	}else{
    		// Without a valid location the engine's current position is used instead, so the last
    		// point still updates.
    		HPDefine.HPWPoint hpWPoint = CldNvBaseEnv.getHpSysEnv().getLocAPI().getCurrentPosition().getPosition();
    		if (hpWPoint != null) {
    			CldLocator.updateLastPoint(hpWPoint);
    		}
    	}
        // The redraw runs directly here, not through another message.
        updateMap();
    }

    /** 引擎更新地图图块信息 **/
    public static void postEnginUpdateCallBack() {
		handler.sendEmptyMessage(1084);
    }

    /** 卫星定位更新 **/
    public static void postLocUpdateCallBack() {
    	handler.sendEmptyMessage(1030);
    }
    
    /** 通知地图图块更新 **/
    public static void postTitleUpdateCallBack() {
		handler.sendEmptyMessage(1027);
    }

    // ====================================
    // 设置mapview
    // ------------------------------------
    protected synchronized static void setMapView(CldMapView mapView) {
    	CldMapUpdater.mapView = mapView;
    }
    
    // ====================================
    // 触发地图更新
    // ------------------------------------
    protected synchronized static void updateMap() {
        if (mapView != null) {
            mapView.update(true);
        }
    }
    
}

/*
 * Base for overlay groups: subclasses supply markers and a key, and the group is added to or
 * removed from CldHotSpotManager under that key, with OverLay used when the key is empty. The
 * subclasses' setData calls removeFromMap before rebuilding, and addToMap shows the result.
 */
package com.belbetra.mapapi.overlayutil;

import android.text.TextUtils;

import com.belbetra.mapapi.map.Marker;
import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.util.CldMapSdkUtils;
import com.belbetra.nv.map.CldHotSpotManager;
import com.belbetra.nv.map.Overlay;

import java.util.ArrayList;
import java.util.List;

/**
 * 此类用来管理一组覆盖物，继承此类，实现 getMarkers 和 getKey 接口即可，
 * 并通过一系列 add、remove 等接口来管理覆盖物。
 */
public abstract class OverlayManager {

    /**
     * 获取需要被管理的覆盖物列表
     * 
     * @return 覆盖物列表
     */
    public abstract List<Marker> getMarkers();
    
    protected abstract String getKey();
    
    /**
     * 将所有Overlay 添加到地图
     */
    public void addToMap() {
    	ArrayList<Overlay> overlayList = new ArrayList<Overlay>();
    	// getMarkers() is added as it is, so it must not be null here; subclasses that draw
    	// polylines override this method.
    	overlayList.addAll(getMarkers());
    	String key = getKey();
        if (TextUtils.isEmpty(key)) {
        	key = "OverLay";
        }
        CldHotSpotManager.getInstatnce().addHotSpotGroup(key, 10, overlayList, true);	
    }
    
    /**
     * 将所有Overlay 从 地图移除
     */
    public void removeFromMap() {
    	String key = getKey();
        if (TextUtils.isEmpty(key)) {
        	key = "OverLay";
        }
        CldHotSpotManager.getInstatnce().removeHotSpotGroup(key);	
    }

    /**
     * 缩放地图，使所有Overlay都在合适的视野内<br>
     * 注： 该方法只对Marker类型的Overlay有效
     */
    public void zoomToSpan() {
    	// Only marker positions count; a null list makes this do nothing.
    	List<Marker> ms = getMarkers();
    	if (null != ms) {
    		List<LatLng> points = new ArrayList<LatLng>();
    		for (Marker marker : ms) {
    			points.add(marker.getLatLng());
    		}
    		CldMapSdkUtils.zoomToSpan(points);
    	}
    }
}

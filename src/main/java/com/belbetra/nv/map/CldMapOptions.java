/*
 * Startup settings for a map: zoom level 3, render mode 1, view and cursor mode 0, and no route.
 * The centre comes from the current location when it is valid, otherwise from fixed default
 * coordinates.
 */
package com.belbetra.nv.map;

import com.belbetra.location.CldLocationManager;
import com.belbetra.nv.location.CldLocator;

import hmi.packages.HPDefine;

/**
 * 地图参数
 */
public class CldMapOptions {
    
    /** 缩放级别 默认值为3级 **/
    public int zoomLevel = 3;
    /** 地图中心点 **/
    public HPDefine.HPWPoint mapCenter = new HPDefine.HPWPoint();
    /** 地图显示模式 **/
    public int mapViewMode;
    /** 地图渲染模式,默认1 **/
    public int mapRenderMode;
    /** 进入地图后是否有路线 **/
    public boolean isHaveRoute;
    /** 地图光标模式 ****/
    public int mapCursorMode;

    public CldMapOptions() {
        if(CldLocationManager.getInstance().isLocationValid()){
            HPDefine.HPWPoint pt = CldLocator.getLocationPoint();
            // When the location is valid but no point is returned, the centre keeps the values of
            // a freshly constructed HPWPoint.
            if (pt != null) {
                mapCenter.x = pt.x;
                mapCenter.y = pt.y;
            }
        }else{
        	// 无有效定位时使用默认中心点
        	mapCenter.x = 419364588L;
        	mapCenter.y = 143908600L;
        }
        mapViewMode = 0;
        mapRenderMode = 1;
        isHaveRoute = false;
        mapCursorMode = 0;
    }
    
}

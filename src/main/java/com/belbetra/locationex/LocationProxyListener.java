/*
 * Forwards fixes from a LocationManagerProxy to one caller-supplied MapLocationListener. Callers
 * register through requestLocationUpdates for the gps and network providers or through
 * requestLbsUpdates for lbs. Each request replaces the stored listener, and removeUpdates
 * unregisters from the proxy and clears the listener.
 */
package com.belbetra.locationex;

import java.util.List;

public class LocationProxyListener implements MapLocationListener {
    /** 最终上报的监听器 */
    private MapLocationListener listener = null;

    /** 位置服务 */
    private LocationManagerProxy locationManager = null;

    /**
     * 定位监听器初始化
     * 
     * @param manager 位置服务
     */
    public LocationProxyListener(LocationManagerProxy manager) {
        locationManager = manager;
    }

    /**
     * 移除定位监听
     */
    public void removeUpdates() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        listener = null;
    }

    /**
     * 获取GPS和网络定位，LBS由管理类直接获取。
     * 
     * @param listener 上报的监听器
     * @param minTime 最小时间间隔
     * @param minDistance 最小距离
     * @return 是否注册了监听
     */
    public boolean requestLocationUpdates(MapLocationListener listener, long minTime, float minDistance) {
        boolean lbsResult = false;
        this.listener = listener;
        // Only the providers returned here that are named gps or network are registered. The
        // result is true if at least one matched, and the listener is stored even when none did.
        List<String> locationProviders = locationManager.getProviders(true);
        for (String provider : locationProviders) {
            if ("gps".equals(provider) || "network".equals(provider)) {
                locationManager.requestLocationUpdates(provider, minTime, minTime, minDistance, this);
                lbsResult = true;
            }
        }
        return lbsResult;
    }

    /**
     * 获取lbs定位
     * 
     * @param listener 上报的监听器
     * @param minTime 最小时间间隔
     * @param minDistance 最小距离
     * @param provider 定位提供源
     * @return 是否注册了监听
     */
    public boolean requestLbsUpdates(MapLocationListener listener, long minTime, float minDistance, String provider) {
        boolean lbsResult = false;
        this.listener = listener;
        // Any provider other than lbs registers nothing and returns false, yet still replaces the
        // stored listener.
        if ("lbs".equals(provider)) {
            locationManager.requestLocationUpdates(provider, minTime, minTime, minDistance, this);
            lbsResult = true;
        }

        return lbsResult;
    }

    @Override
    public void onLocationChanged(MapLocation location) {
        // The listener is null before any request or after removeUpdates; fixes arriving then are
        // discarded.
        if (listener != null) {
            listener.onLocationChanged(location);
        }
    }
}

package com.belbetra.nv.location;

public interface ILocatorListener {
    /**
     * 
     * @param type 定位类型，2-网络定位
     * @param latitude 纬度
     * @param longitude 经度
     * @param accuracy 定位精度
     * @param altitude 高度
     * @param bearing 方向
     * @param timestamp 定位时间戳
     * @param speed 速度，单位：米/秒
     */
    void onLocChange(int type, double latitude, double longitude, int accuracy, double altitude, float bearing, long timestamp, float speed);
}

package com.belbetra.locationex;

import android.content.Context;

import java.io.UnsupportedEncodingException;

/**
 * 定位控制使用接口类
 */
public interface LbsClient {

    /**
     * 初始化定位参数
     * 
     * @param context 作用域
     */
    public void init(Context context);

    /**
     * 设置是否写日志
     * 
     * @param value 是否写日志
     */
    public void setLogEnabled(boolean value);

    /**
     * 请求定位
     * 
     * @return LocationInfo 定位信息
     * @throws UnsupportedEncodingException
     */
    public LocationInfo getLocation() throws UnsupportedEncodingException;

    /**
     * 停止定位服务
     */
    public void destroy();

    /**
     * 设置使用GPS
     * 
     * @param value 是否使用GPS
     */
    public void setGpsEnabled(boolean value);

    /**
     * 设置使用网络
     * 
     * @param value 是否使用网络
     */
    public void setNetworkEnabled(boolean value);

    /**
     * lbs请求时的key
     * @param appkey
     */
    public void setAppKey(String appkey);
}

package com.belbetra.mapapi.search.geocode;

/**
 * 地理编码结果的抽象基类
 */
public abstract class AbsGeoCodeResult {
    /**
     * 错误码，0表示成功
     */
    public int errorCode;
}

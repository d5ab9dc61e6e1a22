package com.belbetra.mapapi.search.geocode;

import com.belbetra.mapapi.model.AddressComponent;
import com.belbetra.mapapi.model.LatLng;

/**
 * 反向地理编码结果的抽象基类
 */
public abstract class AbsReverseGeoCodeResult {
    /**
     * 地址
     */
    public String address = "";
    /**
     * 地址详情
     */
    public AddressComponent addressDetail = new AddressComponent();
    /**
     * 商圈
     */
    public String businessCircle = "";
    /**
     * 位置
     */
    public LatLng location = new LatLng();
    /**
     * 错误码，0表示成功
     */
    public int errorCode;
}

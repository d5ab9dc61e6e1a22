package com.belbetra.mapapi.model;

/**
 * 地理范围，由西南角与东北角两点确定
 */
public class LatLngBounds {
    /**
     * 东北角
     */
    public LatLng northeast;
    /**
     * 西南角
     */
    public LatLng southwest;

    public LatLngBounds() {
    }
}

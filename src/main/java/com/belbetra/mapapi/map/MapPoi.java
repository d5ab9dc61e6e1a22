/*
 * Holds a point of interest's name and position, both set only when it is constructed; the
 * one-argument constructor leaves the name null.
 */
package com.belbetra.mapapi.map;

import com.belbetra.mapapi.model.LatLng;

/**
 * 地图POI数据结构
 *
 */
public class MapPoi {
    private String name;
    private LatLng position;

    public MapPoi(LatLng latlng) {
        position = latlng;
    }

    public MapPoi(String name, LatLng latlng) {
        this.name = name;
        position = latlng;
    }

    public String getName() {
        return name;
    }

    public LatLng getPosition() {
        return position;
    }

}

/*
 * A map marker holding a display level and an attached data object, which the file's comments
 * describe as parking-lot data, alongside MapMarker's image description and position.
 */
package com.belbetra.nv.map.overlay.impl;

import com.belbetra.nv.map.MapMarker;

import hmi.packages.HPDefine;

public class CldParkMarker extends MapMarker {

    private float  scale     = 1;    // 停车场的缩放
    private int    showLevel = 0;    // 显示的地图级别
    private Object parkData;

    public CldParkMarker() {
    }

    /**
     * 
     * @param position:
     *            位置
     * @param markImageDesc:
     *            MapMarker的图片信息描述类
     * @param showLevel:
     *            显示层级
     * @param scale:
     *            缩放级别
     * @param parkData:
     *            停车场数据
     */
    public CldParkMarker(HPDefine.HPWPoint position, MapMarker.MarkImageDesc markImageDesc, int showLevel, float scale, Object parkData ) {
        this.parkData = parkData;
        this.scale = scale;
        this.showLevel = showLevel;
        // Unlike the no-argument constructor, this one passes the image description and position
        // to the inherited MapMarker setters after storing its own fields.
        setImageDesc(markImageDesc);
        setPosition(position);
    }

    public Object getParkData() {
        return parkData;
    }

    public int getShowLevel() {
        return showLevel;
    }

    public void setParkData( Object parkData ) {
        this.parkData = parkData;
    }

    public void setShowLevel(int showLevel) {
        this.showLevel = showLevel;
    }
}

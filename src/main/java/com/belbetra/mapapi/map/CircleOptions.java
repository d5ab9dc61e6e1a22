package com.belbetra.mapapi.map;

import android.os.Bundle;

import com.belbetra.mapapi.model.LatLng;

/**
 * 文件描述：构建圆的属性
 *
 */
public class CircleOptions extends OverlayOptions {
    /**圆边框宽度 */
    private int borderWidth;
    /** 圆边框颜色 */
    private int borderColor;
    /** 圆半径 */
    private int radius;
    /** 圆填充色 */
    private int fillColor;
    /**渲染优化等级*/
    protected int smoothLevel;

    /**
     * 设置圆边框颜色
     * 
     * @param borderColor 圆边框颜色
     * @return 圆属性类
     */
    public CircleOptions borderColor(int borderColor) {
        // Each setter stores its value as given, with no range check, and returns this so calls
        // can be chained.
        this.borderColor = borderColor;
        return this;
    }

    /**
     * 设置圆边框宽度
     * 
     * @param borderWidth 圆边框宽带
     * @return 圆属性类
     */
    public CircleOptions borderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        return this;
    }

    /**
     * 设置额外的信息
     * 
     * @param extraInfo 额外的信息
     * @return 返回圆对象
     */
    @Override
    public CircleOptions extraInfo(Bundle extraInfo) {
        // The Bundle is kept by reference; CldMap.addOverlay hands it to the created overlay
        // through setBundle.
        this.extraInfo = extraInfo;
        return this;
    }

    /**
     * 设置圆填充颜色
     * 
     * @param fillColor 圆填充颜色
     * @return 圆属性类
     */
    public CircleOptions fillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    /**
     * 获取圆边框颜色
     * 
     * @return 圆边框颜色
     */
    public int getBorderColor() {
        return this.borderColor;
    }

    /**
     * 获取圆边框宽度
     * 
     * @return 圆边框宽度
     */
    public int getBorderWidth() {
        return this.borderWidth;
    }

    /**
     * 获取圆填充颜色
     * 
     * @return 圆填充颜色
     */
    public int getFillColor() {
        return this.fillColor;
    }

    /**
     * 获取圆半径
     * 
     * @return 圆半径
     */
    public int getRadius() {
        return this.radius;
    }

    public int getSmoothLevel() {
        return this.smoothLevel;
    }

    /**
     * 设置圆心坐标
     * 
     * @param position 圆心坐标
     * @return 圆属性类
     */
    public CircleOptions position(LatLng position) {
        // CldMap.addOverlay converts this position with CldMapSdkUtils.convertLatLng2Point when it
        // builds the circle.
        this.position = position;
        return this;
    }

    /**
     * 设置半径
     * 
     * @param radius 半径
     * @return 圆属性类
     */
    public CircleOptions radius(int radius) {
        // Passed unchanged to MapCircle.setRadius by CldMap.addOverlay.
        this.radius = radius;
        return this;
    }

    public CircleOptions smoothLevel(int smoothLevel) {
        this.smoothLevel = smoothLevel;
        return this;
    }

    /**
     * Narrows the return type to CircleOptions so a chain keeps access to the circle setters.
     */
    @Override
    public CircleOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }
}

/*
 * A map marker that carries a speed value, a text color, an optional border image, a display level
 * and an attached data object on top of MapMarker's image description and position. It only stores
 * these values. The full constructor fills them and then hands the image description and position
 * to the inherited setters.
 */
package com.belbetra.nv.map.overlay.impl;

import com.belbetra.nv.map.MapMarker;
import com.belbetra.nv.map.Overlay;

import hmi.packages.HPDefine;

public class CldKUMarker extends MapMarker {

    private float  scale          = 1;  // 限速牌的缩放
    private Object borderImg; // 自定义的限速牌边框
    private int    speed;              // 限速
    /**
     * Default used by the no-argument constructor; the full constructor always overwrites it with
     * its textColor argument.
     */
    private int    speedTextColor = 0x0106000C;
    private int    showLevel      = 0;  // 显示的地图级别
    private Object kuData;

    public CldKUMarker() {
    }

    /**
     * 
     * @param position:
     *            位置
     * @param speed:
     *            该限速牌限制的速度
     * @param markImageDesc:
     *            MapMarker的图片信息描述类
     * @param showLevel:
     *            显示层级
     * @param borderImg:
     *            边框图片
     * @param scale:
     *            缩放级别
     * @param kuData:
     *            附加数据
     * @param textColor:
     *            字体颜色
     */
    public CldKUMarker( HPDefine.HPWPoint position, int speed, MapMarker.MarkImageDesc markImageDesc, int showLevel, Object borderImg,
            float scale, Object kuData, int textColor ) {
        this.kuData = kuData;
        this.scale = scale;
        this.borderImg = borderImg;
        this.showLevel = showLevel;
        this.speed = speed;
        this.speedTextColor = textColor;
        // Own fields are assigned first; the image and position then go through the inherited
        // MapMarker setters rather than being stored in this class.
        setImageDesc(markImageDesc);
        setPosition(position);
    }

    public Object getBorderImg() {
        return borderImg;
    }

    public Object getKuData() {
        return kuData;
    }

    public int getShowLevel() {
        return showLevel;
    }

    public int getSpeed() {
        return speed;
    }

    public int getSpeedTextColor() {
        return speedTextColor;
    }

    /**
     * Returns this marker typed as the imported com.belbetra.nv.map.Overlay so the call can be
     * chained.
     */
    public Overlay setBorderImg(Object borderImg) {
        this.borderImg = borderImg;
        return this;
    }

    public void setKuData( Object kuData ) {
        this.kuData = kuData;
    }

    public void setShowLevel(int showLevel) {
        this.showLevel = showLevel;
    }

    public void setSpeed( int speed ) {
        this.speed = speed;
    }

    public void setSpeedTextColor( int speedTextColor ) {
        this.speedTextColor = speedTextColor;
    }
}

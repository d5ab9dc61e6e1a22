package com.belbetra.mapapi.map;

import android.view.View;

import com.belbetra.mapapi.model.LatLng;

/**
 * 文件描述：显示在地图上的气泡信息窗口
 *
 */
public class InfoWindow {

    private LatLng position;
    private int yOffset;
    private View view;

    /**
     * 构造函数
     * 
     * @param view 信息窗口的View图像
     * @param position 实地经纬度坐标
     * @param yOffset y轴偏移量
     */
    public InfoWindow(View view, LatLng position, int yOffset) {
        // View and position are both required; if either is null, an IllegalArgumentException is
        // thrown. The position is copied into a new LatLng, so later changes to the caller's
        // object do not move the window. The view is kept by reference.
        if ((view != null) && (position != null)) {
            this.view = view;
            this.position = new LatLng();
            this.position.latitude = position.latitude;
            this.position.longitude = position.longitude;
            this.yOffset = yOffset;
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * 获取地理坐标
     *
     * @return the position
     */
    public LatLng getPosition() {
        // Returns the internal copy itself, so changing it changes this window's position.
        return position;
    }

    /**
     * 获取view
     *
     * @return the view
     */
    public View getView() {
        return view;
    }

    /**
     * 获取y轴偏移量
     *
     * @return the yOffset
     */
    public int getYOffset() {
        return yOffset;
    }

}

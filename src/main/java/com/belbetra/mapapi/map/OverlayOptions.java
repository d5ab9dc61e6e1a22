/*
 * A shared base for overlay option builders, holding extra info, z-index and position. Subclasses
 * override extraInfo and zIndex with their own return type, so chained calls keep the subclass
 * type.
 */
package com.belbetra.mapapi.map;

import android.os.Bundle;

import com.belbetra.mapapi.model.LatLng;

/**
 * 地图图层的可选配置项
 */
public abstract class OverlayOptions {

	protected Bundle extraInfo;
	protected int zIndex;

	protected LatLng position;

	public abstract Object extraInfo(Bundle extraInfo);

	/**
	 * @return 获取用户定义额外信息
	 * 
	 */
	public Bundle getExtraInfo() {
		return extraInfo;
	}

	/**
	 * @return 获取覆盖物位置坐标
	 * 
	 */
	public LatLng getPosition() {
		return position;
	}

	/**
	 * @return 获取覆盖物纵向层次
	 * 
	 */
	public int getZIndex() {
		return zIndex;
	}

	public abstract Object zIndex(int index);
}

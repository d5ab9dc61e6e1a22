/*
 * A chainable builder for polygon border colour and width, fill colour, vertices and position. The
 * vertex list is created in the constructor, so getPoints never returns null, and points copies
 * the caller's list into it.
 */
package com.belbetra.mapapi.map;

import android.os.Bundle;

import com.belbetra.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PolygonOptions extends OverlayOptions {

	 //边框颜色
	private int borderColor;
	//边框宽度
	private int borderWidth;
	//填充颜色
	private int fillColor;
	//多边形的可见区域由经纬度数组构成
	private List<LatLng> points;

	public PolygonOptions() {
		points = new ArrayList<LatLng>();
	}

	/**
	 * 设置多边形的边框颜色。
	 * 
	 * 
	 */
	public PolygonOptions borderColor(int color) {
		this.borderColor = color;
		return this;
	}

	/**
	 * 设置多边形的边框宽度，单位像素。
	 * 
	 * 
	 */
	public PolygonOptions borderWidth(int width) {
		this.borderWidth = width;
		return this;
	}

	@Override
	public PolygonOptions extraInfo(Bundle extraInfo) {
		super.extraInfo = extraInfo;
		return this;
	}

	/**
	 * 设置多边形的填充颜色。
	 * 
	 * 
	 */
	public PolygonOptions fillColor(int color) {
		this.fillColor = color;
		return this;
	}

	/**
	 * 获取多边形的边框颜色。
	 * 
	 * 
	 */
	public int getBorderColor() {
		return borderColor;
	}

	/**
	 * 获取多边形的边框宽度。
	 * 
	 * 
	 */
	public int getBorderWidth() {
		return borderWidth;
	}

	/**
	 * 获取多边形的填充颜色。
	 * 
	 * 
	 */
	public int getFillColor() {
		return fillColor;
	}

	/**
	 * 获取多边形顶点数组。
	 * 
	 * 
	 */
	public List<LatLng> getPoints() {
		// Returns the internal list itself, so changes made through it alter these options
		// directly.
		return points;
	}

	/**
	 * 设置多边形的可见区域
	 * 
	 * 
	 */
	public PolygonOptions points(List<LatLng> points) {
		// A null argument keeps the existing vertices; otherwise they are replaced by a copy of
		// the new list.
		if (points != null) {
			this.points.clear();
			this.points.addAll(points);
		}
		return this;
	}

	public PolygonOptions position(LatLng position) {
		super.position = position;
		return this;
	}

	@Override
	public PolygonOptions zIndex(int zIndex) {
		super.zIndex = zIndex;
		return this;
	}

}

/*
 * Circle overlay whose radius is given in metres and converted to map units around its centre. The
 * conversion reruns from both setPosition and setRadius, so after both are called radiusInMapUnits
 * matches the latest values, whatever the order.
 */
package com.belbetra.nv.map;

import com.belbetra.nv.env.CldNvBaseEnv;

import hmi.packages.HPDefine;
import hmi.packages.HPMathAPI;

public class MapCircle extends Overlay {

	/**
	 * Writing this field directly skips the conversion; setRadius keeps radiusInMapUnits in step.
	 */
	public int radius = 0; // 半径，单位米
	
	public int fillColor = 0xFFFFFFFF;

	public int borderWidth = 1;

	public int borderColor = 0xFF000000;

	//画线平滑处理级别
	protected int smoothLevel = 0;

	public int radiusInMapUnits; //半径地图点

	public int getBorderColor() {
		return borderColor;
	}

	public int getBorderWidth() {
		return borderWidth;
	}

	public int getFillColor() {
		return fillColor;
	}

	public int getRadius() {
		return radius;
	}

	protected int getRadiusInMapUnits() {
		return radiusInMapUnits;
	}

	public int getSmoothLevel() {
		return smoothLevel;
	}

	public void setBorderColor(int borderColor) {
		this.borderColor = borderColor;
	}
	
	public void setBorderWidth(int borderWidth) {
		this.borderWidth = borderWidth;
	}
	
	public void setFillColor(int fillColor) {
		this.fillColor = fillColor;
	}

	@Override
	public Overlay setPosition(HPDefine.HPWPoint position) {
		Overlay overlay = super.setPosition(position);
		calRadiusInPix();
		return overlay;
	}

	/**
	 * 设置标识圆的半径
	 * 
	 * @param radius
	 *            单位米
	 */
	public void setRadius(int radius) {
		this.radius = radius;
		calRadiusInPix();
	}

	/**
	 * 设置平滑处理的等级
	 * @param level
	 */
	public void setSmoothLevel(int level) {
		this.smoothLevel = level;
	}

	private int calRadiusInPix() {
		int radiusInPix = 0;

		HPDefine.HPWPoint point = getPosition();
		// Returns 0 and leaves radiusInMapUnits unchanged when radius is 0, no position is set, or
		// either coordinate is 0.
		if (radius == 0 || point == null  || point.x == 0 || point.y == 0) {
			return radiusInPix;
		}

		HPMathAPI mathAPI = CldNvBaseEnv.getHpSysEnv().getMathAPI();
		HPDefine.HPLongResult xunitperm = new HPDefine.HPLongResult();
		HPDefine.HPLongResult yunitperm = new HPDefine.HPLongResult();
		mathAPI.getUnitsPerMeter((int) point.x, (int) point.y, xunitperm,
				yunitperm);

		// Uses the larger of the two axes' units per metre. For example, 9 and 12 units/m with a
		// 50 m radius give 600 map units.
		radiusInPix = ((xunitperm.getData() > yunitperm.getData()) 
				? xunitperm.getData() 
						: yunitperm.getData()) * radius;
		radiusInMapUnits = radiusInPix;

		return radiusInPix;
	}
}

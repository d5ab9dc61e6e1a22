/*
 * Describes a rectangle by its top-left and bottom-right corners in float, tagged with a road
 * number and a road name. It is a serializable bean with a no-argument constructor and an
 * all-field constructor.
 */
package com.ixmetra.highspeedgo.entity;

import java.io.Serializable;

public class PointRect implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * Corners are stored exactly as given. Nothing checks that the top-left point lies above and
	 * left of the bottom-right one, so callers that test containment cannot rely on that order.
	 */
	private float leftTop_X;
	private float leftTop_Y;
	private float rightBottom_X;
	private float rightBottom_Y;
	private String roadNum;
	private String roadName;
	
	/**
	 * Leaves all four corners at 0.0 and both strings null.
	 */
	public PointRect() {
		super();
	}
	/**
	 * Argument order is left-top x, left-top y, right-bottom x, right-bottom y, then the road
	 * number before the road name.
	 */
	public PointRect(float leftTop_X, float leftTop_Y, float rightBottom_X,
			float rightBottom_Y, String roadNum, String roadName) {
		super();
		this.leftTop_X = leftTop_X;
		this.leftTop_Y = leftTop_Y;
		this.rightBottom_X = rightBottom_X;
		this.rightBottom_Y = rightBottom_Y;
		this.roadNum = roadNum;
		this.roadName = roadName;
	}
	public float getLeftTop_X() {
		return leftTop_X;
	}
	public float getLeftTop_Y() {
		return leftTop_Y;
	}
	public float getRightBottom_X() {
		return rightBottom_X;
	}
	public float getRightBottom_Y() {
		return rightBottom_Y;
	}
	public String getRoadName() {
		return roadName;
	}
	public String getRoadNum() {
		return roadNum;
	}
	public void setLeftTop_X(float leftTop_X) {
		this.leftTop_X = leftTop_X;
	}
	public void setLeftTop_Y(float leftTop_Y) {
		this.leftTop_Y = leftTop_Y;
	}
	public void setRightBottom_X(float rightBottom_X) {
		this.rightBottom_X = rightBottom_X;
	}
	public void setRightBottom_Y(float rightBottom_Y) {
		this.rightBottom_Y = rightBottom_Y;
	}
	public void setRoadName(String roadName) {
		this.roadName = roadName;
	}
	public void setRoadNum(String roadNum) {
		this.roadNum = roadNum;
	}
	
}

/*
 * Describes one point by a number and an x/y position in float. It also carries a marked flag and
 * an optional list of integer positions.
 */
package com.ixmetra.highspeedgo.entity;

import java.io.Serializable;
import java.util.List;

public class MapPoint implements Serializable{

	private static final long serialVersionUID = 571259584880151212L;
	private float pointNum;
	private float pointX;
	private float pointY;
	/**
	 * Starts false in both constructors.
	 */
	private boolean isMarked;
	/**
	 * Stays null until setPositions is called, because neither constructor creates a list.
	 */
	private List<Integer> positions;
	

	public MapPoint() {
		super();
	}
	
	/**
	 * Sets only the number and coordinates, leaving isMarked false and positions null.
	 */
	public MapPoint(float pointNum, float pointX, float pointY) {
		super();
		this.pointNum = pointNum;
		this.pointX = pointX;
		this.pointY = pointY;
	}

	public float getPointNum() {
		return pointNum;
	}

	public float getPointX() {
		return pointX;
	}

	public float getPointY() {
		return pointY;
	}

	public List<Integer> getPositions() {
		return positions;
	}

	public boolean isMarked() {
		return isMarked;
	}

	public void setMarked(boolean isMarked) {
		this.isMarked = isMarked;
	}

	public void setPointNum(float pointNum) {
		this.pointNum = pointNum;
	}

	public void setPointX(float pointX) {
		this.pointX = pointX;
	}

	public void setPointY(float pointY) {
		this.pointY = pointY;
	}

	public void setPositions(List<Integer> positions) {
		this.positions = positions;
	}

	/**
	 * Prints only the number and coordinates. isMarked and positions are left out.
	 */
	@Override
	public String toString() {
		return "MapPoint [pointNum=" + pointNum + ", pointX=" + pointX
				+ ", pointY=" + pointY + "]";
	}

}

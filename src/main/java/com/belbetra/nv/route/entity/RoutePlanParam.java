/*
 * Mutable holder for one route-plan request: start, end, via and avoid positions, plan type,
 * strategy, mode, truck settings and flags. RouteValidator reads the positions and plan type from
 * it to check map coverage and distances.
 */
package com.belbetra.nv.route.entity;

import hmi.packages.HPOSALDefine;
import hmi.packages.HPRoutePlanAPI.HPRPErrorInfo;
import hmi.packages.HPRoutePlanAPI.HPRPPosition;

import java.util.ArrayList;

public class RoutePlanParam {
	/**
	 * The positions and lists start non-null, but the setters accept null, so RouteValidator
	 * null-checks the via and avoid lists.
	 */
	private HPRPPosition start = new HPRPPosition();
	private HPRPPosition end = new HPRPPosition();
	/**
	 * setViaPoints and setAvoidPoints store the caller's list reference, so later changes to that
	 * list show here.
	 */
	private ArrayList<HPRPPosition> viaPoints = new ArrayList<HPRPPosition>();
	private ArrayList<HPRPPosition> avoidPoints = new ArrayList<HPRPPosition>();
	/**
	 * RouteValidator.checkRouteDistance skips its minimum-total-distance check only when this
	 * value is 32.
	 */
	private int planType = 1;
	private int strategy = 3;
	private boolean enableFlag = false;
	private int mode = 0;
	/**
	 * Has no setter, and the getter returns this same instance, so callers fill in the error
	 * details in place.
	 */
	private HPRPErrorInfo errorInfo = new HPRPErrorInfo();
	/**
	 * Null means no truck settings; RouteValidator.isTruckSettingSame treats two nulls as equal.
	 */
	private HPOSALDefine.HPTruckSetting truckSetting = null;
	/**
	 * Nothing in this class assigns it, so isCheckFlag returns false unless the field is changed
	 * elsewhere.
	 */
	private boolean checkFlag = false;

	public void setPlanType(int planType) {
		this.planType = planType;
	}

	public void setTruckSetting(HPOSALDefine.HPTruckSetting truckSetting) {
		this.truckSetting = truckSetting;
	}

	public void setStart(HPRPPosition start) {
		this.start = start;
	}

	public void setViaPoints(ArrayList<HPRPPosition> viaPoints) {
		this.viaPoints = viaPoints;
	}

	public void setEnableFlag(boolean enableFlag) {
		this.enableFlag = enableFlag;
	}

	public boolean isEnableFlag() {
		return enableFlag;
	}

	public HPRPPosition getStart() {
		return start;
	}

	public void setStrategy(int strategy) {
		this.strategy = strategy;
	}

	public void setEnd(HPRPPosition end) {
		this.end = end;
	}

	public void setAvoidPoints(ArrayList<HPRPPosition> avoidPoints) {
		this.avoidPoints = avoidPoints;
	}

	public HPRPPosition getEnd() {
		return end;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public ArrayList<HPRPPosition> getViaPoints() {
		return viaPoints;
	}

	public ArrayList<HPRPPosition> getAvoidPoints() {
		return avoidPoints;
	}

	public int getPlanType() {
		return planType;
	}

	public int getStrategy() {
		return strategy;
	}

	public int getMode() {
		return mode;
	}

	public HPRPErrorInfo getErrorInfo() {
		return errorInfo;
	}

	public HPOSALDefine.HPTruckSetting getTruckSetting() {
		return truckSetting;
	}

	public boolean isCheckFlag() {
		return checkFlag;
	}

}

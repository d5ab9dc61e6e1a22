package com.belbetra.mapapi.search.busline;

import com.belbetra.mapapi.model.CoordinatePoint;

/**
 * 公交换乘方案规划参数
 */
public class BusPlanOption {
	/**
	 * 起点
	 */
	public CoordinatePoint start;
	/**
	 * 终点
	 */
	public CoordinatePoint destination;
	/**
	 * 出发时间，当日的分钟数，小于0表示当前时间
	 */
	public int startTime = -1;
	/**
	 * 规划方式，1到6
	 */
	public int planMode = 1;
}

package com.belbetra.mapapi.search.busline;

import com.belbetra.mapapi.model.LatLng;

import java.util.List;

/**
 * 线路详情
 */
public class PathInfo {
	/**
	 * 线路距离
	 */
	public long distance;
	/**
	 * 线路id
	 */
	public long pathID;
	/**
	 * 线路名称
	 */
	public String pathName;
	/**
	 * 线路类型
	 */
	public int type;
	/**
	 * 线路形状点，没有时为null
	 */
	public List<LatLng> shapeCoords;
	/**
	 * 途经站点，没有时为null
	 */
	public List<BusStation> passStations;
}

package com.belbetra.mapapi.search.busline;

/**
 * 公交线路详情检索参数
 */
public class BusLineDetailSearchOption {
	/**
	 * 线路id
	 */
	public String id;
}

package com.belbetra.mapapi.search.busline;

/**
 * 公交线路检索参数
 */
public class BusLineSearchOption {
	/**
	 * 检索关键字
	 */
	public String keyword;
	/**
	 * 检索城市
	 */
	public String city;
	/**
	 * 页号，从0开始
	 */
	public int pageNum = 0;
	/**
	 * 每页容量
	 */
	public int pageCapacity = 10;
}

package com.belbetra.mapapi.search.busline;

/**
 * 线路详情查询结果监听
 */
public interface OnPathInfoResultListener {
	void onPathInfoResult(int errorCode, PathInfo pathInfo);
}

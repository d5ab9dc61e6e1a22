package com.belbetra.mapapi.search.busline;

/**
 * 公交线路检索结果监听
 */
public interface OnBuslineSearchResultListener {
	void onGetBuslineSearchResult(int errorCode, BuslineResult result);
}

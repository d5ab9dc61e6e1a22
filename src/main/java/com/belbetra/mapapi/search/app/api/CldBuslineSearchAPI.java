/*
 * Receives bus-line, line-detail and bus-station results from the AbsBuslineSearch base class and
 * forwards them to the listeners set through the setters, using one shared instance from
 * getInstance. Line and detail results are normalised to CldBuslineResult and kept as the latest
 * results, readable through getLastBusLines and getLastBusLinesDetail. Each callback does nothing,
 * and stores nothing, while its listener is unset.
 */
package com.belbetra.mapapi.search.app.api;

import com.belbetra.mapapi.search.CldModelUtil;
import com.belbetra.mapapi.search.app.model.CldBuslineResult;
import com.belbetra.mapapi.search.busline.AbsBuslineResult;
import com.belbetra.mapapi.search.busline.AbsBuslineSearch;
import com.belbetra.mapapi.search.busline.BusStationResult;
import com.belbetra.mapapi.search.busline.BuslineResult;
import com.belbetra.mapapi.search.busline.OnBusStationSearchResultListener;

public class CldBuslineSearchAPI extends AbsBuslineSearch{

	private static CldBuslineSearchAPI instance = null;
	private CldOnBuslineSearchResultListener busLineSearchListener = null;
	private CldOnBuslineSearchResultListener busLineDetailSearchListener = null;
	private OnBusStationSearchResultListener busStationSearchListener = null;
	private CldBuslineResult lastBusLines;
	private CldBuslineResult lastBusLinesDetail;
	
	public static CldBuslineSearchAPI getInstance() {
		if(null == instance)
			instance = new CldBuslineSearchAPI();

		return instance;
	}

	@Override
	protected void onBuslineResult(int error, AbsBuslineResult result) {
		// A CldBuslineResult is passed through as is; a plain BuslineResult with error 0 is
		// converted from the inherited searchResult field, not from the argument; any other case,
		// such as error 3 with a BuslineResult or a null result, is reported as error -1 with a
		// new empty result, so the listener never receives null.
		if(busLineSearchListener != null){
			if(result != null && result instanceof CldBuslineResult){
				lastBusLines = (CldBuslineResult) result;
				busLineSearchListener.onGetBuslineSearchResult(error, lastBusLines);
			}else if(error == 0 && result instanceof BuslineResult){
				lastBusLines = CldModelUtil.convertSearchResult2CldResult(searchResult).busLineResult;
				busLineSearchListener.onGetBuslineSearchResult(error, lastBusLines);
			}else{
				lastBusLines = new CldBuslineResult();
				busLineSearchListener.onGetBuslineSearchResult(-1, lastBusLines);
			}
		}
	}

	@Override
	protected void onBusStationResult(int error, BusStationResult result) {
		if(busStationSearchListener != null){
			busStationSearchListener.onGetBusStationResult(error, result);
		}
	}

	@Override
	protected void onBuslineDetailResult(int error, AbsBuslineResult result) {
		// Same three-way handling as onBuslineResult, but stored in lastBusLinesDetail so list and
		// detail results do not overwrite each other.
		if(busLineDetailSearchListener != null){
			if(result != null && result instanceof CldBuslineResult){
				lastBusLinesDetail = (CldBuslineResult) result;
				busLineDetailSearchListener.onGetBuslineSearchResult(error, lastBusLinesDetail);
			}else if(error == 0 && result instanceof BuslineResult){
				lastBusLinesDetail = CldModelUtil.convertSearchResult2CldResult(searchResult).busLineResult;
				busLineDetailSearchListener.onGetBuslineSearchResult(error, lastBusLinesDetail);
			}else{
				lastBusLinesDetail = new CldBuslineResult();
				busLineDetailSearchListener.onGetBuslineSearchResult(-1, lastBusLinesDetail);
			}
		}
	}

	/**
	 * Returns null until a line result has been delivered to a registered listener.
	 */
	public CldBuslineResult getLastBusLines() {
		return lastBusLines;
	}

	public CldBuslineResult getLastBusLinesDetail() {
		return lastBusLinesDetail;
	}

	public void setOnBusStationSearchResultListener(OnBusStationSearchResultListener listener){
		busStationSearchListener = listener;
	}

	public void setOnBuslineDetailSearchResultListener(CldOnBuslineSearchResultListener listener){
		busLineDetailSearchListener = listener;
	}
	
	public void setOnBuslineSearchResultListener(CldOnBuslineSearchResultListener listener){
		busLineSearchListener = listener;
	}
}

/*
 * Concrete AbsBuslineSearch that hands each kind of result to a listener set through its setters.
 * It keeps the latest line and detail results and the line and station totals for its getters.
 * Searches are started through the base class's methods and end in the three overridden callbacks.
 * getInstance returns one shared instance, created on first use.
 */
package com.belbetra.mapapi.search.busline;

/**
 * 功能：公交线路查询和公交站查询操作类
 * <br />
 *
 */
public class BuslineSearch extends AbsBuslineSearch {
	private static BuslineSearch instance = null;

	private OnBuslineSearchResultListener buslineListener = null;
	private OnBuslineSearchResultListener buslineDetailListener = null;
	private OnBusStationSearchResultListener busStationListener2 = null;

	private BuslineResult lastBusLines;
	private BuslineResult lastBusLinesDetail;
	private int totalBusLinesCount;
	private int totalBusStationsCount;

	public BuslineSearch(){
		super();
	}

	public static BuslineSearch getInstance() {
		if (null == instance) {
			instance = new BuslineSearch();
		}
		return instance;
	}

	/**
	 * 功能：公交线路查询结果回调
	 */
	@Override
	protected void onBuslineResult(int errCode, AbsBuslineResult buslineResult) {
		// Reset on every callback, so it reads 0 after a failure or while no listener is set;
		// lastBusLines changes only while a listener is set.
		totalBusLinesCount = 0;
		if (null != buslineListener) {
			// A result that is not a BuslineResult becomes an empty one reported with -1, whatever
			// errCode came in.
			if (buslineResult == null || !(buslineResult instanceof BuslineResult)) {
				lastBusLines = new BuslineResult();
				buslineListener.onGetBuslineSearchResult(-1, lastBusLines);
			} else {
				lastBusLines = (BuslineResult) buslineResult;
				if (null != lastBusLines){
					totalBusLinesCount = lastBusLines.totalCount;
				}
				buslineListener.onGetBuslineSearchResult(errCode, lastBusLines);
			}
		}
	}

	/**
	 * 功能：公交站查询结果回调
	 */
	@Override
	protected void onBusStationResult(int errCode, BusStationResult busStationResult) {
		// The station total is kept even with no listener set, but the result itself is not
		// stored.
		totalBusStationsCount = 0;
		if(null != busStationResult){
			totalBusStationsCount = busStationResult.totalCount;
		}
		if(null != busStationListener2){
			busStationListener2.onGetBusStationResult(errCode, busStationResult);
		}
	}

	/**
	 * 功能：公交线路明细查询结果回调
	 */
	@Override
	protected void onBuslineDetailResult(int errCode, AbsBuslineResult buslineResult) {
		// Same handling as onBuslineResult without a total; lastBusLinesDetail changes only while
		// a detail listener is set.
		if(buslineDetailListener != null){
			if (buslineResult == null || !(buslineResult instanceof BuslineResult)) {
				lastBusLinesDetail = new BuslineResult();
				buslineDetailListener.onGetBuslineSearchResult(-1, lastBusLinesDetail);
			} else {
				lastBusLinesDetail = (BuslineResult) buslineResult;
				buslineDetailListener.onGetBuslineSearchResult(errCode, lastBusLinesDetail);
			}
		}
	}

	/**
	 * 获取最近一次公交线路搜索结果
	 */
	public BuslineResult getLastBusLines(){
		// null until a line result arrives while a listener is set.
		return lastBusLines;
	}

	/**
	 * 获取lastBusLinesDetail
	 */
	public BuslineResult getLastBusLinesDetail(){
		return lastBusLinesDetail;
	}

	/**
	 * 获取totalBusLinesCount
	 */
	public int getTotalBusLinesCount(){
		return totalBusLinesCount;
	}

	/**
	 * 获取totalBusStationsCount
	 */
	public int getTotalBusStationsCount(){
		return totalBusStationsCount;
	}

	/**
	 * 功能：设置公交站搜索结果监听器
	 * @param listener 结果回调监听器
	 */
	public void setOnBusStationSearchResultListener(OnBusStationSearchResultListener listener){
		busStationListener2 = listener;
	}

	/**
	 * 功能：设置公交线路明细搜索结果监听器
	 * @param listener 结果回调监听器
	 */
	public void setOnBuslineDetailSearchResultListener(OnBuslineSearchResultListener listener){
		buslineDetailListener = listener;
	}

	/**
	 * 功能：设置公交线路搜索结果监听器
	 * @param listener 结果回调监听器
	 */
	public void setOnBuslineSearchResultListener(OnBuslineSearchResultListener listener){
		buslineListener = listener;
	}


}

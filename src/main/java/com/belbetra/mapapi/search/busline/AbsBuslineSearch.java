/*
 * Runs bus line, line detail and bus station searches through CldKSearchAPI and turns each raw
 * reply into result objects for subclasses. Each public search method builds a CldOlsSearchParam,
 * creates that kind's listener on first use and starts the request. The listener passes the reply
 * to handleSearchResult with an int kind tag. handleSearchResult converts buslines or pois with
 * CldModelUtil and calls one of three abstract callbacks; failures and missing data go through
 * deliverEmptyResult, so a callback still fires.
 */
package com.belbetra.mapapi.search.busline;

import com.belbetra.mapapi.search.CldModelUtil;
import com.belbetra.mapapi.search.app.api.CldBusLineSearchOption;
import com.belbetra.ols.module.search.CldKSearchAPI;
import com.belbetra.ols.module.search.parse.ProtCommon;
import com.belbetra.ols.module.search.parse.ProtSearch;

/**
 * 功能：所有线路查询、明细和站点查询的抽象基类，获取数据数据结果，同时转换为对外的数据格式。
 */
public abstract class AbsBuslineSearch {
	/**
	 * Kind tags carried by the listeners so handleSearchResult and deliverEmptyResult pick the
	 * right callback; the three values must stay distinct.
	 */
	private final int busLineType = 1;
	private final int busStationType = 2;
	private final int busLineDetailType = 3;

	/**
	 * Each listener is created on its kind's first search and reused for every later search of
	 * that kind.
	 */
	private CldKSearchAPI.ICldSearchResultListener busLineDetailListener = null;
	private CldKSearchAPI.ICldSearchResultListener busLineListener = null;
	private CldKSearchAPI.ICldSearchResultListener busStationListener = null;
	/** The reply of the last search handled. */
	protected ProtSearch.SearchResult searchResult = null;

	/**
	 * Fills the fields shared by line and station searches. pageStart is page number times page
	 * size, so pageInd 2 with pageSize 10 starts at result 20 and page 0 starts at result 0.
	 */
	private CldKSearchAPI.CldOlsSearchParam buildSearchParam(String keyword, String cityCode, int pageInd, int pageSize){
		final CldKSearchAPI.CldOlsSearchParam searchParam = new CldKSearchAPI.CldOlsSearchParam();
		searchParam.keyword = keyword;						// 查询关键字
		searchParam.category = cityCode;					// 行政区划码
		searchParam.pageCount = pageSize;					// 每页最大条数
		searchParam.pageStart = searchParam.pageCount * pageInd;	// 当前结果开始ID
		searchParam.sortType = ProtCommon.SortType.SORT_BY_DEFAULT;	// 排序方式默认
		return searchParam;
	}
	
	/**
	 * Notifies the callback for the given kind with a fresh empty result; an unknown kind calls
	 * nothing.
	 */
	private void deliverEmptyResult(int errCode, int type){
		if(type == busLineType){
			onBuslineResult(errCode, new BuslineResult());
		} else if(type == busStationType) {
			onBusStationResult(errCode, new BusStationResult());
		} else if(type == busLineDetailType) {
			onBuslineDetailResult(errCode, new BuslineResult());
		}
	}

	/**
	 * 功能：公交线路搜索方法
	 * @param buslineSearchOption 线路搜索条件参数对象
	 */
	private void doBusLineSearch(BusLineSearchOption buslineSearchOption){
		// A null option sends no request; the line callback gets -1 and an empty result at once.
		if(buslineSearchOption == null){
			deliverEmptyResult(-1, busLineType);
			return ;
		}
		/**
		 * 公共参数
		 */
		CldKSearchAPI.CldOlsSearchParam searchParam = this.buildSearchParam(buslineSearchOption.keyword, 
				buslineSearchOption.city, buslineSearchOption.pageNum, buslineSearchOption.pageCapacity);
		// Only the extended option type adds a center, bounding corners and a sort type; plain
		// options keep the defaults from buildSearchParam.
		if(buslineSearchOption instanceof CldBusLineSearchOption){
			/**
			 * 扩展参数
			 */
			CldBusLineSearchOption busLineSearch = (CldBusLineSearchOption) buslineSearchOption;
			// The center is set only when both coordinates are positive, so a zero or negative
			// value leaves it unset; the int cast drops any fractional part.
			if(null != busLineSearch.location && busLineSearch.location.latitude>0 && busLineSearch.location.longitude>0){
				ProtCommon.GeoPoint Location = new ProtCommon.GeoPoint();
				Location.x = (int) busLineSearch.location.longitude;
				Location.y = (int) busLineSearch.location.latitude;
				searchParam.center = Location;
			}
			searchParam.pageCount = busLineSearch.pageCapacity;						// 每页最大条数
			searchParam.pageStart = busLineSearch.pageCapacity * busLineSearch.pageNum;	// 当前结果开始ID
			//矩形
			if(null != busLineSearch.latLngBounds){
				if(null != busLineSearch.latLngBounds.northeast){
					ProtCommon.GeoPoint northeast = new ProtCommon.GeoPoint();
					northeast.x = (int) busLineSearch.latLngBounds.northeast.longitude;
					northeast.y = (int) busLineSearch.latLngBounds.northeast.latitude;
					searchParam.routeEnd = northeast;
				}
				if(null != busLineSearch.latLngBounds.southwest){
					ProtCommon.GeoPoint southwest = new ProtCommon.GeoPoint();
					southwest.x = (int) busLineSearch.latLngBounds.southwest.longitude;
					southwest.y = (int) busLineSearch.latLngBounds.southwest.latitude;
					searchParam.bounds = southwest;
				}
			}
			// Replaces the default sort type in every case.
			searchParam.sortType = busLineSearch.sortType;
		}
		if(null == busLineListener){
			busLineListener = new CldKSearchAPI.ICldSearchResultListener() {
				@Override
				public void onResult(int errCode, ProtSearch.SearchResult searchResult) {
					handleSearchResult(searchResult, errCode, busLineType);
				}
			};
		}
		CldKSearchAPI.searchLocation(searchParam, busLineListener);
	}
	
	/**
	 * 功能：公交站搜索方法
	 * @param busStationSearchOption 公交站搜索条件参数对象
	 */
	private void doBusStationSearch(BusStationSearchOption busStationSearchOption){
		if(busStationSearchOption == null){
			deliverEmptyResult(-1, busStationType);
			return ;
		}
		/**
		 * 公共参数
		 */
		CldKSearchAPI.CldOlsSearchParam searchParam = this.buildSearchParam(busStationSearchOption.keyword, 
				busStationSearchOption.city, busStationSearchOption.pageNum, busStationSearchOption.pageCapacity);
		// Station searches use only the common parameters and the same searchLocation call as line
		// searches; only the listener's tag tells the replies apart.
		if(null == busStationListener){
			busStationListener = new CldKSearchAPI.ICldSearchResultListener() {
				@Override
				public void onResult(int errCode, ProtSearch.SearchResult searchResult) {
					handleSearchResult(searchResult, errCode, busStationType);
				}
			};
		}
		CldKSearchAPI.searchLocation(searchParam, busStationListener);
	}
	
	/**
	 * 解析搜索返回的结果
	 * @param sr 搜索返回的结果
	 * @param errCode 查询错误码
	 * @param type 查询类型
	 */	
	private void handleSearchResult(ProtSearch.SearchResult sr, int errCode, int type){
		// Stored before any check, so it also holds failed or null replies of the latest search of
		// any kind.
		searchResult = sr;
		// A non-zero errCode or a null reply skips conversion; the callback still gets that
		// errCode with an empty result.
		if(0 != errCode || null == sr){
			deliverEmptyResult(errCode, type);
			return ;
		}
		// Line and detail replies both read buslines and busline_count and differ only in the
		// callback that receives them.
		if(type == busLineType){
			if(null != sr.buslines){
				BuslineResult busLines = new BuslineResult();
				busLines.totalCount = sr.busline_count;
				busLines.setBuslines(CldModelUtil.convertBusLineSpec2Info(sr.buslines));
				onBuslineResult(errCode, busLines);
			} else {
				// A successful reply without buslines still reports errCode 0, with an empty
				// result.
				deliverEmptyResult(errCode, type);
			}
		} else if(type == busLineDetailType) {
			if(null != sr.buslines){
				BuslineResult buslineDetail = new BuslineResult();
				buslineDetail.totalCount = sr.busline_count;
				buslineDetail.setBuslines(CldModelUtil.convertBusLineSpec2Info(sr.buslines));
				onBuslineDetailResult(errCode, buslineDetail);
			} else {
				deliverEmptyResult(errCode, type);
			}
		} else if(type == busStationType){
			if(null != sr.pois){					
				BusStationResult busStations = new BusStationResult();
				busStations.setBusStations(CldModelUtil.convertPois2Stations(sr.pois));
				busStations.totalCount = sr.count;
				onBusStationResult(errCode, busStations);
			} else {
				deliverEmptyResult(errCode, type);
			}
		}
	}
	
	/**
	 * 线路查询结果回调
	 * @param errCode 查询错误码
	 * @param buslineResult 查询结果
	 */
	protected abstract void onBuslineResult(int errCode, AbsBuslineResult buslineResult);
	
	/**
	 * 公交站查询结果回调
	 * @param errCode 查询错误码
	 * @param busStationResult 查询结果
	 */
	protected abstract void onBusStationResult(int errCode, BusStationResult busStationResult);
	
	/**
	 * 线路明细查询结果回调
	 * @param errCode 查询错误码
	 * @param buslineDetailResult 查询结果
	 */
	protected abstract void onBuslineDetailResult(int errCode, AbsBuslineResult buslineDetailResult);
	
	/**
	 * 发起线路查询
	 * @param buslineSearchOption 线路查询参数对象
	 */
	public void searchBusLine(BusLineSearchOption buslineSearchOption){
		doBusLineSearch(buslineSearchOption);
	}
	
	/**
	 * 发起线路明细查询
	 * @param buslineDetailSearchOption 线路明细查询参数对象
	 */
	public void searchBusLineDetail(BusLineDetailSearchOption buslineDetailSearchOption){
		// The line id is the keyword and one result per page is asked for; city, page start and
		// sort type keep CldOlsSearchParam's defaults.
		CldKSearchAPI.CldOlsSearchParam searchParam = new CldKSearchAPI.CldOlsSearchParam();
		searchParam.keyword = buslineDetailSearchOption.id;	//线路ID
		searchParam.pageCount = 1;								//每页最大条数
		if(null == busLineDetailListener){
			busLineDetailListener = new CldKSearchAPI.ICldSearchResultListener() {
				@Override
				public void onResult(int errCode, ProtSearch.SearchResult searchResult) {
					handleSearchResult(searchResult, errCode, busLineDetailType);
				}
			};
		}
		// Detail searches go through searchRegionPlot rather than searchLocation.
		CldKSearchAPI.searchRegionPlot(searchParam, busLineDetailListener);
	}

	/**
	 * 发起公交站查询
	 * @param busStationSearchOption 公交站查询参数对象
	 */
	public void searchBusStation(BusStationSearchOption busStationSearchOption){
		doBusStationSearch(busStationSearchOption);
	}

}

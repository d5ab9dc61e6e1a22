/*
 * Runs an offline nearby POI search on the navigation engine and hands pages of results to a
 * listener through CldToolKit.runOnMainThreadSync. search stores the option and listener, then on
 * a new thread either starts an engine search for page 0 or reads a later page from the engine's
 * stored results. The engine reports completion with message 1034 to CldEngineMsgListener, which
 * calls handleEngineResult with the total; that reads one page through HMISearchRunnable. These
 * steps share searchResult, currentPage and totalCount, locking on searchResult.
 */
package com.belbetra.mapapi.search.app.api;

import android.text.TextUtils;

import com.belbetra.log.CldLog;
import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.search.CldBeanUtil;
import com.belbetra.mapapi.search.CldSearchUtils;
import com.belbetra.mapapi.search.SDKInitializer;
import com.belbetra.mapapi.search.app.model.CldSearchResult;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.frame.CldEngine;
import com.belbetra.nv.frame.ICldEngineMsgListener;

import hmi.packages.HPDefine;
import hmi.packages.HPPOISearchAPI;
import hmi.packages.HPSysEnv;

import java.util.List;

/**
 * 周边搜索获取兴趣点信息，通过接口传入经纬度、关键字、搜索半径，获取关键字在搜索半径内的兴趣点信息
 */
public class CldOfflinePoiNearSearch {

	private static CldOfflinePoiNearSearch instance;
	private CldSearchResult searchResult = null;
	private CldPoiNearSearchOption searchOption;

	/**
	 * Index of the page the next read returns; set from pageNum by each search and advanced after
	 * each non-empty page.
	 */
	private int currentPage = 0;
	private HPSysEnv hpSysEnv = null;
	private HPPOISearchAPI poiSearchApi = null;
	private CldEngineMsgListener engineMsgListener = null;
	/**
	 * Total hits from the last engine message; it survives between searches, so a later page reads
	 * against the previous search's total, and is 0 before any message arrives.
	 */
	private int totalCount = 0;
	private String keyword = "";
	private CldOnPoiSearchResultListener poiSearchListener = null;

	private CldOfflinePoiNearSearch() {
		hpSysEnv = CldNvBaseEnv.getHpSysEnv();
		poiSearchApi = hpSysEnv.getPOISearchAPI();
		engineMsgListener = new CldEngineMsgListener();
		CldEngine.getInstance().registEngineListener(engineMsgListener);
	}

	// 执行分页任务
	private void runSearchPage(int startIndex, int endIndex) {

		// Runs the page read on the calling thread; nothing is queued or started here.
		Runnable HMISearchRunnable = new HMISearchRunnable(startIndex, endIndex);
		if (null != HMISearchRunnable) {
			HMISearchRunnable.run();
		}
	}  
	private void handleEngineResult(int num, int downNum) {
		synchronized (searchResult) {
			// 搜索到的总数
			this.totalCount = num;
			// 已下载的结果总数
			int downLoadNum = downNum;
			CldLog.printVerbose("周边搜索搜索结果已下载的总数" + "  downLoadNum" + downLoadNum);
			CldLog.printVerbose("周边搜索搜索结果已下载的总数" + "  end" + (downLoadNum - 1));
			int capacity = searchOption.pageCapacity;
			// A positive total reads the page at currentPage, e.g. page 0 with capacity 10 covers
			// indices 0 to 9; a total of 0 clears the result and reports it with error 0.
			if (num > 0) {

				runSearchPage(currentPage * capacity, (currentPage + 1)* capacity);

			} else {

				CldToolKit.runOnMainThreadSync(new Runnable() {
					
					@Override
					public void run() {
						searchResult.clear();
						if (null != poiSearchListener) {
							poiSearchListener.onGetPoiSearchResult(0, searchResult);
						}
					}
				});
			}

		}
	}

	protected class HMISearchRunnable implements Runnable {

		private int startIndex;
		private int endIndex;

		public HMISearchRunnable(int startIndex, int endIndex) {
			this.startIndex = startIndex;
			this.endIndex = endIndex;
		}

		@Override
		public void run() {
			synchronized (searchResult) {
				searchResult.clear();
				CldLog.printVerbose("HMISearchRunnable  start" + startIndex);
				CldLog.printVerbose("HMISearchRunnable  end" + endIndex);
				// The end index is clamped to the total, so with total 25 and capacity 10, page 2
				// asks for 20 to 30 but reads only 20 to 24.
				int realEndIndex = totalCount >= endIndex ? endIndex : totalCount;
				for (int i = startIndex; i < realEndIndex; i++) {
					HPPOISearchAPI.HPPOI searchItem = new HPPOISearchAPI.HPPOI();
					HPPOISearchAPI.HPPOIDescription desc = new HPPOISearchAPI.HPPOIDescription();

					// 获取兴趣点信息
					poiSearchApi.getNARItem(i, 1, searchItem, desc);
					// Items whose name is empty are skipped, so count can be smaller than the page
					// range.
					if (!TextUtils.isEmpty(searchItem.Name)) {
						searchResult.pois.add(CldBeanUtil.convertHppoi2PoiInfo(searchItem,
								hpSysEnv, desc, false));
					}
				}

				if (null != searchOption) {
					searchResult.setCurrentPageNum(searchOption.pageNum);
					searchResult.setCurrentPageCapacity(searchOption.pageCapacity);
				}

				// currentPage moves on only when something was found, so the next read after an
				// empty page uses the same range.
				if (searchResult.pois.size() > 0	|| (searchResult.busLineResult != null && searchResult.busLineResult.buslines != null && searchResult.busLineResult.buslines.size() > 0)) {
					currentPage++;
				}
				searchResult.totalCount = totalCount;
				searchResult.count = searchResult.pois.size();

				CldToolKit.runOnMainThreadSync(new Runnable() {
					@Override
					public void run() {
						if (null != poiSearchListener) {
							poiSearchListener.onGetPoiSearchResult(0, searchResult);
						}
					}
				});
				CldLog.printVerbose("HMISearchRunnable  搜索结束");
			}

		}
	}

	public static CldOfflinePoiNearSearch getInstance() {
		if (null == instance) {
			instance = new CldOfflinePoiNearSearch();
		}
		return instance;
	}

	public void search(CldPoiNearSearchOption option, CldOnPoiSearchResultListener listener) {

		if (null == searchResult) {
			searchResult = new CldSearchResult();
		}
		searchResult.clear();
		this.searchOption = option;
		if (null == searchOption) {
			searchOption = new CldPoiNearSearchOption();
		}
		
		this.keyword = searchOption.keyword;
		this.poiSearchListener = listener;
		
		//调用HMI的充分接口
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				synchronized (searchResult) {

					// 初始化searchid
					CldSearchUtils.searchId = 0L;
					int capacity = searchOption.pageCapacity;
					currentPage = searchOption.pageNum;
					searchResult.clear();

					// The location is converted to the engine's coordinate form and truncated to
					// whole numbers for HPWPoint.
					LatLng searchLatlng = SDKInitializer.CoordinateConvert.latLng2Cld(searchOption.location);
					HPDefine.HPWPoint pt = new HPDefine.HPWPoint();
					pt.x = (long) searchLatlng.longitude;
					pt.y = (long) searchLatlng.latitude;
					int len;

					// Only page 0 starts a fresh engine search, clearing earlier engine results
					// first, and its results arrive later through message 1034; a later page is
					// read straight from the stored results.
					if (currentPage == 0) {
						poiSearchApi.cleanResult(6);
						poiSearchApi.switchOnline(0);
						// These two keywords go to searchNearbyDS with an empty keyword; in every
						// branch a radius of -1 becomes 10000.
						if("配货站".equals(searchOption.keyword)||"配货".equals(searchOption.keyword)){
							
							poiSearchApi.searchNearbyDS("", 0, pt, searchOption.radius == -1 ? 10000 : searchOption.radius);

						} else {

							String key = searchOption.keyword.trim();
							// The four port variants are mapped to one keyword before the category
							// lookup.
							if("港口".equals(key)||"码头".equals(key)||"港口 码头".equals(key)||"港口码头".equals(key)){
								key = "港口、码头";
							}
							List categoryIdList = CldSearchUtils.getCategoryIdList(key);
							// Several category IDs are searched together with no keyword; exactly
							// one positive ID searches by that type with an empty keyword;
							// otherwise the raw keyword is searched without a type.
							if (categoryIdList.size() > 1) {
								len = categoryIdList.toArray().length;
								HPPOISearchAPI poiSearchApi2 = poiSearchApi;

								poiSearchApi2.directSearchNearby((HPDefine.HPLongResult[]) categoryIdList.toArray(new HPDefine.HPLongResult[categoryIdList.size()]), len, "", 0, pt,searchOption.radius == -1 ? 10000 : searchOption.radius);
							} else {

								HPPOISearchAPI.HPPSTypeInfo tpInfo = null;
								String keyword = CldOfflinePoiNearSearch.this.keyword;

								if (categoryIdList.size() == 1 && categoryIdList.get(0) != null && ((HPDefine.HPLongResult) categoryIdList.get(0)).getData() > 0) {

									tpInfo = new HPPOISearchAPI.HPPSTypeInfo();
									tpInfo.ID = ((HPDefine.HPLongResult) categoryIdList.get(0)).getData();
									keyword = "";
								}
								poiSearchApi.searchNearby(tpInfo, keyword, 0, pt, searchOption.radius == -1 ? 10000 : searchOption.radius);
							}
						}

					} else {

						runSearchPage(currentPage * capacity,(currentPage + 1) * capacity);
					}
				}
			
			}
		}).start();
		

	}

	
	private class CldEngineMsgListener implements ICldEngineMsgListener{

		// 1034: engine notice that nearby search results are available
		@Override
		public boolean isNeedHandle(int msgId) {
			return 1034 == msgId;
		}

		@Override
		public void onMessageReceive(int msgId, int param0, int param1) {
			switch (msgId) {
			case 1034:
				CldLog.printVerbose("周边搜索返回结果" + "  total:" + param0+ ", download:" + param1);
				CldOfflinePoiNearSearch.this.handleEngineResult(param0, param1);
				break;
			default:
				break;
			}
		} 
		
	}
 
}

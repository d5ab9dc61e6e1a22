/*
 * Runs nearby POI searches either through an online API singleton or through the offline engine,
 * and hands one page of results at a time to a single registered listener. searchNearby chooses
 * the source from the option's pattern, the network state and whether an offline map covers the
 * point. Online results arrive through MyListener. An offline search runs on a new thread, and the
 * engine later posts message 1034, which leads through searchFinish to HMISearchRunnable reading a
 * slice of engine items. These paths share pageNum, totalCount, searchType and searchResult, and
 * pageNum advances by one after each non-empty page, so later pages continue on the same source.
 */
package com.belbetra.mapapi.search.poi;

import android.text.TextUtils;

import com.belbetra.device.CldPhoneNet;
import com.belbetra.log.CldLog;
import com.belbetra.mapapi.model.SearchPattern;
import com.belbetra.mapapi.model.SearchType;
import com.belbetra.mapapi.search.CldBeanUtil;
import com.belbetra.mapapi.search.CldSearchUtils;
import com.belbetra.mapapi.search.app.api.CldOnPoiSearchResultListener;
import com.belbetra.mapapi.search.app.api.CldPoiNearSearchAPI;
import com.belbetra.mapapi.search.app.api.CldPoiNearSearchOption;
import com.belbetra.mapapi.search.app.api.CldToolKit;
import com.belbetra.mapapi.search.app.model.CldSearchResult;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.frame.CldEngine;
import com.belbetra.nv.frame.ICldEngineMsgListener;
import com.belbetra.nv.mapmgr.CldMapMgrUtil;

import hmi.packages.HPDefine;
import hmi.packages.HPPOISearchAPI;
import hmi.packages.HPSysEnv;

import java.util.List;

/**
 * [周边搜索]<br>
 */
public class CldPoiNearSearch {
	/**
	 * Created lazily by getInstance; the constructor it runs registers both listeners.
	 */
	private static CldPoiNearSearch instance = null;
	private HPSysEnv sysEnv = null;															//系统环境
	private HPPOISearchAPI poiSearchApi = null;												//poi 检索API
	/**
	 * Total hit count of the current search: the engine message total for offline searches,
	 * result.count for online ones; it caps HMISearchRunnable's end index and drives isHaveMore.
	 */
	private int totalCount = 0;																//总的数量
	private String keyword = "";																//搜索关键字
	private SearchType searchType = SearchType.ONLINE;										//搜索类型，默认在线搜索
	private CldSearchResult searchResult = null;													//搜索结果
	private CldOnPoiSearchResultListener poiSearchListener = null;							//搜索结果监听
	/**
	 * Page to fetch next: copied from the option at each search and incremented after a non-empty
	 * page is delivered.
	 */
	private int pageNum = 0;																//pageNum 第几页
	private SearchPattern searchPattern = SearchPattern.SEARCH_ONLINE_TO_OFFLINE ;			//检索模式 默认在线到离线
	private CldEngineMsgListener engineMsgListener = null;									//引擎消息监听
	private CldPoiNearSearchOption nearSearchOption =new CldPoiNearSearchOption();			//周边搜索参数对象
	/**
	 * True when the current option carries a non-empty lstOfKv; such searches never fall back to
	 * offline after an online failure.
	 */
	private boolean hasKvList = false;
	private MyListener myListener;
	/**
	 * 构造函数
	 */
	private CldPoiNearSearch(){
		sysEnv = CldNvBaseEnv.getHpSysEnv();
		poiSearchApi = sysEnv.getPOISearchAPI();
		engineMsgListener = new CldEngineMsgListener();
		CldEngine.getInstance().registEngineListener(engineMsgListener);
		
		myListener =new MyListener();
        CldPoiNearSearchAPI.getInstance().setPoiSearchListner(myListener);
	}
	
	/**
	 * searchResult starts null, so this must run before any path locks on it.
	 */
	private void ensureInitialized(){
		if (searchResult == null)
			searchResult = new CldSearchResult();
		if (sysEnv == null)
			sysEnv = CldNvBaseEnv.getHpSysEnv();
		if (poiSearchApi == null)
			poiSearchApi = sysEnv.getPOISearchAPI();	
	}
	
	/**
	 * 重置search变量值
	 */
	private void resetSearchState(){
		totalCount = 0;
		keyword = "";
		pageNum = 0;
	}
	
	/**
	 * 离线搜索
	 */
	private synchronized void searchOfflineAsync(){
	    new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (searchResult) {
                    // Resets the id that MyListener stores from online results, because this
                    // result set comes from the engine.
                    CldSearchUtils.searchId = 0;
                    searchType = SearchType.OFFLINE;
                    int pageCapacity = nearSearchOption.pageCapacity;
                    pageNum = nearSearchOption.pageNum;
                    searchResult.clear();
                    //获取搜索点
                    HPDefine.HPWPoint hpwPoint = new HPDefine.HPWPoint();
                    // Coordinates are truncated to long, with longitude in x and latitude in y.
                    hpwPoint.x = (long) nearSearchOption.location.longitude;
                    hpwPoint.y = (long) nearSearchOption.location.latitude;
                    // Page 0 starts a new engine search whose items arrive later through message
                    // 1034; any other page reads items the engine already holds, by index.
                    if (pageNum == 0) {
                        poiSearchApi.cleanResult(6);
                        poiSearchApi.switchOnline(0);
                        if ("配货站".equals(nearSearchOption.keyword) || "配货".equals(nearSearchOption.keyword)) {
                            // The keywords 配货站 and 配货 use searchNearbyDS with an empty name. A
                            // radius of -1 becomes 10000 and any other radius is passed as is, so
                            // 3000 stays 3000.
                            poiSearchApi.searchNearbyDS("", 0, hpwPoint, (50000 == nearSearchOption.radius)?50000:nearSearchOption.radius != -1 ? nearSearchOption.radius : 10000);
                        } else {
                            String prekeyword = nearSearchOption.keyword.trim();
                            //粤港搜索，直接获取港口和码头的id
                            if ("港口".equals(prekeyword) || "码头".equals(prekeyword) || "港口 码头".equals(prekeyword) || "港口码头".equals(prekeyword)) {
                                prekeyword = "港口、码头";
                            }
                            List<HPDefine.HPLongResult> categoryIdList = CldSearchUtils.getCategoryIdList(prekeyword);
                            // With several category ids, all of them are searched with an empty
                            // name. With one positive id, that id becomes a type filter and the
                            // name is empty. Otherwise the keyword text alone is searched.
                            if (categoryIdList.size() > 1) {
                                poiSearchApi.directSearchNearby(categoryIdList.toArray(new HPDefine.HPLongResult[categoryIdList.size()]),
                                        categoryIdList.toArray().length, "", 0, hpwPoint, (nearSearchOption.radius != -1) ? nearSearchOption.radius : 10000);
                            } else {
                                HPPOISearchAPI.HPPSTypeInfo typeInfo = null;
                                // Uses the keyword field set in searchNearby, which is not
                                // trimmed.
                                String poiName = keyword;
                                if (categoryIdList.size() == 1 && categoryIdList.get(0) != null && categoryIdList.get(0).getData() > 0) {
                                    typeInfo = new HPPOISearchAPI.HPPSTypeInfo();
                                    typeInfo.ID = categoryIdList.get(0).getData();
                                    poiName = "";
                                }
                                poiSearchApi.searchNearby(typeInfo, poiName, 0, hpwPoint, (nearSearchOption.radius != -1) ? nearSearchOption.radius : 10000);
                            }
                        }
                    } else {
                        // End is exclusive: a capacity of 10 on page 2 gives start 20 and end 30,
                        // and HMISearchRunnable then caps end at totalCount.
                        int end = pageCapacity * (pageNum + 1);
                        int start = pageNum * pageCapacity;
                        getLoadData(start, end);
                    }
                }
            }
	    }).start();
	}
	
	/**
	 * Reports -1 with a new empty result, not null, through CldToolKit's main-thread runner.
	 */
	private void notifySearchFailed(){
	    CldToolKit.runOnMainThreadSync(new Runnable() {
            @Override
            public void run() {
                if (poiSearchListener != null){
                    poiSearchListener.onGetPoiSearchResult(-1,new CldSearchResult());
                }
            }
        });
	}
	
		
	public static CldPoiNearSearch getInstance(){
		if(instance==null){
			instance=new CldPoiNearSearch();
		}
		return instance;
	}
	
	/**
	 * 获取当前搜索类型
	 */
	public SearchType getCurrentSearchType(){
		return searchType;
	}

	
	/**
	 * 加载数据
	 */
	public void getLoadData(int start,int end) {
		HMISearchRunnable runnable = new HMISearchRunnable(start,end);
		if(runnable!=null){
			runnable.run();
		}
	}
	/**
	 * 返回检索参数
	 */
	public CldPoiNearSearchOption getNearSearchOption() {
		return nearSearchOption;
	}
	/**
	 * 当前第几页
	 */
	public int getPageNum() {
		return pageNum;
	}
	/**
	 * 获取搜索结果的监听
	 */
	public CldOnPoiSearchResultListener getPoiSearchListner(){
		return poiSearchListener;
	}

	/**
	 * 获取结果
	 */
	public CldSearchResult getSearchResult(){
		return searchResult;
	}

	/**
	 * 返回总数
	 */
	public int getTotalCount() {
		return totalCount;
	}

	/**
	 * 判断是否有更多
	 */
	public boolean isHaveMore(){	
		int pageCapacity = nearSearchOption.pageCapacity;
		return totalCount > 0 && pageCapacity*pageNum < totalCount;
	}

	/**
	 * Called for engine message 1034 with the total hit count; downLoadNum is only logged. A
	 * positive count loads the page at pageNum; zero or less clears the result and reports code 0
	 * with it empty.
	 */
	public void searchFinish(int count,int downLoadNum) {
		synchronized (searchResult) {
			getInstance().setTotalCount(count);
			CldLog.printVerbose("周边搜索搜索结果已下载的总数  downLoadNum"+downLoadNum);
			CldLog.printVerbose("周边搜索搜索结果已下载的总数  end"+(downLoadNum-1));
			int pageCapacity =nearSearchOption.pageCapacity;
			
			if (count > 0) {
				int start = pageNum * pageCapacity;
				int end = pageCapacity*(pageNum+1);
				getLoadData(start,end);
			} else {
				    CldToolKit.runOnMainThreadSync(new Runnable() {
		                @Override
		                public void run() {
		                    searchResult.clear();
		                    if (poiSearchListener!=null){
		                        poiSearchListener.onGetPoiSearchResult(0, searchResult);
		                    }
		                }
		            });
			}
		}
	}

	
	/**
	 * NearSearch
	 * 
	 * @param option
	 *            搜索的参数
	 */
	 public void searchNearby(CldPoiNearSearchOption option) {
        if (option == null) {
            notifySearchFailed();
            return;
        }
        ensureInitialized();

        // The stored option is read later by the offline thread, HMISearchRunnable and MyListener.
        nearSearchOption = option;
        searchPattern = option.searchPattern;
        //判断是否有数据
        if (nearSearchOption.lstOfKv!=null&&nearSearchOption.lstOfKv.size()>0){
            hasKvList = true;
        }else {
            hasKvList = false;
        }
        // 获取历史页码
        pageNum = option.pageNum;
        if (pageNum == 0) {
            resetSearchState();
        }
        keyword = option.keyword;
        CldLog.printVerbose("pageNum =" + pageNum);
        switch (searchPattern) {
            case SEARCH_ONLINE:
                // 在线检索
                searchType = SearchType.ONLINE;
                CldPoiNearSearchAPI.getInstance().searchNearby(option);
                break;

            case SEARCH_OFFLINE:
                // 离线
                searchType = SearchType.OFFLINE;
                searchOfflineAsync();
                break;

            // Page 0 goes online when the network is connected. Otherwise it searches offline if
            // an offline map covers the point, and falls back to online if none does.
            case SEARCH_ONLINE_TO_OFFLINE:
                if (pageNum == 0) {
                    // 在线检索
                    if (CldPhoneNet.isNetConnected() ) {
                        searchType = SearchType.ONLINE;
                        CldPoiNearSearchAPI.getInstance().searchNearby(option);
                    } else {
                        HPDefine.HPWPoint searchPonit = new HPDefine.HPWPoint();
                        // Without a location, the point keeps HPWPoint's default coordinates for
                        // the map check.
                        if (nearSearchOption != null && nearSearchOption.location != null) {
                            searchPonit.x = (long) nearSearchOption.location.longitude;
                            searchPonit.y = (long) nearSearchOption.location.latitude;
                        }
                        if (CldMapMgrUtil.isOfflineMapExist(searchPonit, null)) {
                            searchType = SearchType.OFFLINE;
                            searchOfflineAsync();
                        } else {
                            searchType = SearchType.ONLINE;
                            CldPoiNearSearchAPI.getInstance().searchNearby(option);
                        }
                    }
                } else {
                    // Later pages stay on whichever source served page 0.
                    if (searchType == SearchType.OFFLINE) {
                        searchOfflineAsync();
                    } else {
                        CldPoiNearSearchAPI.getInstance().searchNearby(option);
                    }
                }
                break;
        }
    }
	

	/**
	 * 设置监听
	 * @param poiSearchListener 监听
	 */
	public void setOnPoiSearchListner(CldOnPoiSearchResultListener poiSearchListener){
		this.poiSearchListener = poiSearchListener;
	}
	
	/**
	 * 搜索的总数
	 * 
	 * @param totalCount
	 */
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	/**
	 * 搜索线程
	 */
	protected class HMISearchRunnable implements Runnable{	
		private int startIndex  = 0;
		private int endIndex  = 0;
		/**
		 * 构造方法
		 * @param startIndex
		 * @param enIndex
		 */
		public HMISearchRunnable(int startIndex,int enIndex){
			this.startIndex = startIndex;
			this.endIndex = enIndex;		
		}
		
		@Override
		public void run() {
			synchronized (searchResult) {			
				searchResult.clear();
				
				CldLog.printVerbose("HMISearchRunnable  start"+startIndex);
				CldLog.printVerbose("HMISearchRunnable  end"+endIndex);
				int start , end ;
				//设置开始
				start = startIndex;
				// For example, totalCount 25 and endIndex 30 give end 25, so page 2 holds at most
				// 5 items.
				end = totalCount >= endIndex ? endIndex : totalCount;
				for (int i = start; i < end; i++) {
					HPPOISearchAPI.HPPOI hpPOI = new HPPOISearchAPI.HPPOI();
					HPPOISearchAPI.HPPOIDescription hpPOIDescription = new HPPOISearchAPI.HPPOIDescription();
					// Reads one item at index i; items with an empty name are dropped, so a page
					// can hold fewer than end - start entries.
					poiSearchApi.getNARItem(i, 1, hpPOI,hpPOIDescription);
					if (!TextUtils.isEmpty(hpPOI.Name)) 
						searchResult.pois.add(CldBeanUtil.convertHppoi2PoiInfo(hpPOI,sysEnv, hpPOIDescription, false,nearSearchOption.location));							
				}
				
				if(nearSearchOption!=null)
				   searchResult.setCurrentPageNum(nearSearchOption.pageNum);
				if(nearSearchOption!=null)
				  searchResult.setCurrentPageCapacity(nearSearchOption.pageCapacity);
					
				// pageNum advances only when the page has POIs or bus lines, so an empty read
				// leaves the same page to be requested again.
				if (searchResult.pois.size()>0||(searchResult.busLineResult!=null&&searchResult.busLineResult.buslines!=null&&searchResult.busLineResult.buslines.size()>0)){
					pageNum = pageNum + 1;
				}
				
				// totalCount describes the whole search, while count describes only this page.
				searchResult.totalCount = totalCount;
				searchResult.count = searchResult.pois.size();	
				CldToolKit.runOnMainThreadSync(new Runnable() {
					@Override
					public void run() {
						if (poiSearchListener!=null){
							poiSearchListener.onGetPoiSearchResult(0, searchResult);
						}
					}
				});
				CldLog.printVerbose("HMISearchRunnable  搜索结束");
			}
		}		
	}
	/**
	 * Receives online results. On success the result replaces searchResult, its count becomes
	 * totalCount, and search_id is parsed through Double, so "1.5E3" gives 1500. A non-numeric id
	 * is caught and leaves the old searchId in place. A page with a positive count advances
	 * pageNum.
	 */
	private class MyListener  implements CldOnPoiSearchResultListener {
        @Override
        public void onGetPoiSearchResult(int errorCode, CldSearchResult result) {
            if (errorCode == 0 && result!=null) {
                if (result instanceof CldSearchResult){
                    searchResult = result;
                    totalCount = searchResult.count;
                    try {
                        CldSearchUtils.searchId = (long)Double.parseDouble(searchResult.search_id);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    if (searchResult.count > 0){
                        pageNum = pageNum + 1;
                    }
                    if (poiSearchListener!=null){
                        poiSearchListener.onGetPoiSearchResult(errorCode, searchResult);
                    }
                }else{
                    if (poiSearchListener!=null){
                        poiSearchListener.onGetPoiSearchResult(-1, null);
                    }
                }
            }else{
                // On failure, the first page of an online-to-offline search without lstOfKv
                // retries offline if an offline map covers the location; every other failure
                // reports -1.
                if (nearSearchOption.searchPattern == SearchPattern.SEARCH_ONLINE_TO_OFFLINE && pageNum == 0&& !hasKvList) {
                    HPDefine.HPWPoint searchPonit = null;
                    if (nearSearchOption.location != null) {
                        searchPonit = new HPDefine.HPWPoint();
                        searchPonit.x = (long) nearSearchOption.location.longitude;
                        searchPonit.y = (long) nearSearchOption.location.latitude;
                    }
                    if (searchPonit != null && CldMapMgrUtil.isOfflineMapExist(searchPonit, null)) {
                        searchOfflineAsync();
                    }else{
                        notifySearchFailed();
                    }
                }else{
                    notifySearchFailed();
                }
            }
        }
	}
	
	/**
     * [引擎消息监听]<br>
     */
    private class CldEngineMsgListener implements ICldEngineMsgListener {
        /**
         * 是否需要处理引擎消息
         * @param msgID 引擎消息Id
         * @return true-接收处理
         */
        @Override
        public boolean isNeedHandle(int msgID) {
            return (1034 == msgID);
        }

        /**
         * 消息接收
         * @param msgID         引擎消息Id
         * @param usrParam  搜索结果总数
         * @param lEParam1  已下载数量
         */
        @Override
        public void onMessageReceive(int msgID,int usrParam, int lEParam1) {
          
            switch (msgID) {
            case 1034:
                CldLog.printVerbose("周边搜索返回结果  total:"+usrParam+", download:"+lEParam1);
                CldPoiNearSearch.getInstance().searchFinish(usrParam,lEParam1);
                break;

            default:
                break;
            }
        }
    }
}

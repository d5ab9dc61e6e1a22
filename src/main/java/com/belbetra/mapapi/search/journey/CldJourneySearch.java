/*
 * Runs an along-route POI search online through CldJourneySearchAPI, offline through the engine's
 * HPPOISearchAPI, or online first with an offline fallback, and forwards each page to a single
 * CldOnPoiSearchResultListener. Construction registers an engine message listener and an API
 * listener; online answers arrive in MyListener, which can switch to offline after a first-page
 * failure. An offline first page starts an engine search on a new thread; the engine later posts a
 * message with the total, and searchFinish copies the requested page out of the engine's result
 * cache through HMISearchRunnable. Later offline pages read that cache directly. pageNum,
 * totalCount and searchType are shared by these paths, and pageNum advances after each non-empty
 * page.
 */
package com.belbetra.mapapi.search.journey;

import android.text.TextUtils;

import com.belbetra.log.CldLog;
import com.belbetra.mapapi.model.SearchPattern;
import com.belbetra.mapapi.model.SearchType;
import com.belbetra.mapapi.search.CldBeanUtil;
import com.belbetra.mapapi.search.CldSearchUtils;
import com.belbetra.mapapi.search.app.api.CldJourneySearchAPI;
import com.belbetra.mapapi.search.app.api.CldJourneySearchOption;
import com.belbetra.mapapi.search.app.api.CldOnPoiSearchResultListener;
import com.belbetra.mapapi.search.app.model.CldSearchResult;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.frame.CldEngine;
import com.belbetra.nv.frame.ICldEngineMsgListener;

import hmi.packages.HPDefine;
import hmi.packages.HPPOISearchAPI;
import hmi.packages.HPSysEnv;

import java.util.ArrayList;
import java.util.List;

/**
 * <strong>功能：</strong>沿途搜索.</br>
 * <p>
 * <strong>用法：</strong><br/>
 * 
 * <pre class="prettyprint">
 * // 获取搜索实例
 * CldJourneySearch search = CldJourneySearch.getInstance();
 * // 设置接听器
 * search.setOnPoiSearchListner(new CldOnPoiSearchResultListener() {
 * 
 *     // 回调方法
 *     public void onGetPoiSearchResult(int resultCode,
 *             CldSearchResult result) {
 *     
 *     }
 * 
 * });
 * 
 * CldJourneySearchOption option = new CldJourneySearchOption();
 * option.keyword(&quot;酒店&quot;);
 * // 发起搜索
 * search.searchJourney(option);
 * </pre>
 * 
 * </p>
 */
public class CldJourneySearch {
    /**
     * Created lazily by getInstance; the engine message listener reaches this class only through
     * that single instance.
     */
    private static CldJourneySearch instance = null;
    /** 记录返回结果的总数 */
    private int totalCount = 0;

    /** 搜索结果缓存 */
    private CldSearchResult searchResult = null;
    /** 记录页码 */
    private int pageNum = 0;
    /** 记录当前请求的查询接口条件参数 */
    private CldJourneySearchOption searchOption = new CldJourneySearchOption();

    /** 沿途搜索API监听 */
    private MyListener apiListener;
    /**
     * The one caller-supplied receiver for every result and error; while it is null, results are
     * dropped.
     */
    private CldOnPoiSearchResultListener poiSearchListener = null;

    private CldEngineMsgListener engineMsgListener;
    private HPSysEnv hpSysEnv = null;
    private HPPOISearchAPI poiSearchApi = null;
    /** 关键字 */
    private String keyword = "";
    /** 搜索方式 */
    private SearchPattern searchPattern = SearchPattern.SEARCH_ONLINE_TO_OFFLINE;
    /** 在线还是离线 */
    private SearchType searchType = SearchType.ONLINE;

    /**
     * 初始化检查
     */
    private void ensureInitialized() {
        // searchResult doubles as the lock for searchFinish and HMISearchRunnable, so it is
        // created here before any search can start.
        if (null == searchResult) {
            searchResult = new CldSearchResult();
        }
        if (null == hpSysEnv) {
            hpSysEnv = CldNvBaseEnv.getHpSysEnv();
        }
        if (null == poiSearchApi) {
            poiSearchApi = hpSysEnv.getPOISearchAPI();
        }
    }

    /**
     * 重置搜索状态
     */
    private void resetState() {
        totalCount = 0;
        keyword = "";
        pageNum = 0;
    }

    /**
     * Registers both listeners once, so online answers arrive in MyListener and engine messages
     * arrive in CldEngineMsgListener.
     */
    private CldJourneySearch() {
        hpSysEnv = CldNvBaseEnv.getHpSysEnv();
        poiSearchApi = hpSysEnv.getPOISearchAPI();
        engineMsgListener = new CldEngineMsgListener();
        CldEngine.getInstance().registEngineListener(engineMsgListener);

        // 注册沿途搜索监听
        apiListener = new MyListener();
        CldJourneySearchAPI.getInstance().setOnPoiSearchListner(apiListener);
    }

    /**
     * 离线搜索方法
     */
    private void startOfflineSearch() {
        // Runs on a new thread; the first page only starts an engine search whose completion
        // arrives later as an engine message, while later pages read the engine's result cache
        // directly.
        final Thread searchThread = new Thread(new Runnable() {
            @Override
            public void run() {
                pageNum = searchOption.pageNum;
                // 清空上次查询结果
                if (pageNum == 0) {
                    // A first page discards the engine's previous results and switches it to its
                    // offline source before searching.
                    poiSearchApi.cleanResult(7);
                    // 切换到离线
                    poiSearchApi.switchOnline(0);

                    List<HPDefine.HPLongResult> lstcategory;
                    // These two keywords use a separate along-route call with an empty keyword and
                    // no category list.
                    if ("配货站".equals(searchOption.keyword) || "配货".equals(searchOption.keyword)) {
                        // 特殊搜索调用
                        poiSearchApi.searchAlongRouteDS("", 0, searchOption.radius,
                                searchOption.offLineRouteLength);

                    } else {
                        String searchWord = searchOption.keyword.trim();
                        // Several spellings for ports and docks are mapped to one category name,
                        // so the category lookup below finds it.
                        if ("港口".equals(searchWord) || "码头".equals(searchWord)
                                || "港口 码头".equals(searchWord) || "港口码头".equals(searchWord)) {
                            searchWord = "港口、码头";
                        }
                        HPPOISearchAPI.HPPSTypeInfo info = null;
                        // 按照一般搜索操作
                        boolean checkfuel = false;
                        // Only fuel stations and ATMs use the option's category list; each
                        // category name is mapped to category ids, and for fuel stations a name
                        // with no ids is retried with the fuel-station word appended.
                        if (("加油站".equals(searchWord) || "atm".equals(searchWord.toLowerCase()))) {
                            checkfuel = true;
                        }
                        lstcategory = new ArrayList<HPDefine.HPLongResult>();
                        if (checkfuel && searchOption.lstOfCatgory != null
                                && searchOption.lstOfCatgory.size() > 0) {
                            lstcategory.clear();
                            for (String categoryName : searchOption.lstOfCatgory) {
                                if (categoryName == null) {
                                    continue;
                                }
                                List<HPDefine.HPLongResult> alltypechlidlist = CldSearchUtils
                                        .getCategoryIdList(categoryName);
                                if (alltypechlidlist != null && alltypechlidlist.size() > 0) {
                                    lstcategory.addAll(alltypechlidlist);
                                } else if ("加油站".equals(searchWord)) {
                                    alltypechlidlist = CldSearchUtils.getCategoryIdList(categoryName
                                            + "加油站");
                                    if (alltypechlidlist != null && alltypechlidlist.size() > 0) {
                                        lstcategory.addAll(alltypechlidlist);
                                    }
                                }
                            }
                        }
                        // 按关键字获取分类列表
                        if (lstcategory.size() == 0) {
                            // With no ids from the category list, the ids are looked up from the
                            // search word itself.
                            lstcategory = CldSearchUtils.getCategoryIdList(searchWord);
                        }
                        // More than one id searches all of them at once; exactly one positive id
                        // searches by that type with an empty word; otherwise the search is by
                        // text, using the keyword field set by searchJourney.
                        if (lstcategory.size() > 1) {
                            poiSearchApi.directSearchAlongRoute(
                                    lstcategory.toArray(new HPDefine.HPLongResult[lstcategory.size()]),
                                    lstcategory.toArray().length, "", 0, searchOption.radius,
                                    searchOption.offLineRouteLength);
                        } else {
                            if (lstcategory.size() == 1) {
                                if (lstcategory.get(0) != null && lstcategory.get(0).getData() > 0) {
                                    info = new HPPOISearchAPI.HPPSTypeInfo();
                                    info.ID = lstcategory.get(0).getData();
                                    searchWord = "";
                                } else {
                                    searchWord = keyword;
                                }
                            } else {
                                searchWord = keyword;
                            }
                            poiSearchApi
                                    .searchAlongRoute(info, searchWord, 0, searchOption.radius,
                                            searchOption.offLineRouteLength);
                        }
                    }
                } else {
                    // 加载下一页数据
                    int pagecap = searchOption.pageCapacity;
                    // Later pages read from the cache: page 2 with capacity 10 asks for items 20
                    // to 30, with 30 excluded.
                    getLoadData(pageNum * pagecap, pagecap * (pageNum + 1));// 从缓存拿
                }
            }
        });
        searchThread.start();
    }

    /**
     * Reports code -1 with a fresh empty result, not the shared cache.
     */
    private void notifyError() {
        if (poiSearchListener != null)
            poiSearchListener.onGetPoiSearchResult(-1, new CldSearchResult());
    }

    /**
     * Not synchronized; the first call builds the instance and registers its listeners.
     */
    public static CldJourneySearch getInstance() {
        if (null == instance) {
            instance = new CldJourneySearch();
        }
        return instance;
    }

    /**
     * 加载离线数据
     * 
     * @param start
     * @param end
     */
    public void getLoadData(int start, int end) {
        // 加载数据
        HMISearchRunnable searchRunnable = new HMISearchRunnable(start, end);
        // Runs the copy on the calling thread, so the listener is called before this method
        // returns.
        if (null != searchRunnable) {
            searchRunnable.run();
        }
    }

    /**
     * @return 获取当前页码
     */
    public int getPageNum() {
        return pageNum;
    }

    /**
     * @return 搜索结果总数
     */
    public int getTotalCount() {
        return totalCount;
    }

    /**
     * @return 是否有更多的查询结果
     */
    public boolean isHaveMore() {
        int pageCap = searchOption.pageCapacity;
        // pageNum already points past the last delivered page, since it advances after each
        // non-empty page; after pages 0 and 1 with capacity 10 and a total of 25, 20 < 25 gives
        // true.
        return (totalCount > 0 && (pageCap * pageNum < totalCount));
    }

    /**
     * 离线搜索完毕后调用
     * 
     * @param total
     *            总数
     * @param downLoadNum
     *            完成下载的数量
     */
    public void searchFinish(final int total, final int downLoadNum) {
        // Called when the engine reports that its offline search is done; the total is stored,
        // then the page named by pageNum is read from the engine cache, or an empty result with
        // code 0 is sent when nothing was found.
        synchronized (searchResult) {// 同步锁
            CldJourneySearch.getInstance().setTotalCount(total);

            CldLog.printVerbose("沿途搜索搜索结果已下载的总数  downLoadNum" + downLoadNum);
            CldLog.printVerbose("沿途搜索搜索结果已下载的总数  end" + (downLoadNum - 1));

            int pageCap = searchOption.pageCapacity;
            if (total > 0) {
                getLoadData(pageNum * pageCap, pageCap * (pageNum + 1));// 从缓存拿
            } else {
                searchResult.clear();
                if (poiSearchListener != null)
                    poiSearchListener.onGetPoiSearchResult(0, searchResult);
            }
        }
    }

    /**
     * 按照指定条件搜索
     * 
     * @param searchOpton
     *            JourneySearchOption参数支持 {@code com.belbetra.mapapi.search.app.api
     *            .CldJourneySearchOption}
     */
    public void searchJourney(CldJourneySearchOption searchOpton) {
        ensureInitialized();
        this.searchOption = searchOpton;
        pageNum = searchOption.pageNum;
        if (pageNum == 0) {
            // 重置
            resetState();
        }
        keyword = searchOpton.keyword;
        searchPattern = searchOpton.searchPattern;
        CldLog.printVerbose("pageNum =" + pageNum);
        // The pattern is taken from each request, but searchType persists across calls, so later
        // pages of a mixed search stay on the source chosen for the first page.
        switch (this.searchPattern) {
        case SEARCH_ONLINE:
            // 在线搜索
            searchType = SearchType.ONLINE;
            CldJourneySearchAPI.getInstance().searchJourney(searchOpton);
            break;
        case SEARCH_OFFLINE:
            // 仅离线
            searchType = SearchType.OFFLINE;
            startOfflineSearch();
            break;
        case SEARCH_ONLINE_TO_OFFLINE:
            // 先在线搜索->当在线网络异常并且是第一次加载数据时切换到离线数据源
            if (pageNum == 0) {
                searchType = SearchType.ONLINE;
                CldJourneySearchAPI.getInstance().searchJourney(searchOpton);
            } else if (searchType == SearchType.OFFLINE) {
                startOfflineSearch();
            } else {
                CldJourneySearchAPI.getInstance().searchJourney(searchOpton);
            }
            break;
        default:
            break;
        }
    }

    /**
     * 设置poi搜索结果异步获取监听</br>
     * 
     * @param listener
     *            结果监听者
     */
    public void setOnPoiSearchListner(CldOnPoiSearchResultListener listener) {
        poiSearchListener = listener;
    }

    /**
     * 设置搜索结果总数
     * 
     * @param total
     */
    public void setTotalCount(final int total) {
        totalCount = total;
    }

    /**
     * <strong>功能：</strong>导航引擎消息监听.</br>
     */
    private class CldEngineMsgListener implements ICldEngineMsgListener {
        @Override
        public boolean isNeedHandle(int msgID) {
            // Only this engine message is handled; its two values are the total and the downloaded
            // count, which are passed to searchFinish.
            return 1037 == msgID;
        }

        @Override
        public void onMessageReceive(int msgID, int nValue1, int nValue2) {
            switch (msgID) {
            case 1037: {
                CldLog.printVerbose("沿途搜索返回结果  total:" + nValue1 + ", download:" + nValue2);
                CldJourneySearch.getInstance().searchFinish(nValue1, nValue2);
                break;
            }
            }
        }
    }

    private class MyListener implements CldOnPoiSearchResultListener {
        @Override
        public void onGetPoiSearchResult(int resultCode, CldSearchResult result) {
            // 回调失败或者结果为空时,判断是否切换离线检索
            if (resultCode != 0 || result == null) {
                // 如果是在线离线混合模式切换离线模式
                if (searchOption.searchPattern == SearchPattern.SEARCH_ONLINE_TO_OFFLINE
                        && pageNum == 0) {
                    searchType = SearchType.OFFLINE;
                    startOfflineSearch();
                } else {
                    notifyError();
                }
            }
            // 回调成功
            else {
                if (result instanceof CldSearchResult) {
                    CldSearchResult searchResult = (CldSearchResult) result;
                    // The total comes from the online answer, and the page counter moves on only
                    // when that total is positive.
                    totalCount = searchResult.count;
                    if (searchResult.count > 0) {
                        // 改变页码
                        pageNum++;
                    }
                    if (poiSearchListener != null) {
                        poiSearchListener.onGetPoiSearchResult(resultCode, searchResult);
                    }
                } else {
                    if (poiSearchListener != null) {
                        poiSearchListener.onGetPoiSearchResult(-1, null);
                    }
                }
            }
        }
    }

    /**
     * <strong>功能：</strong> 沿途搜索Runnable.</br>
     */
    protected class HMISearchRunnable implements Runnable {
        /**
         * The range is half-open, with start included and end excluded.
         */
        private int startIndex, endIndex;

        public HMISearchRunnable(int start, int end) {
            startIndex = start;
            endIndex = end;
        }

        @Override
        public void run() {
            // Clears and refills the shared cache object, which is also what the listener
            // receives, so a listener that keeps it will see it change on the next page.
            synchronized (searchResult) {
                searchResult.clear();
                CldLog.printVerbose("HMISearchRunnable  start" + startIndex);
                CldLog.printVerbose("HMISearchRunnable  end" + endIndex);
                // The end is clamped to the total: start 20, end 30 and total 25 reads items 20 to
                // 24.
                if (totalCount >= endIndex) {

                } else {
                    endIndex = totalCount;
                }
                for (int i = startIndex; i < endIndex; i++) {
                    HPPOISearchAPI.HPPOI hppoi = new HPPOISearchAPI.HPPOI();
                    HPPOISearchAPI.HPPOIDescription description = new HPPOISearchAPI.HPPOIDescription();
                    poiSearchApi.getNARItem(i, 1, hppoi, description);
                    // Items with an empty name are skipped, so a page can hold fewer entries than
                    // the range.
                    if (!TextUtils.isEmpty(hppoi.Name)) {
                        searchResult.pois.add(CldBeanUtil.convertHppoi2PoiInfo(hppoi, hpSysEnv,
                                description, false));
                    }
                }
                // The page counter moves on only when something was read, so a repeated empty page
                // asks for the same range again.
                if (searchResult.pois.size() > 0
                        || (searchResult.busLineResult != null && searchResult.busLineResult.buslines != null && searchResult.busLineResult.buslines
                                .size() > 0)) {
                    // 改变页码
                    pageNum++;
                }
                // The total, not the page size, goes into count, and code 0 is sent even when the
                // page is empty.
                searchResult.count = totalCount;
                if (poiSearchListener != null) {
                    poiSearchListener.onGetPoiSearchResult(0,
                            searchResult);
                }
                CldLog.printVerbose("HMISearchRunnable  搜索结束");
            }
        }
    }
}

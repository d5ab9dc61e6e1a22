/*
 * Runs paged nearby POI searches. searchNearby stores the option and keyword and resets paging on
 * page 0. Unless the subclass's handleLocally returns true, startSearch builds a category search
 * request around a centre point and radius on a new thread. The reply callback stores the returned
 * result and total count and passes a converted PoiResult, or an error code, to the subclass
 * through deliverResult. isHaveMore uses the stored total, page number and page capacity to decide
 * whether another page exists. keyword, pageNum, totalCount and searchResult are shared by the
 * caller's thread and the search thread, and the worker builds its request while holding
 * searchLock.
 */
package com.belbetra.mapapi.search.poi;

import com.belbetra.mapapi.search.CldModelUtil;
import com.belbetra.mapapi.search.app.api.CldPoiNearSearchOption;
import com.belbetra.ols.module.search.CldKSearchAPI;
import com.belbetra.ols.module.search.parse.ProtCommon;
import com.belbetra.ols.module.search.parse.ProtSearch;

public abstract class AbsPoiNearSearch {
    private int totalCount = 0;
    private String keyword = "";
    protected ProtSearch.SearchResult searchResult = null;
    private int pageNum = 0;
    protected PoiNearSearchOption option = new PoiNearSearchOption();
    private ProtSearch.DetailLevel detailLevel = ProtSearch.DetailLevel.DETAIL_REGULAR;
    protected boolean hasRange = false;
    private final Object searchLock = new Object();

    /**
     * Reports a status with a page that carries no POIs, only the capacity and page number. The
     * capacity is read from the option field when the call runs, not from the option captured by
     * the request.
     */
    private void notifyResult(int statusCode) {
        PoiResult poiResult = new PoiResult();
        poiResult.setCurrentPageCapacity(option.pageCapacity);
        poiResult.setCurrentPageNum(pageNum);
        deliverResult(statusCode, poiResult);
    }

    /**
     * Called by searchNearby only for page 0; keyword is assigned again right after, so only the
     * count and page stay at zero.
     */
    private void resetPaging() {
        totalCount = 0;
        keyword = "";
        pageNum = 0;
    }

    /**
     * Makes sure searchResult is not null before a search starts.
     */
    private void ensureSearchResult() {
        if (null == searchResult) {
            searchResult = new ProtSearch.SearchResult();
        }
    }

    /**
     * Subclass hook: returning true means the subclass has handled the request itself, and no
     * network search is started.
     */
    protected abstract boolean handleLocally();

    /**
     * Subclass hook that receives every outcome: status 0 with a filled PoiResult on success,
     * otherwise the error code, or -1, with an empty page.
     */
    protected abstract void deliverResult(int statusCode, AbsPoiResult poiResult);

    /**
     * 在后台线程中调用搜索API进行周边搜索</br>
     */
    private synchronized void startSearch() {
        // Every call starts its own thread; the method lock covers only thread creation, so
        // replies from overlapping searches are not cancelled. Each keeps its own option, so a
        // reply carries the page and capacity it was asked with.
        final PoiNearSearchOption option = this.option;
        Runnable run = new Runnable() {
            @Override
            public void run() {
                synchronized (searchLock) {
                    // An empty result replaces the previous one before the request is sent, so
                    // nothing from the last search is read while this one runs.
                    searchResult = new ProtSearch.SearchResult();
                    pageNum = option.pageNum;
                    int pageCapacity = option.pageCapacity;
                    CldKSearchAPI.CldOlsSearchParam param = new CldKSearchAPI.CldOlsSearchParam();
                    // The keyword comes from the field set by searchNearby before the thread
                    // started, not from the captured option.
                    param.keyword = keyword;
                    param.center = CldModelUtil.convertLatlng2Shape(option.location);
                    param.radius = option.radius;
                    // The offset counts items, not pages: page 2 with capacity 10 starts at item
                    // 20.
                    param.pageStart = pageNum * pageCapacity;
                    param.pageCount = pageCapacity;
                    param.detailLevel = detailLevel;
                    param.sortType = ((PoiNearSearchOption) option).sortType;
                    param.searchFrom = ProtSearch.SearchFrom.FROM_UNKNOWN;
                    param.allowThird = true;
                    // The extended option subtype adds field filters, a filter menu, category
                    // fields, a search source and its own sort type, each overriding the defaults
                    // set above.
                    if (option instanceof CldPoiNearSearchOption) {
                        CldPoiNearSearchOption poiOption = (CldPoiNearSearchOption) option;
                        param.fieldFilters = poiOption.lstOfKv;
                        param.filterMenu = poiOption.menu;
                        param.searchFrom = poiOption.searchFrom;
                        param.sortType = poiOption.sortType;
                        param.fields = poiOption.lstOfCatgory;

                        // hasRange is recomputed for each extended request and is true only when
                        // some non-null filter pair has the key "range". Plain options leave it
                        // unchanged.
                        hasRange = false;
                        if (poiOption.lstOfKv != null && poiOption.lstOfKv.size() > 0) {
                            for (ProtCommon.KVPair kvPair : poiOption.lstOfKv) {
                                if (kvPair != null) {
                                    if ("range".equals(kvPair.key)) {
                                        hasRange = true;
                                    }
                                }
                            }
                        }
                        param.fieldFilters = poiOption.lstOfKv;
                        param.filterMenu = poiOption.menu;
                    }
                    CldKSearchAPI.searchByCategory(param, new CldKSearchAPI.ICldSearchResultListener() {
                        @Override
                        public void onResult(int code, ProtSearch.SearchResult result) {
                        	// The page number comes from the option captured for this request, so
                        	// the reply is reported against the page it asked for.
                        	pageNum = option.pageNum;
                            // Any failure on the first page is reported as -1. Failures on later
                            // pages pass the service's own code on.
                            if (0 == pageNum && 0 != code) {
                                notifyResult(-1);
                            } else {
								if(code!=0){
									notifyResult(code);
									return;
								}
                                // On success the stored result and total are replaced, and the
                                // POIs are converted into the page delivered with status 0.
                                searchResult = result;
                                totalCount = result.count;
                                PoiResult resultNearby = new PoiResult();
                                resultNearby.setCurrentPageCapacity(option.pageCapacity);
                                resultNearby.setCurrentPageNum(pageNum);
                                resultNearby.setPoiInfos(CldModelUtil.convertPois2Infos(searchResult.pois));
                                resultNearby.setTotalPoiNum(totalCount);
                                deliverResult(code, resultNearby);
                                
                            }
                        }
                    });
                }
            }
        };
        Thread thread = new Thread(run);
        thread.start();
    }

    /**
     * 周边搜索<br/>
     * @param op 搜索参数
     */
    public void searchNearby(PoiNearSearchOption op) {
        // Creates an empty result only if none exists yet, so readers see no null before the first
        // reply.
        ensureSearchResult();
        // The option and page must be stored before startSearch, which captures this.option for
        // its worker thread.
        option = op;
        pageNum = op.pageNum;
        if (0 == pageNum)
            resetPaging();
        keyword = op.keyword;
        if (!handleLocally())
            startSearch();
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * True while items remain past the current page. With 10 per page, page 1 and 25 in total,
     * 10*2=20 < 25 gives true; on page 2, 30 < 25 gives false. A zero total always gives false.
     */
    public boolean isHaveMore() {
        int pageCapacity = option.pageCapacity;
        return totalCount > 0 && pageCapacity * (pageNum + 1) < totalCount;
    }

    public String getKey() {
        return keyword;
    }

    public void setKey(String key) {
        keyword = key;
    }
}

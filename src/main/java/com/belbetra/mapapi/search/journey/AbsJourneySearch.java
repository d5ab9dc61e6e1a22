/*
 * Runs an online along-route POI search one page at a time and hands each page to a subclass
 * through deliverResult. searchJourney records the option, page and keyword under the object lock,
 * then starts a worker thread that converts the option's route points and calls searchRoute. The
 * result callback takes the same lock and drops any answer whose option or page no longer matches
 * the latest request, so only the newest search reaches the subclass. Successful answers update
 * the total that isHaveMore reads; failed answers are delivered as an empty page with code -1.
 */
package com.belbetra.mapapi.search.journey;

import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.search.CldModelUtil;
import com.belbetra.mapapi.search.app.api.CldJourneySearchOption;
import com.belbetra.mapapi.search.poi.AbsPoiResult;
import com.belbetra.mapapi.search.poi.PoiResult;
import com.belbetra.ols.module.search.CldKSearchAPI;
import com.belbetra.ols.module.search.parse.ProtCommon;
import com.belbetra.ols.module.search.parse.ProtSearch;

import java.util.ArrayList;
import java.util.List;

/**
 * <strong>功能：</strong>抽象沿途搜客户端.</br>
 */
public abstract class AbsJourneySearch {
    /** 记录返回结果的总数 */
    private int totalCount = 0;
    /** 记录页码 */
    private int pageNum = 0;
    /** 记录当前请求的查询接口条件参数 */
    private JourneySearchOption searchOption = new JourneySearchOption();
    /** 关键字 */
    private String keyword = "";
    /** 最近一次在线查询的返回 */
    protected ProtSearch.SearchResult searchResult = null;

    /**
     * 重置搜索状态
     */
    private void resetState() {
        // Clears the count, keyword and page so isHaveMore reports false until a new first page
        // arrives; searchJourney calls this only when the option's page is 0.
        totalCount = 0;
        keyword = "";
        pageNum = 0;
    }

    /**
     * 通知上层查询失败
     * 
     * @param errNo
     *            错误码
     */
    private void notifyFailure(int errNo) {
        // Delivers an empty PoiResult with code -1 that still carries the current page capacity
        // and number, so the receiver can tell which page failed.
        PoiResult result = new PoiResult();
        result.setCurrentPageCapacity(searchOption.pageCapacity);
        result.setCurrentPageNum(pageNum);
        deliverResult(-1, result);
    }

    private void clearPending() {

    }

    /**
     * 发起查询
     */
    private void startSearch() {
        // The option, keyword and page are captured here while the caller holds the lock; the
        // callback compares against them to recognise an answer to a request that has since been
        // replaced.
        final JourneySearchOption current = searchOption;
        final String key = keyword;
        final int page = current.pageNum;
        final Thread searchThread = new Thread(new Runnable() {
            @Override
            public void run() {
                List<ProtCommon.GeoPoint> lstOfBbx2 = new ArrayList<ProtCommon.GeoPoint>();
                int numofPoint = current.getLatLngs().size();
                for (int i = 0; i < numofPoint; i++) {
                    // Each route point is converted to the protocol's GeoPoint shape; an empty
                    // point list gives an empty bounds list.
                    lstOfBbx2.add(CldModelUtil.convertLatlng2Shape((LatLng) current.getLatLngs().get(i)));
                }
                int pagecap = current.pageCapacity;
                CldKSearchAPI.CldOlsSearchParam param = new CldKSearchAPI.CldOlsSearchParam();
                param.keyword = key;
                param.boundsPoints = lstOfBbx2;
                param.radius = current.radius;
                // The offset counts items, not pages: page 2 with capacity 10 asks for items 20 to
                // 29.
                param.pageStart = page * pagecap;
                param.pageCount = pagecap;
                param.detailLevel = ProtSearch.DetailLevel.DETAIL_REGULAR;
                param.sortType = ProtCommon.SortType.SORT_BY_DEFAULT;
                param.searchFrom = ProtSearch.SearchFrom.FROM_UNKNOWN;
                // CldJourneySearchOption 的附加参数
                if (current instanceof CldJourneySearchOption) {
                    CldJourneySearchOption option = (CldJourneySearchOption) current;
                    param.fields = option.lstOfCatgory;
                    param.searchFrom = option.searchFrom;
                    param.sortType = option.sortType;
                    param.detailLevel = option.detailLevel;
                }
                CldKSearchAPI.searchRoute(param, new CldKSearchAPI.ICldSearchResultListener() {
                    @Override
                    public void onResult(int resultCode, ProtSearch.SearchResult result) {
                        synchronized (AbsJourneySearch.this) {
                            // Drops answers that arrive after searchJourney replaced the option or
                            // changed the page, so only the newest request is delivered.
                            if (current != searchOption || page != pageNum) {
                                return;
                            }
                            pageNum = searchOption.pageNum;
                            // A failure on the first page goes straight to notifyFailure; success
                            // on any page records the total and the raw result for later paging.
                            if (pageNum == 0 && resultCode != 0) {
                                notifyFailure(-1);
                            } else {
                                if (resultCode == 0) {
                                    totalCount = result.count;
                                    searchResult = result;
                                }
                                if (resultCode == 0) {
                                    PoiResult poiResult = new PoiResult();
                                    poiResult.setCurrentPageCapacity(searchOption.pageCapacity);
                                    poiResult.setCurrentPageNum(pageNum);
                                    poiResult.setPoiInfos(CldModelUtil.convertPois2Infos(result.pois));
                                    deliverResult(resultCode, poiResult);
                                } else {
                                    notifyFailure(resultCode);
                                }
                            }
                        }
                    }
                });
            }
        });
        searchThread.start();
    }

    /**
     * Called from the search callback while this object is locked; subclasses forward the page to
     * their listener.
     */
    protected abstract void deliverResult(int resultCode, AbsPoiResult result);

    /**
     * 获取当前正在使用的沿途搜索配置信息
     */
    public JourneySearchOption getPoijourneySearchOption() {

        return searchOption;
    }

    /**
     * 是否有更多的查询结果
     */
    public synchronized boolean isHaveMore() {
        int pageCap = searchOption.pageCapacity;
        // This is true while the pages fetched so far, including the current one, fall short of
        // the total. For example, capacity 10, page 2 and total 25 gives 30 < 25, so it returns
        // false. A zero total always gives false.
        return (totalCount > 0 && (pageCap * (pageNum + 1) < totalCount));
    }

    /**
     * 按照指定条件搜索
     * 
     * @param searchOpton
     *            JourneySearchOption参数支持 {@code com.belbetra.mapapi.search.app.api
     *            .CldJourneySearchOption}
     */
    public synchronized void searchJourney(JourneySearchOption searchOpton) {
        // Holding the lock here orders this state update against a running callback, which then
        // sees the new option and ignores the older answer.
        clearPending();
        this.searchOption = searchOpton;
        pageNum = searchOption.pageNum;
        if (pageNum == 0) {
            // 重置
            resetState();
        }
        keyword = searchOption.keyword;
        startSearch();
    }
}

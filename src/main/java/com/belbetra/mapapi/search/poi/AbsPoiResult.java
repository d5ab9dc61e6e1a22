package com.belbetra.mapapi.search.poi;

import com.belbetra.ols.module.search.parse.ProtSearch;

/**
 * POI搜索的抽象结果基类
 */
public abstract class AbsPoiResult {
    /**
     * 当前页的容量
     */
    public int pageCapacity;
    /**
     * 当前的页号
     */
    public int pageNum;
    /**
     * 查询结果的类型
     */
    public ProtSearch.SearchResultType resultType = ProtSearch.SearchResultType.RESULT_SEARCH;
    /**
     * 查询结果的总数
     */
    public int totalCount = 0;

    /**
     * 获取当前页最多包含的POI数
     * @return 当前页最多包含的POI数
     */
    public int getCurrentPageCapacity() {
        return pageCapacity;
    }

    /**
     * 获取当前页码
     * @return 当前页码
     */
    public int getCurrentPageNum() {
        return pageNum;
    }

    /**
     * 获取当前检索条件在当前指定每页容量时所获取的页数
     * @return 当前检索条件在当前指定每页容量时所获取的页数
     */
    public int getTotalPageNum() {
        // Zero capacity yields 0 instead of dividing by zero. A partial last page counts as a
        // page: 25 results at 10 per page give 3.
        if (pageCapacity != 0)
            return totalCount / pageCapacity + (totalCount % pageCapacity != 0 ? 1 : 0);
        return 0;
    }

    /**
     * 获取当前检索条件符合检索条件的POI总数
     * @return 当前检索条件符合检索条件的POI总数
     */
    public int getTotalPoiNum() {
        return totalCount;
    }

    /**
     * 内部使用，设定当前页最多包含的POI数
     * @param currentPageCapacity 当前页最多包含的POI数
     */
    public void setCurrentPageCapacity(int currentPageCapacity) {
        this.pageCapacity = currentPageCapacity;
    }

    /**
     * 内部使用，设定当前页码
     * @param currentPageNum 当前页码
     */
    public void setCurrentPageNum(int currentPageNum) {
        this.pageNum = currentPageNum;
    }

    /**
     * 内部使用，设定符合检索条件的POI总数
     * @param totalPoiNum 符合检索条件的POI总数
     */
    public void setTotalPoiNum(int totalPoiNum) {
        this.totalCount = totalPoiNum;
    }

}

package com.belbetra.mapapi.search.journey;

import com.belbetra.mapapi.search.poi.AbsPoiResult;
import com.belbetra.mapapi.search.poi.OnPoiSearchResultListener;
import com.belbetra.mapapi.search.poi.PoiResult;

/**
 * <strong>功能：</strong>沿途搜索.</br>
 * <p>
 * <strong>用法：</strong><br/>
 * 
 * <pre class="prettyprint">
 * // 获取沿途搜索实例
 * JourneySearch search = JourneySearch.getInstance();
 * // 设置接听器
 * search.setOnPoiSearchListner(new OnPoiSearchResultListener() {
 * 
 *     // 回调方法
 *     public void onGetPoiSearchResult(int resultCode,
 *             PoiResult result) {
 *             // 更新沿途搜索UI
 *     }
 * 
 * });
 * 
 * JourneySearchOption option = new JourneySearchOption();
 * // 设置搜索路径点坐标
 * option.latLngs(latLngs);
 * // 设置搜索关键字
 * option.keyword(&quot;肯德基&quot;);
 * search.searchJourney(option);
 * </pre>
 * 
 * </p>
 */
public class JourneySearch extends AbsJourneySearch {
    private static JourneySearch instance = null;
    private OnPoiSearchResultListener poiSearchListener = null;

    private JourneySearch() {
    }

    public static JourneySearch getInstance() {
        if (null == instance) {
            instance = new JourneySearch();
        }
        return instance;
    }

    @Override
    protected void deliverResult(int resultCode, AbsPoiResult result) {
        // A result that is not a PoiResult is passed on as null together with the original code,
        // so listeners must accept a null result.
        PoiResult res = null;
        if (result != null) {
            if (result instanceof PoiResult) {
                res = (PoiResult) result;
            }
        }
        // With no listener set, the result is dropped.
        if (poiSearchListener != null) {
            poiSearchListener.onGetPoiSearchResult(resultCode, res);
        }
    }

    /**
     * 设置poi搜索结果异步获取监听</br>
     * 
     * @param listener
     *            结果监听者
     */
    public void setOnPoiSearchListner(OnPoiSearchResultListener listener) {
        poiSearchListener = listener;
    }
}

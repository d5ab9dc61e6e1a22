/*
 * Sends keyword suggestion requests to CldKSearchAPI.suggest and turns each protocol reply into a
 * SuggestionResult for one listener. The listener sits in a static field, so every instance shares
 * it and the latest setOnSuggestSearchResultListener call wins. Results arrive through the
 * callback passed to suggest, not as a return value.
 */
package com.belbetra.mapapi.search.suggest;

import com.belbetra.mapapi.search.CldModelUtil;
import com.belbetra.mapapi.search.app.api.CldSuggestSearchOption;
import com.belbetra.ols.module.search.CldKSearchAPI;
import com.belbetra.ols.module.search.parse.ProtSuggest;

public class SuggestSearch {

    private static SuggestSearch instance = null;
    private static OnSuggestSearchResultListener suggestResultListener;

    /**
     * 联想属性信息
     * 
     * @param suggestResult
     * @return
     */
    private SuggestionResult toSuggestionResult(ProtSuggest.SuggestResult suggestResult) {
        // Returns a new result each time; a null reply or null POI list gives an empty suggestion
        // list, as can happen on error replies.
        SuggestionResult result = new SuggestionResult();
        if (null != suggestResult && null != suggestResult.pois) {
            result.setSuggestions(CldModelUtil.convertPois2Infos(suggestResult.pois));
        }
        return result;
    }

    /**
     * 获取SuggestSearch样例
     * 
     * @return
     */
    public static SuggestSearch getInstance() {
        if (null == instance) {
            instance = new SuggestSearch();
        }
        return instance;
    }

    /**
     * 扩展联想检索
     * 
     * @param option
     */
    public void requestSuggestion(SuggestSearchOption option) {
        // A null option is ignored, and no callback fires.
        if (null != option) {
            CldKSearchAPI.CldOlsSuggestParam suggestParam = new CldKSearchAPI.CldOlsSuggestParam();
            suggestParam.keyword = option.keyword;
            suggestParam.city = option.city;
            // The option's location is converted to a shape and sent as boundsEnd.
            if (null != option.location) {
                suggestParam.boundsEnd = CldModelUtil.convertLatlng2Shape(option.location);
            }
            // Only the app-level option subclass carries bounds: its south-west corner becomes
            // center and its north-east corner becomes boundsStart.
            if (option instanceof CldSuggestSearchOption) {
                CldSuggestSearchOption carOption = (CldSuggestSearchOption) option;
                if (null != carOption.latLngBounds) {
                    suggestParam.center = CldModelUtil
                            .convertLatlng2Shape(carOption.latLngBounds.southwest);
                    suggestParam.boundsStart = CldModelUtil
                            .convertLatlng2Shape(carOption.latLngBounds.northeast);
                }
            }
            CldKSearchAPI.suggest(suggestParam, new CldKSearchAPI.ICldSuggestListener() {

                @Override
                public void onResult(int errCode, ProtSuggest.SuggestResult result, String msg) {
                    // Both branches report the code and the converted result the same way, so the
                    // listener also sees error replies, with whatever POIs they carried.
                    if (errCode != 0) {
                        if (null != suggestResultListener) {
                            suggestResultListener.onSuggestResult(errCode, toSuggestionResult(result));
                        }
                    }
                    else {
                        if (null != suggestResultListener) {
                            suggestResultListener.onSuggestResult(errCode, toSuggestionResult(result));
                        }
                    }
                }

            });
        }
    }

    /**
     * 设置建议检索结果监听者
     * 
     * @param listener
     */
    public void setOnSuggestSearchResultListener(OnSuggestSearchResultListener listener) {
        suggestResultListener = listener;
    }

}

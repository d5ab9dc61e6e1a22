/*
 * Wraps SuggestSearch for the app layer. It registers its own inner listener with SuggestSearch
 * and turns each SuggestionResult into a CldSuggestionResult for the app's listener. getInstance
 * re-registers that inner listener on every call, since SuggestSearch keeps a single listener in a
 * static field and any other registration replaces it.
 */
package com.belbetra.mapapi.search.suggest;

import com.belbetra.mapapi.model.PoiInfo;
import com.belbetra.mapapi.search.app.api.CldOnSuggestSearchResultListener;
import com.belbetra.mapapi.search.app.api.CldSuggestSearchOption;
import com.belbetra.mapapi.search.app.model.CldSearchSpec;
import com.belbetra.mapapi.search.app.model.CldSuggestionResult;

import java.util.List;

/**
 * 地图搜索(Search)组件的建议搜索(SuggestionSearch)类
 */
public class CldSuggestSearch {

    private static CldSuggestSearch instance = null;
    private CldOnSuggestSearchResultListener suggestListener;
    /**
     * Created once and reused, so repeated registration keeps the same listener object.
     */
    private MyListener resultListener;

    private void registerListener() {
    	if (resultListener == null){
    		resultListener = new MyListener();
    	}
        // 设置搜索监听
        SuggestSearch.getInstance().setOnSuggestSearchResultListener(resultListener);
    }

    private class MyListener implements OnSuggestSearchResultListener {

        @Override
        public void onSuggestResult(int errCode, SuggestionResult result) {
            // With no app listener set, the result is dropped. A null result or list yields an
            // empty CldSuggestionResult rather than null, and null entries are skipped. Plain
            // PoiInfo entries are wrapped in a new CldPoiInfo, while entries already of that type
            // are added as they are.
            if (null != suggestListener) {
                CldSuggestionResult modelResult = new CldSuggestionResult();
                if (null != result) {
                    List<PoiInfo> poiInfos = result.getSuggestions();
                    if (null != poiInfos) {
                        for (PoiInfo poiInfo : poiInfos) {
                            if (null != poiInfo) {
                                if (poiInfo instanceof CldSearchSpec.CldPoiInfo) {
                                    modelResult.pois.add((CldSearchSpec.CldPoiInfo) poiInfo);
                                }
                                else {
                                    modelResult.pois.add(new CldSearchSpec.CldPoiInfo(poiInfo));
                                }
                            }
                        }
                    }
                }
                suggestListener.onSuggestResult(errCode, modelResult);
            }
        }

    }

    /**
     * 取得UI搜索单例对象
     * 
     * @return
     */
    public static CldSuggestSearch getInstance() {
        if (null == instance) {
            instance = new CldSuggestSearch();
        }
        instance.registerListener();
        return instance;
    }

    /**
     * 联想检索
     * 
     * @param option
     */
    public void requestSuggestion(CldSuggestSearchOption option) {
        // A null option is answered at once with code -1 and an empty result, instead of reaching
        // SuggestSearch.
        if (null == option) {
            if (null != suggestListener) {
                suggestListener.onSuggestResult(-1, new CldSuggestionResult());
            }
        }
        else {
            SuggestSearch.getInstance().requestSuggestion(option);
        }
    }

    /**
     * 设置建议搜索监听
     * 
     * @param suggestListener
     */
    public void setOnSuggestSearchResultListener(CldOnSuggestSearchResultListener suggestListener) {
        this.suggestListener = suggestListener;
    }

}

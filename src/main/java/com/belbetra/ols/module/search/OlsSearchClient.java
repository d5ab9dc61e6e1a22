/*
 * Turns each search or geocoding call into a posted request and relays the outcome to a listener.
 * Every public method follows one path: it rejects a null param with 10100 without sending
 * anything, builds url and body through CldSapKSearch, posts them with CldHttpClient, and passes
 * an anonymous callback that records the call, fills a per-call CldKReturn, reports nonzero codes
 * and notifies the listener last. Each method owns one interface id, used by its callback for both
 * recordApiCall and setReqKey. The single lazily created instance holds the error-statistics
 * listener that reportErrCode feeds, and four search methods also rewrite filter-menu types in
 * their results.
 */
package com.belbetra.ols.module.search;

import com.belbetra.log.CldLog;
import com.belbetra.net.CldHttpClient;
import com.belbetra.net.CldResponse;
import com.android.volley.VolleyError;
import com.belbetra.ols.module.search.parse.ProtGeo;
import com.belbetra.ols.module.search.parse.ProtSearch;
import com.belbetra.ols.module.search.parse.ProtSuggest;
import com.belbetra.ols.tools.CldOlsInnerAPI;
import com.belbetra.ols.tools.err.CldOlsErrManager;
import com.belbetra.ols.tools.model.CldOlsInterfaceManager;
import com.belbetra.ols.tools.parse.CldKReturn;

public class OlsSearchClient {
    /** Module tag. */
    public static String moduleTag = "sdk_ols_search";
    
    /**
     * Receives the statistics built in reportErrCode; while it is null, nonzero codes are dropped
     * without any notice.
     */
    private CldKSearchAPI.ICldSearchErrStatisticListener  errStatisticListener;
    
    private OlsSearchClient() {
    }

    private static OlsSearchClient instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call, so
     * the statistics listener field is shared by all callers.
     */
    public static OlsSearchClient getInstance() {
        if (instance == null) {
            instance = new OlsSearchClient();
        }
        return instance;
    }
    
    /**
     * Called by every callback in this file and by HotQueryCallback, each time after errReturn has
     * its final code. Zero is treated as success and skipped; any other code, including the 10004
     * used for a null parsed result, is reported once.
     */
    void reportErrCode(int errCode) {
        if (errCode != 0) {
            if (errStatisticListener != null) {
                // A new statistic object is built for each reported code, so two reports never
                // share one instance.
                CldKSearchAPI.CldSearchErrStatistic errorStatistic = new CldKSearchAPI.CldSearchErrStatistic();
                errorStatistic.errorCount = errCode;
                errStatisticListener.onHandlerErr(errorStatistic);
            }
        }
    }
    
    /**
     * Recursively stamps type onto every descendant of menu, but not onto menu itself. The walk is
     * depth-first in list order, and a null or empty sub_menus list ends that branch. For example,
     * if menu A holds A1 and A2 and A1 holds A1a, then A1, A2 and A1a all end up with the given
     * type while A keeps its own.
     */
    private void setMenuType(ProtSearch.FilterMenu menu, ProtSearch.FilterMenuType type){
        if(menu.sub_menus != null && menu.sub_menus.size() > 0){
            for(int i = 0; i < menu.sub_menus.size(); i++){
                ProtSearch.FilterMenu submenu = menu.sub_menus.get(i);
                submenu.type  = type;
                // Repeats the check at the top of setMenuType, so leaves are skipped here rather
                // than entering a call that would return at once.
                if(submenu.sub_menus != null && submenu.sub_menus.size() > 0){
                    setMenuType(submenu, type);
                }
            }
        }
    }

    /**
     * Makes each first-level entry under result.filter_menu pass its own type down to all of its
     * descendants through setMenuType. The root filter_menu's type is neither read nor changed,
     * and each first-level entry keeps its type. A null result or null menu returns without
     * change. The tree is edited in place, so whoever reads the result afterwards sees the new
     * types.
     */
    private void propagateFilterType(ProtSearch.SearchResult result){
        if(result == null || result.filter_menu == null){
            return;
        }
        if(result.filter_menu.sub_menus != null && result.filter_menu.sub_menus.size() > 0){
            for(int i = 0; i < result.filter_menu.sub_menus.size(); i++){
                ProtSearch.FilterMenu submenu = result.filter_menu.sub_menus.get(i);
                // Passing submenu.type as the value makes each branch inherit from its own head,
                // so two first-level branches can end with different types.
                setMenuType(submenu, submenu.type);
            }
        }
    }

    /**
     * 地理编码.
     *
     * @param param     参数
     * @param listener  通知
     */
    public void geoCode(final CldKSearchAPI.CldOlsGeoParam param, final CldKSearchAPI.ICldGeoCodeListener listener) {
        // A fresh holder per call: only this call's callbacks write into it, so separate calls
        // never mix their codes or messages.
        final CldKReturn errReturn = new CldKReturn();
        // On a null param the listener gets 10100 and a null result at once, on the caller's
        // thread, and no request or callback is created.
        if (param == null) {
            CldLog.logError("ols", "search param is null!");
            if (listener != null) {
                listener.onGetCodeResult(10100, null);
            }
            return;
        }

        // Only address, city and restricted reach the builder; the returned url and jsonPost are
        // reused both for the post and for each recordApiCall below.
        final CldKReturn request = CldSapKSearch.geoCode(param.address, param.city, param.restricted);
        // The callback runs after this method has returned and works on the captured param,
        // request, errReturn and listener.
        CldHttpClient.post(request.url, request.jsonPost, ProtGeo.GeoResult.class, true,
                new CldResponse.ICldResponse<ProtGeo.GeoResult>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Failure path: the call is recorded first with a null result, then
                        // handleVolleyError fills errReturn from the VolleyError, and that code is
                        // the one reported and passed on with a null result.
                        CldOlsInnerAPI.getInstance().recordApiCall(request.url, request.jsonPost, "geoCode", 20001, param, null);
                        CldOlsErrManager.handleVolleyError(error, errReturn);
                        reportErrCode(errReturn.errCode);
                        if (listener != null) {
                            listener.onGetCodeResult(errReturn.errCode, null);
                        }
                    }

                    @Override
                    public void onGetReqKey(String reqKey) {
                        // Stored under 20001, the id this callback also records the call with;
                        // keep the two matched when changing either.
                        CldOlsInterfaceManager.getInstance().setReqKey(20001, reqKey);
                    }

                    @Override
                    public void onResponse(ProtGeo.GeoResult result) {
                        CldOlsInnerAPI.getInstance().recordApiCall(request.url, request.jsonPost, "geoCode", 20001, param, result);
                        // A parsed result carries its own code and description, which overwrite
                        // errReturn's fields; a null result instead becomes 10004 with a fixed
                        // message.
                        if (result != null) {
                            errReturn.errCode = result.getErrorcode().code;
                            errReturn.errMsg = result.getErrorcode().desc;
                            reportErrCode(errReturn.errCode);
                        } else {
                            errReturn.errCode = 10004;
                            errReturn.errMsg = "解析错误";
                            reportErrCode(10004);
                        }
                        // Runs only once errReturn holds its final code and before the listener,
                        // which receives the same code that was reported.
                        CldOlsErrManager.handleErrReturn(request, errReturn);
                        if (listener != null) {
                            // The listener gets the result object even when its code is nonzero,
                            // so callers have to test the code, not only whether the result is
                            // null.
                            listener.onGetCodeResult(errReturn.errCode, result);
                        }
                    }
                });
    }

    /**
     * 逆地理编码.
     *
     * @param param     参数
     * @param listener  通知
     */
    public void reverseGeoCode(final CldKSearchAPI.CldOlsRGeoParam param, final CldKSearchAPI.ICldRGeoCodeListener listener) {
        // Same per-call holder and null-param rule as geoCode, but the listener shape is onResult
        // instead of onGetCodeResult.
        final CldKReturn errReturn = new CldKReturn();
        if (param == null) {
            CldLog.logError("ols", "search param is null!");
            if (listener != null) {
                listener.onResult(10100, null);
            }
            return;
        }

        // Sends point, showAddress and pointType; every record and request key in this method uses
        // id 20002.
        final CldKReturn request = CldSapKSearch.reverseGeoCode(param.point, param.showAddress, param.pointType);
        CldHttpClient.post(request.url, request.jsonPost, ProtGeo.RGeoResult.class, true,
                new CldResponse.ICldResponse<ProtGeo.RGeoResult>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network failure still records the call, with a null result, before the
                        // error is mapped into errReturn and passed to the listener.
                        CldOlsInnerAPI.getInstance().recordApiCall(request.url, request.jsonPost, "reverseGeoCode", 20002, param, null);
                        CldOlsErrManager.handleVolleyError(error, errReturn);
                        reportErrCode(errReturn.errCode);
                        if (listener != null) {
                            listener.onResult(errReturn.errCode, null);
                        }
                    }

                    @Override
                    public void onGetReqKey(String reqKey) {
                        CldOlsInterfaceManager.getInstance().setReqKey(20002, reqKey);
                    }

                    @Override
                    public void onResponse(ProtGeo.RGeoResult result) {
                        // Success path matches geoCode: record with the parsed result, copy its
                        // code and description or fall back to 10004, report, handle, then notify.
                        CldOlsInnerAPI.getInstance().recordApiCall(request.url, request.jsonPost, "reverseGeoCode", 20002, param, result);
                        if (result != null) {
                            errReturn.errCode = result.getErrorcode().code;
                            errReturn.errMsg = result.getErrorcode().desc;
                            reportErrCode(errReturn.errCode);
                        } else {
                            errReturn.errCode = 10004;
                            errReturn.errMsg = "解析错误";
                            reportErrCode(10004);
                        }
                        CldOlsErrManager.handleErrReturn(request, errReturn);
                        if (listener != null) {
                            listener.onResult(errReturn.errCode, result);
                        }
                    }
                });
    }

    /**
     * 查询POI详细信息.
     *
     * @param param     参数
     * @param listener  通知
     */
    public void searchPoiDetail(final CldKSearchAPI.CldOlsSearchParam param, final CldKSearchAPI.ICldSearchResultListener listener) {
        // A null param ends with 10100 and a null result; nothing is posted.
        final CldKReturn errReturn = new CldKReturn();
        if (param == null) {
            CldLog.logError("ols", "search param is null!");
            if (listener != null) {
                listener.onResult(10100, null);
            }
            return;
        }

        // Of CldOlsSearchParam only keyword and searchFrom are sent, so the other search fields
        // have no effect here; id 20012.
        final CldKReturn request = CldSapKSearch.searchPoiDetail(param.keyword, param.searchFrom);
        CldHttpClient.post(request.url, request.jsonPost, ProtSearch.SearchResult.class, true,
                new CldResponse.ICldResponse<ProtSearch.SearchResult>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        CldOlsInnerAPI.getInstance().recordApiCall(request.url, request.jsonPost, "searchPoiDetail", 20012, param, null);
                        CldOlsErrManager.handleVolleyError(error, errReturn);
                        reportErrCode(errReturn.errCode);
                        if (listener != null) {
                            listener.onResult(errReturn.errCode, null);
                        }
                    }

                    @Override
                    public void onGetReqKey(String reqKey) {
                        CldOlsInterfaceManager.getInstance().setReqKey(20012, reqKey);
                    }

                    @Override
                    public void onResponse(ProtSearch.SearchResult result) {
                        // Unlike the bounds, city and nearby searches, this result's filter-menu
                        // types are left exactly as the server sent them.
                        CldOlsInnerAPI.getInstance().recordApiCall(request.url, request.jsonPost, "searchPoiDetail", 20012, param, result);
                        if (result != null) {
                            errReturn.errCode = result.getErrorcode().code;
                            errReturn.errMsg = result.getErrorcode().desc;
                            reportErrCode(errReturn.errCode);
                        } else {
                            errReturn.errCode = 10004;
                            errReturn.errMsg = "解析错误";
                            reportErrCode(10004);
                        }
                        CldOlsErrManager.handleErrReturn(request, errReturn);
                        if (listener != null) {
                            listener.onResult(errReturn.errCode, result);
                        }
                    }
                });
    }

    /**
     * poi联想.
     *
     * @param param     参数
     * @param listener  通知
     */
    public void requestPoiSuggestion(final CldKSearchAPI.CldOlsSuggestParam param, final CldKSearchAPI.ICldSuggestListener listener) {
        final CldKReturn errReturn = new CldKReturn();
        if (param == null) {
            CldLog.logError("ols", "search param is null!");
            if (listener != null) {
                // With no param there is no keyword to echo, so the third listener argument is
                // null as well.
                listener.onResult(10100, null, null);
            }
            return;
        }

        // Sends keyword, city, center and the two bounds corners; id 20003.
        final CldKReturn request = CldSapKSearch.requestPoiSuggestion(param.keyword, param.city, param.center, param.boundsStart, param.boundsEnd);
        CldHttpClient.post(request.url, request.jsonPost, ProtSuggest.SuggestResult.class, true,
                new CldResponse.ICldResponse<ProtSuggest.SuggestResult>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        CldOlsInnerAPI.getInstance().recordApiCall(request.url, request.jsonPost, "requestPoiSuggestion", 20003, param, null);
                        CldOlsErrManager.handleVolleyError(error, errReturn);
                        reportErrCode(errReturn.errCode);
                        if (listener != null) {
                            // Both callback paths echo param.keyword. Because param is captured by
                            // reference, this is the field's value when the response arrives, not
                            // necessarily when the request was built.
                            listener.onResult(errReturn.errCode, null, param.keyword);
                        }
                    }

                    @Override
                    public void onGetReqKey(String reqKey) {
                        CldOlsInterfaceManager.getInstance().setReqKey(20003, reqKey);
                    }

                    @Override
                    public void onResponse(ProtSuggest.SuggestResult result) {
                        // Recorded with the parsed result before errReturn is filled, so the
                        // record holds the raw result whatever its code.
                        CldOlsInnerAPI.getInstance().recordApiCall(request.url, request.jsonPost, "requestPoiSuggestion", 20003, param, result);
                        if (result != null) {
                            errReturn.errCode = result.getErrorcode().code;
                            errReturn.errMsg = result.getErrorcode().desc;
                            reportErrCode(errReturn.errCode);
                        } else {
                            errReturn.errCode = 10004;
                            errReturn.errMsg = "解析错误";
                            reportErrCode(10004);
                        }
                        CldOlsErrManager.handleErrReturn(request, errReturn);
                        if (listener != null) {
                            // The same keyword echo as the failure path, alongside the code and
                            // the possibly null result.
                            listener.onResult(errReturn.errCode, result, param.keyword);
                        }
                    }
                });
    }

    /**
     * busline搜索.
     *
     * @param param     参数
     * @param listener  通知
     */
    public void searchBusLine(final CldKSearchAPI.CldOlsSearchParam param, final CldKSearchAPI.ICldSearchResultListener listener) {
        final CldKReturn errReturn = new CldKReturn();
        if (param == null) {
            CldLog.logError("ols", "search param is null!");
            if (listener != null) {
                listener.onResult(10100, null);
            }
            return;
        }

        // Passes keyword, category, bounds, routeEnd, center, page start and count, sort type,
        // detail level and searchFrom, the widest set among the bus methods; id 20011.
        final CldKReturn request = CldSapKSearch.searchBusLine(param.keyword, param.category, param.bounds, param.routeEnd,
                param.center, param.pageStart, param.pageCount, param.sortType, param.detailLevel, param.searchFrom);
        CldHttpClient.post(request.url, request.jsonPost, ProtSearch.SearchResult.class, true,
                new CldResponse.ICldResponse<ProtSearch.SearchResult>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        CldOlsInnerAPI.getInstance().recordApiCall(request.url, request.jsonPost, "searchBusLine", 20011, param, null);
                        CldOlsErrManager.handleVolleyError(error, errReturn);
                        reportErrCode(errReturn.errCode);
                        if (listener != null) {
                            listener.onResult(errReturn.errCode, null);
                        }
                    }

                    @Override
                    public void onGetReqKey(String reqKey) {
                        CldOlsInterfaceManager.getInstance().setReqKey(20011, reqKey);
                    }

                    @Override
                    public void onResponse(ProtSearch.SearchResult result) {
                        // Bus line results are handed to the listener without any filter-menu
                        // rewriting.
                        CldOlsInnerAPI.getInstance().recordApiCall(request.url, request.jsonPost, "searchBusLine", 20011, param, result);
                        if (result != null) {
                            errReturn.errCode = result.getErrorcode().code;
                            errReturn.errMsg = result.getErrorcode().desc;
                            reportErrCode(errReturn.errCode);
                        } else {
                            errReturn.errCode = 10004;
                            errReturn.errMsg = "解析错误";
                            reportErrCode(10004);
                        }
                        CldOlsErrManager.handleErrReturn(request, errReturn);
                        if (listener != null) {
                            listener.onResult(errReturn.errCode, result);
                        }
                    }
                });
    }

    /**
     * busline联想.
     *
     * @param param     参数
     * @param listener  通知
     */
    public void requestBusSuggestion(final CldKSearchAPI.CldOlsSuggestParam param, final CldKSearchAPI.ICldSuggestListener listener) {
        final CldKReturn errReturn = new CldKReturn();
        if (param == null) {
            CldLog.logError("ols", "search param is null!");
            if (listener != null) {
                // Same null-param rule as requestPoiSuggestion: code 10100, null result and null
                // keyword.
                listener.onResult(10100, null, null);
            }
            return;
        }

        // Same inputs and listener shape as requestPoiSuggestion, but through the bus builder and
        // id 20004, with the same keyword echo in both callback paths.
        final CldKReturn request = CldSapKSearch.requestBusSuggestion(param.keyword, param.city, param.center, param.boundsStart, param.boundsEnd);
        CldHttpClient.post(request.url, request.jsonPost, ProtSuggest.SuggestResult.class, true,
                new CldResponse.ICldResponse<ProtSuggest.SuggestResult>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        CldOlsInnerAPI.getInstance().recordApiCall(request.url, request.jsonPost, "requestBusSuggestion", 20004, param, null);
                        CldOlsErrManager.handleVolleyError(error, errReturn);
                        reportErrCode(errReturn.errCode);
                        if (listener != null) {
                            listener.onResult(errReturn.errCode, null, param.keyword);
                        }
                    }

                    @Override
                    public void onGetReqKey(String reqKey) {
                        CldOlsInterfaceManager.getInstance().setReqKey(20004, reqKey);
                    }

                    @Override
                    public void onResponse(ProtSuggest.SuggestResult result) {
                        // Recorded with id 20004 before the code is taken from the result,
                        // matching the key stored in onGetReqKey.
                        CldOlsInnerAPI.getInstance().recordApiCall(request.url, request.jsonPost, "requestBusSuggestion", 20004, param, result);
                        if (result != null) {
                            errReturn.errCode = result.getErrorcode().code;
                            errReturn.errMsg = result.getErrorcode().desc;
                            reportErrCode(errReturn.errCode);
                        } else {
                            errReturn.errCode = 10004;
                            errReturn.errMsg = "解析错误";
                            reportErrCode(10004);
                        }
                        CldOlsErrManager.handleErrReturn(request, errReturn);
                        if (listener != null) {
                            listener.onResult(errReturn.errCode, result, param.keyword);
                        }
                    }
                });
    }

    /**
     * 查询busline详细信息.
     *
     * @param param     参数
     * @param listener  通知
     */
    public void searchBusLineDetail(final CldKSearchAPI.CldOlsSearchParam param, final CldKSearchAPI.ICldSearchResultListener listener) {
        final CldKReturn errReturn = new CldKReturn();
        if (param == null) {
            CldLog.logError("ols", "search param is null!");
            if (listener != null) {
                listener.onResult(10100, null);
            }
            return;
        }

        // Only keyword and searchFrom are sent, as in searchPoiDetail, but through the bus-line
        // builder and id 20013.
        final CldKReturn request = CldSapKSearch.searchBusLineDetail(param.keyword, param.searchFrom);
        CldHttpClient.post(request.url, request.jsonPost, ProtSearch.SearchResult.class, true,
                new CldResponse.ICldResponse<ProtSearch.SearchResult>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        CldOlsInnerAPI.getInstance().recordApiCall(request.url, request.jsonPost, "searchBusLineDetail", 20013, param, null);
                        CldOlsErrManager.handleVolleyError(error, errReturn);
                        reportErrCode(errReturn.errCode);
                        if (listener != null) {
                            listener.onResult(errReturn.errCode, null);
                        }
                    }

                    @Override
                    public void onGetReqKey(String reqKey) {
                        CldOlsInterfaceManager.getInstance().setReqKey(20013, reqKey);
                    }

                    @Override
                    public void onResponse(ProtSearch.SearchResult result) {
                        // Success path mirrors the other detail lookups: code and description from
                        // the result, or 10004 for null, then handling and notification.
                        CldOlsInnerAPI.getInstance().recordApiCall(request.url, request.jsonPost, "searchBusLineDetail", 20013, param, result);
                        if (result != null) {
                            errReturn.errCode = result.getErrorcode().code;
                            errReturn.errMsg = result.getErrorcode().desc;
                            reportErrCode(errReturn.errCode);
                        } else {
                            errReturn.errCode = 10004;
                            errReturn.errMsg = "解析错误";
                            reportErrCode(10004);
                        }
                        CldOlsErrManager.handleErrReturn(request, errReturn);
                        if (listener != null) {
                            listener.onResult(errReturn.errCode, result);
                        }
                    }
                });
    }

    /**
     * 范围搜索.
     *
     * @param param     参数
     * @param listener  通知
     */
    public void searchInBounds(final CldKSearchAPI.CldOlsSearchParam param, final CldKSearchAPI.ICldSearchResultListener listener) {
        // Search within a bounding area, id 20005. A null param yields 10100 and no request.
        final CldKReturn errReturn = new CldKReturn();
        if (param == null) {
            CldLog.logError("ols", "search param is null!");
            if (listener != null) {
                listener.onResult(10100, null);
            }
            return;
        }
        // Besides a non-null param, the point list must be non-null, non-empty and have a non-null
        // first element; later elements are not checked. For example, [null, p] is rejected with
        // 10100, while [p, null] is sent on.
        if (param.boundsPoints == null || param.boundsPoints.size() <= 0 || param.boundsPoints.get(0) == null) {
            // This inner branch only chooses the log message: a missing or empty list logs one
            // message, a null first point the other; both then notify the listener with 10100 and
            // return.
            if (param.boundsPoints == null || param.boundsPoints.size() <= 0) {
                CldLog.logError("ols", "search lstOfPoint is unInvaid!");
            } else {
                if (param.boundsPoints.get(0) == null) {
                    CldLog.logError("ols", "search baseP is null!");
                }
            }

            if (listener != null) {
                listener.onResult(10100, null);
            }
            return;
        }

        // The whole boundsPoints list goes to the builder together with paging, fields, detail
        // level, sort type and searchFrom.
        final CldKReturn request = CldSapKSearch.searchInBounds(param.keyword, param.boundsPoints, param.pageStart, param.pageCount,
                param.fields, param.detailLevel, param.sortType, param.searchFrom);
        CldHttpClient.post(request.url, request.jsonPost, ProtSearch.SearchResult.class, true,
                new CldResponse.ICldResponse<ProtSearch.SearchResult>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        CldOlsInnerAPI.getInstance().recordApiCall(request.url, request.jsonPost, "searchInBounds", 20005, param, null);
                        CldOlsErrManager.handleVolleyError(error, errReturn);
                        reportErrCode(errReturn.errCode);
                        if (listener != null) {
                            listener.onResult(errReturn.errCode, null);
                        }
                    }

                    @Override
                    public void onGetReqKey(String reqKey) {
                        CldOlsInterfaceManager.getInstance().setReqKey(20005, reqKey);
                    }

                    @Override
                    public void onResponse(ProtSearch.SearchResult result) {
                        CldOlsInnerAPI.getInstance().recordApiCall(request.url, request.jsonPost, "searchInBounds", 20005, param, result);
                        if (result != null) {
                            errReturn.errCode = result.getErrorcode().code;
                            errReturn.errMsg = result.getErrorcode().desc;
                            reportErrCode(errReturn.errCode);
                            // Filter-menu types are rewritten only for a non-null result, before
                            // handleErrReturn and the listener, so both see the propagated types;
                            // a nonzero server code does not skip this step.
                            propagateFilterType(result);
                        } else {
                            errReturn.errCode = 10004;
                            errReturn.errMsg = "解析错误";
                            reportErrCode(10004);
                        }
                        CldOlsErrManager.handleErrReturn(request, errReturn);
                        if (listener != null) {
                            listener.onResult(errReturn.errCode, result);
                        }
                    }
                });
    }

    /**
     * 城市模式按名搜索.
     *
     * @param param     参数
     * @param listener  通知
     */
    public void searchInCity(final CldKSearchAPI.CldOlsSearchParam param, final CldKSearchAPI.ICldSearchResultListener listener) {
        final CldKReturn errReturn = new CldKReturn();
        if (param == null) {
            CldLog.logError("ols", "search param is null!");
            if (listener != null) {
                listener.onResult(10100, null);
            }
            return;
        }

        // Sends keyword, fields, category and center with paging, detail level, sort type and
        // searchFrom, the noCorrect, noFilterMenu and allowThird flags, and the caller's
        // filterMenu and fieldFilters; id 20006.
        final CldKReturn request = CldSapKSearch.searchInCityByName(param.keyword, param.fields, param.category, param.center,
                param.pageStart, param.pageCount, param.detailLevel, param.sortType, param.searchFrom, param.noCorrect,
                param.noFilterMenu, param.allowThird, param.filterMenu, param.fieldFilters);
        CldHttpClient.post(request.url, request.jsonPost, ProtSearch.SearchResult.class, true,
                new CldResponse.ICldResponse<ProtSearch.SearchResult>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        CldOlsInnerAPI.getInstance().recordApiCall(request.url, request.jsonPost, "searchInCity", 20006, param, null);
                        CldOlsErrManager.handleVolleyError(error, errReturn);
                        reportErrCode(errReturn.errCode);
                        if (listener != null) {
                            listener.onResult(errReturn.errCode, null);
                        }
                    }

                    @Override
                    public void onGetReqKey(String reqKey) {
                        CldOlsInterfaceManager.getInstance().setReqKey(20006, reqKey);
                    }

                    @Override
                    public void onResponse(ProtSearch.SearchResult result) {
                        CldOlsInnerAPI.getInstance().recordApiCall(request.url, request.jsonPost, "searchInCity", 20006, param, result);
                        if (result != null) {
                            errReturn.errCode = result.getErrorcode().code;
                            errReturn.errMsg = result.getErrorcode().desc;
                            reportErrCode(errReturn.errCode);
                            // As in searchInBounds, types are pushed down the returned filter menu
                            // before handling and notification.
                            propagateFilterType(result);
                        } else {
                            errReturn.errCode = 10004;
                            errReturn.errMsg = "解析错误";
                            reportErrCode(10004);
                        }
                        CldOlsErrManager.handleErrReturn(request, errReturn);
                        if (listener != null) {
                            listener.onResult(errReturn.errCode, result);
                        }
                    }
                });
    }

    /**
     * 按范围和地区名搜索.
     *
     * @param param     参数
     * @param listener  通知
     */
    public void searchInCityByBounds(final CldKSearchAPI.CldOlsSearchParam param, final CldKSearchAPI.ICldSearchResultListener listener) {
        final CldKReturn errReturn = new CldKReturn();
        if (param == null) {
            CldLog.logError("ols", "search param is null!");
            if (listener != null) {
                listener.onResult(10100, null);
            }
            return;
        }

        // Same fields as searchInCity except that bounds and routeEnd take the place of category;
        // id 20008.
        final CldKReturn request = CldSapKSearch.searchInCityByBounds(param.keyword, param.fields, param.bounds, param.routeEnd, param.center,
                param.pageStart, param.pageCount, param.detailLevel, param.sortType, param.searchFrom, param.noCorrect,
                param.noFilterMenu, param.allowThird, param.filterMenu, param.fieldFilters);
        CldHttpClient.post(request.url, request.jsonPost, ProtSearch.SearchResult.class, true,
                new CldResponse.ICldResponse<ProtSearch.SearchResult>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        CldOlsInnerAPI.getInstance().recordApiCall(request.url, request.jsonPost, "searchInCityByBounds", 20008, param, null);
                        CldOlsErrManager.handleVolleyError(error, errReturn);
                        reportErrCode(errReturn.errCode);
                        if (listener != null) {
                            listener.onResult(errReturn.errCode, null);
                        }
                    }

                    @Override
                    public void onGetReqKey(String reqKey) {
                        CldOlsInterfaceManager.getInstance().setReqKey(20008, reqKey);
                    }

                    @Override
                    public void onResponse(ProtSearch.SearchResult result) {
                        CldOlsInnerAPI.getInstance().recordApiCall(request.url, request.jsonPost, "searchInCityByBounds", 20008, param, result);
                        if (result != null) {
                            errReturn.errCode = result.getErrorcode().code;
                            errReturn.errMsg = result.getErrorcode().desc;
                            reportErrCode(errReturn.errCode);
                            // Same in-place filter-menu rewrite as the other city and bounds
                            // searches, run before the listener sees the result.
                            propagateFilterType(result);
                        } else {
                            errReturn.errCode = 10004;
                            errReturn.errMsg = "解析错误";
                            reportErrCode(10004);
                        }
                        CldOlsErrManager.handleErrReturn(request, errReturn);
                        if (listener != null) {
                            listener.onResult(errReturn.errCode, result);
                        }
                    }
                });
    }

    /**
     * 沿路搜索.
     *
     * @param param     参数
     * @param listener  通知
     */
    public void searchJourney(final CldKSearchAPI.CldOlsSearchParam param, final CldKSearchAPI.ICldSearchResultListener listener) {
        final CldKReturn errReturn = new CldKReturn();
        if (param == null) {
            CldLog.logError("ols", "search param is null!");
            if (listener != null) {
                listener.onResult(10100, null);
            }
            return;
        }
        // Same point-list rule as searchInBounds: a null, empty or first-null boundsPoints ends
        // the call with 10100 and no request.
        if (param.boundsPoints == null || param.boundsPoints.size() <= 0 || param.boundsPoints.get(0) == null) {
            if (param.boundsPoints == null || param.boundsPoints.size() <= 0) {
                CldLog.logError("ols", "search lstOfPoint is unInvaid!");
            } else {
                if (param.boundsPoints.get(0) == null) {
                    CldLog.logError("ols", "search baseP is null!");
                }
            }

            if (listener != null) {
                listener.onResult(10100, null);
            }
            return;
        }

        // Adds radius and queryDirection to the points, fields, paging, detail level, sort type
        // and searchFrom; id 20010.
        final CldKReturn request = CldSapKSearch.searchJourney(param.keyword, param.fields, param.boundsPoints,
                param.radius, param.pageStart, param.pageCount, param.detailLevel, param.sortType,
                param.searchFrom, param.queryDirection);
        CldHttpClient.post(request.url, request.jsonPost, ProtSearch.SearchResult.class, true,
                new CldResponse.ICldResponse<ProtSearch.SearchResult>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        CldOlsInnerAPI.getInstance().recordApiCall(request.url, request.jsonPost, "searchJourney", 20010, param, null);
                        CldOlsErrManager.handleVolleyError(error, errReturn);
                        reportErrCode(errReturn.errCode);
                        if (listener != null) {
                            listener.onResult(errReturn.errCode, null);
                        }
                    }

                    @Override
                    public void onGetReqKey(String reqKey) {
                        CldOlsInterfaceManager.getInstance().setReqKey(20010, reqKey);
                    }

                    @Override
                    public void onResponse(ProtSearch.SearchResult result) {
                        // Unlike searchInBounds, this route search leaves the returned filter-menu
                        // types untouched.
                        CldOlsInnerAPI.getInstance().recordApiCall(request.url, request.jsonPost, "searchJourney", 20010, param, result);
                        if (result != null) {
                            errReturn.errCode = result.getErrorcode().code;
                            errReturn.errMsg = result.getErrorcode().desc;
                            reportErrCode(errReturn.errCode);
                        } else {
                            errReturn.errCode = 10004;
                            errReturn.errMsg = "解析错误";
                            reportErrCode(10004);
                        }
                        CldOlsErrManager.handleErrReturn(request, errReturn);
                        if (listener != null) {
                            listener.onResult(errReturn.errCode, result);
                        }
                    }
                });
    }

    /**
     * 周边搜索.
     *
     * @param param     参数
     * @param listener  通知
     */
    public void searchNearby(final CldKSearchAPI.CldOlsSearchParam param, final CldKSearchAPI.ICldSearchResultListener listener) {
        final CldKReturn errReturn = new CldKReturn();
        if (param == null) {
            CldLog.logError("ols", "search param is null!");
            if (listener != null) {
                listener.onResult(10100, null);
            }
            return;
        }

        // Sends keyword, category, fields, center and radius with paging, detail level, sort type,
        // filterMenu, fieldFilters and searchFrom; only the null param is checked here, not center
        // or radius; id 20007.
        final CldKReturn request = CldSapKSearch.searchNearBy(param.keyword, param.category, param.fields, param.center,
                param.radius, param.pageStart, param.pageCount, param.detailLevel, param.sortType,
                param.filterMenu, param.fieldFilters, param.searchFrom);
        CldHttpClient.post(request.url, request.jsonPost, ProtSearch.SearchResult.class, true,
                new CldResponse.ICldResponse<ProtSearch.SearchResult>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        CldOlsInnerAPI.getInstance().recordApiCall(request.url, request.jsonPost, "searchNearby", 20007, param, null);
                        CldOlsErrManager.handleVolleyError(error, errReturn);
                        reportErrCode(errReturn.errCode);
                        if (listener != null) {
                            listener.onResult(errReturn.errCode, null);
                        }
                    }

                    @Override
                    public void onGetReqKey(String reqKey) {
                        CldOlsInterfaceManager.getInstance().setReqKey(20007, reqKey);
                    }

                    @Override
                    public void onResponse(ProtSearch.SearchResult result) {
                        CldOlsInnerAPI.getInstance().recordApiCall(request.url, request.jsonPost, "searchNearby", 20007, param, result);
                        if (result != null) {
                            errReturn.errCode = result.getErrorcode().code;
                            errReturn.errMsg = result.getErrorcode().desc;
                            reportErrCode(errReturn.errCode);
                            // Rewrites filter-menu types in place for a non-null result, so the
                            // listener sees each branch carrying its head's type.
                            propagateFilterType(result);
                        } else {
                            errReturn.errCode = 10004;
                            errReturn.errMsg = "解析错误";
                            reportErrCode(10004);
                        }
                        CldOlsErrManager.handleErrReturn(request, errReturn);
                        if (listener != null) {
                            listener.onResult(errReturn.errCode, result);
                        }
                    }
                });
    }

    /**
     * Looks up by param.keyword with only detailLevel and searchFrom sent alongside, through
     * searchByKcode and id 20009; a null param ends with 10100, and the flow otherwise matches the
     * other single-request methods.
     */
    public void searchByKCode(final CldKSearchAPI.CldOlsSearchParam param, final CldKSearchAPI.ICldSearchResultListener listener) {
        final CldKReturn errReturn = new CldKReturn();
        if (param == null) {
            CldLog.logError("ols", "search param is null!");
            if (listener != null) {
                listener.onResult(10100, null);
            }
            return;
        }

        final CldKReturn request = CldSapKSearch.searchByKcode(param.keyword, param.detailLevel, param.searchFrom);
        CldHttpClient.post(request.url, request.jsonPost, ProtSearch.SearchResult.class, true,
                new CldResponse.ICldResponse<ProtSearch.SearchResult>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Recorded under the method name searchByKCode and id 20009, the same pair
                        // used on the success path.
                        CldOlsInnerAPI.getInstance().recordApiCall(request.url, request.jsonPost, "searchByKCode", 20009, param, null);
                        CldOlsErrManager.handleVolleyError(error, errReturn);
                        reportErrCode(errReturn.errCode);
                        if (listener != null) {
                            listener.onResult(errReturn.errCode, null);
                        }
                    }

                    @Override
                    public void onGetReqKey(String reqKey) {
                        CldOlsInterfaceManager.getInstance().setReqKey(20009, reqKey);
                    }

                    @Override
                    public void onResponse(ProtSearch.SearchResult result) {
                        // No filter-menu rewrite happens here; the result goes to handling and the
                        // listener as parsed.
                        CldOlsInnerAPI.getInstance().recordApiCall(request.url, request.jsonPost, "searchByKCode", 20009, param, result);
                        if (result != null) {
                            errReturn.errCode = result.getErrorcode().code;
                            errReturn.errMsg = result.getErrorcode().desc;
                            reportErrCode(errReturn.errCode);
                        } else {
                            errReturn.errCode = 10004;
                            errReturn.errMsg = "解析错误";
                            reportErrCode(10004);
                        }
                        CldOlsErrManager.handleErrReturn(request, errReturn);
                        if (listener != null) {
                            listener.onResult(errReturn.errCode, result);
                        }
                    }
                });
    }
}

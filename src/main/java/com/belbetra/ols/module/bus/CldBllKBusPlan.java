/*
 * Bus planning requests. Each public method of the singleton builds a URL with CldBusRequest,
 * fetches raw bytes with CldHttpClient.getBytes and parses them with CldSapKBusPlanParse into
 * change schemes, path details or stations. All five methods share one flow: with no network they
 * report 10001 at once and send no request. A transport failure is mapped by CldOlsErrManager into
 * the method's CldKReturn. A response is parsed between CldParseScope.begin and end. Callbacks
 * receive that CldKReturn's error code with the parsed data, or null on failure, and a null
 * callback drops the outcome.
 */
package com.belbetra.ols.module.bus;

import com.belbetra.device.CldPhoneNet;
import com.belbetra.net.CldHttpClient;
import com.belbetra.net.CldResponse;
import com.android.volley.VolleyError;
import com.belbetra.ols.tools.CldShapeCoords;
import com.belbetra.ols.tools.CldParseScope;
import com.belbetra.ols.tools.err.CldOlsErrManager;
import com.belbetra.ols.tools.parse.CldKReturn;

import java.util.List;

public class CldBllKBusPlan {
    private static CldBllKBusPlan instance;

    private CldBllKBusPlan() {

    }

    /**
     * Lazy singleton: the first call creates the instance and every later call returns it.
     */
    public static CldBllKBusPlan getInstance() {
        if (null == instance) {
            instance = new CldBllKBusPlan();
        }
        return instance;
    }

    /**
     * 按照提供的起终点位置信息进行公交方案规划.
     *
     * @param startCoords - 起点.
     * @param endCoords   - 终点.
     * @param plantype    - 规划类型.
     *
     */
    public void getBusRoutePlan(CldShapeCoords startCoords, CldShapeCoords endCoords,
                                final CldKBusPlanAPI.CldBusPlanType plantype, final CldKBusPlanAPI.ICldBusRoutePlanListener callback) {
        // result is shared by the offline branch and both handlers; it carries the error code
        // handed to callback and, after a response, the request URL.
        final CldKReturn result = new CldKReturn();
        // Offline: callback gets 10001 and a null list, and no URL is built or sent; with a null
        // callback the method just returns.
        if (!CldPhoneNet.isNetConnected()) {
            if (callback != null) {
                result.errCode = 10001;
                callback.onGetResult(result.errCode, null);
            }
            return;
        }

        // The URL is built from the two coordinates and the plan type; pathRetUrl is final so the
        // response handler can copy its url into result.
        final CldKReturn pathRetUrl = CldBusRequest.requestBusPlanByCoords(startCoords, endCoords, plantype);
        CldHttpClient.getBytes(pathRetUrl.url, new CldResponse.ICldResponse<byte[]>() {

            @Override
            public void onGetReqKey(String arg0) {

            }

            @Override
            public void onErrorResponse(VolleyError arg0) {
                // handleVolleyError writes the failure into result.errCode, which is then
                // forwarded with a null list.
                CldOlsErrManager.handleVolleyError(arg0, result);
                if (callback != null) {
                    callback.onGetResult(result.errCode, null);
                }
            }

            @Override
            public void onResponse(byte[] arg0) {
                // The request URL is stored on result before parsing, so the parse step receives
                // it along with the error slot it fills.
                result.url = pathRetUrl.url;
                // begin and end bracket the parse call; keep the parse between them if these lines
                // are reordered.
                CldParseScope.begin();
                List<CldSapKRpsParm.CldPtsChangeScheme> routeslist = CldSapKBusPlanParse.parseChangeSchemes(arg0, result);
                CldParseScope.end();
                if (callback != null) {
                    // routeslist is passed on as parsed, without a null or empty check, so callers
                    // have to decide success from errCode.
                    callback.onGetResult(result.errCode, routeslist);
                }
            }
        });
    }

    /**
     * 获取地铁方案.
     *
     * @param startIndex
     * @param endIndex
     * @param filterIndex
     */
    public void getMetroRoutePlan(int startIndex, int endIndex, int filterIndex,
                                  CldKBusPlanAPI.CldBusPlanType busPlanType, final CldKBusPlanAPI.ICldBusRoutePlanListener callback) {
        final CldKReturn result = new CldKReturn();

        if (!CldPhoneNet.isNetConnected()) {
            if (callback != null) {
                result.errCode = 10001;
                callback.onGetResult(result.errCode, null);
            }
            return;
        }

        // Same flow as getBusRoutePlan, but the request is keyed by start, end and filter indices
        // plus the plan type, and the reply is parsed with the same parseChangeSchemes.
        final CldKReturn ptsRetUrl = CldBusRequest.requestBusPlanByIndex(startIndex, endIndex, filterIndex, busPlanType);

        CldHttpClient.getBytes(ptsRetUrl.url, new CldResponse.ICldResponse<byte[]>() {

            @Override
            public void onGetReqKey(String arg0) {

            }

            @Override
            public void onErrorResponse(VolleyError arg0) {
                CldOlsErrManager.handleVolleyError(arg0, result);
                if (callback != null) {
                    callback.onGetResult(result.errCode, null);
                }
            }

            @Override
            public void onResponse(byte[] arg0) {
                result.url = ptsRetUrl.url;
                CldParseScope.begin();
                List<CldSapKRpsParm.CldPtsChangeScheme> routeslist = CldSapKBusPlanParse.parseChangeSchemes(arg0, result);
                CldParseScope.end();
                if (callback != null) {
                    callback.onGetResult(result.errCode, routeslist);
                }
            }
        });
    }

    /**
     * @name 公交站点查询.
     * @param searchType
     *            - 请求类型.
     * @param center
     *            - 中心点信息.
     * @param radius  - 半径.
     *
     */
    public void getNearStation(int searchType, CldShapeCoords center, int radius, int num,
                               final CldKBusPlanAPI.ICldNearStationListener cldStationListener){
        final CldKReturn result = new CldKReturn();
        if (!CldPhoneNet.isNetConnected()) {
            if (cldStationListener != null) {
                result.errCode = 10001;
                cldStationListener.onGetResult(result.errCode, null);
            }
            return;
        }
        // Station lookup around center within radius, asking for num results of searchType; the
        // reply is parsed by parseStations instead of the scheme parser.
        final CldKReturn pathRetUrl = CldBusRequest.requestStation(searchType, center, radius, num);
        CldHttpClient.getBytes(pathRetUrl.url, new CldResponse.ICldResponse<byte[]>() {

            @Override
            public void onGetReqKey(String arg0) {

            }

            @Override
            public void onErrorResponse(VolleyError arg0) {
                CldOlsErrManager.handleVolleyError(arg0, result);

                if (cldStationListener != null) {
                    // As in the other methods, a transport error yields a null station list
                    // together with the mapped errCode.
                    cldStationListener.onGetResult(result.errCode, null);
                }
            }

            @Override
            public void onResponse(byte[] arg0) {
                result.url = pathRetUrl.url;
                CldParseScope.begin();
                List<CldSapKRpsParm.CldStation> stationLists = CldSapKBusPlanParse.parseStations(arg0, result);
                CldParseScope.end();
                if (cldStationListener != null) {
                    cldStationListener.onGetResult(result.errCode, stationLists);
                }

            }
        });
    }

    public void getOtherPathPts(int startIndex, int endIndex, int filterIndex,
                                int lineIdent, final CldSapKRpsParm.CldPtsChangeScheme headScheme, final CldKBusPlanAPI.ICldOtherPathPtsListener callback) {
        final CldKReturn result = new CldKReturn();

        if (!CldPhoneNet.isNetConnected()) {
            if (callback != null) {
                result.errCode = 10001;
                callback.onGetResult(result.errCode, null);
            }
            return;
        }
        // Requests an alternative path for lineIdent between the given start and end indices with
        // the filter index; the reply is parsed as path infos.
        final CldKReturn ptsRetUrl = CldBusRequest.requestOtherPath(startIndex, endIndex, filterIndex, lineIdent);
        CldHttpClient.getBytes(ptsRetUrl.url, new CldResponse.ICldResponse<byte[]>() {
            @Override
            public void onGetReqKey(String arg0) {

            }

            @Override
            public void onErrorResponse(VolleyError arg0) {
                CldOlsErrManager.handleVolleyError(arg0, result);
                if (callback != null) {
                    callback.onGetResult(result.errCode, null);
                }
            }

            @Override
            public void onResponse(byte[] arg0) {
                result.url = ptsRetUrl.url;
                CldParseScope.begin();
                List<CldSapKRpsParm.CldPathInfo> paths = CldSapKBusPlanParse.parsePathInfos(arg0, result);
                CldParseScope.end();
                // Only the first parsed path is used, and only when a head scheme was given:
                // changeOtherPath updates the caller's headScheme in place, and that same object
                // is returned with the parse error code.
                if (paths != null && paths.size() > 0
                        && paths.get(0) != null && headScheme != null) {
                    CldSapKRpsParm.CldPathInfo path = paths.get(0);
                    headScheme.changeOtherPath(path);
                    if(callback !=null){
                        callback.onGetResult(result.errCode, headScheme);
                    }
                } else {
                    if (callback != null) {
                        // Every other outcome, such as an empty or null parse result or a null
                        // headScheme, reports 10004 with null and replaces whatever errCode the
                        // parse left; for example, a reply that parses to zero paths yields 10004
                        // even when result.errCode is 0.
                        callback.onGetResult(10004, null);
                    }
                }
            }
        });
    }

    /**
     * 按类型和编号获取方案.
     *
     * @param planType
     * @param startStopIndex
     * @param endStopIndex
     * @param routeIndex
     */
    public void getPathInfo(int planType, long startStopIndex,
                            long endStopIndex, long routeIndex,
                            final CldKBusPlanAPI.ICldPathInfoListener callback) {
        final CldKReturn result = new CldKReturn();

        if (!CldPhoneNet.isNetConnected()) {
            if (callback != null) {
                result.errCode = 10001;
                callback.onGetResult(result.errCode, null);
            }

            return;
        }
        // Path lookup by plan type, start and end stop indices and route index, all sent as given
        // through CldBusRequest.requestPath.
        final CldKReturn ret2 = CldBusRequest.requestPath(planType, startStopIndex, endStopIndex, routeIndex);
        CldHttpClient.getBytes(ret2.url, new CldResponse.ICldResponse<byte[]>() {
            @Override
            public void onGetReqKey(String arg0) {

            }

            @Override
            public void onErrorResponse(VolleyError arg0) {
                CldOlsErrManager.handleVolleyError(arg0, result);
                if (callback != null) {
                    callback.onGetResult(result.errCode, null);
                }
            }

            @Override
            public void onResponse(byte[] arg0) {
                result.url = ret2.url;
                CldParseScope.begin();
                List<CldSapKRpsParm.CldPathInfo> res = CldSapKBusPlanParse.parsePathInfos(arg0, result);
                CldParseScope.end();
                if (callback != null) {
                    // Unlike getOtherPathPts, the full parsed list is handed over unchanged with
                    // the parse error code, even when it is empty or null.
                    callback.onGetResult(result.errCode, res);
                }
            }
        });


    }


}

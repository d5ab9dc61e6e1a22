/*
 * Handles the outcome of a hot-query request posted through the network client, with the same
 * steps as the inline callbacks in OlsSearchClient. The constructor captures the built request,
 * the caller's parameters, an error holder and the listener. The response methods record the call
 * under id 20014, fill the error holder, report any nonzero code through the client, and last hand
 * the code and the result (or null) to the listener.
 */
package com.belbetra.ols.module.search;

import com.belbetra.net.CldResponse;
import com.android.volley.VolleyError;
import com.belbetra.ols.module.search.parse.ProtHotQuery;
import com.belbetra.ols.tools.CldOlsInnerAPI;
import com.belbetra.ols.tools.err.CldOlsErrManager;
import com.belbetra.ols.tools.model.CldOlsInterfaceManager;
import com.belbetra.ols.tools.parse.CldKReturn;

class HotQueryCallback implements CldResponse.ICldResponse<ProtHotQuery.HotQueryResult> {

    private CldKReturn request;
    /**
     * Filled in by whichever response method runs; its errCode is what gets reported and passed to
     * the listener.
     */
    private CldKReturn errReturn;
    private CldKSearchAPI.CldOlsHotQueryParam param;
    private CldKSearchAPI.ICldHotQueryListener listener;
    OlsSearchClient client;

    HotQueryCallback(OlsSearchClient client, CldKReturn request, CldKSearchAPI.CldOlsHotQueryParam param,
            CldKReturn errReturn, CldKSearchAPI.ICldHotQueryListener listener) {
        this.client = client;
        this.request = request;
        this.param = param;
        this.errReturn = errReturn;
        this.listener = listener;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        CldOlsInnerAPI.getInstance().recordApiCall(request.url, request.jsonPost, "requestHotQuery", 20014, param, null);
        CldOlsErrManager.handleVolleyError(error, errReturn);
        client.reportErrCode(errReturn.errCode);
        if (listener != null) {
            listener.onResult(errReturn.errCode, null);
        }
    }

    @Override
    public void onGetReqKey(String reqKey) {
        // Stored under 20014, the same id both response methods record the call with; keep the two
        // matched when changing either.
        CldOlsInterfaceManager.getInstance().setReqKey(20014, reqKey);
    }

    @Override
    public void onResponse(ProtHotQuery.HotQueryResult result) {
        CldOlsInnerAPI.getInstance().recordApiCall(request.url, request.jsonPost, "requestHotQuery", 20014, param, result);
        if (result != null) {
            errReturn.errCode = result.getErrorcode().code;
            errReturn.errMsg = result.getErrorcode().desc;
            client.reportErrCode(errReturn.errCode);
        } else {
            // A null result is reported as 10004 with a fixed message, and the listener still
            // receives that null result.
            errReturn.errCode = 10004;
            errReturn.errMsg = "解析错误";
            client.reportErrCode(10004);
        }
        CldOlsErrManager.handleErrReturn(request, errReturn);
        if (listener != null) {
            listener.onResult(errReturn.errCode, result);
        }
    }
}

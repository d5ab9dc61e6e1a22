package com.belbetra.ols.tools.err;

import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.belbetra.log.CldLog;
import com.belbetra.ols.tools.parse.CldKReturn;

/**
 * Turns network failures into error codes and logs failed replies.
 */
public class CldOlsErrManager {

    /** Network error code: no reply. */
    public static final int ERR_NET = 10003;
    /** Network error code: timeout. */
    public static final int ERR_TIMEOUT = 10002;

    /**
     * Logs a non-zero code of a reply. err is the reply's result; when null the request carries the
     * code itself.
     */
    public static void handleErrReturn(CldKReturn request, CldKReturn err) {
        CldKReturn ret = (err != null) ? err : request;
        if (ret != null && ret.errCode != 0) {
            CldLog.logError("ols", ret.errCode + "_" + ret.errMsg + "_" + (request != null ? request.url : ""));
        }
    }

    /**
     * Fills ret from a network failure: an HTTP status when a reply came, else a timeout or network
     * code. Never 0.
     */
    public static void handleVolleyError(VolleyError error, CldKReturn ret) {
        if (ret == null) {
            return;
        }
        if (error != null && error.networkResponse != null && error.networkResponse.statusCode != 0) {
            ret.errCode = error.networkResponse.statusCode;
        } else if (error instanceof TimeoutError) {
            ret.errCode = ERR_TIMEOUT;
        } else {
            ret.errCode = ERR_NET;
        }
        ret.errMsg = (error != null && error.getMessage() != null) ? error.getMessage() : "网络异常";
        handleErrReturn(ret, null);
    }
}

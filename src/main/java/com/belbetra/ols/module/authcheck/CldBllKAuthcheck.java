/*
 * Runs the authentication check. The singleton builds the request with AuthcheckUrlBuilder and
 * sends a GET through CldHttpClient that expects a CldKBaseParse.ProtBase body. The outcome
 * reaches the listener as a single integer code. When offline, the call ends at once with 10001
 * and sends no request.
 */
package com.belbetra.ols.module.authcheck;

import com.belbetra.device.CldPhoneNet;
import com.belbetra.log.CldLog;
import com.belbetra.net.CldHttpClient;
import com.belbetra.net.CldResponse;
import com.android.volley.VolleyError;
import com.belbetra.ols.tools.err.CldOlsErrManager;
import com.belbetra.ols.tools.parse.CldKBaseParse;
import com.belbetra.ols.tools.parse.CldKReturn;
import com.belbetra.ols.tools.parse.JsonHelper;

public class CldBllKAuthcheck {

	private static CldBllKAuthcheck instance;

	private CldBllKAuthcheck() {

	}

	public static CldBllKAuthcheck getInstance(){
		if(null == instance){
			instance = new CldBllKAuthcheck();
		}
		return instance;
	}

	public void authCheck(String key, String code, final CldKAuthcheckAPI.ICldKAuthcheckListener listener) {
		final CldKReturn result = new CldKReturn();
		// With no network the listener gets 10001 and no request is made; with a null listener the
		// call returns and reports nothing.
		if (!CldPhoneNet.isNetConnected()) {
			if (listener != null) {
				result.errCode = 10001;
				listener.onAuthCheckResult(result.errCode);
			}
			return;
		}
		// ret holds the built request and is final so the response handler can pass it to
		// handleErrReturn together with the parsed result.
		final CldKReturn ret = AuthcheckUrlBuilder.buildAuthcheckRequest(key, code);
		CldHttpClient.get(ret.url, CldKBaseParse.ProtBase.class,
				new CldResponse.ICldResponse<CldKBaseParse.ProtBase>() {

					@Override
					public void onGetReqKey(String arg0) {

					}

					@Override
					public void onErrorResponse(VolleyError arg0) {
						// handleVolleyError turns the transport failure into result.errCode, and
						// that code is the only thing reported.
						CldOlsErrManager.handleVolleyError(arg0, result);
						if (listener != null) {
							listener.onAuthCheckResult(result.errCode);
						}
					}

					@Override
					public void onResponse(CldKBaseParse.ProtBase arg0) {
						// The code parsed from the body is applied first, then handleErrReturn
						// adjusts it against the request. Only errCode reaches the listener;
						// errMsg is only logged.
						JsonHelper.applyErrorCode(
								arg0, CldKBaseParse.ProtBase.class, result);
						CldOlsErrManager.handleErrReturn(ret, result);
						CldLog.logDebugWithTag("ols", result.errCode + "_authcheck");
						CldLog.logDebugWithTag("ols", result.errMsg + "_authcheck");

						if (listener != null) {
							listener.onAuthCheckResult(result.errCode);
						}
					}
				});
	}
}

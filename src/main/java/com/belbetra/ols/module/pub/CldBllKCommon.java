/*
 * Runs the module's common online requests: the real-time version check, the online map version
 * check, the district limit lookup, item sharing and the city id update. Each public method first
 * checks network connectivity. It then builds a request through CldKCommonRequest and sends it
 * with CldHttpClient, handing over a typed reply class and an anonymous callback. Success
 * callbacks fill a fresh CldKReturn with applyErrorCode and usually log it and pass it, with the
 * request, to handleErrReturn; failure callbacks fill it from the Volley error instead. Parsed
 * results are either written into objects obtained from VersionStore or handed to the caller's
 * listener together with the error code.
 */
package com.belbetra.ols.module.pub;

import android.text.TextUtils;

import com.belbetra.device.CldPhoneNet;
import com.belbetra.log.CldLog;
import com.belbetra.net.CldHttpClient;
import com.belbetra.net.CldResponse;
import com.android.volley.VolleyError;
import com.belbetra.ols.env.base.CldOlsEnv;
import com.belbetra.ols.env.decoup.CldKDecoupAPI;
import com.belbetra.ols.env.device.DeviceInfoStore;
import com.belbetra.ols.env.device.DeviceUtil;
import com.belbetra.ols.module.pub.CldKCommonAPI.ICldKCheckMapVerListener;
import com.belbetra.ols.module.pub.CldKCommonAPI.ICldLimitInfo;
import com.belbetra.ols.module.pub.CldSapKCommonParm.CldLimitInfo;
import com.belbetra.ols.module.pub.CldSapKCommonParm.CldShareItem;
import com.belbetra.ols.module.pub.CldSapKCommonParse.ProtLimitInfo;
import com.belbetra.ols.module.pub.CldSapKCommonParse.ProtMapVersion;
import com.belbetra.ols.module.pub.CldSapKCommonParse.ProtRtiCity;
import com.belbetra.ols.module.pub.CldSapKCommonParse.ProtRtiVersion;
import com.belbetra.ols.module.pub.CldSapKCommonParse.ProtShareItem;
import com.belbetra.ols.tools.err.CldOlsErrManager;
import com.belbetra.ols.tools.model.CldOlsInterface;
import com.belbetra.ols.tools.parse.CldKReturn;
import com.belbetra.ols.tools.parse.JsonHelper;

import java.util.List;

public class CldBllKCommon {
	
	/**
	 * Created lazily by getInstance; the class keeps no other state, so each request works only on
	 * its own locals and captured finals.
	 */
	private static CldBllKCommon instance;
	
	private CldBllKCommon(){}
	
	public static CldBllKCommon getInstance(){
		if(instance == null){
			instance = new CldBllKCommon();
		}
		return instance;
	}

	/**
	 * Fetches the real-time version tag and number and copies them into the krti version object
	 * that VersionStore supplies. When offline it returns at once with no callback, so a caller
	 * only sees the outcome by reading VersionStore later, for example through
	 * CldKCommonAPI.getVersion.
	 */
	public void checkKrtiVersion() {
		final CldKReturn result = new CldKReturn();
		if (!CldPhoneNet.isNetConnected()) {
			return;
		}
		final CldKReturn request = CldKCommonRequest.buildVersionRequest();
		CldHttpClient.get(request.url, ProtRtiVersion.class,
				new CldResponse.ICldResponse<CldSapKCommonParse.ProtRtiVersion>(){

					@Override
					public void onResponse(ProtRtiVersion t) {
						// applyErrorCode must run first because the log line and handleErrReturn
						// both read the errCode it writes into result.
						JsonHelper.applyErrorCode(t,ProtRtiVersion.class,result);
						CldLog.logDebugWithTag("ols", result.errCode + "_getKrtiVer");
						CldOlsErrManager.handleErrReturn(request, result);
						// A null reply still goes through error handling above, but nothing is
						// written to VersionStore, so the previously stored version stays.
						if (t != null) {
							t.protParse(VersionStore.getInstance().getKrtiVersion());
						}
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						CldOlsErrManager.handleVolleyError(error, result);
					}

					@Override
					public void onGetReqKey(String key) {
					}
				});
	}

	/**
	 * Queries the online map version and fills the version info held by VersionStore. The
	 * listener, if given, is called once on every path: with 10001 when offline, otherwise with
	 * the errCode left in result after parsing or after the Volley error.
	 */
	public void checkOnlineMapVersion(final ICldKCheckMapVerListener listener) {
		final CldKReturn result = new CldKReturn();
		if (!CldPhoneNet.isNetConnected()) {
			if(listener != null){
				listener.onGetVersionResult(10001);
			}
			return;
		}
		final CldKReturn request = CldKCommonRequest
				.buildMapVersionRequest(
						1, 2, 1);
		CldHttpClient.get(request.url,
				ProtMapVersion.class,
				new CldResponse.ICldResponse<ProtMapVersion>() {

					@Override
					public void onResponse(ProtMapVersion t) {
						JsonHelper.applyErrorCode(t,ProtMapVersion.class,result);
						CldLog.logDebugWithTag("ols", result.errCode + "_getOnlineMap");
						CldLog.logDebugWithTag("ols", result.errMsg + "_getOnlineMap");
						CldOlsErrManager.handleErrReturn(request, result);
						if (t != null) {
							// protParse copies only the sections present in the reply, so fields
							// of absent sections keep their earlier values.
							t.protParse(VersionStore.getInstance().getVersionInfo());
						}
						if(listener != null){
							listener.onGetVersionResult(result.errCode);
						}
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						CldOlsErrManager.handleVolleyError(error, result);
						if(listener != null){
							listener.onGetVersionResult(result.errCode);
						}
					}

					@Override
					public void onGetReqKey(String key) {
					}
				});
	}

	/**
	 * Looks up limit information for one district. The listener receives a filled CldLimitInfo
	 * only when the reply has a non-null first entry; on every other path it receives null.
	 */
	public void getDistLimitInfo(int districtId,
			final ICldLimitInfo iCldLimitInfo) {
		if (!CldPhoneNet.isNetConnected()) {
			if (iCldLimitInfo != null) {
				iCldLimitInfo.onGetLimitInfo(10001, null);
			}
			return;
		}
		
		final CldKReturn result = new CldKReturn();
		
		// Arguments are positional: type 1, districtId, device id, user id, session, business id,
		// version 1 and app type; the platform tag then goes in as prover and the server mode as
		// chnum.
		final CldKReturn request = CldKCommonRequest.buildLimitInfoRequest(1,
				districtId, DeviceUtil.getDuid(),
				CldKDecoupAPI.getInstance().getKuid2(),
				CldKDecoupAPI.getInstance().getSession2(),
				CldOlsEnv.getInstance().getBusinessId(), 1, 
				CldOlsEnv.getInstance().getAppType(),
				CldOlsEnv.getInstance().getPlatformTag(),
				CldOlsEnv.getInstance().getServerMode());
		
		CldHttpClient.get(request.url,
				ProtLimitInfo.class,
				new CldResponse.ICldResponse<ProtLimitInfo>() {
					@Override
					public void onResponse(ProtLimitInfo t) {
						JsonHelper.applyErrorCode(t,ProtLimitInfo.class,result);
						// A null reply skips logging and handleErrReturn and goes straight to the
						// listener with whatever code applyErrorCode set.
						if (t != null) {
							CldLog.logDebugWithTag("ols", result.errCode + "_getDistLimitInfo");
							CldLog.logDebugWithTag("ols", result.errMsg + "_getDistLimitInfo");
							CldOlsErrManager.handleErrReturn(request, result);
							// Only the first entry of datas is converted; any further entries are
							// ignored.
							if (t.datas != null 
									&& t.datas.size() > 0 
									&& t.datas.get(0) != null) {
								CldLimitInfo limitInfo = new CldLimitInfo();
								t.datas.get(0).protparse(limitInfo);
								if (iCldLimitInfo != null) {
									iCldLimitInfo.onGetLimitInfo(result.errCode, limitInfo);
								}
							}else if(iCldLimitInfo != null){
								// An empty or null list replaces the code with 10004 and a
								// parse-error message, and this happens only when a listener
								// exists. handleErrReturn has already been called above with the
								// earlier code.
								result.errCode = 10004;
								result.errMsg = "解析错误";
								iCldLimitInfo.onGetLimitInfo(result.errCode, null);
							}
						} else if (iCldLimitInfo != null) {
							iCldLimitInfo.onGetLimitInfo(result.errCode, null);
						}
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						CldOlsErrManager.handleVolleyError(error, result);
						if (iCldLimitInfo != null) {
							iCldLimitInfo.onGetLimitInfo(result.errCode, null);
						}
					}

					@Override
					public void onGetReqKey(String key) {
					}
				});
	}
	
	/**
	 * Posts the given share items to another user, addressed by toKuid and optionally toMobile,
	 * and reports the final code to the listener once. shareItems must not be null, because the
	 * request builder calls size() on it; null entries inside it are skipped.
	 */
	public void shareKCItem(final int dataType, final long toKuid, final String toMobile,
			List<CldShareItem> shareItems,
			final CldOlsInterface.ICldResultListener listener){
		final CldKReturn result = new CldKReturn();
		if (!CldPhoneNet.isNetConnected()) {
			if(listener != null){
				listener.onGetResult(10001);
			}
			return;
		}
		String myname = CldKDecoupAPI.getInstance().getLoginname2();
		// The sender name falls back to the username when the login name is null or empty.
		myname = TextUtils.isEmpty(myname)?CldKDecoupAPI.getInstance().getUsername2() : myname;
		final CldKReturn request = CldKCommonRequest.buildShareItemRequest(
				CldKDecoupAPI.getInstance().getKuid2(), 
				CldKDecoupAPI.getInstance().getSession2(),
		        CldOlsEnv.getInstance().getBusinessId(),
			    1,
			    DeviceUtil.getDuid(),
			    myname,
			    dataType,
			    toKuid,
			    toMobile,
			    shareItems);
		CldHttpClient.post(request.url,request.jsonPost, ProtShareItem.class, 
				 new CldResponse.ICldResponse<ProtShareItem>(){

					@Override
					public void onResponse(ProtShareItem t) {
						JsonHelper.applyErrorCode(t, ProtShareItem.class, result);
						if(t !=null ){
							//以服务端返回的码和信息为准
							result.errCode = t.code;
							result.errMsg = t.msg;
						}
						CldLog.logDebugWithTag("ols", result.errCode + "_shareKcItem");
						CldLog.logDebugWithTag("ols", result.errMsg + "_shareKcItem");
						CldOlsErrManager.handleErrReturn(request, result);
						if(listener != null){
							listener.onGetResult(result.errCode);
						}
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						CldOlsErrManager.handleVolleyError(error, result);
						if(listener != null){
							listener.onGetResult(result.errCode);
						}
					}

					@Override
					public void onGetReqKey(String key) {
					
					}}
				);	
		
	}
	
	/**
	 * Fetches the list of city ids and hands the array to VersionStore. When offline it returns
	 * silently with no callback.
	 */
	public void updateCityIds(){
		final CldKReturn result = new CldKReturn();
		if (!CldPhoneNet.isNetConnected()) {
			return;
		}
		final CldKReturn request = CldKCommonRequest.buildCityRequest(
				CldOlsEnv.getInstance().getBusinessId()
				, 1
				, CldOlsEnv.getInstance().getAppType()
				, DeviceInfoStore.getInstance().getDuid());
		CldHttpClient.get(request.url, 
				 ProtRtiCity.class, 
				 new CldResponse.ICldResponse<ProtRtiCity>(){

					@Override
					public void onResponse(ProtRtiCity t) {
						JsonHelper.applyErrorCode(t,ProtRtiCity.class,result);
						CldLog.logDebugWithTag("ols", result.errCode + "_getCityId");
						CldLog.logDebugWithTag("ols", result.errMsg + "_getCityId");
						CldOlsErrManager.handleErrReturn(request, result);
						if (t != null) {
							// getData is passed on as it is, including null when the reply carries
							// no array.
							VersionStore.getInstance().setCityIds(t.getData());
						}
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						CldOlsErrManager.handleVolleyError(error, result);
					}

					@Override
					public void onGetReqKey(String key) {
					}
				});
		
	}
}

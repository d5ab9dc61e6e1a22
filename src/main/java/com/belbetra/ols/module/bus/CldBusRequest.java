/*
 * Builds and signs request URLs for the bus planning service. Each public method fills a parameter
 * map with its own query values and then adds the same device, version, app, user and key fields.
 * It joins a base address from CldDalKConfig with an endpoint name and passes both to
 * RequestSender.buildRequest. The CldKReturn that comes back goes through signUrl, which rewrites
 * its url in place before it reaches the caller. Nothing is sent from here, and the only shared
 * state is the static apiVersion.
 */
package com.belbetra.ols.module.bus;

import android.text.TextUtils;

import com.belbetra.log.CldLog;
import com.belbetra.ols.env.base.CldOlsEnv;
import com.belbetra.ols.env.config.CldDalKConfig;
import com.belbetra.ols.env.decoup.CldKDecoupAPI;
import com.belbetra.ols.env.device.DeviceUtil;
import com.belbetra.ols.tools.CldPubFuction;
import com.belbetra.ols.tools.CldShapeCoords;
import com.belbetra.ols.tools.net.RequestSender;
import com.belbetra.ols.tools.parse.CldKReturn;
import com.belbetra.ols.tools.parse.JsonHelper;

import java.util.HashMap;
import java.util.Map;

public class CldBusRequest {
	
	/**
	 * Sent as "version" in every request built here; it is private and never reassigned in this
	 * class, so its value stays 1.
	 */
	private static int apiVersion = 1;

	public static CldKReturn requestBusPlanByIndex(int st, int ed,
			int offlineFlag, CldKBusPlanAPI.CldBusPlanType type){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("ds", st);
		params.put("de", ed);
		params.put("d", offlineFlag);

		params.put("p", type.routeType);
		params.put("pf", type.transferType);
		// Route type, transfer type and sort order are always put, while the two stop indexes go
		// through JsonHelper.putIntIfSet, which decides whether each key is sent at all.
		JsonHelper.putIntIfSet(params, "id", type.endStopIndex);
		JsonHelper.putIntIfSet(params, "st", type.startStopIndex);
		params.put("as", type.sortType);
		
		params.put("duid", DeviceUtil.getDuid());
		params.put("version", apiVersion);
		params.put("apptype", CldOlsEnv.getInstance().getAppType());
		params.put("prover", CldOlsEnv.getInstance().getProver());
		JsonHelper.putLongIfSet(params, "userid", CldKDecoupAPI.getInstance().getKuid2());
		params.put("ak", CldOlsEnv.getInstance().getApiKey());

		// The endpoint name is appended straight to the value from getNaviSvrON, with no separator
		// added here.
		String url = CldDalKConfig.getNaviSvrON() + "pts_plan.ums";
		CldKReturn result = RequestSender.buildRequest(params, url, null);
		// Must run after buildRequest, because signUrl reads the url that buildRequest filled in;
		// the same object is then returned with its url replaced.
		signUrl(result);
		return result;
	}
	
	public static CldKReturn requestPath(int offlineFlag, long pathID, long sID, long eID){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("d", offlineFlag);
		JsonHelper.putLongIfSet(params, "pid", pathID);
		JsonHelper.putLongIfSet(params, "sid", sID);
		JsonHelper.putLongIfSet(params, "eid", eID);

		params.put("duid", DeviceUtil.getDuid());
		params.put("version", apiVersion);
		params.put("apptype", CldOlsEnv.getInstance().getAppType());
		params.put("prover", CldOlsEnv.getInstance().getProver());
		JsonHelper.putLongIfSet(params, "userid", CldKDecoupAPI.getInstance().getKuid2());
		params.put("ak", CldOlsEnv.getInstance().getApiKey());
		
		String url = CldDalKConfig.getNaviSvrON() + "pts_path.ums";
		CldKReturn result = RequestSender.buildRequest(params, url, null);
		signUrl(result);
		return result;
	}
	
	/**
	 * The path of line lineIdent between two station indexes, asked as requestPath does.
	 */
	public static CldKReturn requestOtherPath(int startIndex, int endIndex, int filterIndex, int lineIdent){
		// The int arguments widen to long: filterIndex is sent as "d", lineIdent as "pid",
		// startIndex as "sid" and endIndex as "eid".
		return requestPath(filterIndex, lineIdent, startIndex, endIndex);
	}

	public static CldKReturn requestStation(int offline, CldShapeCoords center,
			int r, int len){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("d", offline);
		// The centre is sent as the string from CldShapeCoords.valueOf, and r and len are sent
		// under "r" and "s".
		params.put("c", center.valueOf());
		params.put("r", r);
		params.put("s", len);

		params.put("duid", DeviceUtil.getDuid());
		params.put("version", apiVersion);
		params.put("apptype", CldOlsEnv.getInstance().getAppType());
		params.put("prover", CldOlsEnv.getInstance().getProver());
		JsonHelper.putLongIfSet(params, "userid", CldKDecoupAPI.getInstance().getKuid2());
		params.put("ak", CldOlsEnv.getInstance().getApiKey());
		
		String url = CldDalKConfig.getNaviSvrON() + "pts_station.ums";
		CldKReturn result = RequestSender.buildRequest(params, url, null);
		signUrl(result);
		return result;
	}
	
	public static CldKReturn requestBusPlanByCoords(CldShapeCoords startPt, CldShapeCoords endPt,
			CldKBusPlanAPI.CldBusPlanType type){
		Map<String, Object> params = new HashMap<String, Object>();
		// Uses the same endpoint and type fields as requestBusPlanByIndex, but sends the two ends
		// as coordinate strings from valueOf and sends no "d" flag.
		params.put("ds", startPt.valueOf());
		params.put("de", endPt.valueOf());

		params.put("p", type.routeType);
		params.put("pf", type.transferType);
		JsonHelper.putIntIfSet(params, "id", type.endStopIndex);
		JsonHelper.putIntIfSet(params, "st", type.startStopIndex);
		params.put("as", type.sortType);
		
		params.put("duid", DeviceUtil.getDuid());
		params.put("version", apiVersion);
		params.put("apptype", CldOlsEnv.getInstance().getAppType());
		params.put("prover", CldOlsEnv.getInstance().getProver());
		JsonHelper.putLongIfSet(params, "userid", CldKDecoupAPI.getInstance().getKuid2());
		params.put("ak", CldOlsEnv.getInstance().getApiKey());

		String url = CldDalKConfig.getNaviSvrON() + "pts_plan.ums";
		CldKReturn result = RequestSender.buildRequest(params, url, null);
		signUrl(result);
		return result;
	}

    /** Appends the MD5 signature ("scode") of the URL plus a device value to the request URL. */
    private static void signUrl(CldKReturn ret) {
        String url = ret.url;
        // An empty or null url is left as it is, and nothing is logged.
        if (!TextUtils.isEmpty(url)) {
            // The hashed text is the unsigned URL followed by the device value, so the scode
            // depends on both and not on the URL alone.
            String str = url + DeviceUtil.getElapsedSinceSync();
            url = url + "&scode=" + CldPubFuction.MD5Util.MD5(str);
            ret.url = url;
            CldLog.logInfo("ols", ret.url);
        }
    }
}

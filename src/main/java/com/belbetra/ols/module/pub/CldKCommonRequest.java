/*
 * Builds request descriptors for the common endpoints. Most methods collect parameters in a map
 * and pass it with the endpoint path to RequestSender, which returns a CldKReturn whose url, and
 * jsonPost for sendPost, CldBllKCommon then sends. The version request alone builds its URL
 * directly with no parameters. The limit request is additionally signed after it is built.
 */
package com.belbetra.ols.module.pub;

import android.text.TextUtils;

import com.belbetra.log.CldLog;
import com.belbetra.ols.env.config.CldDalKConfig;
import com.belbetra.ols.module.pub.CldSapKCommonParm.CldShareItem;
import com.belbetra.ols.tools.CldPubFuction;
import com.belbetra.ols.tools.request.RequestSender;
import com.belbetra.ols.tools.parse.CldKReturn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 请求组装
 */
public class CldKCommonRequest {

	/**
	 * No query parameters are added; the URL is the RTI server base plus a fixed path.
	 */
	public static CldKReturn buildVersionRequest() {
		CldKReturn kReturn = new CldKReturn();
		kReturn.url = CldDalKConfig.getNaviSvrRTI()
				+ "cgi/api/krti_getversion.ums";
		return kReturn;
	}

	public static CldKReturn buildMapVersionRequest(int version, int t, int f) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("version", version);
		params.put("t", t);
		params.put("f", f);
		return RequestSender.send(params, CldDalKConfig.getNaviSvrON()
				+ "pub_getversion.ums", null);
	}
	
	public static CldKReturn buildCityRequest(int bussinessid, int version, int apptype,long duid){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("bussinessid", bussinessid);
		params.put("version", version);
		params.put("apptype", apptype);
		params.put("duid", duid);
		return RequestSender.send(params, CldDalKConfig.getNaviSvrRTI()
				+ "cgi/api/krti_getcity_j.ums", null);
	}

	public static CldKReturn buildLimitInfoRequest(final int type,final int districtid,final long duid, 
			final long userid, final String session, final int bussinessid, final int version, 
			final int apptype,final String prover, final int chnum) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", type);
		params.put("districtid", districtid);
		params.put("duid", duid);
		params.put("userid", userid);
		params.put("session", session);
		params.put("bussinessid", bussinessid);
		params.put("version", version);
		params.put("apptype", apptype);
		params.put("prover", prover);
		params.put("chnum", chnum);
		CldKReturn kReturn = RequestSender.send(params, CldDalKConfig.getNaviSvrON()
				+ "/als_getlimit_j.ums", null);
		String url = kReturn.url;
		// 签名串为url加秒级时间戳，时间戳本身不拼入url
		String signSource = url + (System.currentTimeMillis() / 1000);
		// The MD5 of that text is appended as scode, and the url that was signed does not include
		// scode itself.
		url += "&scode=" + CldPubFuction.MD5Util.MD5(signSource);
		kReturn.url = url;
		// 只记录不带参数的地址，避免会话信息进入日志
		int queryStart = kReturn.url.indexOf('?');
		CldLog.logInfo("ols", queryStart >= 0 ? kReturn.url.substring(0, queryStart) : kReturn.url);
		return kReturn;
	}

	/**
	 * Builds the POST body for sharing. tomobile is included only when it is non-empty. Each
	 * non-null item becomes a map of name, x, y and type under data, so a list holding only nulls
	 * yields an empty data array.
	 */
	public static CldKReturn buildShareItemRequest(long kuid,String session,int businessId,int version,
			long duId,String myname,int dataType,long touid,String tomobile,List<CldShareItem> shareItems){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("kuid", kuid);
		params.put("session", session);
		params.put("bussinessid", businessId);
		params.put("version", version);
		params.put("duid", duId);
		params.put("datatype", dataType);
		params.put("tokuid", touid);
		params.put("myname", myname);
		if(!TextUtils.isEmpty(tomobile)){
			params.put("tomobile", tomobile);
		}
		List<Map<String, Object>> datas = new ArrayList<Map<String,Object>>();
		for (int i = 0; i < shareItems.size(); i++) {
			if(shareItems.get(i) != null){
				Map<String, Object> item = new HashMap<String, Object>();
				item.put("name", shareItems.get(i).name);
				item.put("x", shareItems.get(i).x);
				item.put("y", shareItems.get(i).y);
				item.put("type", shareItems.get(i).type);
				datas.add(item);
			}
		}
		params.put("data", datas);
		return RequestSender.sendPost(params, CldDalKConfig.getNaviSvrKC()
				+ "cgi/kc_shareitem_j.ums", null);
	}
}

/*
 * Builds the authentication-check request: the app key and safe code go into a map under "key" and
 * "safe_code", and CldKUrlBuilder turns the map into a CldKReturn whose url targets
 * authcheck_mobile.php on the CldDalKConfig.getNaviSvrAC server.
 */
package com.belbetra.ols.module.authcheck;

import com.belbetra.ols.env.config.CldDalKConfig;
import com.belbetra.ols.tools.url.CldKUrlBuilder;
import com.belbetra.ols.tools.parse.CldKReturn;

import java.util.HashMap;
import java.util.Map;

public class AuthcheckUrlBuilder {

	/**
	 * @name 请求认证模块
	 * @param appKey
	 *            - 密钥token
	 * @param saftCode
	 *            - 包名签名
	 */
	public static CldKReturn buildAuthcheckRequest(String appKey, String saftCode) {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("key", appKey);
		paramMap.put("safe_code", saftCode);
		return CldKUrlBuilder.buildUrl(paramMap, CldDalKConfig.getNaviSvrAC() + "console/api/authcheck_mobile.php", null);
	}

}

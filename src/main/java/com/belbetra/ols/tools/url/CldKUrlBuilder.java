package com.belbetra.ols.tools.url;

import com.belbetra.ols.tools.parse.CldKReturn;
import com.belbetra.ols.tools.parse.JsonHelper;

import java.util.Map;

/**
 * Joins a base URL and its parameters: url?k1=v1&k2=v2 with keys sorted and values URL-encoded.
 */
public class CldKUrlBuilder {

    public static CldKReturn buildUrl(Map<String, Object> params, String url, Object extra) {
        CldKReturn ret = new CldKReturn();
        String query = JsonHelper.buildEncodedQueryString(params);
        ret.url = query.length() > 0 ? url + "?" + query : url;
        return ret;
    }
}

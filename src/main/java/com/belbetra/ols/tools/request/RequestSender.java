package com.belbetra.ols.tools.request;

import com.belbetra.ols.tools.parse.CldKReturn;
import com.belbetra.ols.tools.parse.JsonHelper;
import com.belbetra.ols.tools.url.CldKUrlBuilder;

import java.util.Map;

/**
 * Builds GET requests (query in the URL) and POST requests (the parameters as a JSON body).
 */
public class RequestSender {

    public static CldKReturn send(Map<String, Object> params, String url, Object extra) {
        return CldKUrlBuilder.buildUrl(params, url, extra);
    }

    public static CldKReturn sendPost(Map<String, Object> params, String url, Object extra) {
        CldKReturn ret = new CldKReturn();
        ret.url = url;
        ret.jsonPost = JsonHelper.mapToJson(params);
        return ret;
    }
}

package com.belbetra.ols.tools.net;

import com.belbetra.ols.tools.parse.CldKReturn;
import com.belbetra.ols.tools.url.CldKUrlBuilder;

import java.util.Map;

/**
 * Builds a GET request URL: the base URL with the parameters as a query (keys sorted, values
 * URL-encoded).
 */
public class RequestSender {

    public static CldKReturn buildRequest(Map<String, Object> params, String url, Object extra) {
        return CldKUrlBuilder.buildUrl(params, url, extra);
    }
}

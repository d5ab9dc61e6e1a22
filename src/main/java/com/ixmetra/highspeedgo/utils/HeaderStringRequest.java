/*
 * A Volley StringRequest that can carry a caller-supplied header map. The header-taking
 * constructor fixes the method to 1, the value commented as POST.
 */
package com.ixmetra.highspeedgo.utils;

import java.util.Collections;
import java.util.Map;

public class HeaderStringRequest extends com.android.volley.toolbox.StringRequest {
    private Map<String, String> headers;


    public HeaderStringRequest(int method, String url, com.android.volley.Response.Listener<String> listener, com.android.volley.Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    public HeaderStringRequest(String url, Map<String, String> headers, com.android.volley.Response.Listener<String> listener, com.android.volley.Response.ErrorListener errorListener) {
        this(1, url, listener, errorListener); // POST
        this.headers = headers;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Null headers, as left by the first constructor, come back as an empty map instead of
        // null.
        return headers != null ? headers : Collections.<String, String>emptyMap();
    }

}

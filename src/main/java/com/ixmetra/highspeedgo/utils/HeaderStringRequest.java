package com.ixmetra.highspeedgo.utils;

import java.util.Map;

public class HeaderStringRequest extends com.a.a.a.l {
    private Map<String, String> headers;


    public HeaderStringRequest(int method, String url, com.a.a.o.b<String> listener, com.a.a.o.a errorListener) {
        super(method, url, listener, errorListener);
    }

    public HeaderStringRequest(String url, Map<String, String> headers, com.a.a.o.b<String> listener, com.a.a.o.a errorListener) {
        this(1, url, listener, errorListener); // POST
        this.headers = headers;
    }

    @Override
    protected Map<String, String> a() {
        return headers;
    }

}

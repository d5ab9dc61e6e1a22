package com.belbetra.ols.tools;

/**
 * Records the last online API call (for inspection by the SDK itself).
 */
public class CldOlsInnerAPI {
    private static CldOlsInnerAPI instance;

    public String lastUrl;
    public String lastPost;
    public String lastApiName;
    public int lastApiId;

    public static CldOlsInnerAPI getInstance() {
        if (instance == null) {
            instance = new CldOlsInnerAPI();
        }
        return instance;
    }

    public void recordApiCall(String url, String jsonPost, String apiName, int apiId, Object param, Object result) {
        lastUrl = url;
        lastPost = jsonPost;
        lastApiName = apiName;
        lastApiId = apiId;
    }
}

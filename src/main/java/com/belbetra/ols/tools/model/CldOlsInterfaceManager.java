package com.belbetra.ols.tools.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the request key of the latest call of each online API, by API id.
 */
public class CldOlsInterfaceManager {
    private static CldOlsInterfaceManager instance;

    private final Map<Integer, String> reqKeys = new HashMap<Integer, String>();

    public static synchronized CldOlsInterfaceManager getInstance() {
        if (instance == null) {
            instance = new CldOlsInterfaceManager();
        }
        return instance;
    }

    public synchronized void setReqKey(int apiId, String reqKey) {
        reqKeys.put(apiId, reqKey);
    }

    public synchronized String getReqKey(int apiId) {
        return reqKeys.get(apiId);
    }
}

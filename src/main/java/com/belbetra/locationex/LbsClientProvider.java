/*
 * Lazily hands out one shared LbsClient, taken from LocationService.getInstance on the first call
 * and returned on every later call.
 */
package com.belbetra.locationex;

/**
 * 用途 定位的提供类
 */
public class LbsClientProvider {

    private static LbsClient instance = null;

    private LbsClientProvider() {
    }

    public static LbsClient getInstance() {
        synchronized (LbsClientProvider.class) {
            if (instance == null) {
                instance = LocationService.getInstance();
            }
        }
        return instance;
    }
}

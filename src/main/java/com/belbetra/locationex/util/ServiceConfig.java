/*
 * Mutable static status, retry count and version values; isAvailable always returns true, whatever
 * Context it gets.
 */
package com.belbetra.locationex.util;

import android.content.Context;

public class ServiceConfig {
    public static int status = -1;
    public static int retryCount = 0;
    public static String version = "";

    public static synchronized boolean isAvailable(Context context) {
        return true;
    }
}

/*
 * Plain parameter bag read by CldNvBaseManager.init. context must be non-null, and
 * progressListener receives the combined start, progress and result events.
 */
package com.belbetra.nv.frame;

import android.content.Context;

public class CldNvBaseInitParam {
    public String appKey = null;
    public String appVersionTag = "";
    public Context context = null;
    public int debugMode = 0;
    public int logLevel = 0;
    public int maxRetry = 0;
    /**
     * An empty value makes initBase substitute the first storage card path plus NaviOne.CM.
     */
    public String naviOnePath = null;
    public ICldProgressListener progressListener = null;
    public int threadCount = 1;
    public String userAgent = "";
}

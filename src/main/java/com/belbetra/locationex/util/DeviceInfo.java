/*
 * Lazily created singleton whose first getInstance call caches the Context, telephony and
 * connectivity services, the package name, a screen size string and a manifest API key in static
 * fields; later calls return the same instance and ignore their argument. getPackageName2 returns
 * null until that first call.
 */
package com.belbetra.locationex.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class DeviceInfo {
    private static DeviceInfo instance = null;
    private static Context appContext = null;
    private static TelephonyManager telephonyManager;
    private static String screenSize;
    private static ConnectivityManager connectivityManager;
    private static String cachedValue = null;
    private static String packageName;
    public static String apiKey = "";

    private DeviceInfo() {
    }

    public static DeviceInfo getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfo();
            appContext = context;
            telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
            connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            packageName = appContext.getApplicationContext().getPackageName();
            // computeScreenSize reads appContext, so it must run after the assignment above.
            screenSize = computeScreenSize();
            apiKey = getApiKey(appContext);
        }

        return instance;
    }

    public static String getPackageName2() {
        return packageName;
    }

    // Returns "shortSide*longSide" in pixels
    private static String computeScreenSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(metrics);
        int xpix = metrics.widthPixels;
        int ypix = metrics.heightPixels;
        // Portrait and landscape give the same string, e.g. 1080 by 2340 or 2340 by 1080 both
        // yield "1080*2340"; the result is also stored in screenSize directly.
        if (ypix > xpix) {
            screenSize = xpix + "*" + ypix;
        } else {
            screenSize = ypix + "*" + xpix;
        }

        return screenSize;
    }


    /**
     * Reads the manifest meta-data only while apiKey is null or empty, so the first non-empty key
     * stays cached. If the application info or its meta-data is missing, the exception is printed
     * and apiKey keeps its value; an absent key sets it to null, so the next call tries again.
     */
    public static String getApiKey(Context context) {
        if (apiKey == null || apiKey.equals("")) {
            try {
                PackageManager pm = context.getPackageManager();
                ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                apiKey = appInfo.metaData.getString("com.belbetra.lbsapi.API_KEY");
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        return apiKey;
    }

    public boolean isInvalidOperator(String operator) {
        // Null, empty, "0", "460" and "461" count as invalid; any other string is accepted.
        return operator == null || operator.equals("") || operator.equals("0") || operator.equals("460") || operator.equals("461");
    }

    public String getOperatorCode(Context context) {
        String operatorCode = "";
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager != null) {
            // A missing or too short operator string leaves the code empty
            try {
                // Queries the Context passed in each time rather than the cached telephonyManager;
                // e.g. "310260" gives "310".
                operatorCode = manager.getNetworkOperator().substring(0, 3);
            } catch (Exception ignored) {
            }
        }

        return operatorCode;
    }
}

/*
 * Static helpers for the authorization layer. They parse ints, sort int arrays, and read the app's
 * API key from the manifest metadata. They also tell a basic or trial build apart, using a version
 * type that comes from native code and is cached, together with a marker file under the app path.
 * Network state and screen orientation are passed straight through from the device and app-context
 * helpers.
 */
package com.belbetra.nv.auth;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.belbetra.apputils.jni.CldAppUtilJni;
import com.belbetra.base.CldBase;
import com.belbetra.device.CldPhoneNet;
import com.belbetra.file.CldFile;
import com.belbetra.log.CldLog;
import com.belbetra.nv.env.CldNvBaseEnv;

public class AuthUtil {
    /**
     * -1 means the native version type has not been read yet.
     */
    private static int versionType = -1;

    /**
     * Returns 0 for any string that does not parse, null included.
     */
    public static int parseIntOrDefault(String str) {
        try {
            return Integer.parseInt(str);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Sorts in place with a bubble sort that does n-1 full passes. Empty and one-element arrays
     * skip the loop.
     */
    public static void sortAscending(int[] iArr) {
        int length = iArr.length;
        for (int i = 0; i < length - 1; i++) {
            for (int i2 = 0; i2 < length - 1; i2++) {
                if (iArr[i2] > iArr[i2 + 1]) {
                    int i3 = iArr[i2];
                    iArr[i2] = iArr[i2 + 1];
                    iArr[i2 + 1] = i3;
                }
            }
        }
    }

    /**
     * Returns true only for a basic build with no cldolsver.cfg in the app path. Basic with the
     * file present gives false, and a non-basic build gives false.
     */
    public static boolean isTrialVersion() {
        return isBasicVersion() && CldFile.isExist(new StringBuilder(String.valueOf(CldNvBaseEnv.getAppPath())).append("/cldolsver.cfg").toString()) ? Boolean.FALSE.booleanValue() : isBasicVersion();
    }

    public static boolean isBasicVersion() {
        // Caches the first native answer so that later calls skip JNI. If native code itself
        // returns -1, it is queried again on every call.
        if (-1 == versionType) {
            versionType = CldAppUtilJni.getVersionType();
        }
        // Only version type 0 counts as basic.
        return versionType == 0 ? true : Boolean.FALSE.booleanValue();
    }

    public static boolean isNetworkConnected() {
        return CldPhoneNet.isNetConnected();
    }

    public static int getScreenOrientation() {
        return CldNvBaseEnv.getAppContext().getResources().getConfiguration().orientation;
    }

    /**
     * Falls back to "" when there is no app context, no metadata, or the package is not found. It
     * returns null when the metadata exists but lacks the key.
     */
    public static String getApiKey() {
        String str = "";
        Context appContext = CldBase.getAppContext();
        if (appContext != null) {
            try {
                // Flag 128 is PackageManager.GET_META_DATA. Without it, metaData would not be
                // filled in.
                ApplicationInfo applicationInfo = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(), 128);
                if (applicationInfo == null || applicationInfo.metaData == null) {
                    CldLog.logWarn("auth", "The authKey has not been set!!");
                } else {
                    str = applicationInfo.metaData.getString("com.belbetra.lbsapi.API_KEY");
                    CldLog.logDebugWithTag("auth", "key set: " + (str != null));
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return str;
    }
}

/*
 * Static environment for the navigation app: the app context, an e-mode flag, and the resolved
 * navigation data directory, from which the log, download, resource and parameter paths are
 * derived. getAppPath resolves that directory once and caches it. It tries a path saved in
 * settings first, then searches device storage, and writes whatever it finds back to settings.
 * setAppContext must come before anything that reads the context. saveNaviOnePath overrides both
 * the cache and the saved value.
 */
package com.belbetra.nv.env;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.belbetra.device.CldPhoneStorage;
import com.belbetra.file.CldDirectory;
import com.belbetra.log.CldLog;
import com.belbetra.setting.CldSetting;
import com.belbetra.utils.CldPackage;

import hmi.packages.HPAppEnv;
import hmi.packages.HPSysEnv;

import java.io.File;

public class CldNvBaseEnv {
    public static final String COMMON_RES = "commdata.ndz";
    private static Context appContext = null;
    /**
     * Null means the path has not been resolved yet. An empty result is not cached as resolved, so
     * the next call searches again.
     */
    private static String cachedAppPath = null;
    private static boolean eMode = false;
    private static String naviOnePathKey = "navione_path";

    /**
     * Returns null when nothing is saved or when the saved directory lacks commdata.ndz. That
     * second case sends getAppPath on to a fresh storage search.
     */
    private static String loadSavedNaviOnePath() {
        String str = null;
        try {
            str = CldSetting.getString(naviOnePathKey, null);
            if (str == null) {
                return str;
            }
            File file = new File(str);
            return CldDirectory.findFileInDirectory(file, COMMON_RES) ? file.getAbsolutePath() : null;
        } catch (Exception e) {
            e.printStackTrace();
            // On an exception, the raw saved string is returned without the commdata.ndz check.
            return str;
        }
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static String getAppDownloadFilePath() {
        return getAppPath() + File.separator + "download";
    }

    public static String getAppLogFilePath() {
        String appPath = getAppPath();
        if (TextUtils.isEmpty(appPath)) {
            return null;
        }
        String str = String.valueOf(appPath) + "/" + "log";
        File file = new File(str);
        // Creates the log directory if it is missing. The path is returned whether or not mkdirs
        // succeeds.
        return !file.exists() ? Boolean.valueOf(file.mkdirs()).booleanValue() ? str : str : str;
    }

    public static String getAppParamFilePath() {
        String str = String.valueOf(getAppPath()) + "/" + "NaviParamsFile";
        File file = new File(str);
        try {
            if (file.exists()) {
                return str;
            }
            if (file.isDirectory()) {
                return str;
            }
            // mkdir creates only the last directory level, so it needs the app path to exist
            // already.
            file.mkdir();
            return str;
        } catch (Exception e) {
            e.printStackTrace();
            return str;
        }
    }

    /**
     * Resolution order: cache, then the saved setting, then a storage search for a NaviOne.CM
     * directory that holds commdata.ndz.
     */
    public static String getAppPath() {
        if (cachedAppPath != null) {
            return cachedAppPath;
        }
        cachedAppPath = loadSavedNaviOnePath();
        if (TextUtils.isEmpty(cachedAppPath)) {
            CldPhoneStorage instance = CldPhoneStorage.getInstance();
            cachedAppPath = instance.getDesignationPath("NaviOne.CM", COMMON_RES);
            CldLog.logInfoNoTag("mNaviOnePath: " + cachedAppPath);
            // From API 19 on, a found path is kept only if it lies under the first storage card
            // path or contains the package name. Otherwise it is discarded and the method returns
            // null.
            if (!TextUtils.isEmpty(cachedAppPath) && Build.VERSION.SDK_INT >= 19) {
                String builtinPath = instance.getStorageCardPaths().get(0);
                String packageName = CldPackage.getPackageName();
                CldLog.logVerboseNoTag("builtin: " + builtinPath + ", pkgName: " + packageName);
                if (!cachedAppPath.contains(builtinPath) && !cachedAppPath.contains(packageName)) {
                    cachedAppPath = null;
                }
            }
            // Saving also sets the cache, so the next call returns at once.
            if (!TextUtils.isEmpty(cachedAppPath)) {
                saveNaviOnePath(cachedAppPath);
            }
        }
        return cachedAppPath;
    }

    public static String getAppResFilePath() {
        return getAppPath() + "/" + "resources";
    }

    public static String getAppVersion() {
        return CldPackage.getAppVersion();
    }

    public static int getAppVersionCode() {
        return CldPackage.getAppVersionCode();
    }

    public static HPSysEnv getHpSysEnv() {
        return HPAppEnv.getSysEnv();
    }

    public static String getNaviOnePath(String str) {
        return String.valueOf(str) + "/" + "NaviOne.CM";
    }

    /**
     * Needs setAppContext to have been called, because it reads the package name from the stored
     * context.
     */
    public static String getPrivateDataPath() {
        return "/data/data/" + getAppContext().getPackageName();
    }

    public static String getUserParamFilePath() {
        return getAppParamFilePath() + "/" + "user";
    }

    public static boolean isEMode() {
        return eMode;
    }

    /**
     * Empty input is ignored. The cache is updated before the settings write, so a failing write
     * still leaves the new path in effect for this process.
     */
    public static void saveNaviOnePath(String str) {
        if (!TextUtils.isEmpty(str)) {
            cachedAppPath = str;
            try {
                CldSetting.put(naviOnePathKey, cachedAppPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void setAppContext(Context context) {
        appContext = context;
    }

    public static void setEMode(boolean z) {
        eMode = z;
    }
}

/*
 * Static helpers for the map SDK. They cover zoom animations gated by a shared click timer,
 * conversion of degree LatLng values into the engine's integer world points, and display metrics
 * and drawables cached in static fields. They also read the API key from manifest meta-data,
 * settle the working directory during navigation init, and fit the map view to a set of points.
 * Each cache is filled lazily on first use and, once it holds a non-zero or non-empty value, is
 * returned unchanged on later calls. Several methods read the application context from CldSdkCxt
 * or CldNvBaseEnv, so that context must be set before they are called.
 */
package com.belbetra.mapapi.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import com.belbetra.log.CldLog;
import com.belbetra.mapapi.frame.CldSdkCxt;
import com.belbetra.mapapi.kclan.CldKclanUtil;
import com.belbetra.mapapi.model.LatLng;
import com.belbetra.navisdk.CldNaviManager;
import com.belbetra.nv.anim.CldMapAnimation;
import com.belbetra.nv.anim.MapScaleAnimation;
import com.belbetra.nv.datastruct.NaviEngineData;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.map.CldMapApi;

import hmi.facades.HWDrawableLauncher;
import hmi.facades.HWPicresAPI;
import hmi.packages.HPDefine;

import java.io.File;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.List;

public class CldMapSdkUtils {
    /**
     * 单击事件默认间隔时间
     */
    public final static int MIN_CLICK_DELAY_TIME = 500;

    /**
     * Time in milliseconds of the last call that doubleClick accepted. Both zoom methods share it,
     * so a zoom-in and a zoom-out within 500 ms block each other. Because it starts at 0, the
     * first call always passes.
     */
    private static long lastClickTime = 0;

    /**
     * A value of 0 means not yet measured. getDensityDpi overwrites it and never sets it back to
     * 0.
     */
    private static int cachedDensityDpi = 0;

    /**
     * Null or empty means the manifest has not been read or held no key, so getAuthValue reads it
     * again on the next call.
     */
    private static String cachedAuthValue = null;

    /**
     * A value of 0.0f means not computed yet.
     */
    private static float displayScale;

    /**
     * Set once by getScreenDisplay, either to the real resources object or to a 1280x720 fallback.
     * It is never replaced afterwards.
     */
    private static DisplayMetrics screenMetrics = null;

    /**
     * double 精度处理方法
     *
     * @param value
     * @return double
     */
    public static double FormatLatlog(double value) {
        // The BigDecimal holds the exact binary value of the double, and rounding is half-up to 6
        // places, e.g. 30.1234567 becomes 30.123457.
        BigDecimal bdbValue = new BigDecimal(value);
        double result = bdbValue.setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
        return result;
    }

    /**
     * Animates the zoom level from the current value down by one over 500 ms, e.g. 5 to 4. When
     * the animation ends it refreshes the KClan event and shows a toast if the map reports the
     * maximum scale.
     */
    public static void animaZoomIn(final Context context) {
        // Calls that fall inside the click gate do nothing at all.
        if(doubleClick()) {
            int level = CldMapApi.getZoomLevel();
            MapScaleAnimation anima = new MapScaleAnimation(level, level - 1);
            anima.mDuration = 500;
            anima.mListener = new CldMapAnimation.ICldMapAnimationListener() {
                @Override
                public void onAnimationStart(CldMapAnimation animation) {
                }

                @Override
                public void onAnimationRepeat(CldMapAnimation animation) {
                }

                @Override
                public void onAnimationEnd(CldMapAnimation animation) {
                    CldKclanUtil.tryToUpdateKClanEvent();
                    // The listener runs after the animation, so a null context only skips the
                    // toast.
                    if(CldMapApi.isMaxScal() && context != null) {
                        Toast.makeText(context, "已是最大级别", Toast.LENGTH_SHORT).show();
                    }
                }
            };
            anima.start(0);
        }
    }

    /**
     * Mirror of animaZoomIn that steps the level up by one, e.g. 5 to 6. At level 16 it does
     * nothing, with no animation and no toast. After the animation it shows a toast if the map
     * reports the minimum scale.
     */
    public static void animaZoomOut(final Context context) {
        if(doubleClick()) {
            int level = CldMapApi.getZoomLevel();
            if(level != 16) {
                MapScaleAnimation anima = new MapScaleAnimation(level, level + 1);
                anima.mDuration = 500;
                anima.mListener = new CldMapAnimation.ICldMapAnimationListener() {
                    @Override
                    public void onAnimationStart(CldMapAnimation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(CldMapAnimation animation) {
                    }

                    @Override
                    public void onAnimationEnd(CldMapAnimation animation) {
                        CldKclanUtil.tryToUpdateKClanEvent();
                        if(CldMapApi.isMinScal() && context != null) {
                            Toast.makeText(context, "已是最小级别", Toast.LENGTH_SHORT).show();
                        }
                    }
                };
                anima.start(0);
            }
        }
    }

    /**
     * Longitude goes to x and latitude to y after conversion to engine units, each truncated
     * toward zero by the long cast, e.g. 108000000.9 becomes 108000000. A null input returns a
     * newly constructed point whose fields this method never sets.
     */
    public static HPDefine.HPWPoint convertLatLng2Point(LatLng latLng) {
        HPDefine.HPWPoint p = new HPDefine.HPWPoint();
        if(latLng != null) {
            latLng = CoordinateConverter.LatLngConvertCld(latLng);
            p.x = (long) latLng.longitude;
            p.y = (long) latLng.latitude;
        }
        return p;
    }

    /**
     * Throttle that returns true only when more than MIN_CLICK_DELAY_TIME ms have passed since the
     * last accepted call, and stores the new time. Rejected calls leave the time alone. Taps every
     * 300 ms are accepted at 0, 600, 1200 and so on, and a gap of exactly 500 ms is rejected
     * because the comparison is strict.
     */
    public static boolean doubleClick() {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        if(currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            return true;
        }
        return false;
    }

    /**
     * Reads the "com.belbetra.lbsapi.API_KEY" meta-data string and caches it. If the package
     * lookup throws NameNotFoundException, the cache stays empty and the method returns the cached
     * value, which is then null or empty.
     */
    public static String getAuthValue(Context context) {
        if(TextUtils.isEmpty(cachedAuthValue)) {
            try {
                ApplicationInfo applicationInfo = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(),
                                PackageManager.GET_META_DATA);
                Bundle bundle = applicationInfo.metaData;
                cachedAuthValue = bundle.getString("com.belbetra.lbsapi.API_KEY");
                // Logs only whether a key exists, masked as "***", never the key itself.
                CldLog.logDebugWithTag("Tag", "api_key:" + (TextUtils.isEmpty(cachedAuthValue) ? "" : "***"));
            } catch(PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return cachedAuthValue;
    }

    /**
     * Builds a StateListDrawable from four engine bitmap ids. It returns null unless the normal,
     * focused and pressed ids all resolve; the disabled drawable is optional.
     */
    public static StateListDrawable getBackGroundListDrawable(int normalResID, int focusedResID, int pressedResID, int unableResID) {
        StateListDrawable listDrawable = null;
        Drawable normalDrawable = getDrawableByID(normalResID);
        Drawable focusedDrawable = getDrawableByID(focusedResID);
        Drawable pressedDrawable = getDrawableByID(pressedResID);
        Drawable unableDrawable = getDrawableByID(unableResID);
        if(normalDrawable != null && focusedDrawable != null && pressedDrawable != null) {
            listDrawable = new StateListDrawable();
            // StateListDrawable uses the first entry that matches, so this order decides the
            // result. Focused beats pressed, the disabled entry comes before the enabled one, and
            // the enabled entry sits last to catch the plain normal state.
            listDrawable.addState(new int[] { android.R.attr.state_focused }, focusedDrawable);
            listDrawable.addState(new int[] { android.R.attr.state_pressed }, pressedDrawable);
            if(unableDrawable != null) {
                // The negative attribute matches when the view is not enabled.
                listDrawable.addState(new int[] { -android.R.attr.state_enabled }, unableDrawable);
            }
            listDrawable.addState(new int[] { android.R.attr.state_enabled }, normalDrawable);
        }
        return listDrawable;
    }

    /**
     * 获取当前屏幕像素密度
     */
    public static int getDensityDpi() {
        // A freshly constructed DisplayMetrics has densityDpi 0. If there is no context,
        // WindowManager or display, the value stays 0 and the fallback below applies.
        if(cachedDensityDpi == 0) {
            Context context = CldSdkCxt.getAppContext();
            if(context != null) {
                DisplayMetrics metrics = new DisplayMetrics();
                WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                Display display = null;
                if(windowManager != null) {
                    display = windowManager.getDefaultDisplay();
                }
                if(display != null) {
                    display.getMetrics(metrics);
                }
                cachedDensityDpi = metrics.densityDpi;
            }
        }
        // The DENSITY_MEDIUM fallback (160) is stored in the cache, so the method never measures
        // again afterwards.
        if(cachedDensityDpi == 0) {
            cachedDensityDpi = DisplayMetrics.DENSITY_MEDIUM;
        }

        return cachedDensityDpi;
    }

    /**
     * Half of the display density, cached once non-zero, e.g. density 3.0 gives 1.5 and density
     * 2.0 gives 1.0.
     */
    public static float getDisplayScale() {
        if(displayScale == 0.0f) {
            DisplayMetrics dm = new DisplayMetrics();
            dm = CldSdkCxt.getAppContext().getResources().getDisplayMetrics();
            displayScale = (float) (dm.density / 2.0);
            CldLog.logDebugWithTag("displayScale:", displayScale + "");
        }
        return displayScale;
    }

    /**
     * Looks up a symbol drawable through the engine's drawable launcher and returns null when no
     * launcher is available.
     */
    public static Drawable getDrawable(HWPicresAPI.HWPRInfo imgInfo) {
        HWDrawableLauncher drawableLancher = (HWDrawableLauncher) CldNvBaseEnv.getHpSysEnv().getDrawableLauncher();
        Drawable drawable = null;
        if(drawableLancher != null) {
            drawable = drawableLancher.SearchSymbolOffset(imgInfo);
        }
        return drawable;
    }

    /**
     * Resolves an engine bitmap id through SearchBitmapOffset. getBackGroundListDrawable treats a
     * null result as a missing image.
     */
    public static Drawable getDrawableByID(int id) {
        HWDrawableLauncher drawableLancher = (HWDrawableLauncher) CldNvBaseEnv.getHpSysEnv().getDrawableLauncher();
        return drawableLancher.SearchBitmapOffset(id);
    }

    /**
     * Without a context or resources it caches a 1280x720 metrics object with every other field
     * left at its default. That fallback stays even after a context becomes available. Otherwise
     * it caches and returns the resources' own DisplayMetrics object.
     */
    public static DisplayMetrics getScreenDisplay() {
        if(screenMetrics == null) {
            Context context = CldSdkCxt.getAppContext();
            if(context == null || context.getResources() == null) {
                screenMetrics = new DisplayMetrics();
                screenMetrics.widthPixels = 1280;
                screenMetrics.heightPixels = 720;
            }
            else {
                screenMetrics = context.getResources().getDisplayMetrics();
            }
        }
        return screenMetrics;
    }

    /**
     * Rejects an empty auth key, fixes the navione directory name, and compares the previously
     * stored path with the arguments to decide whether the parameters changed. If they changed, it
     * builds appPath plus the directory name, creates it when missing, and stores it as the app
     * path. It returns false after calling listener.initFailed when the key is empty or the
     * directory cannot be created, and true otherwise.
     */
    public static boolean initValue(String appPath, String naviOneDir, String authKey, CldNaviManager.NaviInitListener listener) {
        if(TextUtils.isEmpty(authKey)) {
            listener.initFailed("鉴权key值为空");
            return false;
        }

        if(!TextUtils.isEmpty(naviOneDir)) {
            CldSdkCxt.setNavioneDir(naviOneDir);
        }
        else {
            // naviOneDir 为空情况下的处理：取包名最后一段为路径
            String pkgName = CldSdkCxt.getPkName();
            if(!TextUtils.isEmpty(pkgName)) {
                // For example a package name "a.b.navi" gives the directory name "navi", and a
                // name with no dots is used whole.
                String[] splitPkg = pkgName.split("\\.");
                if(splitPkg != null && splitPkg.length > 0) {
                    CldSdkCxt.setNavioneDir(splitPkg[splitPkg.length - 1]);
                }
            }
        }

        boolean changedParam = false;
        // An empty stored path means nothing has been recorded yet, and that is treated as changed
        // parameters.
        String path1 = CldSdkCxt.readNaviOnePath();

        if(!TextUtils.isEmpty(path1)) {
            int fileIndex = path1.lastIndexOf(File.separator);
            // Splits the stored path at its last separator, e.g. "/sdcard/app/navi" gives pre
            // "/sdcard/app" and post "navi". The parameters count as unchanged only when each
            // supplied argument matches its part, ignoring case; an argument that was not supplied
            // counts as a match.
            if(fileIndex != -1 && (!TextUtils.isEmpty(appPath) || !TextUtils.isEmpty(naviOneDir))) {
                String pre = path1.substring(0, fileIndex);
                String post = path1.substring(fileIndex + 1, path1.length());
                if(TextUtils.isEmpty(appPath) || appPath.equalsIgnoreCase(pre)) {
                    // getNavioneDir was set from naviOneDir just above, so this compares the new
                    // directory name with the stored last segment.
                    if(TextUtils.isEmpty(naviOneDir) || CldSdkCxt.getNavioneDir().equalsIgnoreCase(post)) {
                        changedParam = false;
                    } else {
                        changedParam = true;
                        // The app path is cleared here. If appPath is empty, neither creation
                        // branch below runs, so the app path stays null.
                        CldSdkCxt.setAppPath(null);
                    }
                } else {
                    changedParam = true;
                    CldSdkCxt.setAppPath(null);
                }
            }
            else if(!path1.endsWith(CldSdkCxt.getNavioneDir())) {
                changedParam = true;
                CldSdkCxt.setAppPath(null);
            }
        }
        else {
            // Nothing was stored before, so the app path is not cleared in this case, only flagged
            // for rebuilding.
            changedParam = true;
        }

        if(changedParam) {
            // Both arguments given, e.g. "/sdcard/app" and "navi" give "/sdcard/app/navi". A
            // failed mkdirs aborts init.
            if(!TextUtils.isEmpty(appPath) && !TextUtils.isEmpty(naviOneDir)) {
                String path2 = appPath + File.separator + naviOneDir;
                File file2 = new File(path2);
                if(!file2.exists()) {
                    if(!file2.mkdirs()) {
                        listener.initFailed("目录路径或名称错误！");
                        return false;
                    } else {
                        CldSdkCxt.setAppPath(path2);
                    }
                }
                else {
                    CldSdkCxt.setAppPath(path2);
                }
            } else if(!TextUtils.isEmpty(appPath) && TextUtils.isEmpty(naviOneDir)) {
                String navioneDir = CldSdkCxt.getNavioneDir();
                String path2 = appPath + File.separator + navioneDir;
                File file2 = new File(path2);
                if(!file2.exists()) {
                    if(!file2.mkdirs()) {
                        listener.initFailed("目录路径错误！");
                        return false;
                    } else {
                        CldSdkCxt.setAppPath(path2);
                    }
                } else {
                    CldSdkCxt.setAppPath(path2);
                }
            }
        }

        return true;
    }

    public static boolean isPortraitScreen() {
        // Uses CldNvBaseEnv's context rather than CldSdkCxt's. Any orientation other than portrait
        // returns false.
        Configuration mConfiguration = CldNvBaseEnv.getAppContext().getResources().getConfiguration(); // 获取设置的配置信息
        int ori = mConfiguration.orientation; // 获取屏幕方向
        if(ori == Configuration.ORIENTATION_PORTRAIT) {
            return true;
        }
        return false;
    }

    /**
     * With more than one point, it takes the bounding box in engine units and fits it into the
     * engine view rectangle via zoomProperScal. A single point is centred at zoom level 2, while a
     * null or empty list only sets level 2. A null view rectangle does nothing.
     */
    public static void zoomToSpan(List<LatLng> latlng) {
        if(latlng != null && latlng.size() > 0) {
            if(latlng.size() > 1) {
                HPDefine.HPLRect viewRect2 = NaviEngineData.getInstance().viewRect;
                if(viewRect2 != null) {
                    int width = (int) (viewRect2.right - viewRect2.left);
                    int height = (int) (viewRect2.bottom - viewRect2.top);

                    int maxLat = 0;
                    int maxLon = 0;
                    int minLat = 0;
                    int minLon = 0;

                    // Null entries are skipped, and converted values are truncated to int. A min
                    // value of 0 counts as unset, e.g. latitudes 108000000 and 144000000 give min
                    // 108000000 and max 144000000.
                    for(LatLng tmp : latlng) {
                        if(tmp != null) {
                            tmp = CoordinateConverter.LatLngConvertCld(tmp);
                            if(tmp.latitude > maxLat) {
                                maxLat = (int) tmp.latitude;
                            }
                            if(tmp.longitude > maxLon) {
                                maxLon = (int) tmp.longitude;
                            }
                            if(minLat == 0 || tmp.latitude < minLat) {
                                minLat = (int) tmp.latitude;
                            }
                            if(minLon == 0 || tmp.longitude < minLon) {
                                minLon = (int) tmp.longitude;
                            }
                        }
                    }
                    CldMapApi.zoomProperScal(minLon, maxLon, minLat, maxLat, width, height, true, 8);
                }
            }
            else {
                HPDefine.HPWPoint sPoint = new HPDefine.HPWPoint();
                LatLng item = latlng.get(0);
                item = CoordinateConverter.LatLngConvertCld(item);
                if(item != null) {
                    sPoint.x = (long) item.longitude;
                    sPoint.y = (long) item.latitude;
                    CldMapApi.setBMapCenter(sPoint);
                    CldMapApi.setZoomLevel(2);
                }
            }
        }
        else {
            CldMapApi.setZoomLevel(2);
        }
    }

    /**
     * Same fitting as zoomToSpan but for points already in engine units, so no conversion is done.
     * A list of one point, or a null or empty list, only sets zoom level 2 and does not centre the
     * map.
     */
    public static void zoomToSpanByPoints(List<HPDefine.HPWPoint> latlng) {
        if(latlng != null && latlng.size() > 1) {
            HPDefine.HPLRect viewRect2 = NaviEngineData.getInstance().viewRect;
            if(viewRect2 != null) {
                int width = (int) (viewRect2.right - viewRect2.left);
                int height = (int) (viewRect2.bottom - viewRect2.top);
                int maxH = 0;
                int maxW = 0;
                int minH = 0;
                int minW = 0;
                for(HPDefine.HPWPoint tmp : latlng) {
                    if(tmp != null) {
                        if(tmp.y > maxH) {
                            maxH = (int) tmp.y;
                        }
                        if(tmp.x > maxW) {
                            maxW = (int) tmp.x;
                        }
                        if(minH == 0 || tmp.y < minH) {
                            minH = (int) tmp.y;
                        }
                        if(minW == 0 || tmp.x < minW) {
                            minW = (int) tmp.x;
                        }
                    }
                }
                CldMapApi.zoomProperScal(minW, maxW, minH, maxH, width, height, true, 8);
            }
        }
        else {
            CldMapApi.setZoomLevel(2);
        }
    }
}

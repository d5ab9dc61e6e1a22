/*
 * Holds app-wide static state plus small helpers: road lists shared with other classes,
 * Chinese-text formatters for durations, distances, weekdays and driving limits, and wrappers over
 * Android window, task, package and install calls. useBundledRoads refills recentItems,
 * historyItems and cacheMap together, so index i of both lists and the map entry for a road number
 * stay in step. Helpers without a context parameter reach the app through MobileApplication's
 * static instance and preferences.
 */
package com.ixmetra.highspeedgo.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.view.WindowManager;

import com.ixmetra.highspeedgo.R;
import com.ixmetra.highspeedgo.entity.MapPoint;
import com.ixmetra.highspeedgo.entity.PointRect;
import com.ixmetra.highspeedgo.service.MobileApplication;

import java.io.File;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AppHelper
{
    public static boolean enabled = true;
    public static List<PointRect> pointRects = new ArrayList<PointRect>();
    /**
     * Road numbers in bundled order; historyItems holds the matching names at the same index.
     */
    public static List<String> recentItems = new ArrayList<>();
    public static List<String> historyItems = new ArrayList<>();
    public static HashMap<String, String> cacheMap = new HashMap<String, String>();

    public static Map<String, List<MapPoint>> pointsByRoute = null;
    public static Map<String, List<MapPoint>> mapPointsCache = null;
    public static Map<String, String> settingsMap = null;
    public static int counter = 0;
    public static String currentText = "";
    public static String notificationIdKey = "NOTIFICATION_ID";

    /**
     * Replaces the road lists with the bundled arrays. road_names needs at least as many entries
     * as road_nums.
     */
    public static void useBundledRoads(Resources res)
    {
        // Clearing first makes repeated calls replace rather than append; a duplicate road number
        // appears twice in both lists but once in cacheMap, holding the later name.
        recentItems.clear();
        historyItems.clear();
        cacheMap.clear();
        String[] roadNums = res.getStringArray(R.array.road_nums);
        String[] roadNames = res.getStringArray(R.array.road_names);
        for (int i = 0; i < roadNums.length; i++) {
            recentItems.add(roadNums[i]);
            historyItems.add(roadNames[i]);
            cacheMap.put(roadNums[i], roadNames[i]);
        }
    }

    public static int secondsUntilMidnight()
    {
        // Shifts the clock by eight hours so the day boundary is midnight in UTC+8. Example: at
        // 15:00 UTC the shifted time is 23:00, leaving 3600 seconds; at 16:00 UTC the remainder is
        // 0 and the result is 86400.
        long utcMillis = 8*60*60*1000;
        long nowMillis = System.currentTimeMillis() + utcMillis;
        long untilMidnightMillis = 24 * 60 * 60 * 1000 - nowMillis % (24 * 60 * 60 * 1000);
        return (int) (untilMidnightMillis / 1000);
    }

    /**
     * Alpha runs from 0 (transparent) to 1 (opaque) for the whole window; the attributes must be
     * set back for the change to apply.
     */
    public static void setWindowAlpha(Activity act, float a)
    {
        WindowManager.LayoutParams localLayoutParams = act.getWindow().getAttributes();
        localLayoutParams.alpha = a;
        act.getWindow().setAttributes(localLayoutParams);
    }

    /**
     * True only when the top activity's class name starts with this app's package name; a null
     * name from getTopActivityName gives false.
     */
    public static boolean isAppOnTop(Context ctx)
    {
        String packageName = ctx.getPackageName();
        String topActivityName = getTopActivityName(ctx);
        return (packageName != null) && (topActivityName != null) && (topActivityName.startsWith(packageName));
    }
    public static String getTopActivityName(final Context ctx)
    {
        try
        {
            ActivityManager manager = (ActivityManager) ctx
                    .getSystemService(Context.ACTIVITY_SERVICE);
            // Only the first task is read; a null or empty result gives null, and a SecurityException
            // also gives null.
            List<ActivityManager.RunningTaskInfo> runningTaskInfo = manager.getRunningTasks(1);
            if ((runningTaskInfo != null) && !runningTaskInfo.isEmpty())
            {
                ActivityManager.RunningTaskInfo task = runningTaskInfo.get(0);
                return task.topActivity.getClassName();
            }
        } catch (SecurityException e)
        {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * The map is created before the lookup, so an unknown package yields an empty map, not null.
     */
    public static Map<String, Object> getAppInfo(Context mContext) {
        Map<String, Object> appInfo = null;
        try {
            appInfo = new HashMap<String, Object>();
            PackageManager manager = mContext.getPackageManager();
            PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
            appInfo.put("versionCode", info.versionCode);
            appInfo.put("versionName", info.versionName);
            appInfo.put("packageName", info.packageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appInfo;
    }


    /**
     * Seconds are dropped: 59 gives 0分 and 3725 gives 1小时2分.
     */
    public static String formatDuration(long sec) {
        String strret = "";
        try {
            if(sec<60 * 60)
                strret = (sec / 60) + "分";
            else
                strret = (sec / 3600 ) + "小时"  + (sec % 3600 / 60) + "分";
        } catch (Exception e) {
        }
        return strret;
    }
    /**
     * Below 1000 shows metres; otherwise kilometres with at most one decimal, e.g. 1234 gives
     * 1.2公里 and 2000 gives 2公里.
     */
    public static String formatDistance(long mi) {
        String strret = "";
        try {
            if (mi < 1000)
                strret = mi + "米";
            else {
                DecimalFormat df = new DecimalFormat();
                df.setMaximumFractionDigits(1);
                strret = df.format(mi / 1000.0) + "公里";
            }
        } catch (Exception e) {
        }
        return strret;
    }

    /**
     * Looks up a drawable id by field name through reflection; any failure, such as an unknown
     * name, returns 0.
     */
    public static int getIntConstant(String strConstanFiledName )
    {
        try {
            Class constantClass = Class.forName("com.ixmetra.highspeedgo.R$drawable");
            Field field;
            field = constantClass.getField(strConstanFiledName);
            return field.getInt(field);
        }catch (Exception e)
        {
            return 0;
        }
    }

    /**
     * Expects two comma-separated fields, today then tomorrow; $ means no restriction and - joins
     * plate digits, e.g. "1-6,$" gives 今日限行:1和6, a tab, then 明日不限行. Fewer than two fields throws.
     * The text is also committed to preferences under limit_num.
     */
    public static String formatLimitInfo(String limtInfo) {
        StringBuffer sb = new StringBuffer();

        String[] limitarr = limtInfo.split(",");
        if(!limitarr[0].equals("$"))
            sb.append("今日限行:" + limitarr[0].replace("-", "和") + "\t");
        else
            sb.append("今日不限行" + "\t");

        if(!limitarr[1].equals("$"))
            sb.append("明日限行:" + limitarr[1].replace("-", "和"));
        else
            sb.append("明日不限行");
        MobileApplication.prefs.edit().putString("limit_num",sb.toString()).commit();
        return sb.toString();
    }

    /**
     * NEW_TASK is needed because the installer is started from the application context, not an
     * activity; failures are only printed.
     */
    public static void installApk(String apkPath)
    {
        try {
            Intent localIntent = new Intent();
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            localIntent.setAction("android.intent.action.VIEW");
            localIntent.setDataAndType(Uri.fromFile(new File(apkPath)),
                    "application/vnd.android.package-archive");
            MobileApplication.getInstance().startActivity(localIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String toFullWidth(String input) { // 半角转全角
        char c[] = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // Space becomes the ideographic space U+3000; other characters below 127 shift by
            // 65248 into the fullwidth block, e.g. 'A' (65) becomes U+FF21.
            if (c[i] == ' ') {
                c[i] = '\u3000';
            } else if (c[i] < '\177') {
                c[i] = (char) (c[i] + 65248);
            }
        }
        return new String(c);
    }

    /**
     * Caches the JSON text only when successful reads as true; a missing field throws inside the
     * try and nothing is stored.
     */
    public static void saveResponse(JSONObject object,String cacheKey,int cacheSeconds){
        try {
            if(!AppUtils.isBlank(object.toString())){
                if("true".equals(object.getString("successful")))
                    MobileApplication.appHelper.putStringWithExpiry(cacheKey,object.toString(),cacheSeconds);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getWeekdayName(){
        String rt = "";
        // Calendar numbers days 1 for Sunday through 7 for Saturday; any other value leaves the
        // empty string.
        switch(Calendar.getInstance().get(Calendar.DAY_OF_WEEK)){
            case 1:
                rt = "周日";
                break;
            case 2:
                rt = "周一";
                break;
            case 3:
                rt = "周二";
                break;
            case 4:
                rt = "周三";
                break;
            case 5:
                rt = "周四";
                break;
            case 6:
                rt = "周五";
                break;
            case 7:
                rt = "周六";
                break;
            default:
                break;
        }
        return rt;
    }
}

/*
 * Static wrapper around one SharedPreferences file named after the app package, written through
 * one shared editor. init must run first, because preferences and editor start as null and every
 * other method dereferences them. Each put and remove commits immediately, so the value is written
 * when the call returns. Getters without a default fall back to false, 0, 0L, 0.0F or "".
 */
package com.belbetra.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.belbetra.base.CldBase;

import java.util.Map;

public class CldSetting {

    /**
     * The single editor is reused for all writes; because each write commits at once, changes do
     * not pile up between calls.
     */
    private static SharedPreferences.Editor editor = null;
    private static SharedPreferences preferences = null;

    public static void clear() {
        // Removes every key in the file and commits at once.
        editor.clear().commit();
    }

    public static Map<String, ?> getAll() {
        return preferences.getAll();
    }

    public static boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean value) {
        return preferences.getBoolean(key, value);
    }

    public static float getFloat(String key) {
        return preferences.getFloat(key, 0.0F);
    }

    public static int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public static int getInt(String key, int value) {
        return preferences.getInt(key, value);
    }

    public static long getLong(String key) {
        return preferences.getLong(key, 0L);
    }

    public static long getLong(String key, long value) {
        return preferences.getLong(key, value);
    }

    public static String getString(String key) {
        return preferences.getString(key, "");
    }

    public static String getString(String key, String value) {
        return preferences.getString(key, value);
    }

    public static void init() {
        Context context = CldBase.getAppContext();
        // MODE_MULTI_PROCESS exists only from API 14; older levels open the file with
        // MODE_PRIVATE.
        if(Build.VERSION.SDK_INT >= 14){
            preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_MULTI_PROCESS);
        }else{
            preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        }
        // The editor is created only here; calling init again replaces both references.
        editor = preferences.edit();
    }
    
    public static boolean isContains(String key) {
        return preferences.contains(key);
    }

    public static void put(String key, float value) {
        editor.putFloat(key, value);
        // commit writes synchronously on the calling thread; its boolean result is not returned to
        // the caller.
        editor.commit();
    }

    public static void put(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    public static void put(String key, long value) {
        editor.putLong(key, value);
        editor.commit();
    }

    public static void put(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    public static void put(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static void remove(String key) {
        // Removing a missing key still commits, with no other effect.
        editor.remove(key);
        editor.commit();
    }
}

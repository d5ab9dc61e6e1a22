/*
 * Supplies the resource package names and turns a bundled asset into a local file and a Resources
 * object. png2Jar copies the asset named by pngFileName to a local path. getResources then parses
 * that file through the framework PackageParser by reflection and builds Resources over an
 * AssetManager aimed at it, using the host's metrics and configuration. Reflective calls pick one
 * of two signatures by SDK level. Failures end in null or false rather than a thrown exception.
 */
package com.belbetra.mapapi.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class JarUtils {
    private static String resourcePrefix = "CldNaviSDK_Resource_v";
    private static String resourceVersion = "1_0_0";
    private static String pngSuffix = ".png";
    private static String jarSuffix = ".jar";
    /**
     * Fixed at class initialisation as prefix, version and suffix, and this is what getJarName
     * returns.
     */
    private static String jarName = resourcePrefix + resourceVersion + jarSuffix;
    private static String pngFileName = "CldNavi_Resource_v1.3.0.png";
    private static String resPkgName = "com.belbetra.navi.sdk.lib";

    public static String getJarName() {
        return jarName;
    }

    /**
     * From LOLLIPOP on it calls parsePackage(File, int); older levels call parsePackage(File,
     * String, DisplayMetrics, int) with the absolute path. Both pass flags 0. Reflection errors
     * propagate to the catch block in getResources.
     */
    private static Object getPackage(Class<?> packageParserCls, Object packageParser, File file,
            DisplayMetrics metrics) throws IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        Object object;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final Method parsePackageMethod = packageParserCls.getMethod("parsePackage",
                    File.class, int.class);
            object = parsePackageMethod.invoke(packageParser, file, 0);
        }
        else {
            final Method parsePackageMethod = packageParserCls.getMethod("parsePackage",
                    File.class, String.class, DisplayMetrics.class, int.class);
            object = parsePackageMethod.invoke(packageParser, file, file.getAbsolutePath(), metrics,
                    0);
        }
        return object;
    }

    /**
     * From LOLLIPOP on it uses the no-argument constructor. Older levels pass args, here the file
     * path, to the constructor that takes a String.
     */
    private static Object getParserObject(Class<?> packageParserCls, Object... args)
            throws IllegalAccessException, InstantiationException, NoSuchMethodException,
            InvocationTargetException {
        Object object = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            object = packageParserCls.getConstructor().newInstance();
        }
        else {
            object = packageParserCls.getConstructor(String.class).newInstance(args);
        }
        return object;
    }

    public static String getResPkgName() {
        return resPkgName;
    }

    /**
     * Returns null when parsing yields no package object or no applicationInfo, or when any
     * reflective step throws, in which case the stack trace is printed.
     */
    public static Resources getResources(Context context, String apkPath) {
        File file = new File(apkPath);

        try {
            Class<?> packageParserCls = Class.forName("android.content.pm.PackageParser");

            Object packageParser = getParserObject(packageParserCls, file.getAbsolutePath());

            DisplayMetrics metrics = new DisplayMetrics();
            // These default metrics are used only by the pre-LOLLIPOP parse call.
            metrics.setToDefaults();

            Object packageObj = getPackage(packageParserCls, packageParser, file, metrics);

            if (packageObj == null) {
                return null;
            }
            Field appInfoFld = packageObj.getClass().getDeclaredField("applicationInfo");
            if (appInfoFld.get(packageObj) == null) {
                return null;
            }

            Class<?> assetCls = Class.forName("android.content.res.AssetManager");
            // addAssetPath makes the new AssetManager read from the file, and its return value is
            // ignored.
            Object assetMag = assetCls.newInstance();
            Method assetMethod = assetCls.getDeclaredMethod("addAssetPath", String.class);
            assetMethod.invoke(assetMag, file.getAbsolutePath());
            Resources superRes = context.getResources();
            // The constructor is looked up by the runtime classes of its arguments. The new
            // Resources shares the host's display metrics and configuration, so qualifiers resolve
            // the same way as in the host.
            Constructor<Resources> constructor = Resources.class.getConstructor(
                    assetMag.getClass(), superRes.getDisplayMetrics().getClass(), superRes
                            .getConfiguration().getClass());
            return constructor.newInstance(assetMag, superRes.getDisplayMetrics(),
                    superRes.getConfiguration());
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * @param context
     *        当前APP的Context
     * @param localAbsolutePath
     *        本地路径
     * @return false 出错
     */
    public static boolean png2Jar(Context context, String localAbsolutePath) {
        InputStream input = null;
        FileOutputStream output = null;
        try {
            input = context.getResources().getAssets().open(pngFileName);
            File file_temp = new File(localAbsolutePath);
            long size_temp = file_temp.length();
            int size = input.available();
            if (!file_temp.exists() || size_temp != size) {
                File file = new File(localAbsolutePath);
                output = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int length;
                // Copies in 1024-byte chunks until read returns 0 or -1.
                while ((length = input.read(buffer)) > 0) {
                    output.write(buffer, 0, length);
                }
                output.close();
            }
            return true;
        }
        catch (Exception e) {
            return false;
        }
        finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}

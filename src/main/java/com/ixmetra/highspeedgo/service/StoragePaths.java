/*
 * Holds fixed directory paths, built once at class load by appending property values to the
 * external storage root, so MobileApplication.properties must be loaded before first use. The
 * parts are joined with no separator, so each property value should start with one. A missing key
 * makes getProperty return null, which concatenation turns into the text null.
 */
package com.ixmetra.highspeedgo.service;

import android.os.Environment;

public class StoragePaths{
    public static String externalStorage = Environment.getExternalStorageDirectory().getPath();
    public static String rootDir = externalStorage + MobileApplication.properties.getProperty("root");
    public static String logDir = externalStorage + MobileApplication.properties.getProperty("log");
    public static String updateDir = externalStorage + MobileApplication.properties.getProperty("update");
    public static String configDir = externalStorage + MobileApplication.properties.getProperty("config");
    public static String cacheDir = externalStorage + MobileApplication.properties.getProperty("cache");
    public static String uploadDir = externalStorage + MobileApplication.properties.getProperty("upload");
    public static String uploadPicDir = externalStorage + MobileApplication.properties.getProperty("upload_pic");
    public static String uploadPicCompressDir = externalStorage + MobileApplication.properties.getProperty("upload_pic_compress");
    public static String uploadVideoDir = externalStorage + MobileApplication.properties.getProperty("upload_video");
    public static String uploadVoiceDir = externalStorage + MobileApplication.properties.getProperty("upload_voice");
}

package com.belbetra.locationex;

/**
 * Shared settings of the network location client.
 */
public class LocationConfig {
    public static String imei = "";
    public static String imsi = "";
    public static String phoneNumber = "";
    public static String appId = "";
    public static String license = "";
    public static String clientId = "";
    public static boolean disableSysLocation = false;
    public static boolean useCache = true;
    public static boolean useGps = false;
    public static boolean stopped = false;
    public static boolean uploadZipEnabled = false;
    public static boolean writeLogEnabled = false;
    /** Poll interval of ServiceServer in ms. */
    public static long minTime = 1000;
}

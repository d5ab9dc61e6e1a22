package com.belbetra.locationex.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.belbetra.locationex.LocationInfo;
import com.belbetra.log.CldLog;

/**
 * Helpers of the network location client.
 */
public class LocationUtils {

    /**
     * Logs the arguments joined without separator.
     */
    public static void log(Object... args) {
        StringBuilder sb = new StringBuilder();
        for (Object arg : args) {
            sb.append(arg);
        }
        CldLog.logVerboseNoTag(sb.toString());
    }

    public static long currentTime() {
        return System.currentTimeMillis();
    }

    public static long getTime() {
        return System.currentTimeMillis();
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public static Object getSystemService(Context context, String name) {
        return context.getSystemService(name);
    }

    public static boolean hasGpsProvider(LocationManager manager) {
        return manager != null && manager.getAllProviders().contains(LocationManager.GPS_PROVIDER);
    }

    public static boolean hasNetworkProvider(LocationManager manager) {
        return manager != null && manager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER);
    }

    public static boolean isAirplaneModeOn(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    /**
     * True for a GPS location that holds a fix (a reset one has time 0).
     */
    public static boolean isGpsLocation(Location location) {
        return location != null && LocationManager.GPS_PROVIDER.equals(location.getProvider())
                && location.getTime() != 0;
    }

    /**
     * 1 GSM, 2 CDMA, 9 unknown.
     */
    public static int getCellType(CellLocation cellLocation, Context context) {
        if (cellLocation instanceof GsmCellLocation) {
            return 1;
        }
        if (cellLocation instanceof CdmaCellLocation) {
            return 2;
        }
        return 9;
    }

    /**
     * {mcc, mnc} of the network operator, {"", ""} when it is unknown.
     */
    public static String[] getMccMnc(TelephonyManager manager) {
        String operator = manager != null ? manager.getNetworkOperator() : null;
        if (operator == null || operator.length() < 5) {
            return new String[] { "", "" };
        }
        return new String[] { operator.substring(0, 3), operator.substring(3) };
    }

    /**
     * GSM signal in ASU (0..31, 99 unknown) to dBm.
     */
    public static int toDbm(int asu) {
        if (asu < 0 || asu == 99) {
            return -113;
        }
        return -113 + 2 * asu;
    }

    public static short parseShortOr(String value, short defaultValue) {
        try {
            return Short.parseShort(value);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * A new fix replaces the old one; no fix keeps it.
     */
    public static boolean shouldReplaceLocation(LocationInfo newer, LocationInfo old) {
        return newer != null;
    }

    public static boolean checkCnCoordinate(double lng, double lat) {
        return lng >= 70 && lng <= 140 && lat >= 5 && lat <= 75;
    }
}

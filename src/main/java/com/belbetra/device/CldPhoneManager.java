/*
 * Reads device facts from Android system services and Build: cell ids and area codes, neighbor
 * cells, SIM and operator data, a device id with fallbacks, OS and model strings, and screen size.
 * init runs from CldBase.init and caches the TelephonyManager, WindowManager, telephony device id
 * and DisplayMetrics in static fields that the getters read. Most telephony getters return 0 or
 * "unknown" instead of throwing when the manager is unset or a call fails. getPhoneNumber, the
 * screen getters and getSystemInfo use the cached objects directly and need init to have run.
 */
package com.belbetra.device;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.belbetra.base.CldBase;
import com.belbetra.utils.CldSerializer;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class CldPhoneManager {
    /**
     * Results of getServiceProvider; an unmatched or unavailable operator code gives
     * PROVIDER_UNKNOWN.
     */
    public static final int PROVIDER_UNKNOWN = 0;
    public static final int PROVIDER_CHINAMOBILE = 1;
    public static final int PROVIDER_CHINAUNICOM = 2;
    public static final int PROVIDER_CHINATELECOM = 3;
    private static TelephonyManager telephonyManager = null;
    private static WindowManager windowManager = null;
    private static String imei = null;
    private static DisplayMetrics displayMetrics = null;

 

    /**
     * GSM phones give the cell id and CDMA phones the base station id; 0 when telephony is unset,
     * the location is of another type or null, or the call throws.
     */
    public static int getCID() {
        if (telephonyManager == null) {
            return 0;
        } else {
            try {
                CellLocation location = telephonyManager.getCellLocation();
                if(location instanceof GsmCellLocation){
                	GsmCellLocation gsmCell = (GsmCellLocation) location;
                    if (gsmCell == null)
                        return 0;
                    return gsmCell.getCid();
                }else if(location instanceof CdmaCellLocation){
                	CdmaCellLocation cdmaCell = (CdmaCellLocation) location;
                    if (cdmaCell == null)
                        return 0;
                    return cdmaCell.getBaseStationId();
                }

            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }

        }
        return 0;
    }

    /**
     * Diagonal in inches, since pixels divided by dots per inch give inches, rounded to one
     * decimal: 1080x1920 at 480 dpi gives sqrt(2.25² + 4²) ≈ 4.59, returned as 4.6.
     */
    public static double getDisplaySize(Activity mActivity) {
        DisplayMetrics dm = new DisplayMetrics();
        Activity activity = mActivity;
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        double diagonalPixels = Math.sqrt(x + y);
        // 保留一位小数
        NumberFormat formatter = new DecimalFormat("#.0", new DecimalFormatSymbols(Locale.US));
        String s = formatter.format(diagonalPixels);
        diagonalPixels = Double.parseDouble(s);

        return diagonalPixels;

    }

    public static int getGsmCellid() {
        if (telephonyManager == null) {
            return 0;
        } else {
            try {
                // Casts straight to GsmCellLocation, so on a CDMA phone the ClassCastException is
                // caught and 0 returned.
                GsmCellLocation location = (GsmCellLocation) telephonyManager.getCellLocation();
                if (location == null)
                    return 0;
                return location.getCid();
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }

        }
    }

    /**
     * Same GSM-only path as getGsmCellid, returning getLac().
     */
    public static int getGsmLac() {
        if (telephonyManager == null) {
            return 0;
        } else {
            try {
                GsmCellLocation location = (GsmCellLocation) telephonyManager.getCellLocation();
                if (location == null)
                    return 0;
                return location.getLac();
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }

        }
    }

    public static int getGsmNBCid() {
        try {
            // Only the first neighbor entry counts; a missing or empty list, a null entry or any
            // exception, including an unset manager, gives 0.
            List<NeighboringCellInfo> neighList = telephonyManager.getNeighboringCellInfo();
            if (neighList == null || neighList.isEmpty())
                return 0;
            NeighboringCellInfo neighInfo = neighList.get(0);
            if (neighInfo == null)
                return 0;
            int cid = neighInfo.getCid();
            return cid;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static int getGsmNBRssi() {
        try {
            List<NeighboringCellInfo> neighList = telephonyManager.getNeighboringCellInfo();
            if (neighList == null || neighList.isEmpty())
                return 0;
            NeighboringCellInfo neighInfo = neighList.get(0);
            if (neighInfo == null)
                return 0;
            int rssi = neighInfo.getRssi();
            return rssi;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static String getImei() {
        // Fallback chain: first the id cached by init, unless it is empty or "unknown"; else the i
        // field of CldPhoneStorage's MMCInfo; else the Wi-Fi MAC, or the Bluetooth address when
        // the MAC is empty or all zeros, with colons turned into 'Z' (12:34 becomes 12Z34). The
        // result is stored in imei, so later calls reuse it; exceptions on the MAC path are
        // swallowed.
        if (TextUtils.isEmpty(imei) || imei.equals("unknown")) {
            CldPhoneStorage.MMCInfo mmcInfo = CldPhoneStorage.getInstance().getMMCInfo();

            if (null != mmcInfo) {
                imei = mmcInfo.i;
            } else {
                try {
                    imei = CldPhoneNet.getMacAddress();
                    if (TextUtils.isEmpty(imei) || imei.equals("00:00:00:00:00:00")) {
                        imei = CldPhoneNet.getBluetoothAddress();
                    }

                    imei = imei.replace(":", "Z");

                } catch (Exception e) {
                }
            }
        } else {
            // A usable cached id only loses its spaces.
            imei = imei.replace(" ", "");
        }
        return imei;
    }

    /**
     * Copies the id's ASCII bytes to the start of buf with no terminator; buf must be at least as
     * long as the id, else arraycopy throws IndexOutOfBoundsException. Returns false only when the
     * ASCII charset is unsupported.
     */
    public static boolean getImei(byte[] buf) {
        try {
            byte[] bytes = getImei().getBytes("ASCII");
            System.arraycopy(bytes, 0, buf, 0, bytes.length);
            return true;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * May return null from the platform; "unknown" only when the manager is unset or the call
     * throws.
     */
    public static String getImsi() {
        try {
            if (telephonyManager != null) {
                return telephonyManager.getSubscriberId();

            }
        } catch (Exception e) {
            return "unknown";
        }
        return "unknown";
    }

    /**
     * CDMA phones report the network id in place of the GSM area code; other rules match getCID.
     */
    public static int getLAC() {
        if (telephonyManager == null) {
            return 0;
        } else {
            try {
                
                CellLocation location = telephonyManager.getCellLocation();
                if(location instanceof GsmCellLocation){
                	GsmCellLocation gsmCell = (GsmCellLocation) location;
                    if (gsmCell == null)
                        return 0;
                    return gsmCell.getLac();
                }else if(location instanceof CdmaCellLocation){
                	CdmaCellLocation cdmaCell = (CdmaCellLocation) location;
                    if (cdmaCell == null)
                        return 0;
                    return cdmaCell.getNetworkId();
                }

            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }
        return 0;
    }

    /** 获取android OS 版本号，如：4.1 */
    public static String getOSVersion() {
        String version = Build.VERSION.RELEASE;
        if (TextUtils.isEmpty(version)) {
            return "unknow";
        }
        return version;
    }

    public static String getPhoneModel() {
        String phoneModel = Build.MODEL;
        if (TextUtils.isEmpty(phoneModel)) {
            return "unknown";
        }
        return phoneModel;
    }

    public static String getPhoneNumber() {
        // Needs init: the cached manager is dereferenced without a null check.
        return telephonyManager.getLine1Number();
    }

    /** 获取android SDK 版本号，如：16 */
    public static String getSDKVersion() {
        String sdkVersion = Build.VERSION.SDK_INT + "";
        if (TextUtils.isEmpty(sdkVersion)) {
            return "unknow";
        }
        return sdkVersion;
    }

    /**
     * Pixel sizes from the DisplayMetrics cached by init; before init this throws
     * NullPointerException.
     */
    public static int getScreenHeight() {
        return displayMetrics.heightPixels;
    }

    public static int getScreenWidth() {
        return displayMetrics.widthPixels;
    }

    /**
     * The operator string must start with "460", and characters 3 and 4 pick the provider: "46001"
     * gives PROVIDER_CHINAUNICOM, "46003" gives PROVIDER_CHINATELECOM and "46007" gives
     * PROVIDER_CHINAMOBILE. An empty string, or the "unknown" fallback whose first character is
     * 'u', gives PROVIDER_UNKNOWN.
     */
    public static int getServiceProvider() {
        int serverProviderType = PROVIDER_UNKNOWN;
        char[] mc = null;
        String simOperator = getSimOperator();
        if (!TextUtils.isEmpty(simOperator)) {
            mc = simOperator.toCharArray();
            if (mc[0] == '4' && mc[1] == '6' && mc[2] == '0') {
                if ((mc[3] == '0' && mc[4] == '0') || (mc[3] == '0' && mc[4] == '2'))
                    serverProviderType = PROVIDER_CHINAMOBILE;
                if ((mc[3] == '0' && mc[4] == '3') || (mc[3] == '9' && mc[4] == '9'))
                    serverProviderType = PROVIDER_CHINATELECOM;
                if (mc[3] == '0' && mc[4] == '1')
                    serverProviderType = PROVIDER_CHINAUNICOM;
                if (mc[3] == '0' && mc[4] == '7')// 中国移动
                    serverProviderType = PROVIDER_CHINAMOBILE;
            }
        }
        return serverProviderType;
    }

    /**
     * Returns "unknown" only when the manager is unset; otherwise it returns the platform value,
     * which can be empty.
     */
    public static String getSimOperator() {
        String deviceId = "unknown";
        if (null != telephonyManager) {
            deviceId = telephonyManager.getSimOperator();
        }
        return deviceId;
    }

    /**
     * Strips spaces; "unknown" when the manager is unset or the platform value is null or empty.
     */
    public static String getSimSerialNumber() {
        String serialNumber = "unknown";
        if (telephonyManager != null) {
            String simSerialNumber = telephonyManager.getSimSerialNumber();

            if (!TextUtils.isEmpty(simSerialNumber)) {
                serialNumber = simSerialNumber.replace(" ", "");
            }
        }
        return serialNumber;
    }

    /**
     * Same copy rules as getImei(byte[]).
     */
    public static boolean getSimSerialNumber(byte[] buf) {
        try {
            byte[] bytes = getSimSerialNumber().getBytes("ASCII");
            System.arraycopy(bytes, 0, buf, 0, bytes.length);
            return true;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns 0 without a manager, which equals TelephonyManager.SIM_STATE_UNKNOWN.
     */
    public static int getSimState() {
        if (null != telephonyManager) {
            return telephonyManager.getSimState();
        }
        return 0;
    }

    /**
     * Packs 12 bytes: width at offset 0, height at 4 and SDK level at 8, each via
     * CldSerializer.int2byte. It returns -1 for a buffer shorter than 12, else 0. The display is
     * read before the length check, so windowManager must be set even for a -1 result.
     */
    public static int getSystemInfo(byte[] buffer) {
        int screenWidth = 0;
        int screenHeight = 0;
        int sdkVersion = 0;

        Display display = windowManager.getDefaultDisplay();
        screenWidth = (int) display.getWidth();
        screenHeight = (int) display.getHeight();

        sdkVersion = Build.VERSION.SDK_INT;

        if (buffer.length < 12) {
            return -1;
        }

        CldSerializer.int2byte(screenWidth, buffer, 0);
        CldSerializer.int2byte(screenHeight, buffer, 4);
        CldSerializer.int2byte(sdkVersion, buffer, 8);
        return 0;
    }

    public static TelephonyManager getTm() {
        return telephonyManager;
    }

    public static void init() {
        // Runs only while telephonyManager is null, so repeat calls do nothing; CldBase.init must
        // have stored the context first.
        if (telephonyManager == null) {
            Context context = CldBase.getAppContext();
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            try {
                // getDeviceId can throw SecurityException without phone-state permission; the id
                // then starts as "unknown", which getImei treats as missing.
                imei = telephonyManager.getDeviceId();
            } catch (Exception e) {
                imei = "unknown";
            }

            displayMetrics = context.getResources().getDisplayMetrics();
        }

    }

    

    public static boolean isSimReady() {
        if (null != telephonyManager) {
            return TelephonyManager.SIM_STATE_READY == telephonyManager.getSimState();
        }
        return false;
    }

    /**
     * 判断该手机设备是否为平板 返回true为平板，False为手机类设备
     * 
     * @param context
     * @return
     */
    public static boolean isTabletDevice(Context context) {
        // Queries a fresh TelephonyManager from the given context, not the cached one, so it works
        // before init; tablet means phone type NONE.
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getPhoneType() == TelephonyManager.PHONE_TYPE_NONE;
    }
   
}

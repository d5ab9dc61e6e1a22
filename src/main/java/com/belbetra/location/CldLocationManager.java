/*
 * Runs GPS and network location through one lazily created CldLocationGps, and offers a static
 * logger that can append timestamped lines to a file on external storage. setContext and
 * setLocationListener must come before the first startLocation, because only then are their values
 * handed to the CldLocationGps constructor. An update period is forwarded at once if that object
 * exists, or else applied in startLocation. Until then, query methods return null or false.
 * startLocation and stopLocation also start and stop LocationServiceManager.
 */
package com.belbetra.location;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.belbetra.location.inner.CldLocationGps;
import com.belbetra.location.inner.LocationServiceManager;
import com.belbetra.locationex.net.LocationHttpProtocol;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * 定位管理类
 */
public class CldLocationManager {
    private static CldLocationManager instance = null;

    private CldLocationGps locationGps = null;
    private ICldLocationChangeListener locationChangeListener = null;
    /**
     * Default log target, read only when log first needs a path.
     */
    private static String gpsLogFile = "/sdcard/GPS_LOG.txt";
    private static boolean gpsLogEnabled = false;

    private static Context context = null;
    /**
     * Cached log path, set on the first file write that finds storage mounted and never cleared,
     * so a later setGpsLogFile does not change where lines go.
     */
    private static String logFilePath = null;

    /* off-line GPS log info */
    private static boolean logHeaderPending = true;
    private static String logVersion = "3.0";
    /**
     * Zero means no period was requested, so startLocation leaves CldLocationGps at its own
     * default.
     */
    private int updatePeriod = 0;

    public static class CldLocType {
    }

    /**
     * 精度等信息
     */
    public static class CldGPSInfo {
        /**
         * 时间
         */
        public long timestamp = 0L;

        /**
         * 精度
         */
        public float accuracy = 0.0f;

        /**
         * 卫星数
         */
        public int satelliteCount = 0;
    }

    private CldLocationManager() {
    }

    public static String getGpsLogFile() {
        return gpsLogFile;
    }

    /**
     * The whole method is synchronized, so concurrent first calls create a single instance.
     */
    public static synchronized CldLocationManager getInstance() {
        if (instance == null) {
            instance = new CldLocationManager();
        }
        return instance;
    }

    public static boolean isGpsLogEnable() {
        return gpsLogEnabled;
    }

    /**
     * Always writes to logcat; the file part depends only on tofile, and the caller decides
     * whether to pass gpsLogEnabled.
     */
    public static void log(String msg, boolean tofile) {
        Log.i("CldLocationManager", msg);
        if (tofile == false)
            return;

        // If storage is not mounted, the message is not written to file and logFilePath stays
        // null, so the check repeats on the next call.
        if (logFilePath == null) {
            // check sdcard
            String sState = Environment.getExternalStorageState();
            if (!Environment.MEDIA_MOUNTED.equals(sState)) {
                // sdcard not mounted
                return;
            }
            logFilePath = getGpsLogFile();
            logHeaderPending = true;
        }
        FileOutputStream fos = null;
        // Locks on the cached path object, which is never reassigned, so concurrent callers append
        // whole lines one at a time.
        synchronized (logFilePath) {
            try {
                fos = new FileOutputStream(logFilePath, true);
                // The header is written before the first line and then suppressed for the rest of
                // the process.
                if (logHeaderPending) {
                    fos.write(("location info for com.belbetra.location V" + logVersion + "\r\n").getBytes());
                    fos.write("=========================================\r\n".getBytes());
                    fos.write(("device: " + android.os.Build.DEVICE + "\r\n").getBytes());
                    fos.write(("model: " + android.os.Build.MODEL + "\r\n").getBytes());
                    fos.write(("build: " + android.os.Build.VERSION.RELEASE + "\r\n").getBytes());
                    fos.write("=========================================\r\n".getBytes());
                    logHeaderPending = false;
                }
                GregorianCalendar cal = new GregorianCalendar();
                // Example: the message "fix" logged at 08:05:09 becomes "[08:05:09]    fix"
                // followed by CRLF.
                String line = String.format("[%02d:%02d:%02d]    %s",
                        cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE),
                        cal.get(Calendar.SECOND), msg);
                // Messages that already end in CRLF do not get a second one.
                if (!msg.endsWith("\r\n")) {
                    line = line + "\r\n";
                }
                fos.write(line.getBytes());
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 获取GPS信息
     * 
     * @return CldGPSInfo
     */
    public CldGPSInfo getGpsInfo() {
        CldGPSInfo info = null;
        // Returns null unless the GPS fix is valid, even when CldLocationGps exists.
        if (locationGps != null && locationGps.isLocationValid())
            info = locationGps.getGpsInfo();
        return info;
    }

    /**
     * 获取当前市
     * 
     * @return 字符串表示的市
     */
    public String getLocationCity() {
        return locationGps != null ? locationGps.getCity() : null;
    }

    /***
     * 获取当前省
     * 
     * @return 字符串表示的省
     */
    public String getLocationProvince() {
        return locationGps != null ? locationGps.getProvince() : null;
    }

    /**
     * 判断gps是否开启
     * 
     * @return 当GPS开启时返回true，否则返回false
     */
    public boolean isGpsEnabled() {
        return (locationGps != null) ? locationGps.isGpsEnabled() : false;
    }

    /**
     * 判断GPS是否有效
     * 
     * @return 当定位有效时，返回true，否则返回false
     */
    public boolean isGpsValid() {
        return locationGps != null ? locationGps.isLocationValid() : false;
    }

    /**
     * 判断定位是否有效
     */
    public boolean isLocationValid() {
        // True when either isLocationValid or isLocationAvailable on CldLocationGps is true;
        // isGpsValid checks only the first.
        return locationGps != null ? locationGps.isLocationValid()
                || locationGps.isLocationAvailable() : false;
    }

    /**
     * Records 1000 as the current period, so a later setUpdatePeriod(1000) counts as unchanged and
     * is not forwarded; it also resets CldLocationGps to its own default period.
     */
    public void restoreUpdatePeriod() {
        updatePeriod = 1000;
        if (locationGps != null) {
            locationGps.resetDefaultPeriod();
        }

    }

    public void setContext(Context ctx) {
        context = ctx;
    }

    public void setGpsLogFile(String logFile) {
        gpsLogFile = logFile;
    }

    public void setGpsLogSwith(boolean flag) {
        gpsLogEnabled = flag;
    }

    public void setLocUrl(String url) {
        LocationHttpProtocol.setServerUrl(url);
    }

    public void setLocationListener(ICldLocationChangeListener cldLocationListener) {
        // The first non-null listener stays and later calls are ignored; it reaches CldLocationGps
        // only if set before the first startLocation.
        if (locationChangeListener == null)
            locationChangeListener = cldLocationListener;
    }

    public void setUpdatePeriod(int period) {
        // Forwards only on change, so calling with the current value does nothing.
        if (updatePeriod != period) {
            updatePeriod = period;
            if (locationGps != null) {
                locationGps.setUpdatePeriod(period);
            }
        }

    }

    /**
     * 开启gps定位
     */
    public void startLocation() {
        // The CldLocationGps is created once and reused across stop and start, so the context and
        // listener fixed at that moment persist.
        if (locationGps == null) {
            locationGps = new CldLocationGps(context, locationChangeListener);
        }
        if (updatePeriod != 0)
            locationGps.setUpdatePeriod(updatePeriod);
        locationGps.startLocation();
        LocationServiceManager.start();
    }
    
    /**
     * Does nothing before startLocation has created CldLocationGps; the same holds for stopNlp.
     */
    public void startNlp() {
        if (locationGps != null) {
            locationGps.startNlpLocation();
        }
    }

    /**
     * 结束gps定位
     */
    public void stopLocation() {
        if (locationGps != null) {
            locationGps.stopLocation();
        }
        // LocationServiceManager is stopped even if location was never started.
        LocationServiceManager.stop();
    }

    public void stopNlp() {
        if (locationGps != null) {
            locationGps.stopNlpLocation();
        }
    }
}

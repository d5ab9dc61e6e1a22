package com.belbetra.mapapi.misc.statistics;

import android.text.TextUtils;

import com.belbetra.device.CldPhoneManager;
import com.belbetra.device.CldPhoneNet;
import com.belbetra.device.CldRuntime;
import com.belbetra.kclan.statistics.CldStatisticsBaseStationInfo;
import com.belbetra.kclan.statistics.CldStatisticsWifiInfo;
import com.belbetra.kclan.statistics.StatisticsManager;
import com.belbetra.log.CldLog;
import com.belbetra.nv.location.CldLocator;

import hmi.packages.HPDefine;

import java.util.Timer;
import java.util.TimerTask;

public class CldNvStaticstics {
    private static boolean loaded;

    static {
        loaded = false;
    }

    /**
     * Reports launch figures with the current memory use. Each call also starts another periodic
     * collection timer.
     */
    public static void launch(int launchFlag, int bootType, int regOk, int baseEnv, int mapInitOk) {
        int mem = CldRuntime.getCurrentProcessUsedMemory();
        CldLog.logVerboseNoTag("launch time:" + launchFlag + "," + bootType + "," + regOk + "," + baseEnv + "," + mapInitOk + ", mem:" + mem);
        StatisticsManager.getInstance().launchInfo(launchFlag, bootType, regOk, baseEnv, mapInitOk, mem,
                CldRuntime.getAvailableMemory());
        startCycleEvent();
    }

    public static void load(String hmiDirPath) {
        // The loaded flag makes repeated load calls a no-op until unLoad.
        if (!loaded) {
            StatisticsManager.getInstance().load(hmiDirPath);
            loaded = true;
        }
    }

    /**
     * First run comes 10 s after scheduling, then every 30 s (3 * 10 * 1000 ms), on the Timer's
     * own thread.
     */
    private static void startCycleEvent() {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                long start = System.currentTimeMillis();
                HPDefine.HPWPoint pos = CldLocator.getLocationPoint();
                // Nothing is recorded when no location is known.
                if (pos != null) {
                    CldStatisticsBaseStationInfo baseStationInfo = new CldStatisticsBaseStationInfo();
                    String imsi = CldPhoneManager.getImsi();
                    int cid = CldPhoneManager.getCID();
                    int lac = CldPhoneManager.getLAC();
                    int asu = CldPhoneManager.getGsmNBRssi();
                    // The length check keeps both substring calls within range.
                    if (!TextUtils.isEmpty(imsi) && imsi.length() > 5) {
                        //MCC+MNC 3+2/3
                        baseStationInfo.mmc = imsi.substring(0, 3);
                        baseStationInfo.mnc_sid = imsi.substring(3, 5);
                    }
                    // Cell id
                    baseStationInfo.cid_bid = String.valueOf(cid);
                    // Lac
                    baseStationInfo.lac_nid = String.valueOf(lac);
                    baseStationInfo.singal = String.valueOf(asu);
                    // Timestamps are in seconds, not milliseconds.
                    baseStationInfo.TimeStamp = System.currentTimeMillis() / 1000l;
                    // Map coordinates are truncated to int.
                    baseStationInfo.X = (int) pos.x;
                    baseStationInfo.Y = (int) pos.y;
                    StatisticsManager.getInstance().baseStationInfo(baseStationInfo);

                    String ssid = CldPhoneNet.getWifiSsid();
                    // Wi-Fi data is sent only when an SSID is reported. An empty SSID means no
                    // connection.
                    if (!TextUtils.isEmpty(ssid)) {//连接上WIFI网络
                        CldStatisticsWifiInfo wifaInfo = new CldStatisticsWifiInfo();
                        wifaInfo.ssid = ssid;
                        wifaInfo.mac = CldPhoneNet.getMacAddress();
                        wifaInfo.singal = String.valueOf(CldPhoneNet.getWifiRssi());
                        wifaInfo.TimeStamp = System.currentTimeMillis() / 1000l;
                        wifaInfo.X = (int) pos.x;
                        wifaInfo.Y = (int) pos.y;
                        StatisticsManager.getInstance().wifiInfo(wifaInfo);
                    }
                    long elapse = System.currentTimeMillis() - start;
                    // One collection pass taking more than 300 ms is logged as a warning.
                    if (elapse > 300) {
                        CldLog.logWarnNoTag("Statistics CycleEvent time too much! elapse: " + elapse);
                    } else {
                        CldLog.logVerboseNoTag("Statistics CycleEvent time elapse: " + elapse);
                    }
                }
            }
        }, 10 * 1000, 3 * 10 * 1000);
    }

    public static void unLoad() {
        // The flag guard makes unLoad a no-op unless load ran first.
        if (loaded) {
            StatisticsManager.getInstance().unload();
            loaded = false;
        }
    }
}

/*
 * Wraps a few CldStatisticsJni calls behind a lazily created shared instance, forwarding arguments
 * and returning the native result codes unchanged.
 */
package com.belbetra.kclan.statistics;

public class StatisticsManager {

    private static StatisticsManager instance = null;

    private StatisticsManager() {
    }

    public static StatisticsManager getInstance() {
        if (instance == null) {
            createInstance();
        }
        return instance;
    }

    // 为了保险起见，增加一个同步方法，避免多个线程同时调用
    private static synchronized void createInstance() {
        if (instance == null) {
            instance = new StatisticsManager();
        }
    }

    /**
     * These parameter names differ from those of the native LaunchInfo (Channel, SubChannel,
     * Version, City, NetMode, NetType, TimeZone), but the values pass through by position. Callers
     * must therefore supply the seven arguments in the native order.
     */
    public int launchInfo(int f_Product, int f_brand, int f_code,
    		int f_dpi, int f_width, int f_height, int f_timezone) {
        return CldStatisticsJni.getInstance().LaunchInfo(f_Product, f_brand, f_code,
        		f_dpi, f_width, f_height, f_timezone);
    }
    public int baseStationInfo(CldStatisticsBaseStationInfo a_BaseInfo) {
        return CldStatisticsJni.getInstance().BaseStationInfo(a_BaseInfo);
    }

    public int wifiInfo(CldStatisticsWifiInfo a_WifiInfo) {
        return CldStatisticsJni.getInstance().WifiInfo(a_WifiInfo);
    }
    
    public int load(String a_AppID) {
        return CldStatisticsJni.getInstance().Load(a_AppID);
    }

    public int unload() {
        return CldStatisticsJni.getInstance().Unload();
    }

}

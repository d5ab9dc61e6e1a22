/*
 * Stands for the native usage-statistics library (CldStatisticsJni natives the SDK calls): it
 * keeps what it is handed, where a run can read it: the calls in order ("Load <app id>",
 * "LaunchInfo <the seven figures>", "Unload") and the base-station and Wi-Fi samples with their
 * position. The other natives keep Robolectric's default answers (0).
 */
package com.belbetra.stubs.engine;

import com.belbetra.kclan.statistics.CldStatisticsBaseStationInfo;
import com.belbetra.kclan.statistics.CldStatisticsJni;
import com.belbetra.kclan.statistics.CldStatisticsWifiInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CldStatisticsJni.class)
public class ShadowCldStatisticsJni {

    /** Load, LaunchInfo and Unload as they arrived. */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    /** The base-station samples as they arrived (the SDK's timer thread hands them over). */
    public static final List<CldStatisticsBaseStationInfo> stations =
            Collections.synchronizedList(new ArrayList<CldStatisticsBaseStationInfo>());
    /** The Wi-Fi samples as they arrived. */
    public static final List<CldStatisticsWifiInfo> wifis =
            Collections.synchronizedList(new ArrayList<CldStatisticsWifiInfo>());

    @Implementation
    protected int Load(String AppID) {
        calls.add("Load " + AppID);
        return 0;
    }

    @Implementation
    protected int Unload() {
        calls.add("Unload");
        return 0;
    }

    @Implementation
    protected int LaunchInfo(int Channel, int SubChannel, int Version, int City, int NetMode, int NetType,
            int TimeZone) {
        calls.add("LaunchInfo " + Channel + "," + SubChannel + "," + Version + "," + City + "," + NetMode + ","
                + NetType + "," + TimeZone);
        return 0;
    }

    @Implementation
    protected int BaseStationInfo(CldStatisticsBaseStationInfo BaseInfo) {
        stations.add(BaseInfo);
        return 0;
    }

    @Implementation
    protected int WifiInfo(CldStatisticsWifiInfo WifiInfo) {
        wifis.add(WifiInfo);
        return 0;
    }
}

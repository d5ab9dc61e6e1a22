package com.belbetra.locationex;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.belbetra.base.CldBase;
import com.belbetra.base.CldBaseParam;
import com.belbetra.locationex.util.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.util.ReflectionHelpers;

/**
 * The host's phone and Wi-Fi as the location client reads them, and a fresh start of its process-wide
 * singletons for each Robolectric application.
 */
public final class LocationTestSupport {

    private LocationTestSupport() {
    }

    /**
     * Permissions, CldBase on this application, no singleton, cached fix or network location thread left
     * from a former test.
     */
    public static void reset(Application app) throws InterruptedException {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_WIFI_STATE);
        CldBaseParam param = new CldBaseParam();
        param.ctx = app;
        CldBase.init(param);
        // The threads of former clients that were never destroyed (the activities' ones) would go on
        // asking the server of the next test: their loop runs while the shared flag is set, and each
        // new client sets it again. A device starts the process without them, and its first network
        // request waits for the scans.
        ReflectionHelpers.setStaticField(NetworkLocationManager.class, "running", false);
        ReflectionHelpers.setStaticField(NetworkLocationManager.class, "firstRun", true);
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if ("NetworkLocation".equals(t.getName())
                    && t.getContextClassLoader() == NetworkLocationManager.class.getClassLoader()) {
                t.interrupt();
                t.join();
            }
        }
        for (Class<?> c : new Class<?>[] {LbsClientProvider.class, LocationService.class,
                NetworkLocationManager.class, GpsLocator.class, LocationManagerProxy.class, DeviceInfo.class}) {
            ReflectionHelpers.setStaticField(c, "instance", null);
        }
        ReflectionHelpers.setStaticField(LocationService.class, "wifiResults", new ArrayList<ScanResult>());
        ReflectionHelpers.setStaticField(LocationService.class, "gsmCells", new ArrayList<Object>());
        ReflectionHelpers.setStaticField(LocationService.class, "cdmaCells", new ArrayList<Object>());
        Cache.getInstance().resetCache();
        MapLocationManager.gpsLocated = false;
        MapLocationManager.gpsLocationTime = 0;
        MapLocationManager.lbsEnabled = false;
    }

    /** A China Mobile GSM cell as the serving cell. */
    public static void servingCell(Context ctx, int lac, int cid) {
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setNetworkOperator("46000");
        GsmCellLocation cell = new GsmCellLocation();
        cell.setLacAndCid(lac, cid);
        shadowOf(tm).setCellLocation(cell);
    }

    /** Wi-Fi on with these access points in the next scan (levels in dBm). */
    public static WifiManager wifiScan(Context ctx, String[] bssids, int[] levels) {
        WifiManager wm = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
        wm.setWifiEnabled(true);
        List<ScanResult> results = new ArrayList<ScanResult>();
        for (int i = 0; i < bssids.length; i++) {
            ScanResult r = new ScanResult();
            r.BSSID = bssids[i];
            r.SSID = "ap" + i;
            r.level = levels[i];
            r.frequency = 2412;
            results.add(r);
        }
        shadowOf(wm).setScanResults(results);
        return wm;
    }
}

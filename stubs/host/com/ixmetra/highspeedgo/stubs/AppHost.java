/*
 * Stands for the device and network the app runs on: starts the loopback replacements of the app
 * server (AppServer), the SDK's online services (OlsLoopbackServer, config written into the SDK's app
 * path) and the location server, points the app's server addresses at them, and gives the package what
 * an installed app has (its signing certificate, a fixed host test certificate, the permissions of
 * the manifest granted, mounted external storage, a connected Wi-Fi network) and delivers broadcasts
 * to the receivers of the manifest. Used by every app test and by StartProgram.
 */
package com.ixmetra.highspeedgo.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.util.Base64;

import com.belbetra.base.CldBase;
import com.belbetra.base.CldBaseParam;
import com.belbetra.mapapi.frame.CldSdkCxt;
import com.belbetra.stubs.OlsLoopbackServer;
import com.belbetra.stubs.loc.LocationLoopbackServer;
import com.ixmetra.highspeedgo.service.MobileApplication;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

public final class AppHost {
    /** The port of api_base_url in the committed assets/config.properties. */
    public static final int DEFAULT_PORT = 18080;
    /** Self-signed certificate the host installs the package with (not a product key). */
    private static final String HOST_CERT = "MIIB/DCCAWWgAwIBAgIIU1Fru7yFhOUwDQYJKoZIhvcNAQELBQAwLjEUMBIGA1UEChMLVGVzdCBEZXZpY2UxFjAUBgNVBAMTDUxv"
            + "b3BiYWNrIEhvc3QwIBcNMjYxMjE2MTEyODUwWhgPMjEyNjExMjIxMTI4NTBaMC4xFDASBgNVBAoTC1Rlc3QgRGV2aWNlMRYwFAYD"
            + "VQQDEw1Mb29wYmFjayBIb3N0MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDd+G8eb3fX30sNhgQzYl7SIsqQvpOO2ZrMVtzV"
            + "CxdMoCvLuBmSkqMGmbqiiGUCy1l8GGi76uUX+/FC73Ptbrrz/SYWHSCmuiKAgSI6v0Mzl+cZIwJXkKpBmUSz3DyToL47ol1iwL5w"
            + "ycPb2SM1qOgpLxxq/CQfAqM6EkQFsPaDowIDAQABoyEwHzAdBgNVHQ4EFgQU0I0RA34c0IuuDngBRnr2P8lLMacwDQYJKoZIhvcN"
            + "AQELBQADgYEABrWlXysK5jMZX7TMppAOMgdpA97kPLDupLrGtIR1BU8oU6e6Reyi5Qqaw/txxGpFvfPLDwEeVvS60oL0dv8JpBTs"
            + "NhurfsmwKxv4QOtIj6L5HS6numsXB3YtKPKc85QQyvPGcsw1oFhjyjCGRlv0X9+YihPuXObsRIoJnu83Ixk=";

    public static AppServer app;
    public static OlsLoopbackServer ols;
    public static LocationLoopbackServer location;

    private AppHost() {
    }

    /** Servers on free ports; see start(int). */
    public static AppServer start() throws Exception {
        return start(0);
    }

    /**
     * Starts the servers once (the app server on appPort, 0 = free port), then, for the current
     * application, installs the package as the device does and points the app and the SDK at them.
     */
    public static synchronized AppServer start(int appPort) throws Exception {
        if (app == null) {
            app = AppServer.start(appPort);
            ols = OlsLoopbackServer.start(0);
            location = LocationLoopbackServer.start(0);
        }
        Application application = RuntimeEnvironment.getApplication();
        PackageManager pm = application.getPackageManager();
        PackageInfo info = shadowOf(pm).getInternalMutablePackageInfo(application.getPackageName());
        info.signatures = new Signature[] {new Signature(Base64.decode(HOST_CERT, Base64.DEFAULT))};
        if (info.requestedPermissions != null) {
            shadowOf(application).grantPermissions(info.requestedPermissions);
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf((ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        if (MobileApplication.properties != null) {
            MobileApplication.properties.setProperty("api_base_url", app.getBaseUrl());
            MobileApplication.properties.setProperty("weather_base_url", app.getWeatherUrl());
        }
        CldSdkCxt.setAppContext(application);
        CldBaseParam base = new CldBaseParam();
        base.ctx = application;
        CldBase.init(base);
        Map<Integer, String> others = new HashMap<Integer, String>();
        others.put(24, location.baseUrl());
        ols.writeConfig(CldSdkCxt.getAppPath(), others);
        return app;
    }

    /** Delivers the broadcast to each manifest receiver whose filter matches it (a new instance each time). */
    public static void deliver(Intent intent) throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        for (ResolveInfo r : application.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            ((BroadcastReceiver) Class.forName(r.activityInfo.name).getDeclaredConstructor().newInstance())
                    .onReceive(application, intent);
        }
    }

    /** Runs the main looper (where the replies are delivered) until done says true or 10 s passed. */
    public static boolean await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(10)) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        return true;
    }
}

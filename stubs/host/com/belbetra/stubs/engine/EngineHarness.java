/*
 * Stands for the device around the engine stand-in in tests: an app folder with the SDK config
 * pointing at the loopback replacement servers (OlsLoopbackServer, whose SDK key check refuses),
 * the SDK key in the manifest meta-data, a signing certificate and a named mobile network, and
 * the SDK's own start (CldNaviManager.init) run until the engine reports success and the key
 * check has answered.
 */
package com.belbetra.stubs.engine;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;

import com.belbetra.base.CldBase;
import com.belbetra.base.CldBaseParam;
import com.belbetra.mapapi.frame.CldSdkCxt;
import com.belbetra.navisdk.CldNaviManager;
import com.belbetra.nv.route.entity.RoutePlanParam;
import com.belbetra.stubs.OlsLoopbackServer;

import hmi.packages.HPRoutePlanAPI.HPRPPosition;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.function.BooleanSupplier;

public class EngineHarness implements CldNaviManager.NaviInitListener {

    public static final String API_KEY = "loopback-sdk-key";
    /**
     * Tests that start the engine name this in @Config(instrumentedPackages): the SDK keeps its
     * engine, listeners and timers for the process, so these tests get a sandbox of their own.
     */
    public static final String OWN_SANDBOX = "com.belbetra.stubs.engine.EngineHarness";
    /** The SDK's NaviOne folder name: the last part of the package name. */
    private static final String NAVIONE_DIR = "highspeedgo";

    /** A self-signed test certificate (DER, base64): the app's signing certificate on the device. */
    private static final String SIGNER =
            "MIICHDCCAYWgAwIBAgIUadjTSOyksE5EubcBMSEpJdZribcwDQYJKoZIhvcNAQELBQAwHzEdMBsGA1UEAwwUTG9v" +
            "cGJhY2sgVGVzdCBTaWduZXIwIBcNMjYxMjE2MTEyMDIxWhgPMjEyNjExMjIxMTIwMjFaMB8xHTAbBgNVBAMMFExv" +
            "b3BiYWNrIFRlc3QgU2lnbmVyMIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDBtodJ4LxCu2807G1NKPM0uq1z" +
            "CC+LlVS5o5FZcag6VhoduFR/ymBAgBdQ6WjRMQ4md+FrnfJ3LgwQzqtPc5g6OrcwhrRlCetNMNWOSpX9Iv72N8B5" +
            "3riXyJ7Fod6Y4bauNsEKL4n3RH3MrQcHalmp5jG1FOMPTuI3BwCoXNJOOQIDAQABo1MwUTAdBgNVHQ4EFgQU+eFu" +
            "ohPyWJW/BFH/oUKpItmcoscwHwYDVR0jBBgwFoAU+eFuohPyWJW/BFH/oUKpItmcoscwDwYDVR0TAQH/BAUwAwEB" +
            "/zANBgkqhkiG9w0BAQsFAAOBgQBkEOcLqLi/g9gHkyjVsVAbHz8Hwh0W74HhhqZEw+FfnFzIjLEWDRj4Rnzhkimk" +
            "DlzpuaYnMp7wydVk7ysM3OlhFNZmAXU3JDAQmw+dhnf470dcD3fS2Qb2RGNYGKopLKHslXftwzb+6d92o/+FAgXf" +
            "oSNexrJjYk0A8S18VymQpw==";

    public final List<String> events = new ArrayList<>();
    public Activity activity;
    public OlsLoopbackServer server;
    public boolean initSuccess;
    public Integer authStatus;

    private static EngineHarness shared;

    /**
     * The engine of this test sandbox: the first call starts the servers and the engine and waits
     * for initSuccess and the key check's answer; the SDK keeps its engine for the process (a
     * second CldNaviManager.init never reports again), so later calls return the same one with a
     * fresh activity and the route, position and emulator cleared.
     */
    public static synchronized EngineHarness engine() throws Exception {
        if (shared == null) {
            EngineState.reset();
            File root = Files.createTempDirectory("engine").toFile();
            File appDir = new File(root, NAVIONE_DIR);
            appDir.mkdirs();
            // the offline map data is installed (national set): the stand-in's table answers for it
            new File(appDir, "data3.ndz").createNewFile();
            EngineHarness h = new EngineHarness();
            h.server = OlsLoopbackServer.start(0);
            h.server.writeConfig(appDir.getAbsolutePath());
            h.newActivity();
            CldBaseParam base = new CldBaseParam();
            base.ctx = h.activity.getApplicationContext();
            CldBase.init(base);
            CldSdkCxt.setAppPath(appDir.getAbsolutePath());
            CldNaviManager.getInstance().init(h.activity, h);
            waitFor(() -> h.initSuccess && h.authStatus != null, 30000);
            shared = h;
        } else {
            shared.newActivity();
            EngineState.clearJourney();
        }
        return shared;
    }

    private void newActivity() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        PackageInfo info = Shadows.shadowOf(activity.getPackageManager())
                .getInternalMutablePackageInfo(activity.getPackageName());
        if (info.applicationInfo.metaData == null) {
            info.applicationInfo.metaData = new Bundle();
        }
        info.applicationInfo.metaData.putString("com.belbetra.lbsapi.API_KEY", API_KEY);
        info.signatures = new Signature[] {new Signature(Base64.getDecoder().decode(SIGNER))};
        // a device names its networks (the host's default network entries have no type name)
        ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(mobile, "mTypeName", "MOBILE");
        Shadows.shadowOf(cm).clearAllNetworks();
        Shadows.shadowOf(cm).addNetwork(ShadowNetwork.newInstance(1), mobile);
        Shadows.shadowOf(cm).setActiveNetworkInfo(mobile);
    }

    /**
     * Runs the main looper (when called on it) until the condition holds or about timeoutMs
     * passed (counted in steps: the sandbox's clock stands still).
     */
    public static boolean waitFor(BooleanSupplier done, long timeoutMs) throws InterruptedException {
        for (long waited = 0; !done.getAsBoolean() && waited < timeoutMs; waited += 10) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                ShadowLooper.idleMainLooper();
            }
            Thread.sleep(10);
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ShadowLooper.idleMainLooper();
        }
        return done.getAsBoolean();
    }

    @Override
    public void initStart() {
        events.add("initStart");
    }

    @Override
    public void initSuccess() {
        events.add("initSuccess");
        initSuccess = true;
    }

    @Override
    public void initFailed(String errMsg) {
        events.add("initFailed " + errMsg);
    }

    @Override
    public void onAuthResult(int status, String msg) {
        events.add("auth " + status);
        authStatus = status;
    }

    /** A plan point as the SDK builds it: degrees times 3 600 000. */
    public static HPRPPosition position(double lon, double lat, String name) {
        HPRPPosition p = new HPRPPosition();
        p.getPoint().x = (long) (lon * 3600000);
        p.getPoint().y = (long) (lat * 3600000);
        p.uiName = name;
        return p;
    }

    /** As CldRoutePlaner.planParamsConvert builds it for plan type 48 on a network. */
    public static RoutePlanParam routeParam(HPRPPosition start, HPRPPosition end) {
        RoutePlanParam param = new RoutePlanParam();
        param.setPlanType(1);
        param.setMode(56);
        param.setStrategy(3);
        param.setEnableFlag(true);
        param.setStart(start);
        param.setEnd(end);
        return param;
    }
}

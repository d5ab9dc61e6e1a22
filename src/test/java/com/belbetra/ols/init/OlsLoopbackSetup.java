package com.belbetra.ols.init;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.belbetra.base.CldBase;
import com.belbetra.base.CldBaseParam;
import com.belbetra.ols.env.base.CldOlsEnv;
import com.belbetra.ols.env.config.CldKConfigAPI;
import com.belbetra.stubs.OlsLoopbackServer;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * Brings the online modules up as the SDK does (CldBase.init, then OlsInitializer.initModules) with
 * every service domain pointing at one loopback server per sandbox.
 */
public final class OlsLoopbackSetup {
    private static OlsLoopbackServer server;
    private static String appPath;

    private OlsLoopbackSetup() {
    }

    /** Starts the server and the modules once; later calls return the same server. */
    public static synchronized OlsLoopbackServer start(Context ctx) throws Exception {
        if (server == null) {
            File dir = new File(ctx.getFilesDir(), "NaviOne.SDK.loopback");
            dir.mkdirs();
            appPath = dir.getPath();
            server = OlsLoopbackServer.start(0);
            server.writeConfig(appPath);
            CldBaseParam base = new CldBaseParam();
            base.ctx = ctx;
            CldBase.init(base);
            CldOlsEnv.CldOlsBaseParam param = new CldOlsEnv.CldOlsBaseParam();
            param.appPath = appPath;
            OlsInitializer.getInstance().initModules(param);
        } else {
            // A new test application: keep the SDK's context and config current (an app start of
            // another test may have moved the modules to its own folder and server).
            CldBaseParam base = new CldBaseParam();
            base.ctx = ctx;
            CldBase.init(base);
            CldOlsEnv.getInstance().setAppPath(appPath);
            CldKConfigAPI.getInstance().initDefConfig();
        }
        return server;
    }

    public static String appPath() {
        return appPath;
    }

    /** Runs the main looper (where replies are delivered) until done says true or 10 s passed. */
    public static boolean await(Callable<Boolean> done) throws Exception {
        return await(done, 10000);
    }

    /** As await(done), waiting at most ms milliseconds. */
    public static boolean await(Callable<Boolean> done, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return true;
    }
}

/*
 * Drives startup and teardown of the navigation engine from a single shared instance. init sets up
 * the base layer, then, only if SDK parameter setup passes, configures and starts the native
 * engine, registers a connectivity receiver and adds the offline POI plugin. The engine reports
 * back through CldProgressListener. Start and success are turned into messages for a Handler,
 * failure records its code and posts initFailed, and each progress step stores a phase duration in
 * static fields. On success the Handler sets the status flags, runs post-init setup, and then
 * either runs an online auth check or reports the stored auth result. unInitEngine undoes the
 * receiver, stops the engine and clears the instance, so the next getInstance starts fresh.
 */
package com.belbetra.navisdk;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Debug;
import android.os.Handler;
import android.os.Message;

import com.belbetra.base.CldBase;
import com.belbetra.base.CldBaseParam;
import com.belbetra.device.CldPhoneNet;
import com.belbetra.log.CldLog;
import com.belbetra.mapapi.listeners.EmptyOverlayListener;
import com.belbetra.mapapi.broadcase.CldNetChandgeReceiver;
import com.belbetra.mapapi.frame.CldSdkCxt;
import com.belbetra.mapapi.kclan.CldKclanUtil;
import com.belbetra.mapapi.misc.sensor.CldSensor;
import com.belbetra.mapapi.misc.statistics.CldNvStaticstics;
import com.belbetra.mapapi.search.app.api.CldSearchOfflinePlugins;
import com.belbetra.mapapi.search.poi.PluginsManager;
import com.belbetra.mapapi.util.CldMapSdkUtils;
import com.belbetra.mapapi.listeners.HotSpotOverlayListener;
import com.belbetra.navisdk.listener.CldGuideObserver;
import com.belbetra.navisdk.listener.CldMapUpdateListener;
import com.belbetra.navisdk.listener.CldVoiceListener;
import com.belbetra.nv.frame.CldNvBaseInitParam;
import com.belbetra.nv.frame.CldNvBaseManager;
import com.belbetra.nv.frame.ICldProgressListener;
import com.belbetra.nv.guide.CldGuide;
import com.belbetra.nv.map.CldCustomMarkManager;
import com.belbetra.nv.map.CldHotSpotManager;
import com.belbetra.nv.map.CldMapController;
import com.belbetra.nv.map.CldMapUpdater;
import com.belbetra.nv.route.CldRoute;
import com.belbetra.nv.sound.CldVoiceApi;

public class CldNaviEngineManager {
    /**
     * volatile so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    public volatile static CldNaviEngineManager engineManager = null;

    private Context context;
    private CldNaviManager.NaviInitListener initListener;
    private String authValue;
    /**
     * One receiver per instance, reused by unInitEngine to unregister exactly what init
     * registered.
     */
    private CldNetChandgeReceiver netChangeReceiver = new CldNetChandgeReceiver();
    private boolean netReceiverRegistered = false;

    /**
     * Both flags become true together, and only when the engine reports success; after a failure,
     * or when init skips the engine, they stay false.
     */
    private boolean engineInitSuccess = false;//记录so加载情况的标记位
    private boolean engineInitFinish = false;//记录引擎初始化情况的标记位

    private final int msgInitStart = 1001;
    private final int msgInitSuccess = 1002;
    private final int msgInitDone = 1003;
    /**
     * Holds 0 until onFailure stores the engine's error code; reported later if online auth is
     * skipped.
     */
    private int authErrorCode = 0;

    /**
     * Static, so these timings outlive a teardown. Phase 1 is measured from startTime and each
     * later phase from lastPhaseTime.
     */
    private static long initPhase1Duration;
    private static long initPhase2Duration;
    private static long initPhase3Duration;
    private static long initPhase4Duration;
    private static long startTime;
    private static long lastPhaseTime;

    public static CldNaviEngineManager getInstance() {
        if (engineManager == null) {
            synchronized (CldNaviEngineManager.class) {
                if (engineManager == null) {
                    // Stamped only when a new instance is actually created, so startTime marks
                    // instance creation, which can come before init is called.
                    startTime = System.currentTimeMillis();
                    engineManager = new CldNaviEngineManager();
                }
            }
        }
        return engineManager;
    }

    /**
     * If CldMapSdkUtils.initValue returns false, only the base layer is set up. The engine never
     * starts, no receiver is registered, and both status flags stay false.
     */
    public void init(Context context, String appKey, String appSecret, String authValue, CldNaviManager.NaviInitListener initListener) {
        this.context = context;
        this.authValue = authValue;
        this.initListener = initListener;

        // 1：Base层的初始化
        CldSdkCxt.setAppContext(context.getApplicationContext());
        CldBaseParam bparam = new CldBaseParam();
        bparam.ctx = this.context.getApplicationContext();
        CldBase.init(bparam);

        // 2：SDK参数初始化，失败则不再初始化引擎
        if (CldMapSdkUtils.initValue(appKey, appSecret, authValue, initListener)) {
            // 3：引擎初始化
            CldMapUpdater.mapUpdateMode = 1;
            CldNvBaseInitParam param = new CldNvBaseInitParam();
            param.logLevel = 0x1f;
            param.debugMode = 0x25;
            param.appVersionTag = "SDKAndroid";
            param.maxRetry = 10;
            param.context = this.context;
            param.naviOnePath = CldSdkCxt.getAppPath();
            // The engine's appKey field receives authValue, not the appKey argument of this
            // method.
            param.appKey = authValue;
            param.progressListener = new CldProgressListener();
            CldNvBaseManager.getInstance().init(param);

            //4: 注册网络状态改变的广播
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // Registered on the application context, which is also where unInitEngine unregisters
            // it; the flag below stops it from being unregistered twice or without a prior
            // register.
            this.context.getApplicationContext().registerReceiver(netChangeReceiver,intentFilter);
            netReceiverRegistered = true;

            //5:注册线下poi插件
            PluginsManager.regist(new CldSearchOfflinePlugins());
        }
    }

    public boolean isEngineInitFinish() {
        return engineInitFinish;
    }

    public boolean isEngineInitSuccess() {
        return engineInitSuccess;
    }

    private class CldProgressListener implements ICldProgressListener {

        @Override
        public void onStart() {
            // The engine may call back on another thread. Posting to handler moves
            // initListener.initStart onto the thread whose Looper the Handler bound to when this
            // instance was built.
            handler.sendEmptyMessage(msgInitStart);
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onFailure(final int errCode, final String errMsg) {
            // Any nonzero code marks authentication as failed and reaches initFailed. That later
            // skips the network check and reports this code instead.
            authErrorCode = errCode;
            switch (errCode) {
                case 0:
                    break;
                default:
                    CldNaviAuthManager.getInstance().setAuthStatus(false);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            initListener.initFailed(errMsg);
                        }
                    });
                    break;
            }
        }

        @Override
        public void onSuccess() {
            CldLog.logInfoNoTag("CldNvBaseManager init success!");
            // The success work (flags, listener, post-init setup, auth) runs in handleMessage on
            // the Handler's thread, not on the engine's callback thread.
            handler.sendEmptyMessage(msgInitSuccess);
        }

        @Override
        public void updateProgress(final int stepIndex, final int count) {
            CldLog.logInfoNoTag("CldNvBaseManager init update: " + stepIndex + "/" + count);
            // Each step stores the time since the previous step. For example, step 1 at 1200 ms
            // after startTime gives phase 1 = 1200, and step 2 at 1500 ms gives phase 2 = 300.
            // Steps outside 1 to 4 are ignored.
            switch (stepIndex) {
                case 1:
                    initPhase1Duration = System.currentTimeMillis() - startTime;
                    lastPhaseTime = System.currentTimeMillis();
                    break;
                case 2:
                    initPhase2Duration = System.currentTimeMillis() - lastPhaseTime;
                    lastPhaseTime = System.currentTimeMillis();
                    break;
                case 3:
                    initPhase3Duration = System.currentTimeMillis() - lastPhaseTime;
                    lastPhaseTime = System.currentTimeMillis();
                    break;
                case 4:
                    initPhase4Duration = System.currentTimeMillis() - lastPhaseTime;
                    lastPhaseTime = System.currentTimeMillis();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Passes the online check's result straight to the init listener, so callers get onAuthResult
     * from either branch in handleMessage.
     */
    private CldNaviAuthManager.CldAuthManagerListener authResultListener = new CldNaviAuthManager.CldAuthManagerListener() {
        @Override
        public void onAuthResult(int status, String msg) {
            initListener.onAuthResult(status, msg);
        }
    };

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case msgInitStart:
                    initListener.initStart();
                    break;
                case msgInitSuccess:
                    // Clears any route already planned before the engine is marked ready.
                    if (CldRoute.isPlannedRoute()) {
                        CldRoute.clearRoute();
                    }
                    engineInitSuccess = true;
                    engineInitFinish = true;
                    initListener.initSuccess();
                    initAfterBaseNavi();
                    mainUiTaskInit();
                    // Online auth runs only when no failure has set the status false and the phone
                    // has a connection. Otherwise the stored result is reported; for example,
                    // offline with no prior failure gives onAuthResult(0, "鉴权成功").
                    if (CldNaviAuthManager.getInstance().isAuthStatus() && CldPhoneNet.isNetConnected()) {
                        CldNaviAuthManager.getInstance().authenticate(authResultListener, authValue);
                    } else {
                        initListener.onAuthResult(authErrorCode, CldNaviAuthManager.getInstance().isAuthStatus() ? "鉴权成功" : "鉴权失败");
                    }

                    // Logs native heap size, allocated and free bytes at the moment init succeeds.
                    CldLog.logDebugWithTag("CldInitMapView",
                            "memoryInfo,getNativeHeapSize:" + Debug.getNativeHeapSize()
                                    + "," + "getNativeHeapAllocatedSize:" + Debug.getNativeHeapAllocatedSize()
                                    + "," + "getNativeHeapFreeSize:" + Debug.getNativeHeapFreeSize()
                    );
                    break;
                default:
                    break;
            }
        };
    };

    /***
     * 引擎初始化成功后的操作
     */
    private void initAfterBaseNavi() {
        CldMapController.getInstatnce().mapUpdateListener = new CldMapUpdateListener();
        CldHotSpotManager.getInstatnce().setHotSpotListener(new HotSpotOverlayListener());
        CldCustomMarkManager.getInstatnce().customMarkListener = new EmptyOverlayListener();
        CldNvStaticstics.load(authValue);
        // From here on startTime holds the total milliseconds since instance creation, not a
        // timestamp; the int casts assume each span fits in an int.
        startTime = System.currentTimeMillis() - startTime;
        // Statistics are loaded with authValue before launch is reported with the total and the
        // four phase durations.
        CldNvStaticstics.launch((int)startTime, (int)initPhase1Duration, (int)initPhase2Duration, (int)initPhase3Duration, (int)initPhase4Duration);
    }

    /***
     * 应用层基础服务初始化
     */
    private void mainUiTaskInit() {
        //初始化Kclan信息
        CldKclanUtil.initKclan();
        CldVoiceApi.voiceListener = new CldVoiceListener();
        CldGuide.setArriveNearDistance(1000);
        CldSensor.getInstance().onInit();
        CldGuide.setListener(new CldGuideObserver());
    }

    public void unInitEngine() {
        // Unregisters only if init got far enough to register and a context is still available.
        if(netReceiverRegistered && context != null && context.getApplicationContext() != null) {
            context.getApplicationContext().unregisterReceiver(netChangeReceiver);
            netReceiverRegistered = false;
        }
        // 此处调用的为注销引擎的方法
        CldNvBaseManager.getInstance().unInit();
        // Clearing the shared instance means the next getInstance builds a new manager with fresh
        // flags and a new startTime.
        engineManager = null;
    }
}

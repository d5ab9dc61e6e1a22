/*
 * Drives the navigation engine's start-up and reports it to an SDK init listener. A progress
 * listener records when start-up begins and times four numbered stages. On success it clears any
 * planned route, marks the engine ready, starts the key check if it has not passed yet, and sends
 * the timings to statistics; it then posts message 0 so a handler starts the TMC and sensor tasks
 * afterwards. Key check results reach the same init listener through a forwarding listener, and a
 * failure with a nonzero status clears the shared authentication flag.
 */
package com.belbetra.mapapi;

import android.os.Handler;
import android.os.Message;

import com.belbetra.log.CldLog;
import com.belbetra.mapapi.misc.sensor.CldSensor;
import com.belbetra.mapapi.misc.statistics.CldNvStaticstics;
import com.belbetra.navisdk.listener.CldMapUpdateListener;
import com.belbetra.nv.frame.ICldProgressListener;
import com.belbetra.nv.kclan.CldKNvTmc;
import com.belbetra.nv.map.CldMapController;
import com.belbetra.nv.route.CldRoute;

public class CldEngineManager {

    private boolean initialized;
    private boolean initDone;
    public static volatile CldEngineManager instance = null;
    SDKInitializer.SDKInitListener initListener;
    private CldAuthManager.CldAuthManagerListener authListener;
    private String dataPath;
    Handler handler;
    /**
     * Set by onStart to the start timestamp; initStatistics later overwrites it with the total
     * elapsed milliseconds.
     */
    private static long startTime;
    private static long stageStartTime;
    private static long stage1Duration;
    private static long stage2Duration;
    private static long stage3Duration;
    private static long stage4Duration;

    private class CldProgressListener implements ICldProgressListener {
        CldEngineManager engine;

        @Override
        public void onStart() {
            startTime = System.currentTimeMillis();
            engine.initListener.initStart();
        }

        @Override
        public void onFailure(int nStatus, String sDesc) {
            // Start-up counts as finished either way, but initialized stays false; only a nonzero
            // status clears authentication and notifies the listener.
            engine.initDone = true;

            if (nStatus != 0) {
                CldAuthManager.getInstance().setAuthenticated(false);
                engine.initListener.onAuthResult(nStatus, "鉴权失败");
            }
        }

        @Override
        public void updateProgress(int nProgress, int nRange) {
            CldLog.logInfoNoTag("CldNvBaseManager init update: " + nProgress + "/" + nRange);
            // Each stage lasts from the previous report: stage 1 from onStart, the others from
            // stageStartTime. E.g. a start at 0, progress 1 at 400 and progress 2 at 1000 give 400
            // and 600 ms; other progress values and nRange are not used for timing.
            switch (nProgress) {
                case 1:
                    stage1Duration = System.currentTimeMillis() - startTime;
                    stageStartTime = System.currentTimeMillis();
                    break;
                case 2:
                    stage2Duration = System.currentTimeMillis() - stageStartTime;
                    stageStartTime = System.currentTimeMillis();
                    break;
                case 3:
                    stage3Duration = System.currentTimeMillis() - stageStartTime;
                    stageStartTime = System.currentTimeMillis();
                    break;
                case 4:
                    stage4Duration = System.currentTimeMillis() - stageStartTime;
                    stageStartTime = System.currentTimeMillis();
                    break;
            }
        }

        @Override
        public void onSuccess() {
            CldLog.logInfoNoTag("CldNvBaseManager init success!");

            if (CldRoute.isPlannedRoute()) {
                CldRoute.clearRoute();
            }
            engine.initialized = true;
            engine.initDone = true;
            engine.initListener.initSuccess();
            // The engine's dataPath is passed as the check key, and results come back through
            // authListener.
            if (!CldAuthManager.getInstance().isAuthenticated())
                CldAuthManager.getInstance().authenticate(
                        engine.authListener, engine.dataPath);

            engine.initStatistics();
            // Posting the message defers startTasks to the handler's own turn instead of running
            // it inside this callback.
            engine.handler.sendEmptyMessage(0);
        }

        @Override
        public void onCancel() {
        }
    }

    private void initStatistics() {
        CldMapController.getInstatnce().mapUpdateListener = new CldMapUpdateListener();

        CldNvStaticstics.load(dataPath);
        // E.g. onStart at 1000 and this line at 4500 leave 3500; the int casts keep only the low
        // 32 bits of each duration.
        startTime = System.currentTimeMillis() - startTime;
        CldNvStaticstics.launch((int) startTime, (int) stage1Duration,
                (int) stage2Duration, (int) stage3Duration, (int) stage4Duration);
    }

    /**
     * 延迟开启部分引擎任务（TMC请求，传感器定位）
     */
    final void startTasks() {
        CldKNvTmc.getInstance().startTask();
        CldSensor.getInstance().onInit();
    }

    static class AuthResultListener implements CldAuthManager.CldAuthManagerListener {
        CldEngineManager engine;

        AuthResultListener() {
        }

        @Override
        public void onAuthResult(int status, String result) {
            this.engine.initListener.onAuthResult(status, result);
        }
    }

    static class StartTasksHandler extends Handler {
        CldEngineManager engine;

        StartTasksHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    this.engine.startTasks();
                    return;
                default:
                    return;
            }
        }
    }
}

package com.belbetra.mapapi.search.app.api;

import android.os.Looper;

/**
 * Runs code on the main thread through a CldHandlerPoster on the main looper.
 */
public class CldToolKit {
    private static CldHandlerPoster mainPoster = null;

    private static synchronized CldHandlerPoster getMainPoster() {
        if (mainPoster == null) {
            mainPoster = new CldHandlerPoster(Looper.getMainLooper(), 20);
        }
        return mainPoster;
    }

    /**
     * Runs the runnable on the main thread and returns when it has finished; on the main thread it
     * runs at once.
     */
    public static void runOnMainThreadSync(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
            return;
        }
        CldSyncPost syncPost = new CldSyncPost(runnable);
        getMainPoster().enqueueSyncPost(syncPost);
        syncPost.waitRun();
    }

    /**
     * Queues the runnable on the main thread and returns at once.
     */
    public static void runOnMainThreadAsync(Runnable runnable) {
        getMainPoster().enqueueRunnable(runnable);
    }
}

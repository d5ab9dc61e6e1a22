package com.belbetra.mapapi.search.app.api;

/**
 * Wraps a Runnable that CldHandlerPoster runs on its looper thread while the posting thread waits
 * in waitRun until it has finished.
 */
class CldSyncPost {
    private final Runnable runnable;
    private boolean end = false;

    CldSyncPost(Runnable runnable) {
        this.runnable = runnable;
    }

    public void run() {
        synchronized (this) {
            try {
                runnable.run();
            } finally {
                end = true;
                notifyAll();
            }
        }
    }

    /**
     * Blocks until run has finished.
     */
    public void waitRun() {
        synchronized (this) {
            while (!end) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }
}

package com.belbetra.net;

/**
 * Progress and outcome of a FileDownloader download.
 */
public interface DownloadListener {
    void onError(String msg);

    void onMessage(boolean isError, String msg);

    void onProgress(long pos, long total, long bytesPerSec);

    void onComplete(long bytes, long ms);

    void onAborted();
}

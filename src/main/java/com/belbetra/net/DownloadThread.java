/*
 * Runs one blocking download on its own thread by handing the four stored fields to the
 * downloader.
 */
package com.belbetra.net;

class DownloadThread extends Thread {

    FileDownloader  downloader;
    String  url;
    String  savePath;
    boolean resume;
    DownloadListener  listener;

    @Override
    public void run() {
        downloader.download(url, savePath, resume, listener);
    }
    
}

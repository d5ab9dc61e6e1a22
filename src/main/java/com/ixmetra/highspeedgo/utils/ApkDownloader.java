/*
 * Downloads an APK over HTTP or HTTPS into a local file and reports each stage to a
 * caller-supplied Handler as Message codes in `what`. downloadApk blocks while it reads, so it has
 * to run off the UI thread. The static isDownloading flag is true only while that call runs. A
 * file already on disk whose size matches the server's content length is reported at once and not
 * fetched again.
 */
package com.ixmetra.highspeedgo.utils;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class ApkDownloader {

    /**
     * Forwards every check to the platform's default HttpsURLConnection verifier, so hostname
     * checks behave as they would with no verifier set.
     */
    static final HostnameVerifier hostnameVerifier = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };
    /**
     * Set at the start of downloadApk and cleared in its finally block, so other code can check
     * whether a download call is still running.
     */
    public static boolean isDownloading = false;

    /**
     * 下载一个Apk
     *
     * @param downloadUrl     apk下载路径
     * @param targetLocalPath apk所保存的本地路径
     * @param fileName        apk文件名（不含扩展名）
     * @param handler         UI线程的Handler
     */
    public static void downloadApk(final String downloadUrl, final String
            targetLocalPath, final String fileName, final Handler handler) {
        HttpURLConnection hc = null;
        InputStream inStream = null;
        FileOutputStream outStream = null;
        try {
            isDownloading = true;
            URL url = new URL(downloadUrl);
            if (url.getProtocol().toLowerCase().equals("https")) {
                HttpsURLConnection https = (HttpsURLConnection) url.openConnection();
                https.setHostnameVerifier(hostnameVerifier);
                hc = https;
            } else {
                hc = (HttpURLConnection) url.openConnection();
            }
            hc.connect();
            inStream = hc.getInputStream();
            int totalLength = hc.getContentLength();
            // getContentLength returns -1 when the length is unknown, and that aborts the download
            // here. Both the completeness check and the progress total need the length, and the
            // thrown text reaches the receiver in the -1 message.
            if (totalLength <= 0) {
                throw new RuntimeException("无法获知文件大小");
            }
            if (inStream == null) {
                throw new RuntimeException("无返回数据");
            }
            String fullOutFileName = targetLocalPath + File.separator + fileName + ".apk";// 考虑文件大小的校验，防止文件下载不全
            // FileUtils.getFileSize reports 0 for a missing file, so only an existing file of
            // exactly totalLength bytes skips the transfer. Code 3 carries the path, and the
            // finally block still closes the stream and clears isDownloading.
            if (FileUtils.getFileSize(fullOutFileName) == totalLength) {//判断已下载的文件是否完整
                Message msgDownloadFinished = handler.obtainMessage();
                msgDownloadFinished.what = 3;
                msgDownloadFinished.obj = fullOutFileName;
                // 通知这边处理后处理工作
                handler.sendMessage(msgDownloadFinished);
                return;
            }
            // The file is opened without append, so any partial file from an earlier attempt is
            // truncated and the download restarts from byte zero.
            outStream = new FileOutputStream(fullOutFileName);
            byte[] buffer = new byte[1024];
            int len = 0;
            int currentLength = 0;
            Message msgInitProgress = handler.obtainMessage();
            msgInitProgress.what = 11;// 初始化进度条长度
            msgInitProgress.arg1 = totalLength;
            // 通知这边处理后处理工作
            handler.sendMessage(msgInitProgress);
            // Sends one code-12 message per read, with the running byte count in arg1. For a
            // 2500-byte body where each read fills the 1024-byte buffer, arg1 goes 1024, 2048,
            // 2500.
            while ((len = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
                currentLength += len;
                // 更新进度条的进度
                Message msgUpdateProgress = handler.obtainMessage();
                msgUpdateProgress.what = 12;
                msgUpdateProgress.arg1 = currentLength;
                handler.sendMessage(msgUpdateProgress);
            }
            outStream.close();
            Message msgDownloadFinished = handler.obtainMessage();
            msgDownloadFinished.what = 13;// 下载完成，执行下一步
            msgDownloadFinished.obj = fullOutFileName;
            // 通知这边处理后处理工作
            handler.sendMessage(msgDownloadFinished);
            inStream.close();
        } catch (Exception e) {
            e.printStackTrace();

            Message msgDownloadFailure = handler.obtainMessage();
            msgDownloadFailure.what = -1;// 下载失败
            msgDownloadFailure.obj = e.getMessage();
            // 通知这边处理后处理工作
            handler.sendMessage(msgDownloadFailure);
        } finally {
            FileUtils.closeQuietly(outStream);
            FileUtils.closeQuietly(inStream);
            if (hc != null) {
                hc.disconnect();
            }
            isDownloading = false;// 下载完成或下载异常后，当前任务已不占用资源

        }
    }

    /**
     * 判断 versionCode1 是否大于 versionCode2
     */
    public static boolean isGreater(int versionCode1, int versionCode2) {
        return versionCode1 > versionCode2;
    }

}

/*
 * Downloads a URL into a local file, resuming from bytes already on disk and reporting progress,
 * messages and the outcome through an optional listener. A first request made with Apache
 * HttpClient only reads the response's content length. A loop then opens HttpURLConnection
 * requests with a RANGE header that starts at the current write position, appending to the file
 * until that length is reached or the abort flag is set. The retry counter and abort flag are
 * instance fields, so every call on the same object shares them. The method returns true only when
 * the written position ends exactly at the reported length.
 */
package com.belbetra.net;

import android.text.TextUtils;

import com.belbetra.device.CldPhoneNet;
import com.belbetra.log.CldLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class FileDownloader {
    /**
     * Counts connection passes since the last successful read; it is not reset at the start of
     * download, so a count left by an earlier call carries over.
     */
    private long    retryCount  = 0;
    /**
     * Stops both loops. It is set by the retry limit, by 60 MB read without Wi-Fi, by a write or
     * flush failure and by FileNotFoundException, and cleared at the start of each download.
     */
    private boolean aborted     = false;

    public boolean download(String strUrl, String saveFile, boolean oldSave, DownloadListener listener) {
        // An empty URL or path fails at once with onError and false, before any network use.
        if (TextUtils.isEmpty(strUrl) || TextUtils.isEmpty(saveFile)) {
            if (listener != null) {
                listener.onError("download parameter error!");
            }
            return false;
        }

        boolean success = false;

        aborted = false;
        try {
            InputStream is = null;
            FileOutputStream os = null;

            HttpClient client = new DefaultHttpClient();
            client.getParams().setParameter("http.useragent", "CldHttpV1.0");

            HttpParams httpParams = client.getParams();
            // Timeouts for the size probe are 3 s to connect and 5 s per socket read.
            HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
            HttpConnectionParams.setSoTimeout(httpParams, 5000);

            long fileSize = 0;

            if (listener != null) {
                listener.onMessage(false, "connecting to server...");
            }

            String requestUrl = strUrl;
            if (strUrl.startsWith("www") || !strUrl.contains("://")) {
                requestUrl = "http://" + strUrl;
                CldLog.logInfoNoTag("strUrl: " + requestUrl);
            }

            String fileName = NetUtils.getFileName(strUrl);
            CldResponse.ICldNetworkFlow flowListener = CldHttpClient.getFlowListener();

            if (flowListener != null) {
                flowListener.onResponse(256, 256, 100, requestUrl);
            }

            HttpGet request = new HttpGet(requestUrl);
            HttpResponse response = client.execute(request);

            int responseCode = response.getStatusLine().getStatusCode();
            // Only status codes below 300 yield a length; a redirect, an error or an unknown
            // length (-1) leaves fileSize at or below zero and ends in onError below.
            if (responseCode < 300) {
                HttpEntity entity = response.getEntity();
                fileSize = entity.getContentLength();
            }
            // The probe's body is never read; all file bytes come from the separate connections in
            // the loop.
            client.getConnectionManager().shutdown();

            if (fileSize <= 0) {
                if (listener != null) {
                    listener.onError("download file size error! size: " + fileSize + ", statusCode: "
                            + responseCode);
                }

                return false;
            }

            long startPos = 0;
            long writeSize = 0;
            long totalWriteSize = 0;
            byte buf[] = new byte[4096];
            long countSize = 0;
            File saveFilePath = new File(saveFile);

            // For a missing target, the parent directories are created first and then an empty
            // file.
            if (!saveFilePath.exists()) {
                File file = saveFilePath.getParentFile();
                if (file.exists() || file.mkdirs()) {
                    saveFilePath.createNewFile();
                }
            } else {
                if (saveFilePath.isDirectory()) {
                    int splitPos = strUrl.lastIndexOf("/");
                    String baseName = strUrl.substring(splitPos);
                    saveFile += baseName;
                    CldLog.logInfoNoTag("save file: " + saveFile);
                    saveFilePath = new File(saveFile);
                    saveFilePath.createNewFile();
                }
            }

            // On resume, the existing length becomes the start offset and the stream appends. For
            // a 1,000-byte file the request asks for "bytes=1000-". Otherwise the file is
            // truncated.
            if (oldSave) {
                startPos = saveFilePath.length();
                os = new FileOutputStream(saveFile, true);
            } else {
                os = new FileOutputStream(saveFile);
            }

            URL url = new URL(requestUrl);
            long startTime = System.currentTimeMillis();
            long lastTime = startTime;
            // Reconnect with a RANGE request from the current position until done or aborted
            while (startPos < fileSize && !aborted) {
                try {
                    CldLog.logVerboseNoTag("try to get: " + strUrl);

                    // Once more than 200 passes have gone by without data, this pass still runs,
                    // but the loop then exits.
                    if (retryCount > 200) {
                        aborted = true;
                    }
                    retryCount++;

                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestProperty("User-Agent", "CldHttpV1.0");
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    conn.setRequestProperty("RANGE", "bytes=" + startPos + "-");
                    is = conn.getInputStream();
                    // A 200 reply to a ranged request carries the whole body, so the partly
                    // written file is cleared and counting restarts at 0 instead of appending a
                    // duplicate.
                    if (startPos > 0 && conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        os.getChannel().truncate(0);
                        startPos = 0;
                    }

                    int readSize = 0;
                    while ((readSize = is.read(buf)) > 0 && startPos < fileSize && !aborted) {
                        // After more than 60 MB in this call without Wi-Fi, the flag is set, but
                        // the buffer just read is still written before the loop condition stops
                        // the loop.
                        if (totalWriteSize > 60 * 1024 * 1024 && !CldPhoneNet.isWifiConnected()) {
                            aborted = true;
                        }

                        // Any data resets the counter, so the 200 limit only counts consecutive
                        // passes that produced nothing.
                        retryCount = 0;
                        startPos += readSize;
                        writeSize += readSize;
                        totalWriteSize += readSize;

                        try {
                            CldLog.logInfoNoTag("socket read: " + readSize + "," + writeSize);
                            os.write(buf, 0, readSize);
                            countSize += readSize;

                            if (listener != null) {
                                long update = System.currentTimeMillis();
                                long interval = update - lastTime;
                                // Progress is sent at most once per second, with speed in bytes
                                // per second; e.g. 300,000 bytes over 1,500 ms gives 200,000.
                                if (interval > 1000) {
                                    long eclipse = 1000L * countSize / interval;
                                    listener.onProgress(startPos, fileSize, eclipse);
                                    lastTime = update;
                                    countSize = 0;
                                }
                            }
                        } catch (Exception e) {
                            aborted = true;
                        }
                    }

                    if (flowListener != null) {
                        long downTime = System.currentTimeMillis() - startTime;
                        // writeSize is cumulative since the call began, so each pass reports the
                        // running total and the elapsed time.
                        flowListener.onResponse(0, writeSize, downTime, fileName);
                    }

                    try {
                        os.flush();
                    } catch (Exception e) {
                        aborted = true;
                    }
                } catch (FileNotFoundException e) {
                    aborted = true;
                } catch (Exception err) {
                    if (is != null) {
                        is.close();
                        is = null;
                    }

                    try {
                        // Other failures wait 3 s, report the error as a message and retry from
                        // the current position.
                        Thread.sleep(3000);
                    } catch (Exception e) {
                    }

                    if (listener != null) {
                        listener.onMessage(true, err.getMessage());
                    }
                } finally {
                    if (is != null) {
                        is.close();
                        is = null;
                    }
                }
            }

            try {
                os.close();
            } catch (Exception e) {
            }

            if (listener != null) {
                // onComplete needs the position to equal the length exactly. Without that, only an
                // aborted run produces a callback.
                if (startPos == fileSize) {
                    listener.onComplete(writeSize, System.currentTimeMillis() - startTime);
                } else if (aborted) {
                    listener.onAborted();
                }
            }

            if (startPos == fileSize) {
                success = true;
            }
        } catch (Exception e) {
            if (listener != null) {
                // This catches failures in the probe, in file creation and in stream opening, and
                // returns false.
                listener.onError("download error! exception: " + e.getMessage());
            }
        }

        return success;
    }
}

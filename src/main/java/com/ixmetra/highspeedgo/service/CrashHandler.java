/*
 * Installs itself as the process-wide handler for uncaught exceptions and turns each crash into a
 * report. When a thread dies, uncaughtException calls handleException. That shows a toast from a
 * helper thread, fills deviceInfo with the package version and the Build fields, and calls
 * saveCrashLog. saveCrashLog joins that map with the stack traces, posts the text as feedback and
 * writes it to external storage. The app then exits after a three second pause, so init must run
 * first to set context and keep the previous handler.
 */
package com.ixmetra.highspeedgo.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.widget.Toast;

import com.ixmetra.highspeedgo.config.ApiUrls;
import com.ixmetra.highspeedgo.utils.AppHelper;
import com.ixmetra.highspeedgo.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
        /**
         * Created eagerly and shared through getInstance; the private constructor keeps it the
         * only instance.
         */
        private static CrashHandler instance = new CrashHandler();
        private Context context;
        private Thread.UncaughtExceptionHandler defaultHandler;
        /**
         * Filled by collectDeviceInfo and read by saveCrashLog; because it is a HashMap, the
         * key=value lines appear in no fixed order.
         */
        private Map<String, String> deviceInfo = new HashMap<String, String>();
        @SuppressLint("SimpleDateFormat")
        private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

        private CrashHandler() {
        }

        public static CrashHandler getInstance() {
            return instance;
        }

        /**
         * Posts only while AppHelper.enabled is true, which NetworkReceiver sets while a
         * connection is up; no listeners are passed, so the outcome is ignored.
         */
        private void sendFeedback(String info) {
                if (AppHelper.enabled){
                        Map<String, String> paramsMap = new HashMap<String, String>();
                        paramsMap.put("app_type", "1");
                        paramsMap.put("feedback", info);
                        paramsMap.put("user", "system");
                        paramsMap.put("feedback_type", "1");
                        MobileApplication.getInstance().requestManager.sendRequestWithParams(ResponseType.JSONOBJECT, ApiUrls.getFeedbackUrl(), paramsMap, null, null);
                }
        }

        /**
         * Returns the file name when the write succeeds, or null when external storage is not
         * mounted or the write throws; the feedback is sent in either case.
         */
        private String saveCrashLog(Throwable ex) {
                FileOutputStream fos = null;
                StringBuffer sb = new StringBuffer();
                for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    sb.append(key + "=" + value + "\r\n");
                }
                Writer writer = new StringWriter();
                PrintWriter printWriter = new PrintWriter(writer);
                // Prints ex, then the loop appends the trace of each cause down the getCause chain
                // until it reaches null.
                ex.printStackTrace(printWriter);
                Throwable cause = ex.getCause();
                while (cause != null) {
                        cause.printStackTrace(printWriter);
                        cause = cause.getCause();
                }
                sb.append(writer.toString());

                sendFeedback(sb.toString());
                // 保存文件
                long timetamp = System.currentTimeMillis();
                // Joins the second-resolution time with the millisecond timestamp, so two crashes
                // within the same second still get different names.
                String fileName = "error-" + dateFormat.format(new Date()) + "-" + timetamp + ".AppLog";
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        try {
                                // Resolves to the external storage root, then appName, then
                                // CrashLog; missing parent directories are created on first use.
                                String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + MobileApplication.appName + File.separator + "CrashLog";
                                File dir = new File(path);
                                LogUtils.v("CrashHandler", dir.toString());
                                if (!dir.exists()) {
                                        dir.mkdirs();
                                }
                                fos = new FileOutputStream(new File(dir, fileName));
                                fos.write(sb.toString().getBytes());
                                return fileName;
                        } catch (Exception e) {
                                e.printStackTrace();
                        } finally {
                                // Runs whether the write succeeded or threw; a failure while
                                // closing is only printed.
                                try {
                                        if (fos != null) {
                                                fos.close();
                                        }
                                        if (printWriter != null) {
                                                printWriter.close();
                                        }
                                        if (writer != null) {
                                                writer.close();
                                        }
                                } catch (IOException e) {
                                        e.printStackTrace();
                                }

                        }
                }
                return null;
        }

        /**
         * Must run before any crash, since the toast and exitApp both use this context; the
         * replaced handler is kept so that uncaughtException can still delegate to it.
         */
        public void init(Context context) {
                this.context = context;
                defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
                Thread.setDefaultUncaughtExceptionHandler(this);
        }

        /**
         * Returns false only for a null throwable; otherwise it runs the toast, device info and
         * log steps and returns true.
         */
        public boolean handleException(final Throwable ex) {
                if (ex == null){
                        return false;
                }

                // The toast gets a new thread with its own Looper because the crashing thread,
                // possibly the main one, can no longer process messages; Looper.loop keeps that
                // thread alive through the pause before exit.
                new Thread() {
                        @Override
                        public void run() {
                                Looper.prepare();
                                Toast.makeText(context, "很抱歉,程序出现异常,即将退出", Toast.LENGTH_SHORT).show();
                                Looper.loop();
                        }
                }.start();
                collectDeviceInfo(context);
                saveCrashLog(ex);
                return true;
        }

        public void collectDeviceInfo(Context context) {

                try {
                        // A null version name is stored as the text null; a missing package only
                        // prints the exception and leaves both version keys out.
                        PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
                        if (pi != null) {
                                String versionName = pi.versionName == null ? "null" : pi.versionName;
                                String versionCode = pi.versionCode + "";
                                deviceInfo.put("versionName", versionName);
                                deviceInfo.put("versionCode", versionCode);
                        }
                } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                }
                // The argument to get is ignored for static fields, so every Build field name is
                // mapped to its value as text.
                Field[] fields = Build.class.getDeclaredFields();
                for (Field field : fields) {
                        try {
                                field.setAccessible(true);
                                deviceInfo.put(field.getName(), field.get("").toString());
                        } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                        } catch (IllegalAccessException e) {
                                e.printStackTrace();
                        }
                }
        }
        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
                // Delegates only when handleException declines, that is for a null throwable with
                // a previous handler; every other case waits three seconds and then exits the app.
                if (!handleException(ex) && defaultHandler != null) {
                        defaultHandler.uncaughtException(thread, ex);
                } else {
                        try {
                                Thread.sleep(3000);
                        } catch (InterruptedException e1) {
                                e1.printStackTrace();
                        }
                        MobileApplication.exitApp(context);
                }
        }

}

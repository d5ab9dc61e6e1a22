/*
 * Process-wide crash handler. Static settings set through the singleton tell LogTraceService where
 * to write and which log lines to drop. On an uncaught exception it optionally shows a toast,
 * prints the stack trace and kills the process.
 */
package com.belbetra.log;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

public class CldCrashHandler implements Thread.UncaughtExceptionHandler {
	private static CldCrashHandler instance = null;
	private static Context appContext = null;
	private static String traceLogFile = "/sdcard/logtrace.cr";
	private static String[] logFilter = null;
	private static boolean showErrToast = true;
	private static String logHeader = null;

	public static synchronized CldCrashHandler getInstance() {
		if (instance == null) {
			instance = new CldCrashHandler();
		}

		return instance;
	}

	public static String[] getLogFilter() {
		return logFilter;
	}

	public static String getLogHeader() {
		return logHeader;
	}

	public static String getTraceLogFile() {
		return traceLogFile;
	}

	public void addLogFilter(String[] filter) {
		logFilter = filter;
	}

	/**
	 * An empty path, or one containing the text "null", falls back to logtrace.cr in external
	 * storage.
	 */
	public void init(Context ct, String logFile) {
		appContext = ct;
		
		if (!TextUtils.isEmpty(logFile) && !logFile.contains("null")) {
			traceLogFile = logFile;
		} else {
			traceLogFile = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ "/logtrace.cr";
		}
	}

	public void setLogHeader(String logHdr) {
		logHeader = logHdr;
	}

	public void setShowErrToast(boolean errToast) {
		showErrToast = errToast;
	}

	/**
	 * init must run first, because appContext comes from it.
	 */
	public void start() {
		Intent intent = new Intent(appContext, LogTraceService.class);
		appContext.startService(intent);
	}

	private CldCrashHandler() {

	}

	/**
	 * The toast text is the first non-null of the localized message, the plain message and
	 * toString; the process then exits with status 10.
	 */
	@Override
	public synchronized void uncaughtException(Thread thread, final Throwable ex) {
		String msg = ex.getLocalizedMessage();
		if (msg == null) {
			msg = ex.getMessage();
		}
		if (msg == null) {
			msg = ex.toString();
		}

		final String message = msg;
		if (showErrToast) {
			// Toast needs a thread with a Looper, and Looper.loop keeps that thread alive so the
			// toast can display.
			new Thread() {

				@Override
				public void run() {
					if (appContext != null) {
						Looper.prepare();
						Toast.makeText(appContext.getApplicationContext(),
								"程序出错啦: " + message, Toast.LENGTH_LONG)
								.show();
						Looper.loop();
					}
				}

			}.start();
		}

		ex.printStackTrace();
		
		// The 3 s pause gives the toast time to show before the process is killed.
		try {
			Thread.sleep(3000);
		} catch (InterruptedException e) {
		}

		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(10);
	}
	
}

/*
 * Gathers static helpers used across the app: date formatting, a blank-string test, a notification
 * that opens the loading screen, and toasts posted to the main thread so they can be called from
 * any thread. Parts needing a context use MobileApplication's static instance.
 */
package com.ixmetra.highspeedgo.utils;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ixmetra.highspeedgo.R;
import com.ixmetra.highspeedgo.service.MobileApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppUtils {
	/**
	 * 转换当前时间为指定格式的日期字符串
	 * 
	 * @param time
	 *            时间
	 * @return
	 */
	public static String formatDateTime(long time) {
		String strReturn = "";
		try {
			// A new formatter per call, since SimpleDateFormat instances must not be shared
			// between threads; the device's default time zone applies.
			SimpleDateFormat time_format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
			strReturn = time_format.format(new Date(time));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strReturn;
	}

	/**
	 * 判断字符串是否空
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isBlank(String str) {
		return (str == null || str.length() == 0 || str.trim().length() == 0);
	}
	public static Notification buildLoadingNotification(){
		Notification notification = null;
		try {
			// The activity class is found by name, so a missing class leaves the result null and
			// callers must handle that.
			Intent resultIntent = new Intent(MobileApplication.getInstance(),Class.forName("com.ixmetra.highspeedgo.option.loading.LoadingActivity"));
			resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// With request code 0 and no flags, a later call with an equal intent reuses the same
			// PendingIntent; SINGLE_TOP reuses the loading screen when it is already on top.
			PendingIntent resultPendingIntent = PendingIntent.getActivity(MobileApplication.getInstance(), 0, resultIntent, 0);
			notification = new Notification.Builder(MobileApplication.getInstance())
					.setTicker(MobileApplication.getInstance().getString(R.string.app_name)) // hint first
					.setWhen(System.currentTimeMillis()) // time
					.setContentTitle(MobileApplication.getInstance().getString(R.string.app_name))
					.setContentText("收到最新路况信息，请点击查看")  // content
					.setSmallIcon(R.drawable.ic_launcher)
					.setContentIntent(resultPendingIntent)
					.setAutoCancel(true)
					.setOngoing(false)
					.getNotification();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return notification;
	}
	public static void showToast(final int resId,final Context context){
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// Toast needs a Looper, so it is shown on the main thread's Looper.
				Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
			}
		});

	}
	/**
	 * Same as the resource-id variant, with literal text.
	 */
	public static void showToast(final String resmsg,final Context context){
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, resmsg, Toast.LENGTH_SHORT).show();
			}
		});


	}
}

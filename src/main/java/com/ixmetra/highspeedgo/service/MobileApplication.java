package com.ixmetra.highspeedgo.service;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.gson.Gson;
import com.ixmetra.highspeedgo.R;
import com.ixmetra.highspeedgo.speech.SpeechManager;
import com.ixmetra.highspeedgo.utils.AppHelper;
import com.ixmetra.highspeedgo.utils.DiskCache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Process start: the shared preferences, settings, caches, request queue and speech engine that every
 * screen reads through the statics below.
 */
public class MobileApplication extends Application {
	/** Asset holding the storage folders (root, log, update, ...) and the server address (api_base_url). */
	public static final String PROPERTIES_ASSET = "config.properties";
	public static final String PREFS_NAME = "highspeedgo";

	private static MobileApplication instance;
	private static final List<Activity> activities = new ArrayList<Activity>();

	public static SharedPreferences prefs;
	public static Gson gson;
	public static Map<String, Object> config;
	public static String appName;
	public static NotificationManager notificationManager;
	public static Properties properties;
	public static DiskCache appHelper;
	public static SpeechManager dataManager;

	public RequestManager requestManager;

	public static MobileApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		properties = new Properties();
		try {
			InputStream in = getAssets().open(PROPERTIES_ASSET);
			properties.load(in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		gson = new Gson();
		config = AppHelper.getAppInfo(this);
		appName = getString(R.string.app_name);
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		appHelper = DiskCache.getInstance(this);
		requestManager = new RequestManager(this);
		dataManager = new SpeechManager(this);
		for (String dir : new String[] { StoragePaths.logDir, StoragePaths.updateDir, StoragePaths.configDir,
				StoragePaths.cacheDir, StoragePaths.uploadPicDir, StoragePaths.uploadPicCompressDir,
				StoragePaths.uploadVideoDir, StoragePaths.uploadVoiceDir }) {
			new File(dir).mkdirs();
		}
		new File(StoragePaths.externalStorage, appName).mkdirs();
		CrashHandler.getInstance().init(this);
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				activities.add(activity);
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				activities.remove(activity);
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}
		});
	}

	/**
	 * Closes every open screen and silences the speech engine; the process itself is left to the system.
	 */
	public static void exitApp(Context context) {
		if (dataManager != null) {
			dataManager.stopSpeaking();
		}
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
	}
}

/*
 * Helpers for the navigation map screen. They pan the map with a timed animation on the UI thread,
 * and they switch the day/night render mode, using static timestamps to limit how often that check
 * runs. They show or hide 3D buildings by reading the map view's display-control struct, editing
 * fields, and writing it back. They also play voice prompts and build the navigation start
 * phrases. The rest sets zoom button states, makes slide animations and converts dp to pixels. The
 * static fields hold state shared across calls: switch timestamps, a cached Handler and a saved
 * cursor mode.
 */
package com.belbetra.navisdk.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;

import com.belbetra.apputils.jni.CldAppUtilJni;
import com.belbetra.log.CldLog;
import com.belbetra.nv.anim.CldMapAnimation;
import com.belbetra.nv.anim.PointMoveAnimation;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.location.CldLocator;
import com.belbetra.nv.map.CldMapApi;
import com.belbetra.nv.setting.MapSettings;

import hmi.mapctrls.HPMapAPI;
import hmi.mapctrls.HPMapView;
import hmi.packages.HPDefine;
import hmi.packages.HPGLAPI;
import hmi.packages.HPGuidanceAPI;
import hmi.packages.HPOSALDefine;
import hmi.packages.HPVoiceAPI;

import java.util.Date;

public class CldModeUtils {
	/**
	 * Captured from the map's cursor mode when the class loads. After that it changes only through
	 * setBackMapCusorMode.
	 */
	private static int backMapCursorMode = CldMapApi.getMapCursorMode();

	/**
	 * Mode codes accepted by setBuildShowMode. Any other value makes it return -1.
	 */
	public class MAPBUILD_SHOWMODE {
		public static final int MOD_GONE = 1;// 自动
		public static final int MOD_VISIBLE = 2;// 显示
		public static final int MOD_INVISIBLE = 3;// 不显示
	}

	/**
	 * 30 minutes in milliseconds. After a non-forced check changes the render mode, every later
	 * check returns early for this long, forced ones included.
	 */
	private static final long SWITCH_DAY_NIGHT_TIME_GAP = 1000 * 60 * 30;
	/**
	 * 10 seconds in milliseconds. This is the least gap between non-forced checks; a forced call
	 * skips this gate only.
	 */
	private static final long SWITCH_DAY_NIGHT_FORCE_TIME_GAP = 1000 * 10;
	private static long lastSwitchTime = 0;
	private static long lastCheckTime = 0;

	public interface ISmoothMoveMapListener {
		void onMoveEnd(HPDefine.HPWPoint endPoint);
	}

	/**
	 * Returns true at once when context is null, doing nothing. Otherwise it queues a 500 ms move
	 * on the UI thread and returns true before the move ends. The context must be an Activity or
	 * the cast throws. The listener, if given, receives endPoint once the animation ends.
	 */
	public static boolean smoothMoveMap(final Context context, final HPDefine.HPWPoint startPoint,
			final HPDefine.HPWPoint endPoint, boolean clearTitle,
			final ISmoothMoveMapListener listener) {
		if (context == null)
			return true;
		final Activity activity = (Activity) context;
		if (activity == null)
			return false;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				PointMoveAnimation ani = new PointMoveAnimation(startPoint, endPoint);
				ani.mDuration = 500L;
				ani.mInterpolator = new AccelerateInterpolator();
				ani.mListener = new CldMapAnimation.ICldMapAnimationListener() {

					@Override
					public void onAnimationStart(CldMapAnimation animation) {
						// The title switch is set to 0 while the map moves and to 3 when the move
						// ends.
						CldMapApi.setTitleSwitch(0);
					}

					@Override
					public void onAnimationRepeat(CldMapAnimation animation) {
					}

					@Override
					public void onAnimationEnd(CldMapAnimation animation) {
						CldMapApi.setTitleSwitch(3);
						if (listener != null)
							listener.onMoveEnd(endPoint);
					}
				};
				ani.start(0);
			}
		});
		return true;
	}

	@SuppressLint("SimpleDateFormat")
	public static void checkDayNight(boolean isForce) {
		long nowTime = System.currentTimeMillis();
		if(lastSwitchTime > 0 && nowTime - lastSwitchTime < SWITCH_DAY_NIGHT_TIME_GAP) {
			return;
		}
		if(isForce || nowTime - lastCheckTime > SWITCH_DAY_NIGHT_FORCE_TIME_GAP) {
			// Recorded before the location lookup, so a call that finds no location still counts
			// toward the 10 s gap.
			lastCheckTime = nowTime;
		} else {
			return;
		}

		HPDefine.HPWPoint center = CldLocator.getLocationPoint();
		if (center != null) {
			int centerX = (int) center.x;
			int centerY = (int) center.y;
			int mapDisplayMode = 0;
			CldLocator.GPSInfo gpsInfo = CldLocator.getGpsInfo();
			if (CldLocator.hasGpsFix() && gpsInfo != null) {
				HPDefine.HPSysTime temp = gpsInfo.time;
				// With a GPS fix but no GPS time, mapDisplayMode stays 0 and the render mode is
				// left alone.
				if (temp != null)
					mapDisplayMode = CldAppUtilJni.getMapDisplayMode(temp.Year, temp.Month, temp.DayOfWeek,
							temp.Day, temp.Hour, temp.Minute, temp.Second, centerX, centerY);
			} else {
				Date date = new Date();
				// Date gives the year minus 1900 and a 0-based month, hence the +1900 and +1. Day
				// of week is passed as 0.
				mapDisplayMode = CldAppUtilJni.getMapDisplayMode(date.getYear() + 1900, date.getMonth() + 1, 0,
						date.getDate(), date.getHours(), date.getMinutes(), date.getSeconds(),
						centerX, centerY);
			}
			int lastRenderMode = MapSettings.getRenderMode();
			
			// Any result other than 1 or 2 leaves the render mode unchanged.
			if (1 == mapDisplayMode) { // 1白天,2黑夜
				MapSettings.setRenderMode(1);
			} else if (2 == mapDisplayMode) {
				MapSettings.setRenderMode(2);
			}
			// A forced check clears lastSwitchTime so no 30-minute hold follows it. A non-forced
			// check starts the hold only on a real change from 1 or 2. Example: 1 becomes 2, so
			// the next 30 minutes are skipped.
			if(isForce) {
				lastSwitchTime = 0;
			} else if((1 == lastRenderMode || 2 == lastRenderMode) 
					&& MapSettings.getRenderMode() != lastRenderMode) {// 昼夜模式发生切换时记录切换时间
				lastSwitchTime = nowTime;
			}
			
		}
	}
	

	/**
	 * Reads both structs first so fields not edited here are written back unchanged. A failed
	 * symbol switch is only printed and the rest still runs. Building display is refreshed last.
	 */
	public static void switchMapShowCtrl(boolean dayOrNight) {
		HPMapView hpMapView = CldNvBaseEnv.getHpSysEnv().getMapView();
		HPMapAPI.HPMapDisCtrl ctrl = new HPMapAPI.HPMapDisCtrl();
		hpMapView.getDisCtrl(ctrl);
		HPMapAPI.HPMapSysSettings settings = new HPMapAPI.HPMapSysSettings();
		HPMapAPI.HPMapBeforeInit before = new HPMapAPI.HPMapBeforeInit();
		hpMapView.getSysSettings(settings, before);
		try {
			CldMapApi.switchMapSymbol(0);
		} catch (CldMapApi.MapSymbolChangeException e) {
			e.printStackTrace();
		}
		ctrl.eDisplayMetroMode = 1;
		before.eDisplayMetroPolygon  = 1;
		hpMapView.setDisCtrl(ctrl);
		hpMapView.setSysSettings(settings, before);
		updateBuildShow(dayOrNight);
	}

	/**
	 * Day always returns 0, ignoring setBuildShowMode's result. At night, angle views 0 and 1 hide
	 * 3D buildings and every other view shows them.
	 */
	public static int updateBuildShow(boolean day) {
		int result;
		if (day) {
			setBuildShowMode(MAPBUILD_SHOWMODE.MOD_GONE);
			result = 0;
		} else {
			int viewMode = CldMapApi.getMapAngleView();
			if (viewMode != 0 && viewMode != 1) {
				result = setBuildShowMode(MAPBUILD_SHOWMODE.MOD_VISIBLE);
			} else {
				result = setBuildShowMode(MAPBUILD_SHOWMODE.MOD_INVISIBLE);
			}
		}
		return result;
	}

	/**
	 * The struct is written back after the switch in every case, including an unknown mode, where
	 * it is written unchanged. Returns the GL call's result, 0 for MOD_GONE, or -1.
	 */
	public static int setBuildShowMode(int mode) {
		int Result = 0;
		HPMapView mapView = CldNvBaseEnv.getHpSysEnv().getMapView();
		HPMapAPI.HPMapDisCtrl ctrl = new HPMapAPI.HPMapDisCtrl();
		mapView.getDisCtrl(ctrl);
		CldLog.logInfoNoTag("setBuildShowMode:" + mode);
		switch (mode) {
		case MAPBUILD_SHOWMODE.MOD_GONE:
			ctrl.lBuildingMaxScaleValue = 1;
            break;
		case MAPBUILD_SHOWMODE.MOD_INVISIBLE:
			// Floor height 0 and a one-entry no-display layer list holding 11 are sent to the GL
			// control.
			ctrl.lBuildingMaxScaleValue = _MAXSCALE3D;
			ctrl.floorHeightCM = 0; //地图上显示3D建筑,单位Cm
			HPGLAPI glApi = CldNvBaseEnv.getHpSysEnv().getGLAPI();
			HPGLAPI.HPGLControlParams params = new HPGLAPI.HPGLControlParams();
			HPOSALDefine.CNV_GL_NODISLAYERID noDisLayerId = params.getNoDisLayer();
			int[] layerId = noDisLayerId.getLayerId();
			short lStyleId = noDisLayerId.numOfLayerId;
			layerId[0] = 11;
			noDisLayerId.numOfLayerId = 1;
			Result = glApi.setContrlParam(params, 1);
			CldLog.logInfo("setBuildShowMode：ret=", 
			        Integer.toString(Result));
			break;
		case MAPBUILD_SHOWMODE.MOD_VISIBLE:
			// Floor height 300 cm, and the no-display layer list is emptied so no layer is
			// suppressed.
			ctrl.lBuildingMaxScaleValue = _MAXSCALE3D;
			ctrl.floorHeightCM = 300; //地图上显示3D建筑,单位Cm
			glApi = CldNvBaseEnv.getHpSysEnv().getGLAPI();
			params = new HPGLAPI.HPGLControlParams();
			params.getNoDisLayer().numOfLayerId = 0;
			Result = glApi.setContrlParam(params, 1);
			break;
		default:
			Result = -1;
			break;
		}
		mapView.setDisCtrl(ctrl);

		return Result;
	}

	private static Handler cachedHandler;

	/**
	 * Created lazily and not synchronized. A Handler built here binds to the main Looper, since
	 * the first caller may be the yaw re-plan thread. Setting null makes the next call create a
	 * new one.
	 */
	public static Handler getHandler() {
		if (cachedHandler == null) {
			cachedHandler = new Handler(Looper.getMainLooper());
		}
		return cachedHandler;
	}

	/**
	 * Replaces the handler getHandler returns.
	 */
	public static void setHandler(Handler hanler) {
		cachedHandler = hanler;
	}

	/**
	 * True only for ORIENTATION_PORTRAIT. Landscape and undefined give false.
	 */
	public static boolean isPortraitScreen() {
		int orientation = CldNvBaseEnv.getAppContext().getResources()
				.getConfiguration().orientation;
		return orientation == Configuration.ORIENTATION_PORTRAIT;

	}
	
	/**
	 * 播放警示语音
	 */
	public static void playWarningVoice() {
		// Plays one prompt selected by lID 2 rather than by text, with phase -1.
		HPVoiceAPI voiceAPI = CldNvBaseEnv.getHpSysEnv().getVoiceAPI();
		HPVoiceAPI.HPVoiceId ids[] = new HPVoiceAPI.HPVoiceId[1];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = new HPVoiceAPI.HPVoiceId();
			ids[i].blUText = false;
			ids[i].setText("");
			ids[i].lID = 2;
		}
		voiceAPI.play(ids, 1, -1);
	}

	/** 播报语音 */
	public static void PlayVoice(String strVoice, int phase) {
		// Plays strVoice as one text prompt, with the caller's phase passed through.
		HPVoiceAPI voiceAPI = CldNvBaseEnv.getHpSysEnv().getVoiceAPI();
		HPVoiceAPI.HPVoiceId ids[] = new HPVoiceAPI.HPVoiceId[1];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = new HPVoiceAPI.HPVoiceId();
			ids[i].blUText = true;
			ids[i].setText(strVoice);
		}
		voiceAPI.play(ids, 1, phase);
	}

	/** 获取模拟导航播报字符串 */
	public static String getEmuNvStartText(HPGuidanceAPI.HPGDInfo gdinfo) {
		// Uses distance only, with no time clause.
		return "模拟导航开始,全程" + getDisStr(gdinfo);
	}

	private static String getTimeStr(HPGuidanceAPI.HPGDInfo gdinfo) {
		return CldDataFromat.formateTimeStr(gdinfo.lTotalTime);
	}

	private static String getDisStr(HPGuidanceAPI.HPGDInfo gdinfo) {
		// Total distance goes through CldDataFromat.m2Km with argument 1, then is formatted and
		// followed by the kilometre unit.
		float dis = CldDataFromat.m2Km(gdinfo.lTotalDistance, 1);
		return CldDataFromat.formateDigit(dis) + "公里";
	}

	public static void setNaviClearRoute(boolean toNav) {
		HPMapView mapView = CldNvBaseEnv.getHpSysEnv().getMapView();
		HPMapAPI.HPMapUserSettings setting = new HPMapAPI.HPMapUserSettings();
		mapView.getUserSettings(setting);
		// Route display mode 1 when toNav, else 0; other user settings are read and kept.
		setting.eDisplayRouteMode = toNav ? (short)1: (short)0;
		mapView.setUserSettings(setting);
	}

	public static void setBackMapCusorMode(int mapCursorMode) {
		backMapCursorMode = mapCursorMode;
	}
	
	public static int getBackMapCusorMode() {
		return backMapCursorMode;
	}
	
	/** 获取导航播报字符串 */
	public static String GetNvStartText(HPGuidanceAPI.HPGDInfo gdinfo) {
		String time = getTimeStr(gdinfo);
		// The time clause is added only when the formatted total time is not empty.
		return TextUtils.isEmpty(time) ? "导航现在开始,全程" + getDisStr(gdinfo)
				: "导航现在开始,全程" + getDisStr(gdinfo) + ",大约需要" + time
						+ "。";
	}
	
	/**
	 * Largest building scale used by both 3D display modes.
	 */
	private final static int _MAXSCALE3D = 4777;  

	public static void updateZoomBtnStatus(Button btnZoomIn, Button btnZoomOut, ImageView imgZoomIn, ImageView imgZoomOut) {
		// Any null view makes this do nothing. Max scale is tested first, so if both tests were
		// true only zoom-in would be disabled.
		if(btnZoomIn == null || btnZoomOut == null
				|| imgZoomIn == null || imgZoomOut == null)
			return;
		if(CldMapApi.isMaxScal()) {
			btnZoomIn.setEnabled(false);
			imgZoomIn.setEnabled(false);
			btnZoomOut.setEnabled(true);
			imgZoomOut.setEnabled(true);
		}else if(CldMapApi.isMinScal()) {
			btnZoomIn.setEnabled(true);
			imgZoomIn.setEnabled(true);
			btnZoomOut.setEnabled(false);
			imgZoomOut.setEnabled(false);
		}else {
			btnZoomIn.setEnabled(true);
			imgZoomIn.setEnabled(true);
			btnZoomOut.setEnabled(true);
			imgZoomOut.setEnabled(true);
		}
	}

	static public Animation getShowAnimation(
			Animation.AnimationListener animationListener) {
		// Slides in from one own height above to the resting place over 400 ms.
		Animation showAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);

		showAnimation.setDuration(400);
		showAnimation.setAnimationListener(animationListener);
		return showAnimation;
	}

	static public Animation getHiddenAnimation(
			Animation.AnimationListener animationListener) {
		// Slides from rest to one own height above over 400 ms.
		Animation hiddenAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f);

		hiddenAnimation.setDuration(400);
		hiddenAnimation.setAnimationListener(animationListener);
		return hiddenAnimation;
	}

    public static int dip2px(float dpValue) {
        final float scale = CldNaviSdkUtils.getDisplayScale();
        // Adding 0.5 before truncating rounds non-negative values. Example: density 3.0 gives
        // scale 1.5, and 10 dp gives 15.5, so 15.
        return (int) (dpValue * scale + 0.5f);
    }
    
}

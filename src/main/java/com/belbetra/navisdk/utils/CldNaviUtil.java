/*
 * Starts and stops turn-by-turn guidance on the map, and drives the camera sequence that follows a
 * successful start. naviStart and naviHudStart both go through
 * CldNavigatorManager.launchNavigation with a listener. The full-map listener's onSuccess resets
 * the view through initAfter and posts message 2 to mapHandler, which chains messages 2, 6 and 1
 * to center on the start point, play the start voice, pan, rotate and then trigger auto broadcast.
 * naviStop cancels guidance and replays the stored listener's onCancle to restore the
 * pre-navigation map. The static fields isMapAniWorking, backMapAngleView and mapContext are
 * shared between these calls and the handler.
 */
package com.belbetra.navisdk.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.animation.LinearInterpolator;

import com.belbetra.log.CldLog;
import com.belbetra.navisdk.listener.CldMapUpdateListener;
import com.belbetra.nv.anim.AnimationDispatcher;
import com.belbetra.nv.anim.CldMapAnimation;
import com.belbetra.nv.anim.RotateScaleAnimation;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.guide.CldGuide;
import com.belbetra.nv.location.CldLocator;
import com.belbetra.nv.map.CldHotSpotManager;
import com.belbetra.nv.map.CldMapApi;
import com.belbetra.nv.route.CldRoute;
import com.belbetra.nv.setting.CldNvSetting;
import com.belbetra.nv.setting.MapSettings;
import com.belbetra.nv.sound.CldVoiceApi;

import hmi.mapctrls.HPMapAPI;
import hmi.packages.HPDefine;
import hmi.packages.HPRoutePlanAPI;

public class CldNaviUtil {
	/**
	 * Set true while the pan or rotate animation started by mapHandler runs, and set false again
	 * in each animation's end callback.
	 */
	public static boolean isMapAniWorking = false; 
	/**
	 * Angle view to restore when navigation ends or is cancelled; first read when the class loads,
	 * then re-read in naviStart's onSuccess before initAfter sets the angle to 0.
	 */
	public static int backMapAngleView = CldMapApi.getMapAngleView();
	private static HPDefine.HPWPoint savedMapCenter;
	/**
	 * Context from the latest naviStart or naviHudStart, used later by mapHandler for the smooth
	 * map move.
	 */
	private static Context mapContext;
	
	/**
	 * Prepares the map for guidance: leaves the whole-route view, restores the zoom and center
	 * read beforehand, flattens the angle view to 0 and shows the map controls. Night mode follows
	 * the navigation day/night setting: 0 lets CldModeUtils decide, 2 sets render mode 2, and any
	 * other value leaves the render mode as is.
	 */
	public static void initAfter() {
		int curlevel = CldMapApi.getZoomLevel();
		savedMapCenter = CldMapApi.getMapCenter();
		if(CldMapApi.isWholeRoute()){
			CldMapApi.cancelWholeRoute();
		}

		// Re-applied after cancelWholeRoute so the map shows the zoom level and center read before
		// it.
		CldMapApi.setZoomLevel(curlevel); 
		CldMapApi.setBMapCenter(savedMapCenter);
		CldMapApi.setMapAngleView(0);
		CldModeUtils.switchMapShowCtrl(true);
		CldGuide.refreshLocation(1);
		int daynight = CldNvSetting.getNaviDayNightMode();
		if (daynight == 0) {
			CldModeUtils.checkDayNight(true);
		} else if (daynight == 2) {
			MapSettings.setRenderMode(2);
		}
	}
	
	/**
	 * Starts full-map navigation. Because launchNavigation calls onSuccess before it returns, the
	 * listener's map setup has already run when result (0 on success, -1 on failure) is returned.
	 */
	public static int naviStart(Context context) {
		mapContext = context;
		// Picks the highlighted alternative here, before launchNavigation, whose own check would
		// otherwise pick index 1.
		if(!CldRoute.isMulRouteSelected()
				&& CldRoute.getNumOfMulRoute() > 0 ){//有备选路线，但是没选中
			CldRoute.selectMulRoute(CldRoute.getHighLightMulRouteIndex());
		}
		int result =  CldNavigatorManager.launchNavigation(context, 0,
				new CldNavigatorManager.NavigatorLaunchListener() {
					@Override
					public void onCancle(Bundle bundle) {
						CldNvSetting.setMute(false);
						CldGuideRecord.getInStance().setNaviStatu(false);
						CldMapApi.setNMapCenter(CldLocator.getLocationPoint());
						CldMapApi.setMapAngleView(backMapAngleView);
						CldMapApi.setMapCursorMode(CldModeUtils.getBackMapCusorMode());
						CldModeUtils.setNaviClearRoute(false);
						CldGuide.refreshLocation(3);
						CldGuide.cancel();
						MapSettings.setRenderMode(1);
					}

					@Override
					public void onFail(int errCode) {
						CldGuideRecord.getInStance().setNaviStatu(false);
					}

					@Override
					public void onFinish(Object obj) {
						CldGuideRecord.getInStance().setNaviStatu(false);
						CldMapApi.setNMapCenter(CldLocator.getLocationPoint());
						CldMapApi.setMapAngleView(backMapAngleView);
						CldMapApi.setMapCursorMode(CldModeUtils.getBackMapCusorMode());
						CldModeUtils.setNaviClearRoute(false);
						CldGuide.refreshLocation(3);
						CldRoute.clearRoute();
						CldNvSetting.setMute(false);
						CldModeUtils.switchMapShowCtrl(false);
						MapSettings.setRenderMode(1);
					}

					@Override
					public void onSuccess() {
						// Saved before initAfter sets the angle view to 0, so onCancle and
						// onFinish can put it back.
						backMapAngleView = CldMapApi.getMapAngleView();
						CldGuideRecord.getInStance().setNaviStatu(true);
						CldModeUtils.switchMapShowCtrl(true);
						CldModeUtils.setNaviClearRoute(true);
						CldGuide.refreshLocation(1);
						initAfter();
						// Starts the post-launch camera sequence handled by mapHandler.
						mapHandler.sendEmptyMessageDelayed(2, 0);
						CldLog.logInfo("nv", "onSuccess");
					}
				});
		return result;
	}
	
	/**
	 * Stops guidance and returns to the route overview: runs the stored launch listener's onCancle
	 * to restore map state, clears the four bound values held by CldMapUpdateListener, and shows
	 * the whole route again if a planned route remains.
	 */
	public static void naviStop() {
		if (CldMapApi.isWholeRoute()) {
			CldMapApi.cancelWholeRoute();
		}
		CldModeUtils.switchMapShowCtrl(false);
		CldGuide.cancel();
		AnimationDispatcher.cancelAll();
		CldNavigatorManager.getNavigationLaunchListener().onCancle(new Bundle());
		CldMapUpdateListener.setmMapBoundportrait(null);
		CldMapUpdateListener.setHalfJvBound_landscape(null);
		CldMapUpdateListener.setHalfJvBound_portrait(null);
		CldMapUpdateListener.setmFullJvBound(null);
		
		if(CldRoute.isPlannedRoute()){
			CldMapApi.showWholeRoute();
		}
	}
	
	/**
	 * Starts navigation without the camera sequence: the listener only tracks status, mute and the
	 * route, and plays the start voice directly in onSuccess.
	 */
	public static int naviHudStart(Context context) {
		mapContext = context;
		int result = CldNavigatorManager.launchNavigation(context, 0, 
				new CldNavigatorManager.NavigatorLaunchListener() {
					@Override	
					public void onCancle(Bundle bundle) {
						CldNvSetting.setMute(false);
						CldGuideRecord.getInStance().setNaviStatu(false);
						CldGuide.cancel();
					}

					@Override
					public void onFail(int errCode) {
						CldGuideRecord.getInStance().setNaviStatu(false);
					}

					@Override
					public void onFinish(Object obj) {
						CldGuideRecord.getInStance().setNaviStatu(false);
						CldRoute.clearRoute();
						CldNvSetting.setMute(false);
					}

					@Override
					public void onSuccess() {
						CldGuideRecord.getInStance().setNaviStatu(true);
						CldNvBaseEnv.getHpSysEnv().getVoiceAPI().playGD();
						CldVoiceApi.PlayVoice(CldModeUtils.GetNvStartText(CldGuide.getGuideInfo(true)), -1);
					}
				});
		return result;
	}
	
	/**
	 * Runs the start sequence as a chain of messages: 2 centers on the start point and pans, and
	 * the pan's end posts 6 after 200 ms; 6 rotates to the car heading, and its end posts 1 after
	 * 8 s; 1 triggers auto broadcast while guiding.
	 */
	private static Handler mapHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if(CldGuide.isGuiding()){
					if(CldMapApi.getMapCursorMode() == 1) //查询模式,进入发播功能,切换到导航模式
						CldNvBaseEnv.getHpSysEnv().getMapView().setCursorMode(0);//恢复为导航模式
					CldModeUtils.getHandler().sendEmptyMessage(2009);//自动导航时,自动发波
				}
				break;
			case 2:
				HPRoutePlanAPI.HPRPPosition startPos = CldRoute.getStart();
				// Recenters only when the start point exists and both coordinates are positive;
				// otherwise the current center stays.
				if(startPos != null && startPos.getPoint()!= null && startPos.getPoint().x > 0 && startPos.getPoint().y> 0)
					CldMapApi.setNMapCenter(startPos.getPoint());
				CldNvBaseEnv.getHpSysEnv().getVoiceAPI().playGD();
				CldVoiceApi.PlayVoice(CldModeUtils.GetNvStartText(CldGuide.getGuideInfo(true)), -1);
				
				isMapAniWorking = true;
				// Pans from the getBMapCenter point to the getNMapCenter point.
				CldModeUtils.smoothMoveMap(mapContext, CldMapApi.getBMapCenter(), CldMapApi.getNMapCenter(), true, new CldModeUtils.ISmoothMoveMapListener() {
					@Override
					public void onMoveEnd(HPDefine.HPWPoint wpoint) {
						CldNaviUtil.isMapAniWorking = false;
						mapHandler.sendEmptyMessageDelayed(6, 200);
					}
				});
				
				break;
			case 6: {
				// Animates from the current rotation to the car icon direction while keeping the
				// current scale index.
				int startLevel = CldNvBaseEnv.getHpSysEnv().getMapView().getScaleIndex();
				int from = CldMapApi.getMapRotationAngle();
				CldMapApi.setCarDir(from);
				HPMapAPI.HPMapCarIconInfo info = new HPMapAPI.HPMapCarIconInfo();
				CldNvBaseEnv.getHpSysEnv().getMapView().getCarIconInfo(true, false, info);
				int to = info.iCarDir;
				// Angle view 2 offsets the target by 90 degrees, and adding 360 keeps it
				// non-negative: a car direction of 30 gives (30 - 90 + 360) % 360 = 300, and 120
				// gives 30.
				if(CldNavigatorManager.getNavigatorAngleView() == 2)
					to = (to - 90 + 360) % 360;
				CldMapApi.setMapAngleView(CldNavigatorManager.getNavigatorAngleView());
				RotateScaleAnimation rsa = new RotateScaleAnimation(from, to, startLevel, 2);
				rsa.refreshRate = 10;
				rsa.mDuration = 300L;
				rsa.mInterpolator = new LinearInterpolator();
				rsa.mListener = new CldMapAnimation.ICldMapAnimationListener() {
					@Override
					public void onAnimationStart(CldMapAnimation animation) {
						// Hot spots and the title are hidden during the 300 ms rotation and
						// restored at its end.
						CldHotSpotManager.getInstatnce().isDrawHotSpot = false;
						CldMapApi.setTitleSwitch(0);
					}
					
					@Override
					public void onAnimationRepeat(CldMapAnimation animation) {
					}
					
					@Override
					public void onAnimationEnd(CldMapAnimation animation) {
						CldMapApi.setTitleSwitch(3);
						isMapAniWorking = false;
						CldGuideRecord.getInStance().setPlayedNvStart(true);
						CldHotSpotManager.getInstatnce().isDrawHotSpot = true;
						if(CldMapApi.getMapCursorMode() == 1) //查询模式,进入发播功能,切换到导航模式
							CldNvBaseEnv.getHpSysEnv().getMapView().setCursorMode(0);//恢复为导航模式
						// Eight seconds after the animation, message 1 switches to navigation
						// cursor mode and sends 2009.
						mapHandler.sendEmptyMessageDelayed(1, 8000);
						CldGuideRecord.getInStance().setAutoSearchGasCount(1);
					}
				};
				rsa.start(0);
				isMapAniWorking = true;
			}
				break;
			default:
				break;
			}
		};
	};
}

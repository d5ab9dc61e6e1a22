/*
 * Launches guidance and keeps the one listener that later finish and cancel paths report to, along
 * with a cached angle view setting. launchNavigation stores the listener, starts CldGuide and
 * calls onSuccess synchronously before returning; naviStop in CldNaviUtil retrieves the stored
 * listener through getNavigationLaunchListener.
 */
package com.belbetra.navisdk.utils;

import android.content.Context;
import android.os.Bundle;

import com.belbetra.nv.guide.CldGuide;
import com.belbetra.nv.route.CldRoute;
import com.belbetra.setting.CldSetting;

public class CldNavigatorManager {
	/**
	 * -1 means not yet loaded; getNavigatorAngleView then reads the stored setting, default 1.
	 */
	private static int cachedAngleView = -1;
	public static NavigatorLaunchListener getNavigationLaunchListener() {
		return navigationLaunchListener;
	}

	public static NavigatorLaunchListener navigationLaunchListener;
	public static class LaunchMode{
		public static final int MOD_NORMAL = 1;
		public static final int MOD_SHORT_SHOWWHOLE = 2;
	}
	
	/**
	 * Returns 0 after onSuccess when context is non-null; when context is null and a listener is
	 * given, it reports onFail(-1) and returns -1. mode is not read.
	 */
	public static int launchNavigation(Context context, int mode, NavigatorLaunchListener launchListener) {
		int resultCode = -1;
		if(context != null || launchListener == null) {
			navigationLaunchListener = launchListener;
			if(!CldRoute.isMulRouteSelected()
					&& CldRoute.getNumOfMulRoute() > 0 ){//有备选路线，但是没选中
				CldRoute.selectMulRoute(1);
			}
			CldGuide.start();
			
			navigationLaunchListener.onSuccess();
			resultCode = 0;
		} else {
			launchListener.onFail(resultCode);
		}
		return resultCode;
	}
	
	public static void setNavigatorAngleView(int value){
		cachedAngleView = value;
		// Persisted under this key so getNavigatorAngleView can reload it when the cache is still
		// -1.
		CldSetting.put("CldNavigatorManager_navigatorAngleView", value);
	}
	
	public static int getNavigatorAngleView(){
		if(-1 == cachedAngleView)
			cachedAngleView = CldSetting.getInt("CldNavigatorManager_navigatorAngleView", 1);
		return cachedAngleView;
	}
	
	public interface NavigatorLaunchListener{
		void onSuccess();
		void onFail(int errCode);
		void onFinish(Object object);
		void onCancle(Bundle bundle);
	}
}

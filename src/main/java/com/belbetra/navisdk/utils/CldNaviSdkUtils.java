/*
 * Lazily computes and caches display values and the API key meta-data in static fields, with 0 or
 * empty meaning not yet computed. Also builds state-list backgrounds from drawables looked up by
 * id.
 */
package com.belbetra.navisdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.belbetra.log.CldLog;
import com.belbetra.mapapi.frame.CldSdkCxt;
import com.belbetra.nv.env.CldNvBaseEnv;

import hmi.facades.HWDrawableLauncher;

public class CldNaviSdkUtils {
	private static float displayScale;
	private static int densityDpi = 0;
	private static String authValue = null;

	public static int getDensityDpi() {
		// Computed once from the default display. When no context exists or the metrics give 0,
		// DENSITY_DEFAULT is stored and kept for good.
		if (densityDpi == 0) {
			Context appContext = CldSdkCxt.getAppContext();
			if (null != appContext) {
				WindowManager windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
				DisplayMetrics dm = new DisplayMetrics();
				Display display = (null != windowManager) ? windowManager.getDefaultDisplay() : null;
				if (null != display)
					display.getMetrics(dm);
				densityDpi = dm.densityDpi;
			}
		}
		if (densityDpi == 0)
			densityDpi = DisplayMetrics.DENSITY_DEFAULT;
		return densityDpi;
	}

	/**
	 * Returns null unless the enabled, focused and pressed drawables all exist; the disabled one
	 * is optional. States are matched in order added, so focused wins over pressed, and disabled
	 * is checked before plain enabled.
	 */
	public static StateListDrawable getBackGroundListDrawable(final int enabled,
			final int focused, final int pressed,
			final int disabled) {
		Drawable enabledDrawable = getDrawableByID(enabled);
		Drawable focusedDrawable = getDrawableByID(focused);
		Drawable pressedDrawable = getDrawableByID(pressed);
		Drawable disabledDrawable = getDrawableByID(disabled);
		StateListDrawable sld = null;
		if (null != enabledDrawable && null != focusedDrawable && null != pressedDrawable) {
			sld = new StateListDrawable();
			sld.addState(new int[] { android.R.attr.state_focused },
					focusedDrawable);
			sld.addState(new int[] { android.R.attr.state_pressed },
					pressedDrawable);
			if(disabledDrawable != null) {
				sld.addState(new int[] { -android.R.attr.state_enabled }, disabledDrawable);
			}
			sld.addState(new int[] { android.R.attr.state_enabled }, enabledDrawable);
		}
		return sld;
	}

	public static Drawable getDrawableByID(int id) {
		// Returns null when no drawable launcher is available.
		HWDrawableLauncher drawableLauncher = (HWDrawableLauncher) CldNvBaseEnv.getHpSysEnv().getDrawableLauncher();
		if (drawableLauncher == null)
			return null;
		return drawableLauncher.SearchBitmapOffset(id);
	}

	public static String getAuthValue(Context context) {
		// Cached once found. A null or empty value is looked up again on the next call, and a
		// missing package leaves it null.
		if (TextUtils.isEmpty(authValue)) {
			ApplicationInfo appInfo;
			try {
				appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				authValue = appInfo.metaData.getString("com.belbetra.lbsapi.API_KEY");
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return authValue;
	}
	
	
    public static float getDisplayScale() {
    	// Density divided by 2, computed once. Example: density 2.0 gives 1.0.
    	if(displayScale == 0) {
    		DisplayMetrics dm = new DisplayMetrics();
    		displayScale = (float) (CldSdkCxt.getAppContext().getResources().getDisplayMetrics().density / 2.0);
            CldLog.logDebugWithTag("displayScale:", displayScale+"");
    	}
        return displayScale;
    }
    
}

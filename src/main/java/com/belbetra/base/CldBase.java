/*
 * Holds the app-wide parameters and starts the settings, device, network, HTTP and runtime helpers
 * in one call, recording that it did.
 */
package com.belbetra.base;

import android.content.Context;

import com.belbetra.device.CldPhoneManager;
import com.belbetra.device.CldPhoneNet;
import com.belbetra.device.CldRuntime;
import com.belbetra.net.CldHttpClient;
import com.belbetra.setting.CldSetting;

public class CldBase {
	public static CldBaseParam baseParam = null;
	private static boolean inited = false;

	public static Context getAppContext() {
		return baseParam.ctx;
	}

	public static void init(CldBaseParam param) {
		if (null != param) {
			// Stored first because the phone and network helpers fetch the Context through
			// getAppContext in their init; a null param skips everything.
			baseParam = param;
			CldSetting.init();
			CldPhoneManager.init();
			CldPhoneNet.init();
			CldHttpClient.init(param.ctx);
			CldRuntime.init(param.ctx);
			inited = true;
		}
	}

	public static boolean isInit() {
		return inited;
	}
}

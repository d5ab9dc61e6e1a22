package com.belbetra.mapapi.broadcase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belbetra.device.CldPhoneNet;
import com.belbetra.mapapi.kclan.CldKclanUtil;

/**
 * Registered by CldNaviEngineManager for connectivity changes. When the network is back, the
 * online K-clan layers are asked for fresh data.
 */
public class CldNetChandgeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (CldPhoneNet.isNetConnected()) {
            CldKclanUtil.tryToUpdateKClanEvent();
        }
    }
}

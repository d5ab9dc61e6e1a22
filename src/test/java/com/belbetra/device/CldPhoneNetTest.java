package com.belbetra.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.belbetra.base.CldBase;
import com.belbetra.base.CldBaseParam;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** CldPhoneNet reads the host's connectivity (Robolectric's ConnectivityManager). */
@RunWith(RobolectricTestRunner.class)
public class CldPhoneNetTest {

    private static NetworkInfo info(int type, int subtype, String typeName) {
        NetworkInfo ni = ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, type, subtype, true,
                NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(ni, "mTypeName", typeName); // as the platform names them
        return ni;
    }

    @Test
    public void networkTypeAndConnectivityFollowTheHost() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // init runs once per process; each Robolectric test has a new application, so drop the
        // managers a former test cached
        for (Class<?> c : new Class<?>[] {CldPhoneNet.class, CldPhoneManager.class}) {
            Field f = c.getDeclaredField(c == CldPhoneNet.class ? "connectivityManager" : "telephonyManager");
            f.setAccessible(true);
            f.set(null, null);
        }
        CldBaseParam param = new CldBaseParam();
        param.ctx = app;
        CldBase.baseParam = param;
        CldPhoneManager.init();
        CldPhoneNet.init();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager scm = shadowOf(cm);
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wm.setWifiEnabled(true);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);

        scm.clearAllNetworks();
        scm.setActiveNetworkInfo(null);
        assertEquals(CldPhoneNet.NET_TYPE_UNKNOWN, CldPhoneNet.getNetworkType());
        assertFalse(CldPhoneNet.isNetConnected());
        assertFalse(CldPhoneNet.isWifiConnected());

        NetworkInfo mobile = info(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, "MOBILE");
        scm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        scm.setActiveNetworkInfo(mobile);
        shadowOf(tm).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        assertEquals(CldPhoneNet.NET_TYPE_4G, CldPhoneNet.getNetworkType());
        shadowOf(tm).setNetworkType(TelephonyManager.NETWORK_TYPE_EDGE);
        assertEquals(CldPhoneNet.NET_TYPE_2G, CldPhoneNet.getNetworkType());
        shadowOf(tm).setNetworkType(TelephonyManager.NETWORK_TYPE_HSPAP);
        assertEquals(CldPhoneNet.NET_TYPE_3G, CldPhoneNet.getNetworkType());
        assertTrue(CldPhoneNet.isNetConnected());
        assertFalse(CldPhoneNet.isWifiConnected());

        NetworkInfo wifi = info(ConnectivityManager.TYPE_WIFI, 0, "WIFI");
        scm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        scm.setActiveNetworkInfo(wifi);
        assertEquals(CldPhoneNet.NET_TYPE_WIFI, CldPhoneNet.getNetworkType());
        assertTrue(CldPhoneNet.isWifiConnected());
        wm.setWifiEnabled(false);
        assertFalse(CldPhoneNet.isWifiConnected());
    }
}

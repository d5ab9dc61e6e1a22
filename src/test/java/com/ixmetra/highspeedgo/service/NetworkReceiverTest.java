package com.ixmetra.highspeedgo.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixmetra.highspeedgo.R;
import com.ixmetra.highspeedgo.option.loading.LoadingActivity;
import com.ixmetra.highspeedgo.stubs.AppHost;
import com.ixmetra.highspeedgo.utils.AppHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** A11: the connectivity watcher as the system delivers CONNECTIVITY_CHANGE to the manifest's receiver. */
@RunWith(RobolectricTestRunner.class)
public class NetworkReceiverTest {

    @Test
    public void enabledFollowsTheNetworkAndLimitsAreFetchedBackOnline() throws Exception {
        AppHost.start();
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        AppHost.deliver(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertFalse(AppHelper.enabled);
        assertEquals(app.getString(R.string.app_network_state), ShadowToast.getTextOfLatestToast());

        // Back online with the app in front and no limit text yet: the limits are fetched again.
        AppHelper.currentText = "";
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(app, LoadingActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        shadowOf(network).setActiveNetworkInfo(wifi);
        AppHost.deliver(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(AppHelper.enabled);
        assertTrue(AppHost.await(() -> !AppHelper.currentText.isEmpty()));
        assertEquals(AppHelper.currentText, MobileApplication.prefs.getString("limit_num", null));
    }
}

/*
 * Tracks connectivity broadcasts and keeps the shared AppHelper.enabled flag in step with them;
 * other code reads that flag before it sends requests. While disconnected it shows a toast. Once
 * connected, if no limit text is cached and the app is in front, it fetches the car limit number,
 * and requestPending blocks overlapping fetches until a reply or an error comes back.
 */
package com.ixmetra.highspeedgo.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixmetra.highspeedgo.R;
import com.ixmetra.highspeedgo.config.ApiUrls;
import com.ixmetra.highspeedgo.option.homepage.HomepageActivity;
import com.ixmetra.highspeedgo.utils.AppHelper;
import com.ixmetra.highspeedgo.utils.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetworkReceiver extends BroadcastReceiver {
    /**
     * A per-instance guard, set before a fetch starts and cleared by either listener.
     */
    private boolean requestPending = false;

    private void requestLimitCarNumber() {
        try {
            // Reads LIMIT_CAR_NUMBER from the first element of resultValue when successful is the
            // text true. It stores the formatted text in AppHelper.currentText and, if the home
            // screen is resumed, shows it in that screen's static view.
            final Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        if (!AppUtils.isBlank(response.toString())) {
                            JSONObject obj = new JSONObject(response.toString());
                            if ("true".equals(obj.getString("successful"))) {
                                JSONArray number = obj.getJSONArray("resultValue");
                                String limitNumber =number.getJSONObject(0).getString("LIMIT_CAR_NUMBER");
                                AppHelper.currentText = AppHelper.formatLimitInfo(limitNumber);
                                if (HomepageActivity.isResumed) {
                                    HomepageActivity.limitNumberView.setText(AppHelper.currentText);
                                }
                                requestPending = false;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            Response.ErrorListener errorLisntener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    requestPending = false;
                }
            };
            MobileApplication.getInstance().requestManager.sendRequest(ResponseType.JSONOBJECT, ApiUrls.getLimitCarNumberUrl(), successListener, errorLisntener);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = manager.getActiveNetworkInfo();
            // Covers two cases, no active network and a network that exists but is not connected:
            // in both, requests are disabled and a toast is shown.
            if (!(network != null && network.isConnected())){
                AppHelper.enabled = false;
                Toast.makeText(context, context.getString(R.string.app_network_state), Toast.LENGTH_SHORT).show();
                return;
            }
            if (network.getState() == NetworkInfo.State.CONNECTED) {
                AppHelper.enabled = true;
                // Once a reply has filled currentText, later connections skip the fetch.
                if (AppHelper.currentText.equals("") && AppHelper.isAppOnTop(context) && !requestPending) {
                    requestPending = true;
                    requestLimitCarNumber();
                }
            } else {
                Toast.makeText(context, context.getString(R.string.app_network_state), Toast.LENGTH_SHORT).show();
                AppHelper.enabled = false;
                return;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}

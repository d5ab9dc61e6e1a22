/*
 * Receives push broadcasts that carry a JSON batch of messages, stores the messages through
 * CacheManager and alerts the user to new ones. handlePushJson resets pendingMessages, converts
 * each resultValue element with Gson and hands it to handleMessage. New messages for enabled roads
 * are saved and queued. Completion records update stored messages, or are parked and retried by
 * resendCompleteMessages. notifyMessages then broadcasts the batch to an open home or menu screen,
 * or posts a notification.
 */
package com.ixmetra.highspeedgo.service;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixmetra.highspeedgo.data.database.CacheManager;
import com.ixmetra.highspeedgo.entity.InterruptMessage;
import com.ixmetra.highspeedgo.option.homepage.HomepageActivity;
import com.ixmetra.highspeedgo.option.mainmenu.MainMenuActivity;
import com.ixmetra.highspeedgo.utils.AppHelper;
import com.ixmetra.highspeedgo.utils.AppUtils;
import com.ixmetra.highspeedgo.utils.LogUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver {
    /**
     * Rebuilt for every batch by handlePushJson; handleMessage adds to it, so it must only run
     * after that reset.
     */
    private ArrayList<InterruptMessage> pendingMessages = null;

    private void handleMessage(Context context, InterruptMessage msg) {
        try {
            CacheManager manager = new CacheManager();
            int dataType = msg.getFintDataType();
            // Type 1 is a completion update: when updateCompleteTime reports zero, the completion
            // is saved for a retry, and a resumed home screen is told to refresh. Type 0 is a new
            // message, and any other type is ignored.
            if (dataType == 1) {
                int status = manager.updateCompleteTime(msg.getFintId(), msg.getFstrCompleteTime());
                if (status == 0) {
                    manager.saveCompleteMessage(msg.getFintId(),
                            msg.getFintConfirmStatus(), msg.getFstrCompleteTime());
                }
                if (HomepageActivity.isResumed) {
                    Intent intent = new Intent("com.ixmetra.highspeedgo.MESSAGE_UPDATE_ACTION");
                    MobileApplication.getInstance().sendBroadcast(intent);
                }
            }else if (dataType == 0) {
                String roadNumber = msg.getFstrRoadNumber();
                // Each road number is its own preference key with a default of true, so messages
                // are dropped only for roads that were explicitly switched off.
                if (MobileApplication.prefs.getBoolean(roadNumber, true)) {
                    manager.saveMessage(msg);
                    pendingMessages.add(msg);
                }
            }
        } catch (Exception e) {
            // Errors are caught for each message on its own, so one bad entry does not stop the
            // rest of the batch.
            e.printStackTrace();
        }

    }

    private void handlePushJson(Context context, String bundle) {
        pendingMessages = new ArrayList<InterruptMessage>();
        try {
            JSONObject obj = new JSONObject(bundle);
            // Any parse or cast failure in this block skips the remaining elements, and also the
            // retry and notify steps.
            if ("true".equals(obj.getString("successful"))) {
                JSONArray contentList = obj.getJSONArray("resultValue");
                for (int i = 0; i < contentList.length(); i++) {
                    JSONObject content = (JSONObject) contentList.get(i);
                    InterruptMessage message = MobileApplication.gson.fromJson(content.toString(), new TypeToken<InterruptMessage>() {}.getType());
                    handleMessage(context, message);
                }
                resendCompleteMessages();
                notifyMessages(context, pendingMessages);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void notifyMessages(Context context, ArrayList<InterruptMessage> messages) {
        try {
            if (messages.size() > 0) {
                // With neither screen in front, the user gets a notification unless the app is on
                // top anyway or SETTING_IS_RECEIVE is false; otherwise the list goes to the open
                // screen as a broadcast extra.
                if (!(HomepageActivity.isResumed || MainMenuActivity.isForeground)) {
                    if (AppHelper.isAppOnTop(context) || !MobileApplication.prefs.getBoolean("SETTING_IS_RECEIVE", true)){
                        return;
                    }
                    MobileApplication.notificationManager.cancelAll();
                    // All earlier notifications were cancelled just above, so only this one
                    // remains; its time-seeded random id may be any int, including a negative one.
                    int id = new Random(System.currentTimeMillis()).nextInt();
                    Notification notification = AppUtils.buildLoadingNotification();
                    MobileApplication.notificationManager.notify(id, notification);
                    MobileApplication.prefs.edit().putInt(AppHelper.notificationIdKey, id).commit();
                }else {
                    Intent intent = new Intent("com.ixmetra.highspeedgo.MESSAGE_RECEIVED_ACTION");
                    intent.putExtra("message", messages);
                    MobileApplication.getInstance().sendBroadcast(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Retries each parked completion: a record is deleted once updateCompleteTime reports a
     * nonzero count, otherwise it waits for the next batch.
     */
    protected void resendCompleteMessages() {
        try {
            CacheManager manager = new CacheManager();
            ArrayList<HashMap<String, String>> messages = null;
            int count = manager.getCount("COMPLETEMESSAGE");
            if (count != 0) {
                messages = manager.getCompleteMessages();
                if (messages != null) {
                    for (HashMap<String, String> map : messages) {
                        String messageID = map.get("FINT_ID");
                        String date = map.get("FSTR_COMPLETETIME");
                        count = manager.updateCompleteTime(Integer.parseInt(messageID), date);
                        if (count != 0) {
                            manager.deleteCompleteMessage(messageID);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            if ("COM.IXMETRA.HIGHSPEEDGO.PUSH.MESSAGE_ACTION".equals(action)) {
                String message =intent.getStringExtra("message");
                handlePushJson(context, message);
                // Logged after handling; a null extra is logged as the text null.
                LogUtils.i("Push", "" + message);
            }else if ("COM.IXMETRA.HIGHSPEEDGO.PUSH.HEART_BEAT_ACTION".equals(action)) {
                LogUtils.i("Push", "heart point --------------->>>>");
            }else {
                LogUtils.i("Push", "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

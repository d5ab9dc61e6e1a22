/*
 * Lets the kclan layer pull environment data through the ICldKclanCallBack methods (device
 * identifiers, network state, channel and version numbers, the app path) and push SMS sends
 * through sendSMS. Construction builds two broadcast PendingIntents and their receivers, one for
 * the sent result and one for the delivery result, and registers both on the given context. A
 * static registry remembers the last registered pair, so each new instance, or each repeat call to
 * registerReceivers, unregisters the pair that came before.
 */
package com.belbetra.nv.online;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;
import android.widget.Toast;

import com.belbetra.apputils.jni.CldAppUtilJni;
import com.belbetra.device.CldPhoneManager;
import com.belbetra.device.CldPhoneNet;
import com.belbetra.kclan.env.CldDeviceInfo;
import com.belbetra.kclan.env.CldNetworkInfo;
import com.belbetra.kclan.env.ICldKclanCallBack;
import com.belbetra.log.CldLog;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.utils.CldPackage;

import java.util.List;

/**
 * Supplies device, network, version and path data to the kclan layer and sends SMS on its behalf.
 * The constructor registers the SMS result receivers on the given context, replacing the pair
 * registered by any earlier instance.
 */
public class CldKclanCallBack implements ICldKclanCallBack {

	private Context context;
	/**
	 * Both intents are passed for every SMS part, so each part's outcome comes back to the
	 * matching receiver below.
	 */
	private PendingIntent sentIntent;
	private PendingIntent deliveredIntent;

	private BroadcastReceiver sentReceiver;
	private BroadcastReceiver deliveredReceiver;
	
	/**
	 * One object reused by getDeviceInfo: each call overwrites its fields and returns the same
	 * reference.
	 */
	private CldDeviceInfo deviceInfo;

	/**
	 * The context and receiver pair last registered by any instance; replaceRegistered unregisters
	 * them before taking the new ones.
	 */
	private static Context registeredContext;
	private static BroadcastReceiver registeredSent;
	private static BroadcastReceiver registeredDelivered;

    public CldKclanCallBack(Context context) {
		this.context = context;
		deviceInfo = new CldDeviceInfo();
        registerReceivers();
    }

	public void registerReceivers(){
		Intent sentActionIntent = new Intent("SMS_SENT_ACTION");
		sentIntent = PendingIntent.getBroadcast(context, 0, sentActionIntent, 0);
		sentReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// RESULT_OK shows a share-succeeded toast, the four listed SmsManager errors show
				// share-failed and log one line, and any other code is ignored.
				switch (getResultCode()) {
					case Activity.RESULT_OK:
						Toast.makeText(CldKclanCallBack.this.context, "分享成功", Toast.LENGTH_SHORT).show();
						// abortBroadcast only takes effect during ordered delivery, where it stops
						// lower-priority receivers of the same action.
						this.abortBroadcast();
						break;
					case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
					case SmsManager.RESULT_ERROR_RADIO_OFF:
					case SmsManager.RESULT_ERROR_NULL_PDU:
					case SmsManager.RESULT_ERROR_NO_SERVICE:
						Toast.makeText(CldKclanCallBack.this.context, "分享失败", Toast.LENGTH_SHORT).show();
						CldLog.logDebugWithTag("ICldKclanCallBack", "RESULT_ERROR_NO_SERVICE");
						break;
					default:
						break;
				}
			}
		};
		IntentFilter is = new IntentFilter("SMS_SENT_ACTION");
		is.setPriority(Integer.MAX_VALUE);
		context.registerReceiver(sentReceiver, is);

		Intent deliveredActionIntent = new Intent("SMS_DELIVERED_ACTION");
		deliveredIntent = PendingIntent.getBroadcast(context, 0, deliveredActionIntent, 0);
		deliveredReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Delivery results are only logged; codes other than RESULT_OK and RESULT_CANCELED
				// are dropped.
				switch (getResultCode()) {
					case Activity.RESULT_OK:
						CldLog.logDebugWithTag("ICldKclanCallBack", "收信人已经成功接收");
						break;
					case Activity.RESULT_CANCELED:
						CldLog.logDebugWithTag("ICldKclanCallBack", "RESULT_CANCELED");
						break;
				}
			}
		};
		IntentFilter iss = new IntentFilter("SMS_DELIVERED_ACTION");
		iss.setPriority(Integer.MAX_VALUE);
		context.registerReceiver(deliveredReceiver, iss);
		// Runs after both registerReceiver calls so the registry holds the live pair; the earlier
		// pair, if any, is unregistered from the context it was registered on.
		replaceRegistered(context, sentReceiver, deliveredReceiver);
	}

	/**
	 * Static and synchronized, so concurrent constructions swap the registry one at a time.
	 */
	private static synchronized void replaceRegistered(Context ctx, BroadcastReceiver sent,
			BroadcastReceiver delivered) {
		if (registeredContext != null) {
			registeredContext.unregisterReceiver(registeredSent);
			registeredContext.unregisterReceiver(registeredDelivered);
		}
		registeredContext = ctx;
		registeredSent = sent;
		registeredDelivered = delivered;
	}

	@Override
	public int getChannelNo() {
		return CldAppUtilJni.getChannelNo();
	}

	@Override
	public CldDeviceInfo getDeviceInfo() {

		deviceInfo.ScreenWidth = CldPhoneManager.getScreenWidth();
		deviceInfo.ScreenHeight = CldPhoneManager.getScreenHeight();

		deviceInfo.strIMEI = CldPhoneManager.getImei();

		deviceInfo.strWifiMac = CldPhoneNet.getMacAddress();

		deviceInfo.strBlueToothAddr = CldPhoneNet.getBluetoothAddress();

		deviceInfo.strModel = CldPhoneManager.getPhoneModel();

		deviceInfo.strOSVer = CldPhoneManager.getOSVersion();
		deviceInfo.strOSRelease = CldPhoneManager.getOSVersion();

		deviceInfo.strUIMCode = CldPhoneManager.getSimSerialNumber();

		deviceInfo.strPhoneNumber = CldPhoneManager.getPhoneNumber();
		
		deviceInfo.UIMType = CldPhoneManager.getServiceProvider();

		CldLog.logInfo("ICldKclanCallBack", "getDeviceInfo()"+deviceInfo.toString());
		return deviceInfo;
	}

	@Override
	public String getExecutPath() {
		return CldNvBaseEnv.getAppPath();
	}

	@Override
	public String getExtVersion() {
		return CldPackage.getAppVersion();
	}

	@Override
	public int getIntVersion() {
		return CldAppUtilJni.getIntVersion();
	}

	@Override
	public String getLog4crcDir() {
		return CldNvBaseEnv.getAppPath();
	}

	@Override
	public String getMapVersion() {
		return CldAppUtilJni.getMapVersion();
	}

	@Override
	public CldNetworkInfo getNetworkInfo() {
		int	type = CldPhoneNet.getNetworkType();
		int UIMType = CldPhoneManager.getServiceProvider();
		boolean	isConnected = CldPhoneNet.isNetConnected();
		// Connection state goes in as 1 when connected and 0 otherwise, then the network type and
		// the provider code; the proxy is set afterwards.
		CldNetworkInfo info = new CldNetworkInfo(
			isConnected ? 1 : 0, 
			type, 
			UIMType);
		info.setProxy(CldPhoneNet.getProxy());
		return info;
	}

	@Override
	public String getProjectInfo() {
		return CldAppUtilJni.getProjectInfo();
	}

	@Override
	public int sendSMS(String PhoneNumber, String SMSText) {
		CldLog.logDebugWithTag("ICldKclanCallBack", "sendSMS");

		SmsManager smsManager = SmsManager.getDefault();
        // divideMessage splits text too long for one SMS into parts, and each part is sent with
        // the same two intents, so the sent receiver runs, and toasts, once per part: a text split
        // into three shows three toasts when all succeed.
        List<String> divideContents = smsManager.divideMessage(SMSText);
        for (String text : divideContents) {
            smsManager.sendTextMessage(PhoneNumber, null, text, sentIntent, deliveredIntent);
        }

        // The result is 0 whenever this line is reached; send outcomes arrive later through the
        // receivers.
        return 0;
	}

}

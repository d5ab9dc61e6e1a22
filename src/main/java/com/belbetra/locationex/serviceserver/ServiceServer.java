/*
 * Serves locations to bound clients. It fetches a fix from the static LbsClient, checks it,
 * converts it to JSON and calls onLocationChanged on every registered ICallBack, sending null when
 * no usable fix was obtained. The first start initializes the locator and fetches once. After
 * that, pollRunnable, posted by the binder, fetches and reposts itself every
 * LocationConfig.minTime ms. That period is the smallest interval any client requested, clamped,
 * and raised to at least 3000 ms while fixes come from the network provider.
 */
package com.belbetra.locationex.serviceserver;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.util.SparseArray;

import com.belbetra.locationex.LbsClient;
import com.belbetra.locationex.LbsClientProvider;
import com.belbetra.locationex.LocationConfig;
import com.belbetra.locationex.LocationInfo;
import com.belbetra.locationex.util.LocationUtils;

import org.json.JSONObject;

public class ServiceServer extends Service {
	RemoteCallbackList<ICallBack> callbacks;
	/**
	 * Static so the binder can reach it through the class; while it is null, requestLocation and
	 * notifyClients do nothing.
	 */
	static LbsClient locator = null;
	private Location lastLocation;
	private int locationCount;

	/**
	 * Interval in ms requested by each client, keyed by the hashCode of its callback binder;
	 * accessed under this object's lock.
	 */
	SparseArray<Long> intervals;
	static Handler handler = null;
	Runnable pollRunnable;

	@Override
	public void onCreate() {
		callbacks = new RemoteCallbackList<ICallBack>();
		intervals = new SparseArray<Long>();
		handler = new MyLocationHandler();
		// The repost happens after the synchronous fetch returns, so the gap between fetches is
		// minTime plus the time the fetch takes.
		pollRunnable = new Runnable() {
			@Override
			public void run() {
				requestLocation();
				handler.postDelayed(this, LocationConfig.minTime);
			}
		};
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// Later starts skip initialization and only broadcast null.
		if (locator == null) {
			locator = LbsClientProvider.getInstance();
			locator.init(this);
			locationCount = 0;
			requestLocation();
		} else {
			notifyClients(null);
		}
	}

	@Override
	public void onDestroy() {
		callbacks.kill();
		
		// Removed before the handler is dropped so that no poll runs after destruction.
		handler.removeCallbacks(pollRunnable);
		handler = null;

		locator = null;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new ServiceServerBinder(this);
	}

	/**
	 * A null result, an empty provider or a latitude of exactly 0 broadcasts null and keeps the
	 * previous lastLocation.
	 */
	private void handleLocation(LocationInfo loc) {
		if (loc == null) {
			notifyClients(null);
		} else {
			if(loc.getProvider().length() < 1){
				LocationUtils.log("loc is not null, but provider illegal");
				notifyClients(null);
				return;
			}
			if(loc.getLat() == 0){
				LocationUtils.log("loc is not null, but lat illegal");
				notifyClients(null);
				return;
			}
			lastLocation = new Location(loc.getProvider());
			lastLocation.setLongitude(loc.getLon());
			lastLocation.setLatitude(loc.getLat());
			lastLocation.setAccuracy(loc.getAccuracy());
			lastLocation.setSpeed(loc.getSpeed());
			lastLocation.setBearing(loc.getBearing());
			lastLocation.setTime(loc.getTime());

			Bundle extras = new Bundle();
			extras.putString("type", loc.getType());
			extras.putString("retype", loc.getRetype());
			extras.putString("city", loc.getCity());
			extras.putString("address", loc.getAddress());
			extras.putString("adcode", loc.getAdcode());

			lastLocation.setExtras(extras);

			String json = buildLocationJson();
			notifyClients(json);
		}
	}

	/**
	 * Adjusts minTime from the last fix's provider before broadcasting; an exception from one
	 * client is logged and the remaining clients are still called.
	 */
	private synchronized void notifyClients(String json) {
		if (null==locator || null==callbacks) {
			return;
		}
		
		adjustMinTime();
		
			int clients = callbacks.beginBroadcast();
			LocationUtils.log("server|notify ", clients, " clients");
			if (clients == 0) {
				if (locator == null) {
					return;
				}
				// Nobody is listening any more
				locator.setLogEnabled(false);
			}
			for (int i = 0; i < clients; i++) {
				try {
					callbacks.getBroadcastItem(i).onLocationChanged(json);
				} catch (Exception e) {
					LocationUtils.log(e);
				}
			}
			callbacks.finishBroadcast();
	}

	/**
	 * Example: intervals 200 and 10000 give 200, which is raised to 500, and a lone 600000 becomes
	 * 300000. With no intervals the previous value is only clamped.
	 */
	final synchronized void updateMinTime() {

		long oldMin = LocationConfig.minTime;

		int size = intervals.size();
		for (int i = 0; i < size; i++) {
			int key = intervals.keyAt(i);
			long interval = intervals.get(key);
			if (i == 0) {
				LocationConfig.minTime = interval;
			} else if (interval < LocationConfig.minTime) {
				LocationConfig.minTime = interval;
			}
		}

		if (LocationConfig.minTime < 500) {
			LocationConfig.minTime = 500;
		} else if (LocationConfig.minTime > 5 * 60 * 1000) {
			LocationConfig.minTime = 5 * 60 * 1000;
		}

		// The pending poll keeps its delay; the next one is posted with the new minTime.
		if (oldMin != LocationConfig.minTime) {
			LocationUtils.log("server|set min time ", Long.valueOf(LocationConfig.minTime), "ms");
		}

	}

	/**
	 * If the locator throws, loc stays a fresh empty LocationInfo, which handleLocation then
	 * validates.
	 */
	final synchronized void requestLocation() {
		if (locator != null) {
			locationCount++;
			LocationUtils.log("server|get loc#", locationCount);
			LocationInfo loc = new LocationInfo();
			try {
				loc = locator.getLocation();
			} catch (Exception e) {
				LocationUtils.log(e);
			}
			handleLocation(loc);
		}
	}

	/**
	 * city is sent as citycode and address as desc; a failing put is logged and the partly filled
	 * object is still returned.
	 */
	private String buildLocationJson() {
		JSONObject localJSONObject = new JSONObject();
		try {
			localJSONObject.put("provider", this.lastLocation.getProvider());
			localJSONObject.put("longitude", this.lastLocation.getLongitude());
			localJSONObject.put("latitude", this.lastLocation.getLatitude());
			localJSONObject.put("accuracy", this.lastLocation.getAccuracy());
			localJSONObject.put("speed", this.lastLocation.getSpeed());
			localJSONObject.put("bearing", this.lastLocation.getBearing());
			localJSONObject.put("time", this.lastLocation.getTime());
			Bundle localBundle = this.lastLocation.getExtras();
			localJSONObject.put("type", localBundle.getString("type"));
			localJSONObject.put("retype", localBundle.getString("retype"));
			localJSONObject.put("citycode", localBundle.getString("city"));
			localJSONObject.put("desc", localBundle.getString("address"));
			localJSONObject.put("adcode", localBundle.getString("adcode"));
		} catch (Exception e) {
			LocationUtils.log(e);
		}
		return localJSONObject.toString();
	}

	/**
	 * Nothing changes before the first valid fix. Gps fixes restore the interval-based value, and
	 * providers other than network and gps leave minTime alone.
	 */
	private void adjustMinTime() {
		if(lastLocation == null){
			return;
		}
		if (lastLocation.getProvider().equals(LocationManager.NETWORK_PROVIDER)) {
			if (LocationConfig.minTime < 3000) {
				LocationUtils.log("server|slow down net loc");
				LocationConfig.minTime = 3000;
				LocationUtils.log("server|set min time ", Long.valueOf(LocationConfig.minTime), "ms");
			}
		} else if (lastLocation.getProvider().equals(LocationManager.GPS_PROVIDER)) {
			updateMinTime();
		}
	}
	
	private static class MyLocationHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
        	
        }
	}
}

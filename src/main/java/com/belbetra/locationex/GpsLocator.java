/*
 * Registers a GPS listener with the Android LocationManager and turns each fix into a MapLocation
 * posted to the shared handler. One instance holds the manager, the handler and the operator code
 * read at construction. Each fix also stamps MapLocationManager.gpsLocated and gpsLocationTime,
 * which NetworkLocationManager reads to decide whether network requests are needed.
 */
package com.belbetra.locationex;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Message;

import com.belbetra.locationex.util.CoordinateConverter2;
import com.belbetra.locationex.util.DeviceInfo;

public class GpsLocator {
	private static GpsLocator instance = null;
	/** 位置服务 * */

	private LocationManager locationManager = null;
	private MapLocationManager.MapLocationHandler handler;

	private DeviceInfo helper;
	private Context context;
	private String key;

	private GpsLocator(Context context, LocationManager locationManager,
			MapLocationManager.MapLocationHandler handler) {
		this.locationManager = locationManager;
		this.handler = handler;
		this.context = context;
		helper = DeviceInfo.getInstance(context);
		// 定位初始化
		key = helper.getOperatorCode(context);
	}

	/**
	 * Only the first call builds the instance; later calls return it and ignore their arguments,
	 * so the first context, manager and handler stay in use.
	 */
	public static GpsLocator getInstance(Context context,
			LocationManager locationManager,
			MapLocationManager.MapLocationHandler handler) {
		synchronized (GpsLocator.class) {
			if (instance == null) {
				instance = new GpsLocator(context, locationManager, handler);
			}
		}
		return instance;
	}

	/**
	 * 停止GPS定位
	 */
	public void stopUpdates() {
		// Unregisters gpsListener from the manager given at construction.
		locationManager.removeUpdates(gpsListener);
	}

	public void startUpdates(long minTimeMills, float minDistance,
			LocationListener mapListener, String provider) {
		try {
			// Registers only if GPS is enabled at call time; otherwise nothing is requested until
			// this is called again. Exceptions from the manager, such as a SecurityException for a
			// missing location permission, are printed and swallowed.
			if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTimeMills, minDistance, gpsListener);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private LocationListener gpsListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			MapLocationManager.gpsLocated = true;
			MapLocationManager.gpsLocationTime = System.currentTimeMillis();
			MapLocation mapLocation = null;
			try {
				// When the operator check is true, the coordinates are converted and then shifted
				// by fixed offsets; otherwise the raw fix is wrapped unchanged.
				if (helper.isInvalidOperator(key)) {
					double[] dLaLo = new double[2];
					// convert fills dLaLo, which is read back below with index 0 as longitude and
					// index 1 as latitude, each plus its own offset.
					CoordinateConverter2.convert(location.getLongitude(),
							location.getLatitude(), dLaLo);
					mapLocation = new MapLocation(location);
					mapLocation.setLatitude(dLaLo[1]
							+ 0.065917);
					mapLocation.setLongitude(dLaLo[0]
							+ 0.092695);

				} else {
					mapLocation = new MapLocation(location);
				}
			} catch (Exception e) {
				// 转换失败时仍发送消息，位置为空
			} finally {
				// Code 100 is the same one NetworkLocationManager uses for its fixes, so the
				// handler receives both sources through one path.
				Message m = new Message();
				m.obj = mapLocation;
				m.what = 100;
				handler.sendMessage(m);
				MapLocationManager.gpsLocated = true;
				MapLocationManager.gpsLocationTime = System.currentTimeMillis();
			}
		}

		// Status and provider changes are ignored; the listener reacts only to new fixes.
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}

		@Override
		public void onProviderEnabled(String provider) {

		}

		@Override
		public void onProviderDisabled(String provider) {

		}
	};
}

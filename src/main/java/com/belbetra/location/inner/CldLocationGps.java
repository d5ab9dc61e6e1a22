/*
 * Runs an Android GPS location session and falls back to network or NLP positions while no
 * satellite fix is held. startLocation picks a provider, registers the GPS, NMEA and status
 * listeners, and starts a Timer. GPS fixes pass through CldLocationListener, which stores them in
 * shared fields and forwards them to the ICldLocationChangeListener. The timer task re-reports the
 * stored position while there is no valid fix, and after enough fixless ticks posts handler
 * messages that start NLP or network location. The NMEA listener parses $GPGSA into a PRN filter
 * that the status listener uses on the next satellite event. Satellite arrays and position are
 * guarded by syncLock.
 */
package com.belbetra.location.inner;

import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.belbetra.location.CldLocationManager;
import com.belbetra.location.ICldLocationChangeListener;
import com.belbetra.locationex.util.CoordinateConverter2;
import com.belbetra.log.CldLog;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Holds one location session; provider being non-null marks it as started, and stopLocation
 * returns it to the unstarted state so startLocation can run again.
 */
public class CldLocationGps {
	// NLP location
	private CldLocationNlp nlpLocation = null;
	/**
	 * Static, so every instance shares the last accepted position; until a fix arrives the timer
	 * reports these initial values.
	 */
	public static double latitude = 22.540884;
	public static double longitude = 114.029828;
	public static float accuracy = 0;
	private Context context = null;
	private String province = null;//AdminArea
	private String city = null;//Locality
	/**
	 * Message codes: 0 starts network updates, 1 re-registers them, 3 is the delayed
	 * last-known-location fallback, 4 restarts NLP location.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					networkActive = true;
					requestNetworkLocation();
					break;
				case 1:
					CldLog.logInfoNoTag("net work location reset!");
					// Removing first keeps the same listener from being registered twice when
					// updates are requested again.
					locationManager.removeUpdates(networkListener);
					requestNetworkLocation();
					break;
				case 3:
					CldLog.logInfoNoTag("net work location delay!");
					if (networkListener != null) {
						// Reached 5 s after requestNetworkLocation unless a network fix has
						// already cancelled message 3; the last known location may be null, which
						// the listener ignores.
						Location loc = locationManager.getLastKnownLocation(networkProvider);
						networkListener.onLocationChanged(loc);
					}
					break;
				case 4:
					// Only restarts NLP while a session is running, so a queued message 4 does
					// nothing after stopLocation.
					if (provider != null) {
						nlpLocation.startLocation();
					}
					break;
				default:
					break;
			}
		}
	};
	/**
	 * GPS minimum update time and timer period in ms; the default of 1000 is also the only value
	 * at which startLocation registers the NMEA and status listeners.
	 */
	private int minInterval = 1000;
	/**
	 * Minimum time for network updates in ms; divided by 1000 it also gives the number of timer
	 * ticks before a network re-request.
	 */
	private int resetInterval = 30000;
	/**
	 * Satellite data older than this many ms is marked invalid.
	 */
	private int satelliteTimeout = 5000;
	/**
	 * Initial timer delay in startLocation, and how old the last fix must be before the timer
	 * re-sends satellite data.
	 */
	private int timerDelay = 5000;
	private float minDistance = 0;

	private ICldLocationChangeListener locationListener = null;
	/**
	 * Capacity of the four satellite arrays; counts from the system are capped to it.
	 */
	private final int maxSatelliteCount = 32;
	/**
	 * A string literal is interned, so any other code locking the same literal shares this lock.
	 */
	private String syncLock = "location_Synchronized";

	private LocationManager locationManager = null;
	private String provider = null;//获取当前最合适the service provider
	/**
	 * Set only on the branch of startLocation that has no NLP object; it stays null otherwise,
	 * which disables the network steps of the timer.
	 */
	private String networkProvider = null;

	// define GPS start/stop status listener
	private CldNmeaListener nmeaListener = null;
	private CldGPSStatusListener gpsStatusListener = null;
	private CldLocationListener gpsLocationListener = null;
	private CldNetworkListener networkListener = null;

	// data of GPS
	private double altitude = 0;
	private float bearing = 0;
	private long locationTime = 0;
	private float speed = 0;
	private int satelliteCount = 0;
	private int[] satellitePrns = null;
	private float[] satelliteSnrs = null;
	private float[] satelliteElevations = null;
	private float[] satelliteAzimuths = null;
	/**
	 * Set by each satellite status event and cleared once that data is older than
	 * satelliteTimeout.
	 */
	private boolean satelliteStatusValid = false;
	/**
	 * Tells the status listener whether the latest fix carried a new time; its fallback collection
	 * needs this.
	 */
	private boolean locationTimeChanged = false;
	private long lastLocationTime = 0;
	private long lastSatelliteTime = 0;
	/**
	 * True only after a fix inside the accepted coordinate box; cleared by stop, provider disable
	 * or the fixless-tick limit.
	 */
	private boolean locationValid = false;
	private boolean networkLocated = false;
	private boolean networkActive = false;

	private boolean nmeaRegistered = false;
	private Timer timer = null;
	/**
	 * Timer ticks since the last accepted fix; once it passes 5 the fallback branch runs on every
	 * tick.
	 */
	private int noFixCount = 0;
	/**
	 * Ticks counted while network updates are active; reset by each accepted network fix.
	 */
	private int networkTickCount = 0;

	private CldLocationManager.CldGPSInfo gpsInfo = new CldLocationManager.CldGPSInfo();

	/**
	 * Arrays and listeners are created once so the same listener instances can later be passed to
	 * removeUpdates and remove*Listener.
	 */
	public CldLocationGps(Context context, ICldLocationChangeListener listener) {
		CldLog.logInfoNoTag("create!");
		this.context = context;
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		locationListener = listener;

		// GPS originnal data
		satellitePrns = new int[maxSatelliteCount];
		satelliteSnrs = new float[maxSatelliteCount];
		satelliteElevations = new float[maxSatelliteCount];
		satelliteAzimuths = new float[maxSatelliteCount];

		// defined GPS status/location listenrs
		gpsStatusListener = new CldGPSStatusListener();
		gpsLocationListener = new CldLocationListener();
		networkListener = new CldNetworkListener();
		nmeaListener = new CldNmeaListener();
		nlpLocation = new CldLocationNlp(context, listener);
	}

	/**
	 * Re-registers GPS updates with the new distance and restarts the timer with a 1 s initial
	 * delay; does nothing unless a session is running, and any exception is only printed.
	 */
	private void resetUpdate(float distance) {
		minDistance = distance;

		try {
			if (provider != null) {
				CldLog.logInfoNoTag("resetUpdate! MIN_LOCAL_INTERVAL: " + minInterval);

				if (networkActive) {
					locationManager.removeUpdates(networkListener);
					requestNetworkLocation();
				}
				locationManager.removeUpdates(gpsLocationListener);
				locationManager.requestLocationUpdates(provider, minInterval, distance, gpsLocationListener);
				timer.cancel();
				timer = new Timer();
				timer.schedule(createTimerTask(), 1000, minInterval);

				if (CldLocationManager.isGpsLogEnable()) {
					CldLocationManager.log("[resetUpdate] MIN_LOCAL_INTERVAL: " +
							minInterval + ", minDistance: " + distance + ", mLocationProvider: " + provider + "\r\n", true);
				}
			}
		} catch (Exception localException){
			localException.printStackTrace();
		}
	}

	/**
	 * Posts message 3 for 5 s later, so a last known network location is used if no network fix
	 * arrives first.
	 */
	private void requestNetworkLocation() {
		locationManager.requestLocationUpdates(networkProvider, resetInterval, minDistance, networkListener);
		handler.sendEmptyMessageDelayed(3, 5000);
	}

	/**
	 * Has no effect while a provider is already set. If any step throws, provider is reset to null
	 * so a later call can try again.
	 */
	public void startLocation() {
		try {
			if (provider == null) {
				CldLog.logInfoNoTag("startLocation! MIN_LOCAL_INTERVAL: " + minInterval);
				provider = selectProvider();
				if (provider == null) {
					CldLog.logErrorNoTag("gps provider null!");
				} else {
					// NMEA and status listeners are registered only at the default 1 s period;
					// setUpdatePeriod removes them for longer periods.
					if (1000 == minInterval) {
						locationManager.addNmeaListener(nmeaListener);
						locationManager.addGpsStatusListener(gpsStatusListener);
						nmeaRegistered = true;
					}

					if (provider.toLowerCase().contains("gps")) {
						if (nlpLocation != null) {
							nlpLocation.startLocation();
						} else {

							// Tries the network provider, then passive, and leaves networkProvider
							// null when neither exists.
							networkProvider = "network";
							LocationProvider locProvider = locationManager.getProvider(networkProvider);
							if (locProvider == null) {
								networkProvider = "passive";
								locProvider = locationManager.getProvider(networkProvider);
								if (locProvider == null) {
									networkProvider = null;
								}
							}

							if (locProvider != null) {
								networkActive = true;
								requestNetworkLocation();
							}
						}
						locationManager.requestLocationUpdates(provider, minInterval, minDistance, gpsLocationListener);
					} else {
						// A provider other than GPS is polled at most every 15 s whatever
						// minInterval is.
						locationManager.requestLocationUpdates(provider, 15000, minDistance, gpsLocationListener);
					}
					timer = new Timer();
					timer.schedule(createTimerTask(), timerDelay, minInterval);
				}
			}
		} catch (Exception localException){
			provider = null;
			localException.printStackTrace();
		}
	}

	/**
	 * Example: period 5000 gives minInterval 5000, satelliteTimeout and timerDelay 25000, removes
	 * NMEA listeners and keeps resetInterval 30000; period 60000 also sets resetInterval. A period
	 * of 1000 or less changes no field but still calls resetUpdate(100) when it differs.
	 */
	public void setUpdatePeriod(int period) {
		CldLog.logInfoNoTag("setUpdatePeriod: " + period);

		if (this.minInterval != period) {
			if (period > 1000) {
				this.minInterval = period;
				this.satelliteTimeout = period*5;
				this.timerDelay = period*5;
				if (nmeaRegistered) {
					locationManager.removeNmeaListener(nmeaListener);
					locationManager.removeGpsStatusListener(gpsStatusListener);
					nmeaRegistered = false;
				}
			}
			if (period > 30000) {
				this.resetInterval = period;
			}

			// minDistance becomes 100 for any changed period; only resetDefaultPeriod restores 0.
			resetUpdate(100);
		}
	}

	/**
	 * Pads a single-digit PRN to two digits and does a substring search in the GSA text; for
	 * example PRN 5 becomes "05" and matches "04,05,12".
	 */
	protected boolean containsPrn(int prn, String prnStrings) {
		String strSV = String.valueOf(prn);
		if (strSV.length() < 1)
			return false;
		if (strSV.length() == 1) {
			strSV = "0" + strSV;
		}
		return -1 != prnStrings.indexOf(strSV);
	}

	/**
	 * Unregisters every listener, stops the timer and NLP, and clears provider and locationValid;
	 * does nothing when no session is running.
	 */
	public void stopLocation() {
		try {
			if (provider != null) {
				CldLog.logInfoNoTag("stopLocation!");
				locationManager.removeNmeaListener(nmeaListener);
				locationManager.removeGpsStatusListener(gpsStatusListener);
				nmeaRegistered = false;
				if (networkActive) {
					networkActive = false;
					locationManager.removeUpdates(networkListener);
				}
				locationManager.removeUpdates(gpsLocationListener);
				timer.cancel();
				timer = null;
				provider = null;
				locationValid = false;
				if (nlpLocation != null) {
					nlpLocation.stopLocation();
				}
			}
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	/**
	 * Acts only while NMEA listeners are unregistered, as after a period above 1000; it restores
	 * all four defaults and re-requests updates with distance 0.
	 */
	public void resetDefaultPeriod() {
		CldLog.logInfoNoTag("setUpdatePeriod default! ");
		if (!nmeaRegistered) {
			minInterval = 1000;
			resetInterval = 30000;
			satelliteTimeout = 5000;
			timerDelay = 5000;
			locationManager.addNmeaListener(nmeaListener);
			locationManager.addGpsStatusListener(gpsStatusListener);
			nmeaRegistered = true;

			resetUpdate(0);
		}
	}

	public boolean isLocationValid() {
		return locationValid;
	}

	/**
	 * Checks the chosen provider, or the GPS provider before any start; returns false without a
	 * LocationManager or on any exception.
	 */
	public boolean isGpsEnabled() {
		boolean result = false;
		try {
			if (locationManager != null) {
				if (provider == null) {
					result = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
				} else {
					result = locationManager.isProviderEnabled(provider);
				}
			}

		} catch (Exception e) {
		}

		return result;
	}

	public CldLocationManager.CldGPSInfo getGpsInfo() {
		return gpsInfo;
	}

	// gps timer
	protected TimerTask createTimerTask() {
		// Runs every minInterval ms on the Timer thread, not the handler thread.
		return new TimerTask() {
			@Override
			public void run() {
				// While there is no valid fix, the stored position is re-sent as type 1 on each
				// tick; satellite data is only re-sent once the last fix is older than timerDelay.
				if (!locationValid) {
					if (System.currentTimeMillis() - lastLocationTime > timerDelay) {
						// update satellite msg
						if (satelliteStatusValid && locationListener != null) {
							synchronized (syncLock) {
								locationListener.onSatelliteStatusChange(satelliteCount,
										satellitePrns, satelliteSnrs,
										satelliteElevations, satelliteAzimuths);
							}
						}

						if (System.currentTimeMillis() - lastSatelliteTime > satelliteTimeout) {
							satelliteStatusValid = false;
						}
					}
					// join location API
					synchronized (syncLock) {
						if (locationListener != null) {
							locationListener.onLocationChange(1,
									latitude,
									longitude,
									(int)accuracy,
									altitude,
									bearing,
									locationTime,
									speed);
						}
					}
				}

				// Example: after a fix the count goes 0 through 5 over six ticks, and the seventh
				// tick takes this branch and clears gpsInfo.
				if (noFixCount > 5) {
					locationValid = false;
					gpsInfo.timestamp = 0;
					gpsInfo.accuracy = 0;
					gpsInfo.satelliteCount = 0;
					if (nlpLocation != null) {
						handler.sendEmptyMessage(4);
					} else {
						if (!TextUtils.isEmpty(networkProvider)) {
							if(!networkActive) {
								handler.sendEmptyMessage(0);
							} else if (networkTickCount > resetInterval / 1000) {
								networkTickCount = 0;
								networkLocated = false;
								handler.sendEmptyMessage(1);
							}
						}
					}
				} else {
					noFixCount++;
				}

				if (networkActive) {
					networkTickCount++;
				}
			}
		};
	}

	/**
	 * Uses GPS whenever the device has it; otherwise asks for the best enabled coarse, low-power
	 * provider, which may be null.
	 */
	protected String selectProvider() {
		String providerName = LocationManager.GPS_PROVIDER;
		LocationProvider prod = locationManager.getProvider(LocationManager.GPS_PROVIDER);

		if(prod == null){
			Criteria cri = new Criteria();
			cri.setAccuracy(Criteria.ACCURACY_COARSE);
			cri.setAltitudeRequired(false);
			cri.setBearingRequired(false);
			cri.setPowerRequirement(Criteria.POWER_LOW);
			providerName = locationManager.getBestProvider(cri, true);
		}

		CldLog.logInfoNoTag("getLocProvider: " + providerName);
		return providerName;
	}

	/**
	 * Prefers the NLP result; otherwise returns what the geocoder thread stored from the last
	 * network fix, or null.
	 */
	public String getProvince() {
		if (nlpLocation != null) {
			return nlpLocation.getProvince();
		}

		return province;
	}

	public String getCity() {
		if (nlpLocation != null) {
			return nlpLocation.getCity();
		}

		return city;
	}
	
	/**
	 * Without NLP, true only while network updates run and one has produced an accepted fix.
	 */
	public boolean isLocationAvailable() {
		if (nlpLocation != null) {
			return nlpLocation.isValid();
		}

		return networkActive && networkLocated;
	}
	
	public void startNlpLocation() {
		if (nlpLocation != null) {
			nlpLocation.startLocation();
		}
	}
	
	public void stopNlpLocation() {
		if (nlpLocation != null) {
			nlpLocation.stopLocation();
		}
	}

	/**
	 * Fills the shared satellite arrays on each satellite status event, preferring the PRN list
	 * from the latest GSA sentence.
	 */
	protected class CldGPSStatusListener implements GpsStatus.Listener {
		private String prnFilter = "";

		void setPrnFilter(String prnStrings) {
			prnFilter = prnStrings;
		}

		public void onGpsStatusChanged(int event) {
			if (event != GpsStatus.GPS_EVENT_SATELLITE_STATUS || locationManager == null) {
				return;
			}

			GpsStatus gpsStatus = locationManager.getGpsStatus(null);
			int iTotalSatNum = 0;
			int iUsedSatNum = 0;
			int iSatType = 0; // 1:nmea string, 2:signal valid,  3:location time changed
			synchronized (syncLock) {
			// The reported maximum is capped at 32 so the arrays cannot overflow.
			satelliteCount = gpsStatus.getMaxSatellites();
			satelliteCount = satelliteCount < maxSatelliteCount ? satelliteCount : maxSatelliteCount;

			if (satelliteCount > 0) {
				Iterator<GpsSatellite> itor = gpsStatus.getSatellites().iterator();

				if( itor != null ){
				// filter with the PRNs from the NMEA GSA sentence
					if (prnFilter.length() > 0) {
						while (itor.hasNext()) {
							iTotalSatNum++;
							if (iUsedSatNum >= maxSatelliteCount) {
								break;
							}
							GpsSatellite satellite = itor.next();
							if (containsPrn(satellite.getPrn(), prnFilter)) {
								satellitePrns[iUsedSatNum] = satellite.getPrn();
								satelliteSnrs[iUsedSatNum] = satellite.getSnr();
								satelliteElevations[iUsedSatNum] = satellite.getElevation();
								satelliteAzimuths[iUsedSatNum] = satellite.getAzimuth();

								iUsedSatNum++;
							}
						}
						prnFilter = "";
						iSatType = 1;
					} else {
						// filter with useInfix
						while (itor.hasNext()) {
							iTotalSatNum++;
							if (iUsedSatNum >= maxSatelliteCount) {
								break;
							}
							GpsSatellite satellite = itor.next();
							// Without a GSA filter, only satellites used in the fix and with a
							// positive SNR are kept.
							if (!satellite.usedInFix() || !(satellite.getSnr() > 0)) {
								continue;
							}
							satellitePrns[iUsedSatNum] = satellite.getPrn();
							satelliteSnrs[iUsedSatNum] = satellite.getSnr();
							satelliteElevations[iUsedSatNum] = satellite.getElevation();
							satelliteAzimuths[iUsedSatNum] = satellite.getAzimuth();

							iUsedSatNum++;
						}
						iSatType = 2;
					}
				}

				itor = gpsStatus.getSatellites().iterator();

				// If fewer than 3 satellites were kept, and a fix with a new time arrived within 3
				// s, the arrays are refilled with every satellite that has a positive SNR.
				if (itor != null && iUsedSatNum < 3
						&& System.currentTimeMillis() - lastLocationTime < 3000
						&& locationTimeChanged) {
					iUsedSatNum = 0;
					iTotalSatNum = 0;
					while (itor.hasNext()) {
						iTotalSatNum++;
						if (iUsedSatNum >= maxSatelliteCount) {
							break;
						}
						GpsSatellite satellite = itor.next();
						if (!(satellite.getSnr() > 0)) {
							continue;
						}
						satellitePrns[iUsedSatNum] = satellite.getPrn();
						satelliteSnrs[iUsedSatNum] = satellite.getSnr();
						satelliteElevations[iUsedSatNum] = satellite.getElevation();
						satelliteAzimuths[iUsedSatNum] = satellite.getAzimuth();

						iUsedSatNum++;
					}
					iSatType = 3;
				}
				// Final count is the smaller of the capped maximum and the number kept; for
				// example a cap of 32 with 7 kept gives 7.
				satelliteCount = iUsedSatNum >= satelliteCount ? satelliteCount
						: iUsedSatNum;
			}
			}
			// Marked valid even when the count is 0, since it records that a status event arrived.
			satelliteStatusValid = true;
			lastSatelliteTime = System.currentTimeMillis();
			if (CldLocationManager.isGpsLogEnable()) {
				CldLocationManager.log("[onGpsStatusChanged] iTotalSatNum: "
						+ iTotalSatNum + ", mSvCount: " + satelliteCount
						+ ", iSatType: " + iSatType + "\r\n", true);
			}
		}
	}
	
	/**
	 * Handles GPS fixes: stops the network and NLP fallback, stores the fix, reports it and
	 * updates gpsInfo.
	 */
	protected class CldLocationListener implements LocationListener {

		public void onLocationChanged(Location location) {
			if (location != null) {
				if (networkActive) {
					networkActive = false;
					locationManager.removeUpdates(networkListener);
				}
				if (nlpLocation != null) {
					nlpLocation.stopLocation();
				}
				if (CldLocationManager.isGpsLogEnable()) {
					CldLocationManager.log("[onLocationChanged]\r\n", true);
					CldLocationManager.log(
							"Lat:"+String.valueOf(location.getLatitude())+",Lon:"+String.valueOf(location.getLongitude())+
							",hasA:"+String.valueOf(location.hasAltitude())+
							",Alt:"+String.valueOf(location.getAltitude())+
							",hasB:"+String.valueOf(location.hasBearing())+
							",Bea:"+String.valueOf(location.getBearing())+
							",hasS:"+String.valueOf(location.hasSpeed())+
							",Speed:"+String.valueOf(location.getSpeed())+
							",Acc:"+String.valueOf(location.getAccuracy())+
							",Time:"+String.valueOf(location.getTime())+
							",Duration:"+String.valueOf(minInterval)+"\r\n", true);
				}
				
				// Read by the status listener to decide whether its weaker fallback collection may
				// run.
				if (locationTime != location.getTime()) {
					locationTimeChanged = true;
				} else {
					locationTimeChanged = false;
				}
				double receivedLontitude = location.getLongitude();// 接收Location
				double receivedLatitude = location.getLatitude();
				float receivedSpeed = 0f;// 速度
				if (location.hasSpeed()) {
					receivedSpeed = location.getSpeed();
				}
				// A fix outside the accepted box, for example longitude 150, is dropped: the
				// stored position stays unchanged, satelliteCount becomes 0, and the zeroed values
				// keep locationValid from being set.
				if (receivedLontitude < 70 || receivedLontitude > 140
						|| receivedLatitude < 5 || receivedLatitude > 75) {
					satelliteCount = 0;

					receivedLatitude = receivedLontitude = 0;
				} else {
					synchronized (syncLock) {
						latitude = receivedLatitude;
						longitude = receivedLontitude;
						speed = receivedSpeed;
					}
				}
				// Time, accuracy, altitude and bearing are stored even for a dropped fix, so the
				// report below pairs them with the previous position.
				locationTime = location.getTime();
				accuracy = location.hasAccuracy() ? location.getAccuracy() : 0.0f;
				altitude = location.hasAltitude() ? location.getAltitude() : 0;
				bearing = location.hasBearing() ? location.getBearing() : 0;
				synchronized (syncLock) {
					if (locationListener != null) {
						locationListener.onLocationChange(1, latitude,
								longitude, (int)accuracy, altitude, bearing,
								locationTime, speed);
					}
					gpsInfo.timestamp = locationTime;
					gpsInfo.accuracy = accuracy;
				}

				// Only an accepted fix has both values positive, so only it marks the location
				// valid and resets the fixless-tick count.
				if (receivedLatitude > 0 && receivedLontitude > 0) {
					locationValid = true;
					noFixCount = 0;
				}
				
				// Satellite data is reported only with a valid fix, and is invalidated afterwards
				// if it is older than satelliteTimeout.
				if (satelliteStatusValid && locationValid) {
					if (locationListener != null) {
						locationListener.onSatelliteStatusChange(satelliteCount,
								satellitePrns, satelliteSnrs,
								satelliteElevations, satelliteAzimuths);
					}

					gpsInfo.satelliteCount = satelliteCount;
					if (System.currentTimeMillis() - lastSatelliteTime > satelliteTimeout) {
						satelliteStatusValid = false;
					}
				}

				lastLocationTime = System.currentTimeMillis();
			}
		}

		/**
		 * Clearing validity makes the timer resume re-reporting and counting toward the fallback.
		 */
		public void onProviderDisabled(String provider) {
			locationValid = false;
			CldLog.logInfoNoTag("onProviderDisabled! provider: " + provider);
		}

		public void onProviderEnabled(String provider) {
			CldLog.logInfoNoTag("onProviderEnabled! provider: " + provider);
		}

		public void onStatusChanged(String provider, int status, Bundle bundle) {
			CldLog.logInfoNoTag("onStatusChanged! provider: " + provider + ", status: " + status);
			if (status == LocationProvider.OUT_OF_SERVICE) {
				CldLog.logErrorNoTag("LocationProvider.OUT_OF_SERVICE!! provider: " + provider);
			}
		}

	}

	/**
	 * Handles network fixes, which are used only while no valid GPS fix is held.
	 */
	protected class CldNetworkListener implements LocationListener {
		double networkLongtitude = 0;
		double networkLatitude = 0;

		public void onLocationChanged(Location location) {
			if (location != null && !isLocationValid()) {
				// A fix has arrived, so the delayed last-known-location fallback is cancelled.
				handler.removeMessages(3);
				if (CldLocationManager.isGpsLogEnable()) {
					CldLocationManager.log("[onLocationChanged Network]\r\n", true);
					CldLocationManager.log(
							"Lat:" + String.valueOf(location.getLatitude()) + ",Lon:" + String.valueOf(location.getLongitude()) +
							",hasA:" + String.valueOf(location.hasAltitude()) +
							",Alt:" + String.valueOf(location.getAltitude()) +
							",hasB:" + String.valueOf(location.hasBearing()) +
							",Bea:" + String.valueOf(location.getBearing()) +
							",hasS:" + String.valueOf(location.hasSpeed()) +
							",Speed:" + String.valueOf(location.getSpeed()) +
							",Acc:" + String.valueOf(location.getAccuracy()) +
							",Time:" + String.valueOf(location.getTime())+"\r\n", true);
				} else {
					CldLog.logInfoNoTag(
							"Network Lat:" + String.valueOf(location.getLatitude()) + ",Lon:" + String.valueOf(location.getLongitude()) +
							",hasA:" + String.valueOf(location.hasAltitude()) +
							",Alt:" + String.valueOf(location.getAltitude()) +
							",hasB:" + String.valueOf(location.hasBearing()) +
							",Bea:" + String.valueOf(location.getBearing()) +
							",hasS:" + String.valueOf(location.hasSpeed()) +
							",Speed:" + String.valueOf(location.getSpeed()) +
							",Acc:" + String.valueOf(location.getAccuracy()) +
							",Time:" + String.valueOf(location.getTime())+"\r\n");
				}

				networkLongtitude = location.getLongitude();// 接收Location
				networkLatitude = location.getLatitude();
				int accuracy = (int)location.getAccuracy();
				// Fixes outside the same box as GPS, or with accuracy of 2000 or more, are ignored
				// and leave networkLocated unchanged.
				if (networkLongtitude < 70 || networkLongtitude > 140 || networkLatitude < 5 || networkLatitude > 75 || accuracy >= 2000) {
					//ignored
				} else {
					if (locationListener != null) {
						double[] result = new double[2];
						// Converter writes longitude to result[0] and latitude to result[1]; fixed
						// offsets are then added and the result is reported as type 2 with no
						// altitude, bearing, time or speed.
						CoordinateConverter2.convert(networkLongtitude, networkLatitude, result);

						networkLongtitude = result[0] + 0.092695;
						networkLatitude = result[1] + 0.065917;
						locationListener.onLocationChange(2, networkLatitude, networkLongtitude,
								accuracy, 0, 0, 0, 0);
					}
					networkTickCount = 0;
					networkLocated = true;
					
					// The geocoder lookup runs on its own thread because getFromLocation does
					// blocking network I/O; on IOException or no result, province and city keep
					// their previous values.
					new Thread(new Runnable() {
						@Override
						public void run() {
							Geocoder gcd = new Geocoder(context);
							List<Address> listAddresses = null;
							try {
								listAddresses = gcd.getFromLocation(networkLatitude, networkLongtitude, 1);
								if(listAddresses != null && listAddresses.size() > 0) 
								{
									Address adress = listAddresses.get(0);
									province = adress.getAdminArea();
									city = adress.getLocality();
									if (CldLocationManager.isGpsLogEnable()) {
										CldLocationManager.log("address: " + adress.getAdminArea() + 
												adress.getLocality() +
												adress.getSubLocality() +
												adress.getThoroughfare(), true);
									} else {
										CldLog.logInfoNoTag("address: " + adress.getAdminArea() +
												adress.getLocality() +
												adress.getSubLocality() +
												adress.getThoroughfare());
									} 
								}
							} catch (IOException e) {
							}					
						}
					}).start();
				}
			}
		}

		public void onProviderDisabled(String provider) {
			CldLog.logInfoNoTag("Network onProviderDisabled! provider: " + provider);
		}

		public void onProviderEnabled(String provider) {
			CldLog.logInfoNoTag("Network onProviderEnabled! provider: " + provider);
		}

		public void onStatusChanged(String provider, int status, Bundle bundle) {
			CldLog.logInfoNoTag("Network onStatusChanged! provider: " + provider + ", status: " + status);
		}

	}

	/**
	 * Extracts the first $GPGSA sentence from each NMEA batch and, unless its fix mode is 1, hands
	 * the text after the fix-mode field to the status listener as its PRN filter.
	 */
	protected class CldNmeaListener implements GpsStatus.NmeaListener {
		@Override
		public void onNmeaReceived(long timestamp, String nmea) {
			try {
				if (CldLocationManager.isGpsLogEnable()) {
					CldLocationManager.log(nmea, true);
				}
				int index = -1;
				int start = 0;
				index = nmea.indexOf("$GPGSA");
				if (-1 == index) {
					return;
				}
				// The sentence must end in CRLF; a batch without one is skipped.
				start = nmea.indexOf("\r\n", index);
				if (-1 == start || start <= index) {
					return;
				}
				String sentence = nmea.substring(index, start);
				if (!sentence.startsWith("$GPGSA")) {
					return;
				}
				// the fix mode follows the second comma
				index = 0;
				// Example: for "$GPGSA,A,3,04,05,..." the index lands after "A,", the fix mode
				// read is 3, and the filter becomes "04,05,...".
				index = sentence.indexOf(",", index) + 1;
				index = sentence.indexOf(",", index) + 1;
				if (index != -1) {
					start = sentence.indexOf(",", index);
					if (-1 == start || start <= index) {
						return;
					}
					// Quotes are stripped before parsing; a non-numeric field throws and is
					// swallowed by the catch below.
					int nFixMode = Integer.valueOf(
							sentence.substring(index, start).replace("\"", ""))
							.intValue();
					if (1 != nFixMode) {
						String satelliteStatelite = sentence.substring(start + 1);
						if (null != gpsStatusListener) {
							gpsStatusListener.setPrnFilter(satelliteStatelite);
						}
					}
				} else
					return;
			} catch (Exception localException) {
			}

		}
	}
}

package com.belbetra.location.inner;

import android.content.Context;

import com.belbetra.location.ICldLocationChangeListener;
import com.belbetra.locationex.LocationManagerProxy;
import com.belbetra.locationex.MapLocation;
import com.belbetra.locationex.MapLocationListener;

/**
 * Network location fallback of CldLocationGps: takes the "lbs" fixes of LocationManagerProxy (network
 * only) and reports them as type 2. start and stop may be called repeatedly.
 */
public class CldLocationNlp implements MapLocationListener {
	private Context context = null;
	private ICldLocationChangeListener locationListener = null;
	private LocationManagerProxy proxy = null;
	private boolean started = false;
	private boolean located = false;
	private MapLocation lastLocation = null;

	public CldLocationNlp(Context context, ICldLocationChangeListener listener) {
		this.context = context;
		locationListener = listener;
	}

	public synchronized void startLocation() {
		if (!started) {
			started = true;
			located = false;
			proxy = LocationManagerProxy.getInstance(context);
			proxy.setGpsEnable(false);
			proxy.requestLocationUpdates("lbs", 3000, 0, 0, this);
		}
	}

	public synchronized void stopLocation() {
		if (started) {
			started = false;
			proxy.removeUpdates(this);
		}
	}

	public String getProvince() {
		return lastLocation != null ? lastLocation.getProvince() : null;
	}

	public String getCity() {
		return lastLocation != null ? lastLocation.getCity() : null;
	}

	/**
	 * True while started and once a network fix has arrived.
	 */
	public boolean isValid() {
		return started && located;
	}

	@Override
	public void onLocationChanged(MapLocation location) {
		if (location != null && started) {
			lastLocation = location;
			located = true;
			if (locationListener != null) {
				locationListener.onLocationChange(2, location.getLatitude(), location.getLongitude(),
						(int) location.getAccuracy(), 0, 0, 0, 0);
			}
		}
	}
}

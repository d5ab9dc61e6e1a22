/*
 * Binder handed to each client. It registers or unregisters an ICallBack together with its
 * requested interval, recomputes the server's poll period, and forwards gps and network switches
 * to the shared locator.
 */
package com.belbetra.locationex.serviceserver;

import com.belbetra.locationex.LocationConfig;
import com.belbetra.locationex.util.LocationUtils;

class ServiceServerBinder extends IServiceServer.Stub {
	ServiceServer server;

	ServiceServerBinder(ServiceServer server) {
		this.server = server;
	}
	
	/**
	 * minTime is recomputed even when the callback was not registered.
	 */
	@Override
	public void removeUpdates(ICallBack callback) {
		if(callback != null){
			if (server.callbacks.unregister(callback)) {
				ServiceServer.locator.setLogEnabled(false);
				int k = callback.asBinder().hashCode();
				LocationUtils.log("server|unregister callback ", k);
				synchronized (server) {
					server.intervals.remove(k);
				}
			} 
			server.updateMinTime();
		}
	}

	/**
	 * Registering the same callback twice keeps the first interval but still reschedules; the
	 * pending poll is replaced so the new minTime applies at once.
	 */
	@Override
	public void requestUpdates(long interval, ICallBack callback) {
		if(callback != null){
			if (server.callbacks.register(callback)) {
				ServiceServer.locator.setLogEnabled(true);
				int k = callback.asBinder().hashCode();
				LocationUtils.log("server|register callback ", k);
				// Uses the same lock as the server's synchronized methods that read intervals.
				synchronized (server) {
					server.intervals.put(k, interval);
				}
			} 
			server.updateMinTime();
			
			ServiceServer.handler.removeCallbacks(server.pollRunnable);
			ServiceServer.handler.postDelayed(server.pollRunnable, LocationConfig.minTime);
		}
	}

	@Override
	public void upZip(boolean enabled) {
		ServiceServer.locator.setNetworkEnabled(enabled);
	}

	@Override
	public void useGps(boolean enabled) {
		if(ServiceServer.locator != null){
			if (enabled) {
				LocationUtils.log("server|use gps");
			} else {
				LocationUtils.log("server|not use gps");
			}
			ServiceServer.locator.setGpsEnabled(enabled);
		}
	}

}

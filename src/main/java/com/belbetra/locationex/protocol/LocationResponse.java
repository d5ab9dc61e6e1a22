package com.belbetra.locationex.protocol;

/**
 * Reply of the location server; status 1 means result holds a position.
 */
public class LocationResponse {
	private int status;
	private LocationResult result;

	public int getStatus() {
		return status;
	}

	public LocationResult getResult() {
		return result;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setResult(LocationResult result) {
		this.result = result;
	}
}

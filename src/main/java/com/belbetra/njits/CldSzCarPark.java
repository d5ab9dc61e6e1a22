package com.belbetra.njits;

/**
 * A car park returned by the native query; x and y are world coordinates.
 */
public class CldSzCarPark {
	public long x;
	public long y;

	public CldSzCarPark() {
	}
}

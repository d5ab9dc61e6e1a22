package com.belbetra.nv.route.listener;

/**
 * Result of avoiding roads (CldRoute.avoidRoadByRoadDetailItem, avoidRoadByUIDs).
 */
public interface IAvoidRoadListner {

	public void onAvoidSuccess();

	public void onAvoidFail(int errorCode);
}

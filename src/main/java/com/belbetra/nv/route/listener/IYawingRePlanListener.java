package com.belbetra.nv.route.listener;

/**
 * Callbacks of a yaw re-plan (CldRoute.yawingReplanRoute).
 */
public interface IYawingRePlanListener {

	public void onYaWingRePlanRouteStart();

	public void onYaWingRePlanRouteFailed(int errorCode);

	public void onYaWingRePlanRouteSuccess();
}

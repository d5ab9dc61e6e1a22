/*
 * Callbacks that CldGuide invokes for session start and cancel, waypoint and destination arrival,
 * the near-destination notice, yaw replan progress, overspeed with the current GPS speed, and each
 * guide refresh.
 */
package com.belbetra.nv.guide;

import hmi.packages.HPGuidanceAPI;

public interface GuideListener {

	public void onCancle();

	public void onStart();

	public void onArrivePass(Object obj);

	public void onArriveDest(Object obj);

	public void onArriveDestNear();

	public void onYaWingPlanStart();

	public void onYaWingPlanFail(int errCode);

	public void onYaWingPlanSuccess();

	public void onOverSpeed(int overSpeed);

	public void onGuideUpdate(HPGuidanceAPI.HPGDInfo info);

}

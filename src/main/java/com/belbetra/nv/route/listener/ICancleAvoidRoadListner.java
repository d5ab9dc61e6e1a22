package com.belbetra.nv.route.listener;

/**
 * Result of cancelling avoided roads (CldRoute.clearAvoidInfo, cancleAvoidInfoByUids).
 */
public interface ICancleAvoidRoadListner {

	public void onCancleAvoidSuccess();

	public void onCancleAvoidFail(int errorCode);
}

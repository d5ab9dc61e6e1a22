package com.belbetra.nv.route.listener;

/**
 * Callbacks of a route plan (CldRoute.planRoute, CldBusLine.planoute).
 */
public interface IRoutePlanListener {

	// 开始规划
	public void onRoutePlanStart();

	// 规划成功
	public void onRoutePlanSucess();

	// 规划失败，errorCode为错误码
	public void onRoutePlanFail(int errorCode);

	// 规划取消
	public void onRoutePlanCancle();
}

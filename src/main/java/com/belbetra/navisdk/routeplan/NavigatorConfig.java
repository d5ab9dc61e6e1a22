package com.belbetra.navisdk.routeplan;

import com.belbetra.navisdk.CldNaviManager;

/**
 * 导航配置信息 (CldNaviManager.launchNavigator)
 */
public class NavigatorConfig {
	/** 起点，为null时取当前位置 */
	public RoutePlanNode startPoint;
	/** 终点 */
	public RoutePlanNode endPoint;
	/** 路线规划偏好，见 CldNaviManager.RoutePlanPreference */
	public int preference;
	/** 规划结果监听 */
	public CldNaviManager.RoutePlanListener planListener;
}

package com.belbetra.nv.route.listener;

/**
 * Callbacks for route state changes and route calculation progress.
 */
public interface IMulRouteStatusListener {
	
	//状态机变化监听
	public void onRouteStateChanged(int nState);
	
	// 算路的进度改变
	public void onRouteProgressChanged(int progress);

}

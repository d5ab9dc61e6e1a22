/*
 * Callbacks that report route-planning state, progress, and which of several routes was selected
 * or highlighted.
 */
package com.belbetra.nv.route.listener;

public interface IMulRouteStatusListener {
	
	//状态机变化监听
	public void onRouteStateChanged(int nState);
	
	// 算路的进度改变
	public void onRouteProgressChanged(int progress);

	// 选择了多路线中的一条
	public void onMulRouteSelected(int index);

	// 高亮了多路线中的一条
	public void onMulRouteHighlighted(int index);

}

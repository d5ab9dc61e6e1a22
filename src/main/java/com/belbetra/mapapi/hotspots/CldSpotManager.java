/*
 * Keeps one static list of hot-spot results. Callers clear it, add the new batch, then call
 * notifyHotSpotClick, which hands the whole list to CldMap's click listener only when the list is
 * non-empty and a listener is set. Without clearing first, batches accumulate.
 */
package com.belbetra.mapapi.hotspots;

import com.belbetra.mapapi.map.CldMap;

import java.util.ArrayList;
import java.util.List;

/** 热点 Spot 管理类
 * 
 * 管理点击热点查询返回的结果列表，并提供通知热点点击的方法。
 *
 */
public class CldSpotManager {

	/**热点优先级
	 * 
	 *
	 */
	public static class HotSpotPriority {
	}
	
	private static List<CldSpot> spots = new ArrayList<CldSpot>();
	
	/**清除所有spot
	 * 
	 */
	public static void clearSpots() {
		if(spots != null){
			spots.clear();
		}
	}
	
	/**添加spot
	 * 
	 * @param list 要添加的spot列表
	 */
	public static void addSpots(List<CldSpot> list) {
		if(spots != null){
			spots.addAll(list);
		}
	}
	
	/**通知spot被点击
	 * 
	 */
	public static void notifyHotSpotClick() {
		if(spots.size()>0&&CldMap.onMapHotSpotClickListener != null){
			CldMap.onMapHotSpotClickListener.onClickHotSpot(spots);
		}
	}
}

/*
 * Shows the stations of a BusStationResult as clickable markers registered under the key
 * BusStation. setData removes the previous group and rebuilds one marker per station in result
 * order, and the inherited addToMap shows them. A click maps a marker back to its index in that
 * list and passes it to onBusStationClick.
 */
package com.belbetra.mapapi.overlayutil;

import android.content.Context;

import com.belbetra.mapapi.map.Marker;
import com.belbetra.mapapi.search.SDKInitializer;
import com.belbetra.mapapi.search.busline.BusStation;
import com.belbetra.mapapi.search.busline.BusStationResult;
import com.belbetra.nv.map.Overlay;

import java.util.ArrayList;
import java.util.List;

public class BusStationOverlay extends OverlayManager {
	private List<Marker> markers;
	private BusStationResult busStationResult;
	/**
	 * 搜索结果覆盖物构造器
	 */
	public BusStationOverlay(Context context) {
	}

	/**
	 * 获取搜索结果
	 */
	public BusStationResult getPoiResult() {
		return this.busStationResult;
	}
	
	@Override
	public List<Marker> getMarkers(){
		return markers;
	}
	
	@Override
	protected String getKey() {
		return "BusStation";
	}

	/**
	 * 设置搜索数据
	 * 
	 * @param busStationResult
	 *            搜索结果
	 */
	public void setData(BusStationResult busStationResult) {
	    this.busStationResult = busStationResult;
	    
	    if (markers == null) {
	    	markers = new ArrayList<Marker>();
	    }
	    // The old group is removed before the list is cleared; a null result or a null station
	    // list leaves the list empty.
	    removeFromMap();
	    markers.clear();
		if (this.busStationResult == null) {
			return;
		}
		if (this.busStationResult.getBusStations() == null) {
			return;
		}
		
		for (BusStation poi : busStationResult.getBusStations()) {
			Marker dm = new Marker();
			// 坐标转换
			dm.setPosition(SDKInitializer.CoordinateConvert.latLng2Cld(poi.location));
			dm.setImageNdzResouceId(1494000);
			dm.setOnClickListener(clickListener);
			dm.setAlignType(512);		
			dm.setzIndex(10);
			markers.add(dm);
		}
	}

	/**
	 * 覆写此方法以改变默认点击行为
	 * 
	 * @param i
	 *            被点击的站点标注的索引
	 * @return 是否处理了该点击事件
	 */
	public boolean onBusStationClick(int i) {
		return false;
	}

	public boolean onMarkerClick(Marker index) {
		return false;
	}
	
	private Overlay.IOverlayOnClickListener clickListener = new Overlay.IOverlayOnClickListener() {

		@Override
		public boolean onClick(Overlay item, int param) {
			boolean ret = false;
			if (item != null && item instanceof Marker) {
				Marker temp = (Marker) item;
				ret = onMarkerClick(temp);
				if(markers != null){
					int idx = markers.indexOf(temp);
					if(idx >= 0 && idx < markers.size()){
						// When the marker is in the list, this result replaces the one from
						// onMarkerClick.
						ret = onBusStationClick(idx);
					}
				}
			}
			return ret;
		}

	};
}

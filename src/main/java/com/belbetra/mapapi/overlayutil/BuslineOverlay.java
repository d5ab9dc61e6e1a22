/*
 * Draws one bus line: a marker for each station and one polyline through the line's way points.
 * setData removes the previous group and rebuilds both, and addToMap registers them together under
 * the key Busline. Station markers report clicks by their index in the station list through
 * onBusStationClick.
 */
package com.belbetra.mapapi.overlayutil;

import android.content.Context;
import android.text.TextUtils;

import com.belbetra.mapapi.map.Marker;
import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.search.SDKInitializer;
import com.belbetra.mapapi.search.busline.BusStation;
import com.belbetra.mapapi.search.busline.Busline;
import com.belbetra.nv.map.CldHotSpotManager;
import com.belbetra.nv.map.MapPolyLine;
import com.belbetra.nv.map.Overlay;

import hmi.packages.HPDefine;

import java.util.ArrayList;
import java.util.List;

public class BuslineOverlay extends OverlayManager {
	private List<Marker> markers;
	private Busline busline;
	private MapPolyLine polyLine;
	/**
	 * 搜索结果覆盖物构造器
	 */
	public BuslineOverlay(Context context) {
	}

	@Override
	public void addToMap(){
		final ArrayList<Overlay> allOverlays = new ArrayList<Overlay>();
		if (polyLine != null) {
			allOverlays.add(polyLine);
		}
		if (markers != null){
			allOverlays.addAll(markers);
		}
		String key = getKey();
        if (TextUtils.isEmpty(key)) {
        	key = "OverLay";
        }
        CldHotSpotManager.getInstatnce().addHotSpotGroup(key, 10, allOverlays, true);
	}
	
	@Override
	public List<Marker> getMarkers(){
		return markers;
	}
	
	@Override
	protected String getKey() {
		// BusPlanOverlay returns the same key.
		return "Busline";
	}

	/**
	 * 设置搜索数据
	 * 
	 * @param line
	 *            公交线路
	 */
	public void setData(Busline line) {
	    this.busline = line;
	    
	    if (markers == null) {
	    	markers = new ArrayList<Marker>();
	    }
	    removeFromMap();
	    markers.clear();
	    // Resetting here keeps the previous line's polyline from surviving a new line that has no
	    // way points.
	    polyLine = null;
		if (this.busline == null) {
			return;
		}
		if (this.busline.getBusStations() == null) {
			return;
		}
		List<BusStation> listBusStation = busline.getBusStations();
		int size = listBusStation.size();
		int stationIndex = 0;
		for (BusStation poi : listBusStation) {
			Marker dm = new Marker();
			// 坐标转换
			dm.setPosition(SDKInitializer.CoordinateConvert.latLng2Cld(poi.location));
			// The first and the last station get their own icons and z-index 11; with a single
			// station only the first-station branch runs.
			if (stationIndex == 0){
				dm.setImageNdzResouceId(1066000);
				dm.setAlignType(512);
				dm.setzIndex(11);
			} else if(stationIndex == size - 1){
				dm.setImageNdzResouceId(1070000);
				dm.setAlignType(512);	
				dm.setzIndex(11);
			} else {
				dm.setImageNdzResouceId(1848000);
				dm.setAlignType(32);		
				dm.setzIndex(10);
			}
			dm.setOnClickListener(clickListener);
			markers.add(dm);
			stationIndex++;
		}
		
		// The line follows the way points, not the station positions.
		List<LatLng> way = line.getWayPoints();
		if (way != null && way.size() > 0) {
			polyLine = new MapPolyLine();
			polyLine.mTexture = 1841000;
			ArrayList<HPDefine.HPWPoint> points = new ArrayList<HPDefine.HPWPoint>();
			for (LatLng latLng : way) {
				// 坐标转换
				latLng = SDKInitializer.CoordinateConvert.latLng2Cld(latLng);
				HPDefine.HPWPoint p = new HPDefine.HPWPoint();
				// Each converted coordinate is truncated to a whole number, e.g. 12345.9 becomes
				// 12345.
				p.x = (long) latLng.longitude;
				p.y = (long) latLng.latitude;
				points.add(p);
			}
			polyLine.setCldWorldPoints(points);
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
						// When the marker is found, this result replaces the one from
						// onMarkerClick.
						ret = onBusStationClick(idx);
					}
				}
			}
			return ret;
		}

	};
}

/*
 * Turns a bus transfer plan into map overlays and registers them as one hot-spot group. setData
 * removes the old group, then draws a polyline for each walk segment, followed by station markers
 * and a polyline for each ride segment, plus start and end markers taken from the plan. Station
 * markers share a click listener that maps a marker back to its station across the ride segments.
 */
package com.belbetra.mapapi.overlayutil;

import android.content.Context;
import android.text.TextUtils;

import com.belbetra.mapapi.map.Marker;
import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.search.SDKInitializer;
import com.belbetra.mapapi.search.busline.BusStation;
import com.belbetra.mapapi.search.busline.TransferPlan;
import com.belbetra.mapapi.search.busline.TransferSegment;
import com.belbetra.mapapi.search.busline.WalkSegment;
import com.belbetra.nv.map.CldHotSpotManager;
import com.belbetra.nv.map.MapPolyLine;
import com.belbetra.nv.map.Overlay;

import hmi.packages.HPDefine;

import java.util.ArrayList;
import java.util.List;

public class BusPlanOverlay extends OverlayManager {
	private List<MapPolyLine> polyLines = new ArrayList<MapPolyLine>();
	private List<Marker> stationMarkers;
	private List<Marker> walkMarkers;
	private TransferPlan transferPlan;
	private Marker startMarker;
	private Marker endMarker;
	/**
	 * 公交换乘方案覆盖物构造器
	 */
	public BusPlanOverlay(Context context) {
	}

	@Override
	public void addToMap(){
		final ArrayList<Overlay> allOverlays = new ArrayList<Overlay>();
		if (polyLines != null) {
			allOverlays.addAll(polyLines);
		}
		if (walkMarkers != null) {
			allOverlays.addAll(walkMarkers);
		}
		if (stationMarkers != null){
			allOverlays.addAll(stationMarkers);
		}
		if (startMarker != null) {
			allOverlays.add(startMarker);
		}
		if (endMarker != null) {
			allOverlays.add(endMarker);
		}
		String key = getKey();
        if (TextUtils.isEmpty(key)) {
        	key = "OverLay";
        }
        CldHotSpotManager.getInstatnce().addHotSpotGroup(key, 10, allOverlays, true);
	}
	
	@Override
	public List<Marker> getMarkers(){
		return stationMarkers;
	}
	
	@Override
	protected String getKey() {
		// BuslineOverlay returns the same key, so both overlays address one hot-spot group through
		// removeFromMap and addToMap.
		return "Busline";
	}

	/**
	 * 设置公交换乘数据
	 * 
	 * @param transferPlan
	 *            公交换乘结果
	 */
	public void setData(TransferPlan transferPlan) {
		this.transferPlan = transferPlan;
		if (stationMarkers == null) {
			stationMarkers = new ArrayList<Marker>();
		}

		// The old group is removed before the lists are cleared so no marker of the previous plan
		// stays on the map; a null plan leaves the overlay empty.
		removeFromMap();
		startMarker = null;
		endMarker = null;
		if (stationMarkers != null) {
			stationMarkers.clear();
		}
		if (polyLines != null) {
			polyLines.clear();
		}
		if (walkMarkers != null) {
			walkMarkers.clear();
		}
		if (this.transferPlan == null){
			return;
		}
		if (this.transferPlan == null) {
			return;
		}

		// Walk segments are drawn before ride segments, so polyLines holds all walk lines first.
		if (transferPlan.walkPlan != null) {
			for (WalkSegment ws : transferPlan.walkPlan) {
				if (ws != null) {
					drawLine(ws.shapeCoords, 2);
				}
			}
		}
		if (transferPlan.ridePlan != null) {
			for (TransferSegment ts : transferPlan.ridePlan) {
				drawBusLine(ts);
			}
		}
	}
	
	/**
	 * Station markers are appended in ride-segment order, which the click listener relies on to
	 * turn a flat index back into a segment and a station.
	 */
	private void drawBusLine(TransferSegment rp) {
		if (rp != null) {
			List<BusStation> passStations = rp.passStations;
			int size = passStations.size();
			int stationIdx = 0;
			for (BusStation ds : passStations) {
				Marker dm = new Marker();
				// 坐标转换
				dm.setPosition(SDKInitializer.CoordinateConvert.latLng2Cld(ds.location));

				// 起点终点图标
				if (stationIdx == 0 || stationIdx == size - 1){
					if(ds.type == 1){
						dm.setImageNdzResouceId(1084000);
					}else{
						dm.setImageNdzResouceId(1085000);
					}
					dm.setAlignType(32);
					dm.setzIndex(11);
				}else{
					dm.setImageNdzResouceId(1848000);
					dm.setAlignType(32);
					dm.setzIndex(10);
				}
				dm.setOnClickListener(clickListener);
				stationMarkers.add(dm);

				stationIdx++;
			}
			// 起点终点
			if (transferPlan.startLocation != null) {
				startMarker = new Marker();
				startMarker.setPosition(SDKInitializer.CoordinateConvert
						.latLng2Cld(transferPlan.startLocation));
				startMarker.setImageNdzResouceId(1066000);
				startMarker.setAlignType(512);
				startMarker.setzIndex(12);
			}
			if (transferPlan.destLocation != null) {
				endMarker = new Marker();
				endMarker.setPosition(SDKInitializer.CoordinateConvert
						.latLng2Cld(transferPlan.destLocation));
				endMarker.setImageNdzResouceId(1070000);
				endMarker.setAlignType(512);
				endMarker.setzIndex(12);
			}
			drawLine(rp.shapeCoords, 1);
		}
	}
	
	/**
	 * type为1时画公交线路，为2时画步行线路并在两端加图标
	 */
	private void drawLine(List<LatLng> shapeCoords, int type) {
		if (shapeCoords != null && shapeCoords != null
				&& shapeCoords.size() > 0) {
			MapPolyLine polyLine = new MapPolyLine();
			if (type == 1) {
				// 公交
				polyLine.mTexture = 1841000;
			} else {
				polyLine.mTexture = 1089000;
			}
			ArrayList<HPDefine.HPWPoint> points = new ArrayList<HPDefine.HPWPoint>();
			int len = shapeCoords.size();
			int i = 0;
			for (LatLng latLng : shapeCoords) {
				// 坐标转换
				latLng = SDKInitializer.CoordinateConvert.latLng2Cld(latLng);

				// 增加坐标点
				HPDefine.HPWPoint p = new HPDefine.HPWPoint();
				p.x = (long) latLng.longitude;
				p.y = (long) latLng.latitude;
				points.add(p);

				// 两端增加图标
				if (type == 2 && (i == 0 || i == len - 1)) {
					if (walkMarkers == null) {
						walkMarkers = new ArrayList<Marker>();
					}
					Marker dm = new Marker();
					dm.setPosition(latLng);
					dm.setImageNdzResouceId(1086000);
					dm.setAlignType(32);
					dm.setzIndex(10);
					walkMarkers.add(dm);
				}
				i++;
			}
			polyLine.setCldWorldPoints(points);
			polyLines.add(polyLine);
		}
	}
	
	/**
	 * 覆写此方法以改变默认点击行为
	 * 
	 * @param station
	 *            被点击的站点
	 * @param index
	 *            被点击的站点标注的索引
	 * @return 是否处理了该点击事件
	 */
	public boolean onBusStationClick(BusStation station, int index) {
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
				Marker marker = (Marker) item;
				ret = onMarkerClick(marker);
				if(stationMarkers != null){
					int idx = stationMarkers.indexOf(marker);
					if(idx >= 0 && idx < stationMarkers.size() && transferPlan != null){
						List<TransferSegment> ridePlan = transferPlan.ridePlan;
						if (ridePlan != null) {
							// 依次减去各段站点数，找到所属线段中的站点
							int restIdx = idx;
							for(TransferSegment rp: ridePlan){
								if(rp != null && rp.passStations != null){
									int count = rp.passStations.size();
									if(restIdx >= 0 && restIdx < count){
										ret = onBusStationClick(rp.passStations.get(restIdx), idx);
										return ret;
									}
									restIdx = restIdx - count;
								}else{
									// A null segment or station list ends the search, and the
									// onMarkerClick result is returned.
									break;
								}
								
							}
						}
					}
				}
			}
			return ret;
		}

	};

}

/*
 * Draws district boundaries from a DistrictResult as polylines, one for each shape that has at
 * least one point, and registers them as the GeoShapes hot-spot group. setData removes the
 * previous group before it rebuilds. zoomToSpan is overridden because no markers are kept. No
 * click listener is attached here.
 */
package com.belbetra.mapapi.overlayutil;

import android.content.Context;
import android.text.TextUtils;

import com.belbetra.mapapi.map.Marker;
import com.belbetra.mapapi.model.GeoShape;
import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.search.SDKInitializer;
import com.belbetra.mapapi.search.geocode.DistrictResult;
import com.belbetra.mapapi.util.CldMapSdkUtils;
import com.belbetra.nv.map.CldHotSpotManager;
import com.belbetra.nv.map.MapPolyLine;
import com.belbetra.nv.map.Overlay;

import hmi.packages.HPDefine;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示行政区边界的覆盖物
 */
public class DistrictOverlay extends OverlayManager {

	private DistrictResult districtResult;
	
	private List<MapPolyLine> polyLines;
	
	/**
	 * 行政区覆盖物构造器
	 */
	public DistrictOverlay(Context context) {
    }

	@Override
	public void addToMap(){
		final ArrayList<Overlay> allOverlays = new ArrayList<Overlay>();
		if (polyLines != null) {
			allOverlays.addAll(polyLines);
		}
		String key = getKey();
        if (TextUtils.isEmpty(key)) {
        	key = "OverLay";
        }
        // This call passes no fourth argument, unlike the overlays that add markers.
        CldHotSpotManager.getInstatnce().addHotSpotGroup(key, 10, allOverlays);
	}

	@Override
	public List<Marker> getMarkers(){
		// With null here the inherited zoomToSpan would do nothing; the override below frames the
		// shapes instead.
		return null;
	}
	
	@Override
	protected String getKey() {
		return "GeoShapes";
	}

	/**
	 * 设置行政区数据
	 * 
	 * @param result
	 *            行政区查询结果
	 */
	public void setData(DistrictResult result) {
		this.districtResult = result;
		if (polyLines == null) {
			polyLines = new ArrayList<MapPolyLine>();
		}
		
		removeFromMap();
		polyLines.clear();
		if (this.districtResult == null) {
			return;
		}
		// A null result, shape container or shape list leaves polyLines empty after the old group
		// is removed.
		if (this.districtResult.getShapes() == null || this.districtResult.getShapes().shapes == null) {
			return;
		}
		List<GeoShape> geoShapes = this.districtResult.getShapes().shapes;
		
        for (GeoShape shp : geoShapes) {
			List<LatLng> way = shp.latLngs;
			// Shapes without points are skipped, so polyLines can hold fewer entries than
			// geoShapes.
			if (way != null && way.size() > 0) {
				MapPolyLine polyLine = new MapPolyLine();
				polyLine.mTexture = 1849000;
				ArrayList<HPDefine.HPWPoint> points = new ArrayList<HPDefine.HPWPoint>();
				for (LatLng latLng : way) {
					// 坐标转换
					latLng = SDKInitializer.CoordinateConvert.latLng2Cld(latLng);
					HPDefine.HPWPoint p = new HPDefine.HPWPoint();
					// Converted coordinates are truncated to whole numbers.
					p.x = (long) latLng.longitude;
					p.y = (long) latLng.latitude;
					points.add(p);
				}
				polyLine.setCldWorldPoints(points);
				polyLines.add(polyLine);
			}
			
		}
        
	}

	/**
	 * 覆写此方法以改变默认点击行为
	 * 
	 * @param i
	 *            被点击的索引
	 * @return 是否处理了该点击事件
	 */
	public boolean onBusPlatormClick(int i) {
		return false;
	}

	public boolean onMarkerClick(Marker index) {
		return false;
	}
	
	@Override
	public void zoomToSpan() {
		if (districtResult == null) {
			return;
		}
		if (districtResult.getShapes() == null || districtResult.getShapes().shapes == null) {
			return;
		}
		List<GeoShape> geoShapes = districtResult.getShapes().shapes;
		// Only the first shape's points set the view, e.g. with three shapes the other two may
		// fall outside it.
		if (geoShapes.size() > 0) {
			CldMapSdkUtils.zoomToSpan(geoShapes.get(0).latLngs);
		}
	}

}

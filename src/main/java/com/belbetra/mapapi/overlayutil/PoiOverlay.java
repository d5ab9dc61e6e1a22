/*
 * Shows POI search results as clickable markers under the key POI. setIcon prepares one shared
 * image that setData applies to every marker, with a built-in resource used when no icon is set.
 * setData removes the previous group first, and the inherited addToMap shows the markers. A click
 * passes the marker's index in the result list to onPoiClick.
 */
package com.belbetra.mapapi.overlayutil;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.belbetra.mapapi.map.Marker;
import com.belbetra.mapapi.model.PoiInfo;
import com.belbetra.mapapi.search.SDKInitializer;
import com.belbetra.mapapi.search.poi.PoiResult;
import com.belbetra.nv.map.MapMarker;
import com.belbetra.nv.map.Overlay;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示poi的覆盖物
 */
public abstract class PoiOverlay extends OverlayManager{

	private PoiResult poiResult;
	private MapMarker.MarkImageDesc icon;
	
	private List<Marker> markers;

	/**
	 * 构造函数
	 */
	public PoiOverlay(Context context) {
	}

	/**
	 * 获取搜索结果
	 */
	public PoiResult getPoiResult() {
		return this.poiResult;
	}
	
	@Override
	public List<Marker> getMarkers(){
		return markers;
	}
	
	@Override
	protected String getKey() {
		return "POI";
	}

	/**
	 * 设置搜索数据
	 * 
	 * @param result
	 *            搜索结果
	 */
	public void setData(PoiResult result) {
	    this.poiResult = result;
	    
	    if (markers == null) {
	    	markers = new ArrayList<Marker>();
	    }
	    removeFromMap();
	    markers.clear();
		if (this.poiResult == null) {
			return;
		}
		if (this.poiResult.getPoiInfos() ==null ) {
			return;
		}
		
		for (PoiInfo poi : result.getPoiInfos()) {
			Marker dm = new Marker();
			// 坐标转换
			dm.setPosition(SDKInitializer.CoordinateConvert.latLng2Cld(poi.location));
			// The icon is read while the markers are built, so setIcon must come before setData to
			// affect them.
			if (icon != null) {
				dm.setImageDesc(icon);
			} else {
				dm.setImageNdzResouceId(1494000);
			}
			dm.setOnClickListener(clickListener);
			dm.setAlignType(512);		
			dm.setzIndex(10);
			markers.add(dm);
		}
	}

	/**
	 * A null drawable keeps the current icon; any other drawable must be a BitmapDrawable or the
	 * cast throws ClassCastException. Later calls update the same image object.
	 */
	public void setIcon(Drawable marker) {
		if (marker != null) {
			if (icon == null) {
				icon = new MapMarker.MarkImageDesc();
			}
			icon.setImageData((BitmapDrawable)marker);
		}
	}
	
	/**
	 * 覆写此方法以改变默认点击行为
	 * 
	 * @param i
	 *            被点击的poi标注的索引
	 * @return 是否处理了该点击事件
	 */
	public boolean onPoiClick(int i) {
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
						ret = onPoiClick(idx);
					}
				}
			}
			return ret;
		}

	};
}

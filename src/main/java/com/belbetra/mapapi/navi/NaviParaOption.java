/*
 * Holds the start and end points and names for a navigation launch; each setter returns this so
 * calls can be chained, and each getter returns the stored value, null for anything never set.
 */
package com.belbetra.mapapi.navi;

import com.belbetra.mapapi.model.LatLng;

/**
 *	调用地图启动导航参数类
 */
public class NaviParaOption {

	LatLng startPoint;
	
	LatLng endPoint;
	
	String startName;
	
	String endName;
	
	public NaviParaOption startPoint(LatLng startpoint) {
		this.startPoint = startpoint;
		return this;
	}

	public NaviParaOption endPoint(LatLng endpoint) {
		this.endPoint = endpoint;
		return this;
	}

	public NaviParaOption startName(String startname){
		this.startName=startname;
		return this;
	}

	public NaviParaOption endName(String endname){
		this.endName=endname;
		return this;
	}
	
	public LatLng getStartPoint(){
		return startPoint;
	}
	
	public LatLng getEndPoint(){
		return endPoint;
	}
	public String getStartName(){
		return startName;
	}
	public String getEndName(){
		return endName;
	}
}

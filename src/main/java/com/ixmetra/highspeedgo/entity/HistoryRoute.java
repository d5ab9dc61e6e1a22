/*
 * Holds a named route between a start and an end point of interest as a mutable, serializable
 * value. Every field is set by the constructor and can later be replaced through its setter.
 */
package com.ixmetra.highspeedgo.entity;

import com.belbetra.mapapi.model.PoiInfo;

import java.io.Serializable;

public class HistoryRoute implements Serializable{

	private static final long serialVersionUID = 1L;
	private String routeName;
	private PoiInfo startPoiInfo;
	private PoiInfo endPoiInfo;

	/**
	 * Stores the three references as given, with no null check. The getters return these same
	 * objects.
	 */
	public HistoryRoute(String routeName, PoiInfo startPoiInfo,
			PoiInfo endPoiInfo) {
		this.routeName = routeName;
		this.startPoiInfo = startPoiInfo;
		this.endPoiInfo = endPoiInfo;
	}

	public PoiInfo getEndPoiInfo() {
		return endPoiInfo;
	}

	public String getRouteName() {
		return routeName;
	}

	public PoiInfo getStartPoiInfo() {
		return startPoiInfo;
	}

	public void setEndPoiInfo(PoiInfo endPoiInfo) {
		this.endPoiInfo = endPoiInfo;
	}

	public void setRouteName(String routeName) {
		this.routeName = routeName;
	}

	public void setStartPoiInfo(PoiInfo startPoiInfo) {
		this.startPoiInfo = startPoiInfo;
	}

}

/*
 * Parcelable description of one bus line: stops, polyline points, first and last departure times,
 * and string fields for city, name, price, type, length and id. Lists start empty and the adders
 * only append. writeToParcel and the Parcel constructor share one field order that must stay in
 * step. Dates go through writeValue, so a null startTime or endTime comes back null.
 */
package com.belbetra.mapapi.search.busline;

import android.os.Parcel;
import android.os.Parcelable;

import com.belbetra.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 公交线路查询结果实体类，包含了详细的路径描述
 * <br />
 *
 * @hide
 */
public class Busline implements Parcelable {

	/**
	 * 线路的站点列表。
	 */
	private List<BusStation> busStations = new ArrayList<BusStation>();

	/**
	 * 该线路在地图上的折线点。
	 */
	private List<LatLng> wayPoints = new ArrayList<LatLng>();

	/**
	 * 整条线路首班车发车时间
	 */
	public Date startTime;
	
	/**
	 * 整条线路末班车发车时间
	 */
	public Date endTime;
	
	/**
	 * 线路所在的城市
	 */
	public String city = "";

	/**
	 * 线路名称
	 */
	public String name = "";

	/**
	 * 票价
	 */
	public String price = "";

	/**
	 *线路的类型
	 */
	public String type = "";
	/**
	 * 线路的长度
	 *
	 */
	public String length = "";

	/**
	 * 公交线路id
	 */
	public String id = "";

	public Busline() {
		super();
	}
	
	public Busline(Parcel source) {
		super();
		// Same order as writeToParcel: stations, way points, the two dates, then the six strings.
		busStations = source.readArrayList(BusStation.class.getClassLoader());
		wayPoints = source.readArrayList(LatLng.class.getClassLoader());
		startTime = (Date) source.readValue(Date.class.getClassLoader());
		endTime = (Date) source.readValue(Date.class.getClassLoader());
		city = source.readString();
		name = source.readString();
		price = source.readString();
		type = source.readString();
		length = source.readString();
		id = source.readString();
	}

	/**
     * 添加公交站点
     * @param busStation 公交站点
     * @hide
     */
	public void addBusStation(BusStation busStation){
		// Recreates a null list and skips null stations.
		if(null == busStations){
			busStations = new ArrayList<BusStation>();
		}

		if(null != busStation){
			busStations.add(busStation);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * 获取公交站列表
	 * @return 公交站列表
	 */
	public List<BusStation> getBusStations() {
		// Live list, not a copy.
		return busStations;
	}


	/**
	 * 获取地图上该线路的贴图折线点
	 * @return 地图上该线路的贴图折线点
	 */
	public List<LatLng> getWayPoints() {
		return wayPoints;
	}

	/**
	 * 设置地图上该线路的贴图折线点
	 * @param wayPoints 地图上该线路的贴图折线点
	 * @hide
	 */
	public void setWayPoints(List<LatLng> wayPoints) {

		// Appends rather than replaces; a null argument changes nothing.
		if(null == this.wayPoints){
			this.wayPoints = new ArrayList<LatLng>();
		}
		if(null != wayPoints){
			this.wayPoints.addAll(wayPoints);
		}
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeList(busStations);
		dest.writeList(wayPoints);
		dest.writeValue(startTime);
		dest.writeValue(endTime);
		dest.writeString(city);
		dest.writeString(name);
		dest.writeString(price);
		dest.writeString(type);
		dest.writeString(length);
		dest.writeString(id);
	}

	public static final Parcelable.Creator<Busline> CREATOR = new Parcelable.Creator<Busline>(){
		public Busline createFromParcel(Parcel source){
			return new Busline(source);
		}
		public Busline[] newArray(int size){
			return new Busline[size];
		}
	};
}

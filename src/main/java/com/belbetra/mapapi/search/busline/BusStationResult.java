/*
 * Parcelable result of a bus station search: a BusStation list plus totalCount, which
 * AbsBuslineSearch fills from the reply's count. The list is written and read before the count.
 */
package com.belbetra.mapapi.search.busline;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 公交站点查询结果类
 * <br />
 *
 * @hide
 */
public class BusStationResult implements Parcelable{
	
	private List<BusStation> busStations = new ArrayList<BusStation>();
	
	/**
	 * 查询结果总数
	 */
	public int totalCount;

	public BusStationResult() {
		super();
	}
	
	public BusStationResult(Parcel source) {
		super();
		busStations = source.readArrayList(BusStation.class.getClassLoader());
		totalCount = source.readInt();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeList(busStations);
		dest.writeInt(totalCount);
	}
	
	public static final Parcelable.Creator<BusStationResult> CREATOR = new Parcelable.Creator<BusStationResult>(){
		public BusStationResult createFromParcel(Parcel source){
			return new BusStationResult(source);
		}
		public BusStationResult[] newArray(int size){
			return new BusStationResult[size];
		}
	};

	/**
	 * 获取公交站点列表
	 * @return busStations 公交站点列表
	 */
	public List<BusStation> getBusStations() {
		// Returns the live list, not a copy.
		return busStations;
	}

	/**
	 * 设置公交站点列表
	 * @param busStations 公交站点列表
	 * @hide
	 */
	public void setBusStations(List<BusStation> busStations) {
		if(null == this.busStations){
			this.busStations = new ArrayList<BusStation>();
		}

		// Appends rather than replaces, so two calls keep the stations of both lists.
		this.busStations.addAll(busStations);
	}
}

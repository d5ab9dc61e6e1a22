/*
 * Parcelable value object for one bus stop: location, id, name, type, address and the lines
 * calling there. Fields start as empty values rather than null, and writeToParcel and the Parcel
 * constructor share one field order: passStationLines, location, id, name, type, address.
 */
package com.belbetra.mapapi.search.busline;

import android.os.Parcel;
import android.os.Parcelable;

import com.belbetra.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 公交站点信息实体类
 * <br />
 *
 * @hide
 */
public class BusStation implements Parcelable {
	/**
	 * 站点位置坐标
	 */
	public LatLng location = new LatLng();

	/**
	 * 站点id
	 */
	public String id= "";

	/**
	 * 站点名称
	 */
	public String name = "";

	/**
	 * 在站点停靠的公交车次列表
	 */

	public List<PassStationLine> passStationLines = new ArrayList<PassStationLine>();

	/**
	 * 站点类型
	 */
	public int type = 1;
	/**
	 * 站点地址
	 */
	public String address ="";

	public BusStation(){

	}

	public BusStation(Parcel in){
		// Reads mirror the write order exactly; reordering either side would put values into the
		// wrong fields.
		passStationLines = in.readArrayList(PassStationLine.class.getClassLoader());
		location = (LatLng) in.readValue(LatLng.class.getClassLoader());
		id = in.readString();
		name = in.readString();
		type = in.readInt();
		address = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeList(passStationLines);
		dest.writeValue(location);
		dest.writeString(id);
		dest.writeString(name);
		dest.writeInt(type);
		dest.writeString(address);
	}

	
	public static final Parcelable.Creator<BusStation> CREATOR = new Parcelable.Creator<BusStation>(){
		public BusStation createFromParcel(Parcel source){
			return new BusStation(source);
		}
		public BusStation[] newArray(int size){
			return new BusStation[size];
		}
	};
}

package com.belbetra.mapapi.search.busline;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * 在站点停靠的公交车次
 */
public class PassStationLine implements Parcelable {
	/**
	 * 线路名称
	 */
	public String name = "";
	/**
	 * 距离
	 */
	public long distance;
	/**
	 * 首班车时间
	 */
	public Date startTime;
	/**
	 * 末班车时间
	 */
	public Date endTime;
	/**
	 * 站点数
	 */
	public int stationCount;

	public PassStationLine() {
	}

	/**
	 * The read order must match writeToParcel; a time of -1 stands for a null Date.
	 */
	public PassStationLine(Parcel in) {
		name = in.readString();
		distance = in.readLong();
		long st = in.readLong();
		startTime = st == -1 ? null : new Date(st);
		long et = in.readLong();
		endTime = et == -1 ? null : new Date(et);
		stationCount = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeLong(distance);
		dest.writeLong(startTime == null ? -1 : startTime.getTime());
		dest.writeLong(endTime == null ? -1 : endTime.getTime());
		dest.writeInt(stationCount);
	}

	public static final Parcelable.Creator<PassStationLine> CREATOR = new Parcelable.Creator<PassStationLine>(){
		public PassStationLine createFromParcel(Parcel source){
			return new PassStationLine(source);
		}
		public PassStationLine[] newArray(int size){
			return new PassStationLine[size];
		}
	};
}

package com.belbetra.mapapi.search.busline;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * 换乘段中可选的线路
 */
public class OptionPath implements Parcelable {
	/**
	 * 线路id
	 */
	public long pathId;
	/**
	 * 线路名称
	 */
	public String pathName;
	/**
	 * 线路类型
	 */
	public int type;
	/**
	 * 首班车时间
	 */
	public Date startTime;
	/**
	 * 末班车时间
	 */
	public Date endTime;

	public OptionPath() {
	}

	/**
	 * The read order must match writeToParcel; a time of -1 stands for a null Date.
	 */
	public OptionPath(Parcel in) {
		pathId = in.readLong();
		pathName = in.readString();
		type = in.readInt();
		long st = in.readLong();
		startTime = st == -1 ? null : new Date(st);
		long et = in.readLong();
		endTime = et == -1 ? null : new Date(et);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(pathId);
		dest.writeString(pathName);
		dest.writeInt(type);
		dest.writeLong(startTime == null ? -1 : startTime.getTime());
		dest.writeLong(endTime == null ? -1 : endTime.getTime());
	}

	public static final Parcelable.Creator<OptionPath> CREATOR = new Parcelable.Creator<OptionPath>(){
		public OptionPath createFromParcel(Parcel source){
			return new OptionPath(source);
		}
		public OptionPath[] newArray(int size){
			return new OptionPath[size];
		}
	};
}

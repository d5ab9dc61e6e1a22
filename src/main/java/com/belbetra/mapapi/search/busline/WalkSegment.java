package com.belbetra.mapapi.search.busline;

import android.os.Parcel;
import android.os.Parcelable;

import com.belbetra.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 换乘方案中的步行段
 */
public class WalkSegment implements Parcelable {
	/**
	 * 距离
	 */
	public long distance;
	/**
	 * 耗时（秒）
	 */
	public int time;
	/**
	 * 形状点
	 */
	public List<LatLng> shapeCoords = new ArrayList<LatLng>();

	public WalkSegment() {
	}

	/**
	 * The read order must match writeToParcel.
	 */
	public WalkSegment(Parcel in) {
		distance = in.readLong();
		time = in.readInt();
		shapeCoords = in.readArrayList(LatLng.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(distance);
		dest.writeInt(time);
		dest.writeList(shapeCoords);
	}

	public static final Parcelable.Creator<WalkSegment> CREATOR = new Parcelable.Creator<WalkSegment>(){
		public WalkSegment createFromParcel(Parcel source){
			return new WalkSegment(source);
		}
		public WalkSegment[] newArray(int size){
			return new WalkSegment[size];
		}
	};
}

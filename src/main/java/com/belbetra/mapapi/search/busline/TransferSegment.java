package com.belbetra.mapapi.search.busline;

import android.os.Parcel;
import android.os.Parcelable;

import com.belbetra.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 换乘方案中的乘车段
 */
public class TransferSegment implements Parcelable {
	/**
	 * 方向
	 */
	public String direction;
	/**
	 * 线路名称
	 */
	public String pathLineName;
	/**
	 * 路径名称
	 */
	public String pathName;
	/**
	 * 距离
	 */
	public long distance;
	/**
	 * 线路id
	 */
	public long pathLineId;
	/**
	 * 类型
	 */
	public int type;
	/**
	 * 耗时
	 */
	public int time;
	/**
	 * 可选线路
	 */
	public List<OptionPath> optionPaths = new ArrayList<OptionPath>();
	/**
	 * 形状点
	 */
	public List<LatLng> shapeCoords = new ArrayList<LatLng>();
	/**
	 * 途经站点
	 */
	public List<BusStation> passStations = new ArrayList<BusStation>();

	public TransferSegment() {
	}

	/**
	 * The read order must match writeToParcel.
	 */
	public TransferSegment(Parcel in) {
		direction = in.readString();
		pathLineName = in.readString();
		pathName = in.readString();
		distance = in.readLong();
		pathLineId = in.readLong();
		type = in.readInt();
		time = in.readInt();
		optionPaths = in.readArrayList(OptionPath.class.getClassLoader());
		shapeCoords = in.readArrayList(LatLng.class.getClassLoader());
		passStations = in.readArrayList(BusStation.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(direction);
		dest.writeString(pathLineName);
		dest.writeString(pathName);
		dest.writeLong(distance);
		dest.writeLong(pathLineId);
		dest.writeInt(type);
		dest.writeInt(time);
		dest.writeList(optionPaths);
		dest.writeList(shapeCoords);
		dest.writeList(passStations);
	}

	public static final Parcelable.Creator<TransferSegment> CREATOR = new Parcelable.Creator<TransferSegment>(){
		public TransferSegment createFromParcel(Parcel source){
			return new TransferSegment(source);
		}
		public TransferSegment[] newArray(int size){
			return new TransferSegment[size];
		}
	};
}

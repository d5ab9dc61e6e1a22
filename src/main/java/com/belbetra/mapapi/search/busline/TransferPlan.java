package com.belbetra.mapapi.search.busline;

import android.os.Parcel;
import android.os.Parcelable;

import com.belbetra.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 公交换乘方案
 */
public class TransferPlan implements Parcelable {
	/**
	 * 起点位置
	 */
	public LatLng startLocation = new LatLng();
	/**
	 * 终点位置
	 */
	public LatLng destLocation = new LatLng();
	/**
	 * 方案标签
	 */
	public String label;
	/**
	 * 起点地址
	 */
	public String startAddress;
	/**
	 * 终点地址
	 */
	public String destAddress;
	/**
	 * 票价
	 */
	public float price;
	/**
	 * 乘车段
	 */
	public List<TransferSegment> ridePlan = new ArrayList<TransferSegment>();
	/**
	 * 步行段
	 */
	public List<WalkSegment> walkPlan = new ArrayList<WalkSegment>();
	/**
	 * 总距离
	 */
	public long totalDis;
	/**
	 * 步行总距离
	 */
	public long totalWalkDis;
	/**
	 * 总耗时（秒）
	 */
	public int totalTime;

	public TransferPlan() {
	}

	/**
	 * The read order must match writeToParcel.
	 */
	public TransferPlan(Parcel in) {
		startLocation = (LatLng) in.readValue(LatLng.class.getClassLoader());
		destLocation = (LatLng) in.readValue(LatLng.class.getClassLoader());
		label = in.readString();
		startAddress = in.readString();
		destAddress = in.readString();
		price = in.readFloat();
		ridePlan = in.readArrayList(TransferSegment.class.getClassLoader());
		walkPlan = in.readArrayList(WalkSegment.class.getClassLoader());
		totalDis = in.readLong();
		totalWalkDis = in.readLong();
		totalTime = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(startLocation);
		dest.writeValue(destLocation);
		dest.writeString(label);
		dest.writeString(startAddress);
		dest.writeString(destAddress);
		dest.writeFloat(price);
		dest.writeList(ridePlan);
		dest.writeList(walkPlan);
		dest.writeLong(totalDis);
		dest.writeLong(totalWalkDis);
		dest.writeInt(totalTime);
	}

	public static final Parcelable.Creator<TransferPlan> CREATOR = new Parcelable.Creator<TransferPlan>(){
		public TransferPlan createFromParcel(Parcel source){
			return new TransferPlan(source);
		}
		public TransferPlan[] newArray(int size){
			return new TransferPlan[size];
		}
	};
}

/*
 * Parcelable result of a line or line detail search: a Busline list plus totalCount from
 * AbsBuslineResult, which AbsBuslineSearch fills from busline_count. The list is parcelled before
 * the count.
 */
package com.belbetra.mapapi.search.busline;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 公交线路查询结果类
 * <br />
 *
 * @hide
 */
public class BuslineResult extends AbsBuslineResult implements Parcelable{

	/**
	 * 查询返回的线路结果
	 */
	private List<Busline> buslines = new ArrayList<Busline>();

	public BuslineResult() {
		super();
	}
	
	public BuslineResult(Parcel source) {
		super();
		buslines = source.readArrayList(Busline.class.getClassLoader());
		totalCount = source.readInt();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * 获取查询到的线路
	 * @return buslines 线路列表
	 */
	public List<Busline> getBuslines() {
		return buslines;
	}

	/**
	 * 设置线路列表
	 * @param buslines 线路列表
	 */
	public void setBuslines(List<Busline> buslines) {
		// Keeps the caller's list itself, so later changes to it, or a null, show up here, unlike
		// the copying setters of the other results.
		this.buslines = buslines;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeList(buslines);
		dest.writeInt(totalCount);
	}
	
	public static final Parcelable.Creator<BuslineResult> CREATOR = new Parcelable.Creator<BuslineResult>(){
		public BuslineResult createFromParcel(Parcel source){
			return new BuslineResult(source);
		}
		public BuslineResult[] newArray(int size){
			return new BuslineResult[size];
		}
	};
}

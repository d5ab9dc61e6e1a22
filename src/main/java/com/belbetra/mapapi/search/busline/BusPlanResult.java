/*
 * Parcelable holder for the transfer plans of a bus plan query. The list starts empty, and
 * writeToParcel and the Parcel constructor write and read it as one list, so the two must stay in
 * step.
 */
package com.belbetra.mapapi.search.busline;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 公交换乘方案查询结果
 * <br />
 *
 */
public class BusPlanResult implements Parcelable {
	private List<TransferPlan> transferPlans = new ArrayList<TransferPlan>();

	public BusPlanResult() {
		super();
	}
	
	public BusPlanResult(Parcel source) {
		super();
		// TransferPlan's class loader lets the parcelled entries be rebuilt.
		transferPlans = source.readArrayList(TransferPlan.class.getClassLoader());
	}
	
	/**
     * 添加换乘方案
     * @param transferPlan 保存的换乘方案
     * @hide
     */
	public void addTransferPlans(TransferPlan transferPlan){
		// A null list is recreated and null plans are ignored.
		if(null == transferPlans){
			transferPlans = new ArrayList<TransferPlan>();
		}
		if(null != transferPlan){			
			transferPlans.add(transferPlan);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * 获取换乘方案列表
	 * @return transferPlans 换乘方案列表
	 */
	public List<TransferPlan> getTransferPlans() {
		// Returns the live list, so caller changes show up in this result.
		return transferPlans;
	}

	/**
	 * 设置换乘方案列表
	 * @param transferPlans 换乘方案列表
	 * @hide
	 */
	public void setTransferPlans(List<TransferPlan> transferPlans) {
		// Passing the held list itself returns early, since clearing first would empty the source
		// before the copy. Another list is copied into the held one, and null just clears it.
		if(null != transferPlans && transferPlans == this.transferPlans){
			return;
		}
		if(null == this.transferPlans){
			this.transferPlans = new ArrayList<TransferPlan>();
		}
		this.transferPlans.clear();
		if(null != transferPlans){
			this.transferPlans.addAll(transferPlans);
		}
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeList(transferPlans);
	}
	
	public static final Parcelable.Creator<BusPlanResult> CREATOR = new Parcelable.Creator<BusPlanResult>(){
		public BusPlanResult createFromParcel(Parcel source){
			return new BusPlanResult(source);
		}
		public BusPlanResult[] newArray(int size){
			return new BusPlanResult[size];
		}
	};
}

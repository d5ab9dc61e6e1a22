/*
 * Carries one hot-spot result: a HotSpotType tag and an untyped data object, each null until its
 * setter is called.
 */
package com.belbetra.mapapi.hotspots;

public class CldSpot {
	public enum HotSpotType{
		DEFAULT,
		/** K伙伴*/
		KFELLOW,
		/** 点事件*/
		POINTRC,
		/** 线事件*/
		LINERC,
		/** 上报事件*/
		REPORT,
		NJITS,
		/** 停车场*/
		SZPARK;
	}
	
	private HotSpotType type;
	
	private Object data;

	/**获取数据
	 */
	public Object getData() {
		return data;
	}

	/**获取类型
	 */
	public HotSpotType getType() {
		return type;
	}

	/**设置数据
	 */
	public void setData(Object data) {
		this.data = data;
	}

	/**设置类型
	 */
	public void setType(HotSpotType type) {
		this.type = type;
	}
}

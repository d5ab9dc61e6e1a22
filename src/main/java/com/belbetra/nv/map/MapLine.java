/*
 * Line overlay built from a start and an end world point. The constructor adds both only when
 * neither is null; otherwise the point list stays empty.
 */
package com.belbetra.nv.map;

import hmi.packages.HPDefine;

import java.util.ArrayList;

/** 普通线图层 */
public class MapLine extends MapLineBase {
	/** 世界坐标点列表 */
	public ArrayList<HPDefine.HPWPoint> mCldWorldPoints = new ArrayList<HPDefine.HPWPoint>();

	/**
	 * 构造函数
	 * 
	 * @param beginPt
	 *            起点
	 * @param endPt
	 *            终点
	 */
	public MapLine(HPDefine.HPWPoint beginPt, HPDefine.HPWPoint endPt) {
		if (beginPt != null && endPt != null && mCldWorldPoints != null) {
			mCldWorldPoints.add(beginPt);
			mCldWorldPoints.add(endPt);
		}
	}
}

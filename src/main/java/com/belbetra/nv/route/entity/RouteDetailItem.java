/*
 * Pairs a guidance road record with a priority and a name, and orders two such items by a rank
 * looked up from the road type, then by priority.
 */
package com.belbetra.nv.route.entity;

import hmi.packages.HPGuidanceAPI;

public class RouteDetailItem {
	public HPGuidanceAPI.HPGDRDInfo roadInfo;
	public int priority;//道路优先级
	public String roadName;
	public int subPriority; //子优先级
	int [] rankTable= {0,2,6,5,4,3};

	
	private int rankDifference(int src, int dest) {
		return rankTable[dest] - rankTable[src];
	}
	/**
	 * 
	 * @return -1 表示当前item 大于 dest
	 */
	public int compareWith(RouteDetailItem dest) {
		int nRet = 1;
		// A null dest gives 1. For example, road type 0 (rank 0) against type 1 (rank 2) differs
		// by 2, which also gives 1.
		if (dest == null || rankDifference(roadInfo.eRoadType, dest.roadInfo.eRoadType) > 0) {
			nRet = 1;
		} else if (rankDifference(roadInfo.eRoadType, dest.roadInfo.eRoadType) == 0) {
			if (priority < dest.priority)
				nRet = 1;
			else if (priority == dest.priority) {
				nRet = 0;
			}
			else
				nRet = -1;

		}
		else
			nRet = -1;
		return nRet;
	}
}

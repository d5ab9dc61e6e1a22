/*
 * Defines integer message ids in two ranges. Map, route and guidance events are MSG_ID_HMI (2000)
 * plus 1 to 25, that is 2001 to 2025. Engine notifications are MSG_ID_WM_USER (1024) plus 0 to 12,
 * that is 1024 to 1036. The two ranges do not overlap, so a receiver can branch on the raw value;
 * only the two ids at offset 12 share a value.
 */
package com.belbetra.mapapi.frame;

/** 消息号定义
 * 
 *
 */
public class MessageId {

	/**消息基准值*/
	public static final int 	MSG_ID_WM_USER = 1024;
	
	/**初始定义的消息*/
    public static final int MSG_ID_HMI 					= 2000;

	/** 地图层刷新 */
    public static final int MSG_ID_MAP_UPDATE			= (MSG_ID_HMI + 1);
    
    /**地图移动时的消息*/
    public static final int MSG_ID_MAP_MOVING    = (MSG_ID_HMI + 2);
    
    /**地图触摸时的消息*/
    public static final int MSG_ID_MAP_SingleFingerDown    = (MSG_ID_HMI + 3);
    
	/**地图移动结束的消息 */
    public static final int MSG_ID_MAP_MOVE_END	    		= (MSG_ID_HMI + 4);
    
    /**地图长按的消息 */
    public static final int MSG_ID_MAP_LONG_PRESS	    	= (MSG_ID_HMI + 5);
    
    /**地图单击信息 */
    public static final int MSG_ID_MAP_SINGLE_PRESS	    = (MSG_ID_HMI + 6);
    
    /**地图单击POI信息 */
    public static final int MSG_ID_MAP_SINGLE_PRESS_POI	    = (MSG_ID_HMI + 7);
    
    /**地图单击聚合点信息 */
    public static final int MSG_ID_MAP_SINGLE_PRESS_COLLECTION	    = (MSG_ID_HMI + 8);
    
    /**导航启动 */
    public static final int MSG_ID_NV_START          = (MSG_ID_HMI + 9);
    
    /**路线规划需要刷新*/
    public static final int MSG_ID_ROUTE_PLAN_NEED_REFRESH		    = (MSG_ID_HMI + 10);
    
    /**开始路线规划 */
    public static final int MSG_ID_ROUTE_PLAN_START  = (MSG_ID_HMI + 11);
    
    /**完成路线规划*/
    public static final int MSG_ID_ROUTE_PLAN_SUCCESS  = (MSG_ID_HMI + 12);
    
    /**路径规划失败  */
    public static final int MSG_ID_ROUTE_PLAN_FAIL	    		= (MSG_ID_HMI + 13);
    
    /**
     * Value 2014, between the route-plan failure id (2013) and the bus-route start id (2015).
     */
    public static final int MSG_ID_ROUTE_PLAN_PASS_ACTION	    		= (MSG_ID_HMI + 14);
    
    /**路径规划公交开始 */
    public static final int MSG_ID_ROUTE_BUS_START	    		= (MSG_ID_HMI + 15);
    
    /**路径规划公交成功 */
    public static final int MSG_ID_ROUTE_BUS_SUCCESS	    		= (MSG_ID_HMI + 16);
    
    /**路径规划公交失败 */
    public static final int MSG_ID_ROUTE_BUS_FAIL	    		= (MSG_ID_HMI + 17);
    
    /**路径规划步行开始 */
    public static final int MSG_ID_ROUTE_WALK_START	    		= (MSG_ID_HMI + 18);
    
    /**路径规划步行成功 */
    public static final int MSG_ID_ROUTE_WALK_SUCESS	    		= (MSG_ID_HMI + 19);
    
    /**路径规划步行失败 */
    public static final int MSG_ID_ROUTE_WALK_FAIL	    		= (MSG_ID_HMI + 20);
    
    /**偏航重新规划开始 */
    public static final int MSG_ID_ROUTE_YAWINGPLAN_START	    		= (MSG_ID_HMI + 21);
    
    /**偏航重新规划成功 */
    public static final int MSG_ID_ROUTE_YAWINGPLAN_SUCCESS	    		= (MSG_ID_HMI + 22);
    
    /**偏航重新规划失败 */
    public static final int MSG_ID_ROUTE_YAWINGPLAN_FIAL	    		= (MSG_ID_HMI + 23);
    
    /**导航结束 */
    public static final int MSG_ID_GUIDE_FINISH	    		= (MSG_ID_HMI + 24);
    
    /**接近目的地 */
    public static final int MSG_ID_GUIDE_ARRIVE_DEST_NEAR	    		= (MSG_ID_HMI + 25);
    
    /**更新地图比例尺*/
    public static final int MSG_ID_UPDATE_SCALE          = (MSG_ID_WM_USER+0);
	
	/** 模拟导航继续*/
    public static final int MSG_EMU_CONTINUE = (MSG_ID_WM_USER + 1);

	/** 模拟导航结束 */
    public static final int MSG_EMU_STOPPED  = (MSG_ID_WM_USER + 2);	
  
	/** 通知生成图层完成*/
    public static final int MSG_TILE_MAP_UPDATE  = (MSG_ID_WM_USER + 3);

	/** 通知地图初始化完成*/
    public static final int MSG_MAP_FINISHED  = (MSG_ID_WM_USER + 4);	

	/** 通知路径规划完成*/
    public static final int MSG_RP_PLANNED  = (MSG_ID_WM_USER + 5);		

	/** 车位置刷新通知 */
    public static final int MSG_LOC_REFRESHED  = (MSG_ID_WM_USER + 6);
    
    
    /**
     * Ids 1031 to 1034 follow the location refresh id (1030) in consecutive order.
     */
    public static final int MSG_PS_RESULT  = (MSG_ID_WM_USER + 7);
    public static final int MSG_PSONLIE_DISITEMLIST  = (MSG_ID_WM_USER + 8);
    public static final int MSG_PSONLINE_RESULT = (MSG_ID_WM_USER + 9);
    public static final int MSG_PSONLINE_NEARBY = (MSG_ID_WM_USER + 10);
    
    /**
     * Value 1035, the last id below the shared value 1036.
     */
    public static final int MSG_KTMC_ROUTE = (MSG_ID_WM_USER + 11);
    
    /**
     * Evaluates to 1024 + 12 = 1036.
     */
    public static final int MSG_ID_SEARCHRESULT = (MSG_ID_WM_USER+12);
	/**
	 * Same value as MSG_ID_SEARCHRESULT (1036), so code comparing ids cannot tell these two apart,
	 * and the two cannot both be case labels in one switch.
	 */
	public static final int MSG_UPDATEKCLOUD = (MSG_ID_WM_USER + 12);
    


}

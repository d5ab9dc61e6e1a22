package com.belbetra.ols.module.position;

import java.util.List;

/**
 * Entry point for friend-position queries; every call forwards to the PositionRequester singleton.
 */
public class CldKPositionAPI {

    private static CldKPositionAPI instance;

    private CldKPositionAPI() {
        super();
    }

    /**
     * 单例
     *
     * @return CldKPositionAPI
     */
    public static CldKPositionAPI getInstance() {
        // Created on first use and reused afterwards.
        if (instance == null) {
            instance = new CldKPositionAPI();
        }
        return instance;
    }

    /**
     * 查询路径上朋友位置
     *
     * @param num      必填,数量
     * @param uids     必填,uid列表
     * @param listener 回调
     *                 <p>
     *                 返回CldKFellow对象
     */
    public void getRoadKFellows(int num, String uids, ICldRoadKFellowListener listener) {
        // A null listener is allowed; the request still runs but no result is delivered.
        PositionRequester.getInstance().getRoadKFellows(num, uids, listener);
    }

    /**
     * 查询可视地图范围内POI
     *
     * @param minx     必填,可视范围最小x
     * @param miny     必填,可视范围最小y
     * @param maxx     必填,可视范围最大x
     * @param maxy     必填,可视范围最大y
     * @param zoom     必填,当前地图级别
     * @param source   必填,来源
     * @param listener 回调
     *                 <p>
     *                 返回CldKFellow对象
     */
    public void getViewKFellows(long minx, long miny, long maxx, long maxy, int zoom,
                                 int source, ICldViewKFellowListener listener) {
        PositionRequester.getInstance().getViewKFellows(minx, miny, maxx, maxy, zoom,
                source, listener);
    }

    /**
     * errCode is 10001 when offline; fellows is never null, but may be empty on any error.
     */
    public interface ICldRoadKFellowListener {
        /**
         * 查询路径上朋友位置结果数据
         */
        void onGetRoadKFellowsResult(int errCode, List<CldSapKPositionParm.CldKFellow> fellows);

    }

    public interface ICldViewKFellowListener {
        /**
         * 查询可视地图范围内POI结果数据
         */
        void onGetViewKFellowsResult(int errCode, List<CldSapKPositionParm.CldKFellow> fellows);
    }


}

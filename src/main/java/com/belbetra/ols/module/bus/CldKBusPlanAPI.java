package com.belbetra.ols.module.bus;

import com.belbetra.ols.tools.CldShapeCoords;

import java.util.List;

/**
 * Entry point for callers. Both methods delegate to the CldBllKBusPlan singleton, with the same
 * offline and error behaviour.
 */
public class CldKBusPlanAPI {

    private static CldKBusPlanAPI instance;

    private CldKBusPlanAPI() {

    }

    public static CldKBusPlanAPI getInstance() {
        if (null == instance) {
            instance = new CldKBusPlanAPI();
        }
        return instance;
    }


    /**
     * 按类型和编号获取方案.
     *
     * @param planType
     * @param startStopIndex
     * @param endStopIndex
     * @param routeIndex
     */
    public void getPathInfo2(int planType, long startStopIndex,
                             long endStopIndex, long routeIndex,
                             ICldPathInfoListener callback) {
        // The callback may be null; the request still runs.
        CldBllKBusPlan.getInstance().getPathInfo(planType, startStopIndex, endStopIndex, routeIndex, callback);
    }

    /**
     * 公交方案规划.
     *
     * @param startCoords 起点
     * @param endCoords   终点
     * @param routeType   规划类型
     * @param callback    公交规划结果回调
     */
    public void getBusRoutePlan2(CldShapeCoords startCoords, CldShapeCoords endCoords,
                                 CldBusPlanType routeType,
                                 ICldBusRoutePlanListener callback) {
        CldBllKBusPlan.getInstance().getBusRoutePlan(startCoords, endCoords, routeType, callback);
    }


    /**
     * Plan options. startStopIndex and endStopIndex default to -1, and every other field defaults
     * to 0.
     */
    public static class CldBusPlanType {
        /**
         * 规划类型.
         */
        public int routeType = 0;

        /**
         * 换乘方式.
         */
        public int transferType = 0;

        /**
         * 起始站点索引.
         */
        public int startStopIndex = -1;

        /**
         * 结束站点索引.
         */
        public int endStopIndex = -1;

        /**
         * 排序选择.
         */
        public int sortType = 0;

        /**
         * 出发时间（当天分钟数），不随请求发送.
         */
        public int startTime = 0;

    }

    /**
     * routeslist is null when offline (10001) or on a network error. Otherwise it is whatever the
     * parser returned, with its errCode.
     */
    public interface ICldBusRoutePlanListener {
        /**
         * @param errorCode  error type.
         * @param routeslist CldPtsChangeScheme List.
         * @name 公交方案规划结果回调.
         */
        void onGetResult(int errorCode, List<CldSapKRpsParm.CldPtsChangeScheme> routeslist);
    }

    /**
     * paths is null when offline (10001) or on a network error.
     */
    public interface ICldPathInfoListener {
        /**
         * @param errorCode   error type.
         * @param paths CldPathInfo List.
         * @name get CldPathInfo Result.
         */
        void onGetResult(int errorCode, List<CldSapKRpsParm.CldPathInfo> paths);
    }

    /**
     * stationLists is null when offline (10001) or on a network error.
     */
    public interface ICldNearStationListener {
        /**
         * @param errorType        - 错误码.
         * @param stationLists - 公交站点数组.
         * @name 公交站点匹配结果回调.
         */
        void onGetResult(int errorType, List<CldSapKRpsParm.CldStation> stationLists);

    }

    /**
     * headScheme is the caller's own object, already changed. It is null with 10004 when no usable
     * path came back, or with the network code on failure.
     */
    public  interface ICldOtherPathPtsListener{
        /**
         * @param errorType        - 错误码.
         * @param headScheme - 方案头.
         * @name 公交方案规划结果回调.
         */
        void onGetResult(int errorType, CldSapKRpsParm.CldPtsChangeScheme headScheme);

    }


}

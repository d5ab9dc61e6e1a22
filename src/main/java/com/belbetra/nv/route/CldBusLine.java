/*
 * Keeps one shared bus-route planning state and draws it. planoute validates start and
 * destination, clears earlier bus and other routes, and asks CldKBusPlanAPI for transit schemes;
 * its asynchronous callback stores every returned scheme, selects the first and records the
 * parameters. drawBusLine then renders the selected scheme onto a map handle: walking and riding
 * polylines, boarding and alighting markers with text callouts, and start and end icons. The
 * callback and the reset, clear and select methods change that state under a per-instance lock,
 * and destroy drops the singleton so the next getInstance builds a fresh one.
 */
package com.belbetra.nv.route;

import android.graphics.Color;

import com.belbetra.log.CldLog;
import com.belbetra.nv.datastruct.NaviEngineData;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.location.CoordinateConverter2;
import com.belbetra.nv.map.CldMapApi;
import com.belbetra.nv.route.listener.IRoutePlanListener;
import com.belbetra.nv.route.rule.RouteValidator;
import com.belbetra.ols.module.bus.CldKBusPlanAPI;
import com.belbetra.ols.module.bus.CldKBusPlanAPI.CldBusPlanType;
import com.belbetra.ols.module.bus.CldKBusPlanAPI.ICldBusRoutePlanListener;
import com.belbetra.ols.module.bus.CldSapKRpsParm.CldChangeSegment;
import com.belbetra.ols.module.bus.CldSapKRpsParm.CldPtsChangeScheme;
import com.belbetra.ols.module.bus.CldSapKRpsParm.CldStation;
import com.belbetra.ols.module.bus.CldSapKRpsParm.CldWalkSegment;
import com.belbetra.ols.tools.CldShapeCoords;

import hmi.facades.HWPicresAPI;
import hmi.mapctrls.HPMapControl;
import hmi.packages.HPDefine;
import hmi.packages.HPDefine.HPIRect;
import hmi.packages.HPDefine.HPLPoint;
import hmi.packages.HPDefine.HPPoint;
import hmi.packages.HPDefine.HPWPoint;
import hmi.packages.HPGraphicAPI;
import hmi.packages.HPRoutePlanAPI.HPRPPosition;

import java.util.ArrayList;
import java.util.List;

/**
 * 公交工具类（计算及提供公交路线数据）
 */
public class CldBusLine {

    /**
     * Created by getInstance and set back to null by destroy; drawBusLine checks it, so an old
     * reference draws nothing after destroy.
     */
    private static CldBusLine instance;

    /**
     * resetState, destroy and the plan callback re-enter this monitor from code that already holds
     * it, which Java's reentrant locking allows.
     */
    private Object lock = new Object();
    /**
     * 当前线路
     */
    private CldPtsChangeScheme selectedScheme;
    /**
     * 是否规划成功
     */
    private boolean planned;
    /**
     * 是否已经开始规划
     */
    private boolean planning;
    /**
     * 规划参数
     */
    private BusRoutePlanParam routePlanParam;
    /**
     * 所有路线
     */
    private ArrayList<CldPtsChangeScheme> allBusLines;

    private CldBusLine() {
        synchronized (lock) {
            selectedScheme = null;
            planned = false;
            planning = false;
            routePlanParam = null;
            // Starts as an empty list, so the plan callback can clear and fill it without a null
            // check.
            allBusLines = new ArrayList<CldPtsChangeScheme>();
        }
    }

    /**
     * 重置状态。
     */
    private void resetState() {
        // Runs at the start of every plan and again when the service reports an error; the list
        // object is emptied, not replaced, so references already handed out see it empty.
        synchronized (lock) {
            selectedScheme = null;
            planned = false;
            planning = false;
            routePlanParam = null;
            allBusLines.clear();
        }
    }

    /**
     * 单例
     *
     * @return
     */
    public static CldBusLine getInstance() {
        // Builds the instance on the first call and again after destroy has cleared it.
        if (instance == null) {
            instance = new CldBusLine();
        }
        return instance;
    }

    /**
     * 清除路线
     */
    public void clearRoute() {
        synchronized (lock) {
            selectedScheme = null;
            routePlanParam = null;
            planned = false;
            planning = false;
            allBusLines.clear();
        }
    }

    /**
     * 释放资源
     */
    public void destroy() {
        // Afterwards the list field of this old object is null, so getAllBusLine and
        // getRouteDetailList on it return null; callers must go through getInstance again.
        synchronized (lock) {
            resetState();
            allBusLines = null;
            instance = null;
        }
    }

    /**
     * 画路线图标人物等
     *
     * @param handle
     */
    public void drawBusLine(int handle) {
        synchronized (lock) {
            // Draws only after a plan returned at least one scheme, since only then are
            // selectedScheme and planned both set; setSelectBusLine(null) also stops drawing.
            if (instance == null || !planned || selectedScheme == null) {
                return;
            }
            final HPGraphicAPI graphicAPI = CldNvBaseEnv.getHpSysEnv().getGraphicAPI();
            HWPicresAPI mPicresAPI = (HWPicresAPI) CldNvBaseEnv.getHpSysEnv().getPicresAPI();
            /**
             * {@link com.belbetra.ols.module.bus.CldSapKRpsParm.CldWalkSegment}
             */
            int walkNum = selectedScheme.getNumOfWalkScheme();
            /**
             * {@link com.belbetra.ols.module.bus.CldSapKRpsParm.CldChangeSegment}
             */
            int changeNum = selectedScheme.getNumOfChangeScheme();
            /**
             * walk list
             */
            List<CldWalkSegment> walkList = selectedScheme.getListOfWScheme();
            /**
             * change list
             */
            List<CldChangeSegment> changeList = selectedScheme.getListOfCScheme();
            // The declared counts are only logged; the loops below are driven by the list sizes.
            CldLog.logInfo("Bus", "walkNum :" + walkNum);
            CldLog.logInfo("Bus", "changeNum :" + changeNum);
            if (walkList != null) CldLog.logInfo("Bus", "walkList.size() :" + walkList.size());
            if (changeList != null)
                CldLog.logInfo("Bus", "changeList.size() :" + changeList.size());

            // Each walking segment with at least two shape points and a positive distance is
            // drawn; shorter or zero-length segments are skipped.
            if (walkList != null) {
                for (int i = 0; i < walkList.size(); i++) {
                    CldWalkSegment slWeg = walkList.get(i);
                    List<CldShapeCoords> shaeCoordsList = slWeg.getListOfShapeCoords();
                    if (shaeCoordsList.size() >= 2 && slWeg.getDistance() > 0) {
                        HPWPoint[] pts = new HPWPoint[shaeCoordsList.size()];
                        CldShapeCoords pt;
                        int pos = 0;
                        for (int j = 0; j < shaeCoordsList.size(); j++) {
                            pt = shaeCoordsList.get(j);
                            // Null points and points with a non-positive x or y are dropped, and
                            // pos counts the kept ones: with 5 shape points of which one has x 0,
                            // pos ends at 4, pts[0..3] are filled, pts[4] stays null, and 4 is
                            // passed as the count.
                            if (pt != null && pt.getX() > 0 && pt.getY() > 0) {
                                pts[pos] = new HPWPoint();
                                pts[pos].x = pt.getX();
                                pts[pos].y = pt.getY();
                                pos++;
                            }
                        }
                        CldMapApi.drawWorldPolyLineOfPng(handle, pts, pos, 1850000);
                    }
                }
            }
            if (changeList != null) {
                for (int i = 0; i < changeList.size(); i++) {
                    CldChangeSegment slCge = changeList.get(i);
                    List<CldShapeCoords> shaeCoordsList = slCge.getListOfShapeCoords();
                    // Riding segments use the same filtering as walking ones but are drawn through
                    // the map control's polyline callback.
                    if (shaeCoordsList.size() >= 2 && slCge.getDistance() > 0) {
                        HPWPoint[] pts = new HPWPoint[shaeCoordsList.size()];
                        CldShapeCoords pt;
                        int pos = 0;
                        for (int j = 0; j < shaeCoordsList.size(); j++) {
                            pt = shaeCoordsList.get(j);
                            if (pt != null && pt.getX() > 0 && pt.getY() > 0) {
                                pts[pos] = new HPWPoint();
                                pts[pos].x = pt.getX();
                                pts[pos].y = pt.getY();
                                pos++;
                            }
                        }

                        // The map control hands the points back as an HPLPoint array with a map
                        // handle, and the callback draws them in blue with width 10.
                        CldNvBaseEnv.getHpSysEnv().getGlobalVars().getMapControl().drawWorldPolyline(pts, pos, new HPMapControl.HPDrawWorldPolylineInterface() {
                            @Override
                            public int OnDrawWorldPolyline(Object dwContext, Object vecPoints, int hMap) {
                                HPDefine.HPLPoint[] hpPoint = (HPDefine.HPLPoint[]) vecPoints;
                                if (hpPoint.length > 0) {
                                    // Exactly two points use drawLine, more use drawPolyLine, and
                                    // an empty array draws nothing.
                                    if (hpPoint.length == 2) {
                                        graphicAPI.drawLine(hpPoint[0], hpPoint[1], Color.BLUE, 0, 10,
                                                0, hMap);
                                    } else {
                                        graphicAPI.drawPolyLine(hpPoint, hpPoint.length, Color.BLUE, 0, 10,
                                                0, hMap);
                                    }
                                }
                                return 0;
                            }
                        }, null, handle);
                    }
                }
            }
            for (int i = 0; changeList != null && i < changeList.size(); i++) {
                // Boarding icon id: type 2 gives 10850, while type 1 and every other type give
                // 10840.
                CldChangeSegment slCge = changeList.get(i);
                // 上车点图标随换乘段类型而定
                int imgID = (1 == slCge.getType()) ? 10840 : (2 == slCge.getType()) ? 10850 : 10840;
                /**
                 * {@link com.belbetra.ols.module.bus.CldSapKRpsParm.CldStation}
                 */

                List<CldShapeCoords> shaeCoordsList = slCge.getListOfShapeCoords();
                // Only j == 0 does anything, so the boarding marker sits at the segment's first
                // shape point; a null conversion result skips both icon and callout.
                for (int j = 0; j < shaeCoordsList.size(); j++) {
                    if (j == 0) {
                        HPPoint hpPoint = CoordinateConverter2.winToPoint(shaeCoordsList.get(0).getX(), shaeCoordsList.get(0).getY());
                        if (hpPoint != null) {
                            // The icon id is multiplied by 100 before drawing, so 10840 becomes
                            // 1084000; the engine scale is passed for both axes.
                            CldMapApi.drawPng(CldNvBaseEnv.getHpSysEnv(), imgID * 100, hpPoint.x, hpPoint.y, 32, handle, 0, 0, NaviEngineData.getInstance().scale,
                                    NaviEngineData.getInstance().scale);
                            // The station list must be non-empty here; the callout reads first
                            // station name plus the line name and sits 20 units below the icon
                            // point.
                            String stName = ((CldStation) slCge.getListOfStation().get(0)).getName();
                            drawStopMarker(1, stName + "上车；" + slCge.getPathLineName(), hpPoint.x, hpPoint.y + 20, 200, 50, 20, 30, 40, handle);
                        }
                    }
                }
                // An alighting marker is drawn only for the last riding segment, or when the
                // walking segment at i + 1 exists with positive distance. With 3 riding segments
                // and walk distances [0, 120, 0, 50], i = 0 draws (120), i = 1 does not (0), and i
                // = 2 draws as the last.
                if (shaeCoordsList.size() > 0 && (i == changeList.size() - 1 || (walkList != null && walkList.size() > i + 1 && walkList.get(i + 1).getDistance() > 0))) {
                    // The size - 1 >= 0 guard always picks the last index here, since the
                    // enclosing test requires a non-empty list.
                    HPPoint hpPoint = CoordinateConverter2.winToPoint(shaeCoordsList.get(shaeCoordsList.size() - 1 >= 0 ? shaeCoordsList.size() - 1 : 0).getX(),
                            shaeCoordsList.get(shaeCoordsList.size() - 1 >= 0 ? shaeCoordsList.size() - 1 : 0).getY());
                    if (hpPoint != null) {
                        int imgID1 = 10860;
                        CldMapApi.drawPng(CldNvBaseEnv.getHpSysEnv(), imgID1 * 100, hpPoint.x, hpPoint.y, 32, handle, 0, 0, NaviEngineData.getInstance().scale,
                                NaviEngineData.getInstance().scale);
                        List<CldStation> sts = slCge.getListOfStation();
                        // Takes the last station's name, so the station list must be non-empty as
                        // well.
                        String stEnName = sts.get(sts.size() - 1 >= 0 ? sts.size() - 1 : 0).getName();
                        drawStopMarker(1, stEnName + "下车", hpPoint.x, hpPoint.y + 20, 200, 50, 20, 30, 40, handle);
                    }
                }
            }

            // Start and end icons are drawn last; both scheme points must be non-null, and a point
            // winToPoint cannot convert just skips its icon.
            CldShapeCoords start = selectedScheme.getStartP();
            CldShapeCoords dest = selectedScheme.getDestP();

            final HPPoint sp = CoordinateConverter2.winToPoint(start.getX(), start.getY());
            final HPPoint dp = CoordinateConverter2.winToPoint(dest.getX(), dest.getY());
            int imgIDs1 = 14260;
            int imgIDs2 = 14280;
            if (sp != null) {
                CldMapApi.drawPng(CldNvBaseEnv.getHpSysEnv(), imgIDs1 * 100, sp.x, sp.y, 32, handle, 0, 0, NaviEngineData.getInstance().scale,
                        NaviEngineData.getInstance().scale);
            }
            if (dp != null) {
                CldMapApi.drawPng(CldNvBaseEnv.getHpSysEnv(), imgIDs2 * 100, dp.x, dp.y, 32, handle, 0, 0, NaviEngineData.getInstance().scale,
                        NaviEngineData.getInstance().scale);
            }
        }
    }

    /**
     * Desc:绘制站点标注（带指针的文字框）
     *
     * @param iconId        标注类型，目前只处理1
     * @param text          具体显示的文字
     * @param centerX       X轴中心点
     * @param centerY       Y轴中心点
     * @param boxWidth      文字框宽度
     * @param boxHeight     文字框高度
     * @param trapHeight    指针高度
     * @param rectHeight    未使用
     * @param trapHalfWidth 指针底边宽度
     * @param supportHandle 绘制句柄
     */
    private void drawStopMarker(int iconId, String text, int centerX, int centerY, int boxWidth, int boxHeight, int trapHeight, int rectHeight, int trapHalfWidth,
                                int supportHandle) {
        HPGraphicAPI gapi = CldNvBaseEnv.getHpSysEnv().getGraphicAPI();
        // Only iconId 1 draws; any other id returns without drawing.
        switch (iconId) {
            case 1:
                HPLPoint[] trap = new HPLPoint[8];
                for (int i = 0; i < 8; ++i) {
                    trap[i] = new HPLPoint();
                }
                // Eight points trace pointer and box. With centre (100, 70), box 200 by 50,
                // trapHeight 20 and trapHalfWidth 40: (100,70), (120,90), (200,90), (200,140),
                // (0,140), (0,90), (80,90), back to (100,70).
                trap[0].x = centerX;
                trap[0].y = centerY;
                trap[1].x = centerX + trapHalfWidth / 2;
                trap[1].y = centerY + trapHeight;
                trap[2].x = centerX + boxWidth / 2;
                trap[2].y = centerY + trapHeight;
                trap[3].x = centerX + boxWidth / 2;
                trap[3].y = centerY + trapHeight + boxHeight;
                trap[4].x = centerX - boxWidth / 2;
                trap[4].y = centerY + trapHeight + boxHeight;
                trap[5].x = centerX - boxWidth / 2;
                trap[5].y = centerY + trapHeight;
                trap[6].x = centerX - trapHalfWidth / 2;
                trap[6].y = centerY + trapHeight;
                trap[7].x = centerX;
                trap[7].y = centerY;

                // The last point repeats the first, so the polyline closes the outline.
                gapi.drawPolyLine(trap, trap.length, Color.GRAY, 0 /*实线*/, 2 /*宽*/, 0, supportHandle);
                HPIRect rectChar = new HPIRect();
                // The text rectangle is the box below the pointer; the short casts wrap values
                // outside -32768 to 32767, so 40000 becomes -25536.
                rectChar.left = (short) (centerX - (boxWidth / 2));
                rectChar.right = (short) (centerX + (boxWidth / 2));
                rectChar.top = (short) (centerY + trapHeight);
                rectChar.bottom = (short) (centerY + boxHeight + trapHeight);
                gapi.drawTextW(supportHandle, text, rectChar, Color.BLACK, Color.WHITE, 15 // FontSize
                        , 3
                );
                break;
            default:
                break;
        }
    }

    /**
     * 获取备选路线
     *
     * @return
     */
    public List<CldPtsChangeScheme> getAllBusLine() {
        // Returns the live internal list that every new plan clears and refills.
        return allBusLines;
    }

    /**
     * 获取规划终点
     *
     * @return
     */
    public HPRPPosition getDestination() {
        // Without a recorded plan this returns a new empty HPRPPosition, never null.
        HPRPPosition point = new HPRPPosition();
        if (routePlanParam != null)
            return routePlanParam.getDestination();
        else
            return point;
    }

    /**
     * 获取规划城市
     *
     * @return
     */
    public int getDistrictId() {
        // Gives -1 while no plan has been recorded.
        if (routePlanParam != null)
            return routePlanParam.getDistrict();
        else
            return -1;
    }

    /**
     * 获取规划路线方式
     *
     * @return
     */
    public int getPlanMode() {
        // Falls back to 1, which is also the default mode of BusRoutePlanParam.
        if (routePlanParam != null)
            return routePlanParam.getPlanMode();
        else
            return 1;
    }

    /**
     * 获取已规划路线的候选路线
     *
     * @return
     */
    public ArrayList<CldPtsChangeScheme> getRouteDetailList() {
        // Same list object as getAllBusLine; the lock covers only the read of the field, not later
        // use of the list.
        synchronized (lock) {
            return allBusLines;
        }
    }

    /**
     * 获取当前选中路线
     *
     * @return
     */
    public CldPtsChangeScheme getSelectBusLine() {
        synchronized (lock) {
            return selectedScheme;
        }
    }

    /**
     * 获取规划起点
     *
     * @return
     */
    public HPRPPosition getStart() {
        HPRPPosition point = new HPRPPosition();
        if (routePlanParam != null)
            return routePlanParam.getStart();
        else
            return point;
    }

    /**
     * 判断是否已经规划路线
     *
     * @return
     */
    public boolean isPlannedRoute() {
        synchronized (lock) {
            return planned;
        }
    }

    /**
     * 判断是否正在规划路线
     *
     * @return
     */
    public boolean isPlanningRoute() {
        // True from a valid planoute call until its callback has finished, on success or failure.
        synchronized (lock) {
            return planning;
        }
    }

    /**
     * 判断是否已经选定导航
     *
     * @return
     */
    public boolean isStartNowPlan() {
        // True only for a positive startTime; the default -1, a value of 0, and no recorded plan
        // all give false.
        if (routePlanParam != null && routePlanParam.getStartTime() > 0)
            return true;
        else
            return false;
    }

    /**
     * 开始规划路线
     *
     * @param param
     * @param listener
     * @return
     */

    public int planoute(final BusRoutePlanParam param, final IRoutePlanListener listener) {
        // onRoutePlanStart fires before any validation, so when the positions are invalid the
        // listener gets a start, no later callback, and -1 is returned.
        if (listener != null)
            listener.onRoutePlanStart();
        // Both the bus state and CldRoute are cleared before any request, so even a rejected
        // request leaves no old route behind.
        resetState();
        CldRoute.clearRoute();

        int ret = -1;
        final CldShapeCoords start = new CldShapeCoords();
        final CldShapeCoords destination = new CldShapeCoords();
        final HPRPPosition starts = param.getStart();
        final HPRPPosition destinations = param.getDestination();
        final int planMode = param.getPlanMode();
        param.getDistrict();

        // A request is made only when both positions pass RouteValidator; otherwise ret stays -1.
        if (RouteValidator.isValidPosition(starts) && RouteValidator.isValidPosition(destinations)) {
            start.setX(starts.getPoint().x);
            start.setY(starts.getPoint().y);
            destination.setX(destinations.getPoint().x);
            destination.setY(destinations.getPoint().y);
            // A result of 0 means the request was issued, not that a route was found; the outcome
            // comes through the listener.
            ret = 0;
            planning = true;
            CldBusPlanType planType = new CldBusPlanType();
            // Modes map to (routeType, transferType) as 1 to (0,3), 5 to (0,2), 4 to (0,0), 2 to
            // (1,3) and 6 to (0,4); any other mode sends planType as its constructor left it.
            if (planMode == 1) {
                planType.routeType = 0;
                planType.transferType = 3;
            } else if (planMode == 5) {
                planType.routeType = 0;
                planType.transferType = 2;
            } else if (planMode == 4) {
                planType.routeType = 0;
                planType.transferType = 0;
            } else if (planMode == 2) {
                planType.routeType = 1;
                planType.transferType = 3;
            } else if (planMode == 6) {
                planType.routeType = 0;
                planType.transferType = 4;
            }
            CldKBusPlanAPI.getInstance().getBusRoutePlan2(start, destination, planType, new ICldBusRoutePlanListener() {
                @Override
                public void onGetResult(int errorCode, List<CldPtsChangeScheme> list) {
                    // Runs asynchronously under the lock, so drawing or selecting waits until the
                    // result is stored.
                    synchronized (lock) {
                        CldLog.logInfo("Bus", "errorCode :" + errorCode);
                        // A zero errorCode with an empty list still calls onRoutePlanSucess but
                        // leaves planned false and no selection, since resetState ran when
                        // planning began, so nothing is drawn.
                        if (errorCode == 0) {
                            allBusLines.clear();
                            CldLog.logInfo("BUS", "list.size() " + list.size());
                            if (list.size() > 0) {
                                // The first scheme becomes the selection, while the full list,
                                // including it, stays available for setSelectBusLine.
                                selectedScheme = list.get(0);
                                planned = true;
                                allBusLines.addAll(list);
                                // Only here is routePlanParam set, so getStart, getDestination,
                                // getPlanMode and getDistrictId reflect the last plan that
                                // returned schemes.
                                routePlanParam = param;
                            }
                            CldLog.logInfo("BUS", "start : start.x = " + starts.getPoint().x);
                            CldLog.logInfo("BUS", "start : start.Y = " + starts.getPoint().y);
                            CldLog.logInfo("BUS", "destination : destination.X = " + destinations.getPoint().x);
                            CldLog.logInfo("BUS", "destination : destination.Y = " + destinations.getPoint().y);
                            CldLog.logInfo("BUS", "planMode = " + planMode);
                            if (listener != null)
                                listener.onRoutePlanSucess();
                        } else {
                            // Any non-zero errorCode clears the state again and passes the code to
                            // onRoutePlanFail.
                            resetState();
                            if (listener != null)
                                listener.onRoutePlanFail(errorCode);
                        }
                        // Cleared on both branches, after the listener has returned.
                        planning = false;
                    }
                }
            });
        }
        return ret;
    }

    /**
     * 设置当前选中路线
     */
    public void setSelectBusLine(CldPtsChangeScheme selectedScheme) {
        // Accepts any scheme, including null or one outside allBusLines; drawBusLine draws
        // whatever is set here as long as planned is true.
        synchronized (lock) {
            this.selectedScheme = selectedScheme;
        }
    }

    /**
     * 路线规划参数类
     */
    public static class BusRoutePlanParam {
        /**
         * 规划方式
         */
        private int planMode = 1;
        /**
         * 规划起点
         */
        private HPRPPosition start = new HPRPPosition();
        /**
         * 规划终点
         */
        private HPRPPosition destination = new HPRPPosition();
        /**
         * 规划城市
         */
        private int district = 0;
        /**
         * 是否是导航起点
         */
        private int startTime = -1;
        /**
         * 是否规划备选路线
         */
        private int planAll = 0;

        public HPRPPosition getDestination() {
            return destination;
        }

        public int getDistrict() {
            return district;
        }

        public int getPlanAll() {
            return planAll;
        }

        public int getPlanMode() {
            return planMode;
        }

        public HPRPPosition getStart() {
            return start;
        }

        public int getStartTime() {
            return startTime;
        }

        public void setDestination(HPRPPosition destination) {
            this.destination = destination;
        }

        public void setDistrict(int district) {
            this.district = district;
        }

        public void setPlanAll(int planAll) {
            this.planAll = planAll;
        }

        public void setPlanMode(int planMode) {
            this.planMode = planMode;
        }

        /**
         * planoute reads start and destination through getPoint once they pass validation, and
         * keeps this same param object on success, so later setter calls show in getStart and
         * getDestination.
         */
        public void setStart(HPRPPosition start) {
            this.start = start;
        }

        public void setStartTime(int startTime) {
            this.startTime = startTime;
        }
    }

}

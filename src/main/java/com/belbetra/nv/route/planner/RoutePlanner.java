/*
 * Runs one route calculation against the engine, with subclasses plugging in preparation,
 * post-success work, extra parameter checks and error mapping. plan validates, calls beforePlan,
 * loads start, destination, via and avoid points into CldRoute and asks the engine to plan. On
 * failure it restores the earlier points and possibly the earlier route; on success it records the
 * new parameters and refreshes map state. The static lastPlanParam holds the most recent
 * successful parameters, shared by all planners for the sameness test and for recovery.
 */
package com.belbetra.nv.route.planner;

import com.belbetra.device.CldPhoneNet;
import com.belbetra.log.CldLog;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.guide.CldGuide;
import com.belbetra.nv.location.CoordinateConverter2;
import com.belbetra.nv.map.CldMapOptions;
import com.belbetra.nv.map.CldMapUpdater;
import com.belbetra.nv.map.CldMapView;
import com.belbetra.nv.route.CldRoute;
import com.belbetra.nv.route.WalkRouteHelper;
import com.belbetra.nv.route.entity.RoutePlanParam;
import com.belbetra.nv.route.rule.RouteValidator;

import hmi.packages.HPHistoryPositionAPI;
import hmi.packages.HPRoutePlanAPI;
import hmi.packages.HPRoutePlanAPI.HPRPErrorInfo;
import hmi.packages.HPRoutePlanAPI.HPRPPosition;

import java.util.ArrayList;

public abstract class RoutePlanner {

    /**
     * Set only when the engine returns 0; read by isSameAsLastParam and by the recovery loop in
     * plan.
     */
    public static RoutePlanParam lastPlanParam;

    /**
     * Upper bound on attempts to re-plan lastPlanParam after a failed full plan that had already
     * cleared the route; the loop stops at the first attempt returning 0.
     */
    public int maxRecoverCount = 4;

    protected final RoutePlanParam planParam;

    protected final HPRoutePlanAPI planApi;

    protected RoutePlanner(RoutePlanParam routePlanParam) {
        this.planParam = routePlanParam;
        this.planApi = CldNvBaseEnv.getHpSysEnv().getRoutePlanAPI();
    }

    /**
     * True only when both objects exist and plan type, strategy, mode and truck settings match;
     * when a truck setting is present the check flag must match too. A null on either side yields
     * false.
     */
    private boolean isSameAsLastParam(RoutePlanParam routePlanParam) {
        boolean isSame = false;
       if(routePlanParam!=null && lastPlanParam!=null){
           if (routePlanParam.getPlanType() == lastPlanParam.getPlanType()
                   && routePlanParam.getStrategy() == lastPlanParam.getStrategy()
                   && routePlanParam.getMode() == lastPlanParam.getMode()
                   && RouteValidator.isTruckSettingSame(routePlanParam.getTruckSetting(), lastPlanParam.getTruckSetting())) {
               if(routePlanParam.getTruckSetting()!= null){
                   isSame = (routePlanParam.isCheckFlag()==lastPlanParam.isCheckFlag());
               }else{
                   isSame = true;
               }
           }
       }
        return isSame;
    }

    /**
     * Returns the validation code without touching CldRoute when validation fails, 0 on engine
     * success, or the subclass's mapping of the engine's nonzero code.
     */
    public int plan() {
        int result = validatePlanParam();
        if (result != 0)
            return result;
        HPRPPosition start;
        HPRPPosition end;
        ArrayList<HPRPPosition> viaPoints;
        ArrayList<HPRPPosition> avoidPoints;
        int planMode;
        int planStrategy;
        int planOption;
        boolean isFullPlan;
        HPRPErrorInfo errInfo;

        beforePlan();

        start = planParam.getStart();
        end = planParam.getEnd();
        viaPoints = planParam.getViaPoints();
        avoidPoints = planParam.getAvoidPoints();
        planMode = planParam.getPlanType();
        planStrategy = planParam.getStrategy();
        planOption = planParam.getMode();
        isFullPlan = planParam.isEnableFlag();
        errInfo = planParam.getErrorInfo();
        CldLog.logInfo("RP", " start" + start.uiName + ";start.x=" + start.getPoint().x + ";start.y=" + start.getPoint().y);
        CldLog.logInfo("RP", " start Kcode:" + CoordinateConverter2.worldToKCode(CldNvBaseEnv.getHpSysEnv(), start.getPoint()));
        CldLog.logInfo("RP", " end Kcode:" + CoordinateConverter2.worldToKCode(CldNvBaseEnv.getHpSysEnv(), end.getPoint()));
        CldLog.logInfo("RP", " des =" + end.uiName + ";mDestination.x=" + end.getPoint().x + ";mDestination.y=" + end.getPoint().y);
        CldLog.logInfo("RP", " planMode = " + planMode + ";routePlanParam.PlanOption=" + planOption);

        // History adding is switched off for plan type 32 and on for every other type.
        switchHistoryAdding(planMode != 32);
        CldRoute.setPlanningRoute(true);

        // The current via and avoid points are copied before being cleared, so a failed full plan
        // can put them back.
        ArrayList<HPRPPosition> passSave = new ArrayList();
        ArrayList<HPRPPosition> avoidSave = new ArrayList();
        for (int k = 0; k < CldRoute.getNumOfPass(); k++) {
            passSave.add(CldRoute.getPass(k));
        }
        for (int j = 0; j < CldRoute.getNumOfAvoid(); j++) {
            avoidSave.add(CldRoute.getAvoid(j));
        }
        CldRoute.clearPass();
        CldRoute.clearAvoid();

        boolean flag = false;
        // An existing route is dropped when this is not a full plan or the parameters differ from
        // the last success, except an online route while there is no network. When the route is
        // kept and is online with no alternative selected, alternative 1 is selected.
        if (CldRoute.isPlannedRoute() && (!isFullPlan || !isSameAsLastParam(planParam))) {
            if (!CldRoute.isOnlineRoute() || CldPhoneNet.isNetConnected()) {
                CldRoute.clearRoute();
                // 已清除上次路线，算路失败时需要恢复
                flag = true;
            }
        } else {
            if (CldRoute.isOnlineRoute() && !CldRoute.isMulRouteSelected()) {
                CldRoute.selectMulRoute(1);
            }
        }

        CldRoute.clearAvoidRoadUIDs();

        CldRoute.setStart(start);
        CldRoute.setDestination(end);
        if (viaPoints != null)
            for (HPRPPosition pass : viaPoints) {
                // Invalid positions are skipped rather than failing the plan.
                if (RouteValidator.isValidPosition(pass))
                    CldRoute.addPass(pass);
            }
        if (avoidPoints != null)
            for (HPRPPosition avoid : avoidPoints) {
                if (RouteValidator.isValidPosition(avoid))
                    CldRoute.addAvoid(avoid);
            }
        CldRoute.setCalRouteNetAction(planParam.getStrategy());

        // A full plan sets bit 1 of the option: planOption 4 becomes 5, planOption 5 stays 5.
        int option = isFullPlan ? planOption | 1 : planOption;

        result = planApi.plan(planMode, option);
        if (result != 0) {
            // The engine's error details are copied into the caller's object only when one was
            // supplied.
            if (errInfo != null) {
                planApi.getErrorInfo(errInfo);
                CldLog.logInfo("RP", "cal errInfo.getRpRet:" + errInfo.lRpRet);
            }
            // Restoration happens only for full plans, and the saved points are re-validated as
            // they are added back.
            if (isFullPlan) {
                CldRoute.clearPass();
                CldRoute.clearAvoid();
                for (HPRPPosition pass : passSave) {
                    if (RouteValidator.isValidPosition(pass))
                        CldRoute.addPass(pass);
                }
                for (HPRPPosition avoid : avoidSave) {
                    if (RouteValidator.isValidPosition(avoid))
                        CldRoute.addAvoid(avoid);
                }
                // flag means this call cleared the previous route, so the last successful
                // parameters are re-planned through a fresh planner. A successful online recovery
                // keeps the prior alternative index when it does not exceed the route count, else
                // selects alternative 1.
                if (flag) {
                    for (int cnt = 0; cnt < maxRecoverCount; cnt++) {
                        if (lastPlanParam != null) {
                            int rt = RoutePlannerFactory.createPlanner(lastPlanParam).plan();
                            CldLog.logInfo("RP", "CldRoute.isOnlineRoute():" + CldRoute.isOnlineRoute());
                            CldLog.logInfo("RP", "hmi recover last count:" + cnt);
                            CldLog.logInfo("RP", "hmi recover last ret:" + rt);
                            if (rt == 0) {
                                if (CldRoute.isOnlineRoute()) {
                                    CldRoute.selectMulRoute(CldRoute.getNumOfMulRoute() >= CldRoute.getSelectMulRouteIndex() ? CldRoute.getSelectMulRouteIndex() : 1);
                                }
                                break;
                            }
                        }
                    }
                }
            }

            // The code passed in is the original engine failure, not a recovery result, so plan
            // still reports failure after a recovery.
            result = handlePlanError(result, errInfo);
        } else {
            // The alternative count is zeroed before afterPlanSuccess, which may set a real count;
            // walk markers are cleared before afterPlanSuccess so a subclass can draw a fresh set.
            CldRoute.resetCurRouteParams();
            CldRoute.setMultRouteMum(0);
            lastPlanParam = planParam;
            CldRoute.setPlanMode(planParam.getPlanType());
            CldRoute.setPlanOption(planParam.getMode());

            CldMapView mapView = CldMapUpdater.getMapView();
            // The map is marked as having a route only when a map view exists.
            if (mapView != null) {
                CldMapOptions options = mapView.getMapOption();
                options.isHaveRoute = true;
                mapView.setMapOption(options);
            }
            CldGuide.refreshLocation(1);

            WalkRouteHelper.clearWalkRoute();
            afterPlanSuccess();
        }
        CldLog.logInfo("RP", "cal result:" + result);
        // Runs after either engine outcome; a validation failure returns earlier and skips it.
        CldRoute.setPlanningRoute(false);
        CldRoute.saveParams();
        return result;
    }

    /**
     * Receives the engine's nonzero code and the parameter's error object, which may be null; the
     * return value becomes plan's result.
     */
    protected abstract int handlePlanError(int result, HPRPErrorInfo errInfo);

    /**
     * Does nothing when the environment provides no history API.
     */
    protected void switchHistoryAdding(boolean open) {
        HPHistoryPositionAPI hisApi = CldNvBaseEnv.getHpSysEnv().getHistoryPositionAPI();
        if (hisApi != null) {
            hisApi.switchAdding(open);
        }
    }

    /**
     * Returns -1000 for a missing parameter object or an invalid or identical start and end,
     * otherwise the result of RouteValidator.checkRouteDistance.
     */
    protected int validatePlanParam() {
        if (planParam == null) {
            return -1000;
        }
        HPRPPosition start = planParam.getStart();
        HPRPPosition end = planParam.getEnd();
        if (!RouteValidator.isValidPosition(start) || !RouteValidator.isValidPosition(end)
                || RouteValidator.isSamePosition(start, end)) {
            return -1000;
        }
        return RouteValidator.checkRouteDistance(planParam);
    }

    /** 进行规划之前，需要进行的准备工作 */
    protected abstract void beforePlan();

    /**
     * Called only after the engine returns 0 and the shared success bookkeeping is done.
     */
    protected abstract void afterPlanSuccess();

    /** 获取算路错误信息 */
    public HPRPErrorInfo getErrorInfo() {
        return planParam.getErrorInfo();
    }
}

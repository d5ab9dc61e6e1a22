/*
 * Wraps the engine's route-planning API in static calls that set start, destination, pass and
 * avoid points, plan or replan routes, manage up to three alternative routes and keep a list of
 * roads to avoid. init must run first, because most calls go through the HPRoutePlanAPI it
 * fetches. Several methods skip their work when that API is null, while others call it directly.
 * Planning, avoid-road changes and off-route replanning can run on new threads and report back
 * through listener callbacks on those threads. Shared static state links these calls: the chosen
 * and highlighted alternative, the plan mode and option, the replan failure count and a cached
 * avoid list. Guidance data read through CldGuide is used to describe and check the current route.
 */
package com.belbetra.nv.route;

import android.text.TextUtils;

import com.belbetra.device.CldPhoneNet;
import com.belbetra.log.CldLog;
import com.belbetra.mapapi.search.CldSearchUtils;
import com.belbetra.nv.auth.AuthUtil;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.guide.CldGuide;
import com.belbetra.nv.location.CoordinateConverter2;
import com.belbetra.nv.route.entity.RouteDetailItem;
import com.belbetra.nv.route.entity.RouteDetailItemComparator;
import com.belbetra.nv.route.entity.RoutePlanParam;
import com.belbetra.nv.route.listener.IAvoidRoadListner;
import com.belbetra.nv.route.listener.ICancleAvoidRoadListner;
import com.belbetra.nv.route.listener.IMulRouteStatusListener;
import com.belbetra.nv.route.listener.IRoutePlanListener;
import com.belbetra.nv.route.listener.IYawingRePlanListener;
import com.belbetra.nv.route.planner.RoutePlanner;
import com.belbetra.nv.route.planner.RoutePlannerFactory;
import com.belbetra.nv.route.rule.RouteValidator;

import hmi.mapctrls.HPMapAPI.HPMapUserSettings;
import hmi.mapctrls.HPMapView;
import hmi.packages.HPDefine.HPLPoint;
import hmi.packages.HPDefine.HPLRect;
import hmi.packages.HPDefine.HPLongResult;
import hmi.packages.HPDefine.HPWPoint;
import hmi.packages.HPGuidanceAPI.HPGDRDInfo;
import hmi.packages.HPLocAPI.HPLocRefreshResult;
import hmi.packages.HPOSALDefine.HPTruckSetting;
import hmi.packages.HPOSALDefine.NaviMdRPRoadTmcStateItem;
import hmi.packages.HPRoutePlanAPI;
import hmi.packages.HPRoutePlanAPI.HPRPErrorInfo;
import hmi.packages.HPRoutePlanAPI.HPRPPosition;
import hmi.packages.HPRoutePlanAPI.HPRoadUID;
import hmi.packages.HPSysEnv;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class CldRoute {
    
    /**
     * Set by init; getCurNaviPos returns an empty position while it is null, and the off-route
     * replan saves the current location through it.
     */
    private static HPSysEnv              hpSysEnv                  = null;
    private static HPRoutePlanAPI        routePlanApi              = null;
    private static RoutePlanParam        routePlanParam;
    /**
     * Counts consecutive failed off-route replans. It sets the wait before the next attempt and
     * triggers the fallbacks at 3 and 6 failures, and a successful replan sets it back to 0.
     */
    private static AtomicInteger         replanFailCount           = new AtomicInteger(0);
    /**
     * Time of the last off-route replan that got past the wait check; used together with
     * replanFailCount for the back-off.
     */
    private static long                  lastReplanTimeMillis      = 0;
    /**
     * Set by callers through setPlanningRoute and cleared by cancleRoutePlan; while true,
     * yawingReplanRoute does nothing.
     */
    private static AtomicBoolean         planningRoute             = new AtomicBoolean(false);
    /**
     * Keeps off-route replans from overlapping; it is set before the replan runs and cleared in
     * its finally block.
     */
    private static AtomicBoolean         yawingReplanningRoute     = new AtomicBoolean(false);
    /**
     * Alternative-route count supplied by callers through setMultRouteMum, not read from the
     * engine; clearRoute resets it to 0.
     */
    private static int                   numOfMulRoute             = 0;
    /**
     * Goes into the low byte of each packed route condition and is passed as the mode to each plan
     * call made here.
     */
    private static int                   planMode                  = 1;
    /**
     * Bit flags for the engine's plan call. The avoid paths replace the whole value with 32 when
     * bit 8 is set, and that change persists.
     */
    private static int                   planOption                = 0;
    /**
     * True once selectMulRoute succeeds; the cached replans and resetCurRouteParams set it back to
     * false.
     */
    private static AtomicBoolean         mulRouteSelected          = new AtomicBoolean(false);
    /**
     * Last alternative passed to selectMulRoute, in the range 1 to 3.
     */
    private static int                   selectMulRouteIndex       = 1;
    /**
     * Last highlighted alternative, 1 to 3; resetCurRouteParams sets it to 0, which is outside the
     * range the highlight and select calls accept.
     */
    private static int                   highlightMulRouteIndex    = 0;
    /**
     * Set by cancleRoutePlan and cleared only by resetCurRouteParams; an async plan that finishes
     * while it is true reports a cancel.
     */
    private static boolean               routeCanceled             = false;
    /**
     * Local copy of the avoided roads. getAvoidRoadUIDs returns it when the engine reports none,
     * and applyAvoidRoadUIDs replaces it.
     */
    private static ArrayList<HPRoadUID>  avoidRoadUIDList          = new ArrayList<HPRoadUID>();
    private static IMulRouteStatusListener mulRouteStatusListener  = null;
    
    /**
     * Records how many alternatives the caller has; isPlannedRoute, clearRoute, containHighWay and
     * the cached replans read it.
     */
    public static void setMultRouteMum(int mun) {
        numOfMulRoute = mun;
    }
    
    public static int getNumOfMulRoute() {
        return numOfMulRoute;
    }
    
    /**
     * Asks the engine directly, unlike getNumOfMulRoute; returns 0 before init.
     */
    public static int getNumOfRoutes() {
        return (routePlanApi != null) ? (routePlanApi.getNumOfRoutes()) : 0;
    }
    
    public static int getRoutePlanMode() {
        return planMode;
    }
    
    /**
     * Throws IllegalArgumentException if the environment or its route-plan API is null. It then
     * resets only the replan counters and flags, so multi-route and avoid state carry over.
     */
    public static void init(HPSysEnv env) {
        hpSysEnv = env;
        if (hpSysEnv == null) {
            throw new IllegalArgumentException("CldRoute_cldroute init error.");
        }
        routePlanApi = hpSysEnv.getRoutePlanAPI();
        if (routePlanApi == null) {
            throw new IllegalArgumentException("CldRoute_cldroute init error.");
        }
        replanFailCount.set(0);
        lastReplanTimeMillis = 0;
        planningRoute.set(false);
        yawingReplanningRoute.set(false);
    }
    
    public static void unInit() {}
    
    private static void setYawingReplanning(boolean value) {
        yawingReplanningRoute.set(value);
    }
    
    public static boolean isYawingReplanningRoute() {
        return yawingReplanningRoute.get();
    }
    
    public static boolean isPlanningRoute() {
        return planningRoute.get();
    }
    
    public static void setPlanningRoute(boolean value) {
        planningRoute.set(value);
    }
    
    /**
     * A route counts as planned when the engine has a selected condition above 0 and at least one
     * route. For online routes with a caller-supplied alternative count above 0, that count
     * replaces the engine's.
     */
    public static boolean isPlannedRoute() {
        boolean result = false;
        if (null != routePlanApi) {
            int curSelectedCondition = routePlanApi.getCurSelectedCondition();
            int numOfRoutes = (isOnlineRoute() && numOfMulRoute > 0) ? numOfMulRoute
                    : routePlanApi.getNumOfRoutes();
            result = (curSelectedCondition > 0 && numOfRoutes > 0);
        }
        return result;
    }
    
    public static void setPlanMode(int mode) {
        planMode = mode;
    }
    
    public static void setPlanOption(int option) {
        planOption = option;
    }
    
    public static int getPlanOption() {
        return planOption;
    }
    
    public static int planRoute(RoutePlanParam param, IRoutePlanListener listener) {
        return planRoute(param, false, listener);
    }
    
    /**
     * Calls onRoutePlanStart on the caller's thread and stores param for later off-route replans.
     * With bWaiting the plan runs here and its code is returned with no outcome callback;
     * otherwise 0 comes back at once and the outcome arrives from a new thread.
     */
    public static int planRoute(final RoutePlanParam param, boolean bWaiting,
            final IRoutePlanListener listener) {
        if (null != listener) {
            listener.onRoutePlanStart();
        }
        final RoutePlanner planner = RoutePlannerFactory.createPlanner(param);
        routePlanParam = param;
        if (bWaiting) {
            int result = planner.plan();
            return result;
        } else {
            Thread planThread = new Thread(new Runnable() {
                
                @Override
                public void run() {
                    // The retry is skipped for results 0, 4 and 5, for a null error info and for
                    // engine error code 123; any other failure gets one retry, and only for plan
                    // types 2 and 3.
                    int result = planner.plan();
                    HPRPErrorInfo errorInfo = planner.getErrorInfo();
                    if (result != 0 && result != 4 && result != 5 && null != errorInfo
                            && errorInfo.lRpRet != 123) {
                        // retry once with changed parameters depending on the plan type
                        switch (param.getPlanType()) {
                        case 2:
                            if (!isOnlineRoute()) {
                                // These setters change the caller's param object, which
                                // routePlanParam also refers to after this call, so later replans
                                // see mode 0 and strategy 1.
                                param.setMode(0);
                                param.setStrategy(1);
                                RoutePlanner switchPlanner = RoutePlannerFactory
                                        .createPlanner(param);
                                result = switchPlanner.plan();
                            }
                            break;
                        case 3:
                            if (isOnlineRoute() && RouteValidator.isRoutePlanValid(param)) {
                                param.setStrategy(0);
                                RoutePlanner switchPlanner2 = RoutePlannerFactory
                                        .createPlanner(param);
                                result = switchPlanner2.plan();
                            }
                            break;
                        default:
                            break;
                        }
                    }
                    // The cancel flag is checked before the result, so a plan that succeeded after
                    // cancleRoutePlan still reports a cancel. The flag stays set until
                    // resetCurRouteParams.
                    if (routeCanceled) {
                        if (null != listener) {
                            listener.onRoutePlanCancle();
                        }
                    } else if (result == 0) {
                        if (null != listener) {
                            listener.onRoutePlanSucess();
                        }
                    } else {
                        if (null != listener) {
                            listener.onRoutePlanFail(result);
                        }
                    }
                }
            });
            planThread.start();
            return 0;
        }
    }
    
    /**
     * True only when the engine reports online type 1; it calls the API with no null check, so
     * init must have run.
     */
    public static boolean isOnlineRoute() {
        return (routePlanApi.getOnlineType() == 1);
    }
    
    /**
     * Forwards the network mode to switchOnline; the off-route replan passes 0 before its offline
     * fallback plan. Returns -1 before init.
     */
    public static int setCalRouteNetAction(int type) {
        int result = -1;
        if (routePlanApi != null) {
            result = routePlanApi.switchOnline(type);
        }
        return result;
    }
    
    /**
     * Invalid positions are ignored silently, so no error reaches the caller.
     */
    public static void setDestination(HPRoutePlanAPI.HPRPPosition pos) {
        if (!RouteValidator.isValidPosition(pos)) {
            return;
        }
        if (routePlanApi != null) {
            routePlanApi.setDestination(pos.getPoint(), pos.uiName);
        }
    }
    
    public static void setStart(HPRPPosition startPos) {
        if (routePlanApi == null || !RouteValidator.isValidPosition(startPos)) {
            return;
        }
        routePlanApi.setStarted(startPos.getPoint(), startPos.uiName);
    }
    
    /**
     * Only x and y are copied into a new world point for the engine; the name is passed alongside.
     */
    public static void addPass(HPRPPosition pos) {
        if (routePlanApi != null && RouteValidator.isValidPosition(pos)) {
            HPWPoint wpoint = new HPWPoint();
            wpoint.x = pos.getPoint().x;
            wpoint.y = pos.getPoint().y;
            routePlanApi.addPassed(wpoint, pos.uiName);
        }
    }
    
    /**
     * Clears parameter group 8, while clearAvoid clears group 4.
     */
    public static void clearPass() {
        if (routePlanApi != null) {
            routePlanApi.clearParams(8);
        }
    }
    
    public static void addAvoid(HPRPPosition pos) {
        if (routePlanApi != null && RouteValidator.isValidPosition(pos)) {
            HPWPoint wpoint = new HPWPoint();
            wpoint.x = pos.getPoint().x;
            wpoint.y = pos.getPoint().y;
            routePlanApi.addAvoided(wpoint, pos.uiName);
        }
    }
    
    /**
     * clearAvoidRoadUIDs makes this same clearParams(4) call before it resets the avoided-road
     * list.
     */
    public static void clearAvoid() {
        if (routePlanApi != null) {
            routePlanApi.clearParams(4);
        }
    }
    
    public static int getNumOfPass() {
        return (routePlanApi != null) ? routePlanApi.getPassedCount() : 0;
    }
    
    public static int getNumOfAvoid() {
        return (routePlanApi != null) ? routePlanApi.getAvoidedCount() : 0;
    }
    
    /**
     * Returns a fresh position for the engine to fill in; before init it keeps its default values.
     */
    public static HPRPPosition getStart() {
        HPRPPosition pos = new HPRPPosition();
        if (routePlanApi != null) {
            routePlanApi.getStarted(pos);
        }
        return pos;
    }
    
    public static HPRPPosition getDestination() {
        HPRPPosition pos = new HPRPPosition();
        if (routePlanApi != null) {
            routePlanApi.getDestination(pos);
        }
        return pos;
    }
    
    /**
     * Only a negative index or an empty pass list is rejected here, and either returns an unfilled
     * position.
     */
    public static HPRPPosition getPass(int index) {
        HPRPPosition pos = new HPRPPosition();
        if (index >= 0 && routePlanApi != null && getNumOfPass() > 0) {
            routePlanApi.getPassed(index, pos);
        }
        return pos;
    }
    
    public static HPRPPosition getAvoid(int index) {
        HPRPPosition pos = new HPRPPosition();
        if (index >= 0 && routePlanApi != null && getNumOfAvoid() > 0) {
            routePlanApi.getAvoided(index, pos);
        }
        return pos;
    }
    
    public static void saveParams() {
        if (routePlanApi != null) {
            routePlanApi.saveParams();
        }
    }
    
    /**
     * If alternatives exist but none was chosen, route 1 is selected first. After the engine
     * clears the route, the parameters are saved and the flags and avoid cache are reset. The
     * alternative count then drops to 0 and any walk route is cleared.
     */
    public static void clearRoute() {
        if (null != routePlanApi) {
            if (getNumOfMulRoute() > 0 && !isMulRouteSelected()) {
                selectMulRoute(1);
            }
            routePlanApi.clearRoute();
            routePlanApi.saveParams();
            resetCurRouteParams();
            numOfMulRoute = 0;
            WalkRouteHelper.clearWalkRoute();
            CldLog.logInfo("RP", "routePlanApi.clearRoute()");
        }
    }
    
    /**
     * Sets the cancel flag before asking the engine to stop, so an async plan that finishes
     * afterwards reports onRoutePlanCancle. Needs init.
     */
    public static int cancleRoutePlan() {
        planningRoute.set(false);
        routeCanceled = true;
        return routePlanApi.cancelRouteCalc();
    }
    
    public static boolean isMulRouteSelected() {
        return mulRouteSelected.get();
    }
    
    public static void setMulRouteStatusListener(IMulRouteStatusListener listener) {
        mulRouteStatusListener = listener;
    }
    
    public static IMulRouteStatusListener getMulRouteStatusListener() {
        return mulRouteStatusListener;
    }
    
    /**
     * Packs a route index into bits 8 to 15 and a plan mode into bits 0 to 7, each masked to one
     * byte. Example: select 2 with mode 1 gives (2 << 8) | 1 = 513; getMulRouteindex(513) is 2 and
     * getMulRouteCondition(513) is 1.
     */
    public static int getMulRouteIndexCondition(int select, int plantype) {
        return ((select & 0x000000FF) << 8) | (plantype & 0x000000FF);
    }
    
    public static int getMulRouteindex(int index) {
        return (index >> 8) & 0x000000FF;
    }
    
    public static int getMulRouteCondition(int index) {
        return index & 0x000000FF;
    }
    
    
    /**
     * The condition argument is packed as the route-index byte together with the current planMode
     * before CldGuide fills the two result holders with distance and time.
     */
    public static int getMulRouteDisAndTime(int condition, HPLongResult lTotalLength,
            HPLongResult lTime) {
        return CldGuide.getTotalDistanceAndTime((getMulRouteIndexCondition(condition, planMode)),
                lTotalLength, lTime);
    }
    
    /**
     * Reads the show-option bits for the index. Bit 2 gives mode 2; otherwise bit 0x10 gives 16;
     * otherwise the result is 100 when isOralNum is true, else 1. Example: options 0x12 yield 2,
     * since bit 2 is tested first. Before init it returns 1.
     */
    public static int getMulRouteSignlRoutePlanModeByIndex(int index, boolean isOralNum) {
        int mode = 1;
        if (null != routePlanApi) {
            HPLongResult lShowOptionOut = new HPLongResult();
            HPLongResult lPlanModeOut = new HPLongResult();
            routePlanApi.getEachConditionByIdx(index, lShowOptionOut, lPlanModeOut);
            mode = ((lShowOptionOut.getData() & 2) == 2) ? 2
                    : ((lShowOptionOut.getData() & 0x10) == 0x10) ? 16
                            : (isOralNum) ? 100
                                    : 1;
        }
        return mode;
    }
    
    /**
     * Returns a new default HPRoadUID when init has not run or the lookup fails; a failure is only
     * logged.
     */
    public static HPRoadUID getNearestRoadUIDByPoint(HPWPoint pos, int tolerance) {
        HPRoadUID roadUid = new HPRoadUID();
        if (routePlanApi != null) {
            int ret = routePlanApi.getNearestRoadUIDByPoint(pos, tolerance, roadUid);
            if (ret != 0) {
                CldLog.logInfo("RP", "Route:getNearestRoadUIDByPoint Exception!");
            }
        }
        return roadUid;
    }
    
    /**
     * Accepts 1 to 3 only; anything else returns -1 with no change. The engine selection comes
     * before the listener call, and both the selected and highlighted indexes move to the choice
     * before the parameters are saved.
     */
    public static int selectMulRoute(int select) {
        int ret = -1;
        if (routePlanApi != null && select > 0 && select < 4) {
            int selectCondition = getMulRouteIndexCondition(select, planMode);
            routePlanApi.select(selectCondition);
            if (mulRouteStatusListener != null) {
                mulRouteStatusListener.onMulRouteSelected(select);
            }
            mulRouteSelected.set(true);
            selectMulRouteIndex = select;
            highlightMulRouteIndex = select;
            saveParams();
            ret = 0;
        }
        return ret;
    }
    
    /**
     * Converts the tap to world coordinates and returns -1 when that fails. The pixel tolerance is
     * widened into map units using the larger of the two per-pixel sizes; for example, 10 pixels
     * at 3 and 5 units per pixel gives 50. The engine's result is returned unchanged. Needs init.
     */
    public static int hitMultRouteTest(int x, int y, int tolerancePix, int mapLvlIndex) {
        HPLPoint screenPos = new HPLPoint();
        HPWPoint worldPoint = CoordinateConverter2.winToWorld(x, y);
        if (worldPoint == null) {
            return -1;
        } else {
            screenPos.x = worldPoint.x;
            screenPos.y = worldPoint.y;
        }
        HPMapView mv = CldNvBaseEnv.getHpSysEnv().getMapView();
        HPLongResult unitsX = new HPLongResult();
        HPLongResult unitsY = new HPLongResult();
        
        int scalValue = mv.getScaleValue(mapLvlIndex);
        mv.getMapUnitsPerVSNPixel(1, unitsX, unitsY);
        int tolerance = tolerancePix * (unitsX.getData() > unitsY.getData() ? unitsX.getData() : unitsY.getData());
        HPLRect rect = new HPLRect();
        mv.getWorldClip(rect);
        return routePlanApi.hittestMultiRoute(screenPos, tolerance, scalValue, rect);
    }
    
    /**
     * Calls onRoutePlanStart, then reports success at once without replanning when there is at
     * most one alternative or roads are avoided. Otherwise it clears the selected flag and replans
     * with planMode and planOption on a new thread. It returns -1 in every case, so the outcome
     * comes only through the listener.
     */
    public static int mulRouteCachePlan(final IRoutePlanListener listener) {
        if (listener != null) {
            listener.onRoutePlanStart();
        }
        if (getNumOfMulRoute() > 1) {
            if (getAvoidRoadUIDs().size() > 0) {
                if (listener != null) {
                    listener.onRoutePlanSucess();
                }
            } else {
                mulRouteSelected.set(false);
                Thread planThread = new Thread(new Runnable() {
                    
                    @Override
                    public void run() {
                        int result = routePlanApi.plan(planMode, planOption);
                        if (result == 0) {
                            if (listener != null) {
                                listener.onRoutePlanSucess();
                            }
                        } else {
                            if (listener != null) {
                                listener.onRoutePlanFail(result);
                            }
                        }
                    }
                });
                planThread.start();
            }
        } else {
            if (listener != null) {
                listener.onRoutePlanSucess();
            }
        }
        return -1;
    }
    
    /**
     * Synchronous counterpart of mulRouteCachePlan. With at least one alternative and no avoided
     * roads it clears the selected flag, and it replans only when there are two or more; otherwise
     * it returns -1.
     */
    public static int mulRouteCachePlanSync() {
        int result = -1;
        int num = getNumOfMulRoute();
        if (num > 0 && getAvoidRoadUIDs().size() <= 0) {
            mulRouteSelected.set(false);
            if (num > 1) {
                result = routePlanApi.plan(getRoutePlanMode(), planOption);
            }
        }
        return result;
    }
    
    /**
     * Accepts only guidance items after the first and before the last; any other index fails with
     * -1 at once. On a new thread the current avoid list is saved before CldGuide sets the avoided
     * road. If that fails, the saved list is reapplied and the engine's code goes to onAvoidFail.
     */
    public static void avoidRoadByRoadDetailItem(final int rdIndex, final IAvoidRoadListner listener) {
        if (rdIndex > 0 && rdIndex < CldGuide.getRDCount() - 1) {
            new Thread(new Runnable() {
                
                @Override
                public void run() {
                    List<HPRoadUID> roadUIDsTList = getAvoidRoadUIDs();
                    int result = CldGuide.setAvoidedRoad(rdIndex);
                    if (result == 0) {
                        if (listener != null) {
                            listener.onAvoidSuccess();
                        }
                        for (HPRoadUID uid : getAvoidRoadUIDs()) {
                            CldLog.logInfo("RP", "onAvoidSucess : allAvoidRoadUIDLst = uid:" + uid.UID
                                    + "cellid" + uid.CellID);
                        }
                        return;
                    }
                    // restore the avoid list that was active before the failed attempt
                    clearAvoidRoadUIDs();
                    applyAvoidRoadUIDs(roadUIDsTList);
                    if (listener != null) {
                        listener.onAvoidFail(result);
                    }
                    CldLog.logInfo("RP", "onAvoidFail : result = " + result);
                }
            }).start();
        } else if (listener != null) {
            listener.onAvoidFail(-1);
        }
    }
    
    /**
     * Invalid UIDs are removed from the caller's own list before any work starts. A null, empty or
     * fully invalid list, or a call before init, fails with -1200. The rest runs on a new thread,
     * and each failure path there reports its own code from -1201 to -1205.
     */
    public static void avoidRoadByUIDs(final List<HPRoadUID> avoidUidList, final IAvoidRoadListner listener) {
        if (avoidUidList != null) {
            Iterator<HPRoadUID> iterator = avoidUidList.iterator();
            while (iterator.hasNext()) {
                if (!RouteValidator.isValidRoadUid(iterator.next())) {
                    iterator.remove();
                }
            }
        }
        if (routePlanApi != null && avoidUidList != null && avoidUidList.size() > 0) {
            new Thread(new Runnable() {
                
                @Override
                public void run() {
                    // This snapshot is what gets reapplied on the failure paths below.
                    List<HPRoadUID> listOfAvoidRoadUIDs = getAvoidRoadUIDs();
                    List<HPRoadUID> needAvoidLst = new ArrayList<HPRoadUID>();
                    needAvoidLst.addAll(listOfAvoidRoadUIDs);
                    List<HPRoadUID> newAvoidLst = new ArrayList<HPRoadUID>();
                    newAvoidLst.addAll(avoidUidList);
                    // Twenty or more roads already avoided fails with -1201 before anything
                    // changes.
                    if (needAvoidLst.size() >= 20) {
                        if (listener != null) {
                            listener.onAvoidFail(-1201);
                        }
                        return;
                    }
                    // drop the roads that are already avoided
                    if (newAvoidLst.size() > 0) {
                        // For each road already avoided, the first equal new UID is dropped.
                        // Example: avoided {A, B} and new {B, C} leave new {C}, and the engine
                        // later receives {A, B, C}.
                        for (int i = 0; i < needAvoidLst.size(); i++) {
                            HPRoadUID avoidedUid = needAvoidLst.get(i);
                            for (int j = 0; j < newAvoidLst.size(); j++) {
                                if (RouteValidator.isSameRoadUid(avoidedUid, newAvoidLst.get(j))) {
                                    newAvoidLst.remove(j);
                                    break;
                                }
                            }
                            if (newAvoidLst.size() <= 0) {
                                CldLog.logInfo("RP", "所有回避的点都已经存在");
                                break;
                            }
                        }
                    }
                    // Every requested road was already avoided, so nothing changes and -1202 is
                    // reported.
                    if (newAvoidLst.size() <= 0) {
                        if (listener != null) {
                            listener.onAvoidFail(-1202);
                        }
                        return;
                    }
                    needAvoidLst.addAll(newAvoidLst);
                    clearAvoidRoadUIDs();
                    for (HPRoadUID uid : needAvoidLst) {
                        CldLog.logInfo("RP", "去重等操作后传给引擎的UID集 : needAvoidRoadUIDLst = uid:"
                                + uid.UID + "cellid" + uid.CellID);
                    }
                    // If the engine rejects the merged list, the snapshot is reapplied and -1204
                    // is reported without a replan.
                    if (applyAvoidRoadUIDs(needAvoidLst) != 0) {
                        applyAvoidRoadUIDs(listOfAvoidRoadUIDs);
                        if (listener != null) {
                            listener.onAvoidFail(-1204);
                        }
                        return;
                    }
                    // When bit 8 of planOption is set, the whole option becomes 32 and the replan
                    // adds bit 1. Example: option 9 becomes 32, the plan runs with 33, and 32
                    // stays for later plans.
                    if ((planOption & 8) == 8) {
                        planOption = 32;
                    }
                    int planResult = routePlanApi.plan(getRoutePlanMode(), planOption | 1);
                    if (planResult == 0) {
                        // A plan that succeeds still fails with -1203 if the new route keeps the
                        // requested roads, and a failed plan gives -1205; both reapply the
                        // snapshot. With no listener set, both paths go on to the closing log
                        // loop.
                        if (checkAvoidIsSuccess(newAvoidLst)) {
                            if (listener != null) {
                                listener.onAvoidSuccess();
                            }
                        } else {
                            clearAvoidRoadUIDs();
                            applyAvoidRoadUIDs(listOfAvoidRoadUIDs);
                            if (listener != null) {
                                listener.onAvoidFail(-1203);
                                return;
                            }
                        }
                    } else {
                        clearAvoidRoadUIDs();
                        applyAvoidRoadUIDs(listOfAvoidRoadUIDs);
                        if (listener != null) {
                            CldLog.logInfo("RP", "avoid:planResult" + planResult);
                            listener.onAvoidFail(-1205);
                            return;
                        }
                    }
                    for (HPRoadUID uid : getAvoidRoadUIDs()) {
                        CldLog.logInfo("RP", "回避成功后的UID集 : needAvoidRoadUIDLst = uid:" + uid.UID
                                + "cellid" + uid.CellID);
                    }
                }
            }).start();
        } else if (listener != null) {
            listener.onAvoidFail(-1200);
        }
    }
    
    // true when the planned route no longer contains all of the given roads
    private static boolean checkAvoidIsSuccess(List<HPRoadUID> avoidList) {
        // Counts every time a road of any guidance item equals an entry of avoidList, so repeated
        // matches add up. Example: with two roads to avoid and the route using one of them once,
        // the count is 1, below 2, so it returns true.
        int size = avoidList.size();
        int matchCount = 0;
        for (int rdIndex = 0; rdIndex < CldGuide.getRDCount(); rdIndex++) {
            List<HPRoadUID> itemUids = CldGuide.getRDUIDs(rdIndex);
            for (int j = 0; j < itemUids.size(); j++) {
                HPRoadUID uid = itemUids.get(j);
                CldLog.logInfo("RP", "checkAvoidIsSucces roadItemUid:" + uid.UID + "," + uid.CellID);
                for (int k = 0; k < avoidList.size(); k++) {
                    if (RouteValidator.isSameRoadUid(uid, avoidList.get(k))) {
                        matchCount++;
                    }
                }
            }
        }
        boolean isExsit = matchCount >= size;
        CldLog.logInfo("RP", "checkAvoidIsSucces isExsit" + isExsit);
        return !isExsit;
    }
    
    /**
     * Runs on the caller's thread, unlike the other avoid calls. The current list is saved, the
     * engine list cleared and the route replanned. Success empties the local cache; a failed clear
     * (-1204) or a failed plan (its own code) reapplies the saved list.
     */
    public static void clearAvoidInfo(final ICancleAvoidRoadListner listner) {
        List<HPRoadUID> roadUIDsTList = getAvoidRoadUIDs();
        int result1 = clearAvoidRoadUIDs();
        if (result1 == 0) {
            // Same option rewrite as in avoidRoadByUIDs: with bit 8 set, the option becomes 32
            // before bit 1 is added for the plan.
            if ((planOption & 8) == 8) {
                planOption = 32;
            }
            int planResult = routePlanApi.plan(getRoutePlanMode(), planOption | 1);
            if (planResult == 0) {
                avoidRoadUIDList.clear();
                CldLog.logInfo("RP", "hpRoadUIDBeanLst  size" + avoidRoadUIDList.size());
                if (listner != null) {
                    listner.onCancleAvoidSuccess();
                }
            } else {
                applyAvoidRoadUIDs(roadUIDsTList);
                if (listner != null) {
                    listner.onCancleAvoidFail(planResult);
                }
            }
            CldLog.logInfo("RP", "cancleAvoidRoad : planResult = " + result1);
        } else {
            CldLog.logInfo("RP", "cancleAvoidRoad : result = " + result1);
            applyAvoidRoadUIDs(roadUIDsTList);
            if (listner != null) {
                listner.onCancleAvoidFail(-1204);
            }
        }
        
    }
    
    /**
     * Fails with -1200 before init or for a null or empty cancel list. It also fails with -1200,
     * after clearing the engine list, when getAvoidRoadUIDs returns nothing. Otherwise a new
     * thread removes the cancelled roads and replans with the rest.
     */
    public static void cancleAvoidInfoByUids(final ArrayList<HPRoadUID> cancleUidList,
            final ICancleAvoidRoadListner listner) {
        if (routePlanApi == null || cancleUidList == null || cancleUidList.size() <= 0) {
            if (listner != null) {
                listner.onCancleAvoidFail(-1200);
            }
        } else {
            final List<HPRoadUID> listOfAvoidRoadUIDs = getAvoidRoadUIDs();
            if (listOfAvoidRoadUIDs.size() <= 0 || cancleUidList.size() <= 0) {
                clearAvoidRoadUIDs();
                if (listner != null) {
                    listner.onCancleAvoidFail(-1200);
                }
            } else {
                Thread cancleAvoidThread = new Thread(new Runnable() {
                    
                    @Override
                    public void run() {
                        List<HPRoadUID> needCalcLst = new ArrayList<HPRoadUID>();
                        needCalcLst.addAll(listOfAvoidRoadUIDs);
                        // Each cancel UID removes at most one equal entry. Example: avoided {A, B,
                        // C} with cancel {B, D} leaves {A, C}. Cancelling every road leaves an
                        // empty list, which applyAvoidRoadUIDs turns into a clear.
                        for (int i = 0; i < cancleUidList.size(); i++) {
                            HPRoadUID calUid = cancleUidList.get(i);
                            for (int j = 0; j < needCalcLst.size(); j++) {
                                if (RouteValidator.isSameRoadUid(calUid, needCalcLst.get(j))) {
                                    needCalcLst.remove(j);
                                    break;
                                }
                            }
                            if (needCalcLst.size() <= 0) {
                                break;
                            }
                        }
                        clearAvoidRoadUIDs();
                        int result2 = applyAvoidRoadUIDs(needCalcLst);
                        if (result2 == 0) {
                            if ((planOption & 8) == 8) {
                                planOption = 32;
                            }
                            int planResult = routePlanApi.plan(getRoutePlanMode(), planOption
                                    | 1);
                            // A failed plan reapplies the old list and reports -1205. A failed
                            // apply takes the else branch, which reapplies the old list and
                            // reports the engine's code.
                            if (planResult == 0) {
                                if (listner != null) {
                                    listner.onCancleAvoidSuccess();
                                }
                            } else {
                                applyAvoidRoadUIDs(listOfAvoidRoadUIDs);
                                if (listner != null) {
                                    CldLog.logInfo("RP", "cancleAvoid:planResult" + planResult);
                                    listner.onCancleAvoidFail(-1205);
                                }
                            }
                            
                            List<HPRoadUID> roadUIDsTList = getAvoidRoadUIDs();
                            for (HPRoadUID uid : roadUIDsTList) {
                                CldLog.logInfo("RP",
                                        "取消回避后的UID集 : needAvoidRoadUIDLst = uid:" + uid.UID + "cellid"
                                                + uid.CellID);
                                
                            }
                        } else {
                            CldLog.logInfo("RP", "cancleAvoidRoad : result1 = " + result2);
                            applyAvoidRoadUIDs(listOfAvoidRoadUIDs);
                            if (listner != null) {
                                listner.onCancleAvoidFail(result2);
                            }
                        }
                    }
                    
                });
                cancleAvoidThread.start();
            }
            
        }
    }
    
    /**
     * Builds a short summary of named roads on the route, joined by arrows. It returns an empty
     * string when there are fewer than 3 guidance items or any exception is thrown. Items after
     * the first are ranked with RouteDetailItemComparator, and up to eachMaxLen distinct names are
     * picked in that order.
     */
    public static String getRouteMainRoadSimpleDescEx(int eachMaxLen) {
        String strRet = "";
        try {
            int nCount = CldGuide.getRDCount();
            if (nCount < 3) {
                return strRet;
            }
            ArrayList<RouteDetailItem> routeHeadRdItemList = buildRouteDetailItems();
            ArrayList<RouteDetailItem> lstDesSort = new ArrayList<RouteDetailItem>();
            // Starts at 1, so the first item never enters the ranking.
            for (int i = 1; i < routeHeadRdItemList.size(); i++) {
                RouteDetailItem sequenceNo = routeHeadRdItemList.get(i);
                lstDesSort.add(sequenceNo);
            }
            Collections.sort(lstDesSort, new RouteDetailItemComparator());
            // The array is sized before eachMaxLen is cut to the candidate count. Example:
            // eachMaxLen 5 with 4 candidates gives a limit of 4 but five slots, and unfilled slots
            // stay 0.
            int[] arrIndex = new int[eachMaxLen];
            int nIndexCount = 0;
            if (lstDesSort.size() < eachMaxLen) {
                eachMaxLen = lstDesSort.size();
            }
            
            for (int i = 0; i < lstDesSort.size(); i++) {
                RouteDetailItem generalItem = lstDesSort.get(i);
                if (TextUtils.isEmpty(generalItem.roadName)) {
                    continue;
                }
                boolean isFound = false;
                // Finds the route position of the ranked item and records it unless a road with
                // the same name was already picked. Positions start at 1, so a 0 in arrIndex marks
                // an unused slot.
                for (int j = 1; j < routeHeadRdItemList.size(); j++) {
                    RouteDetailItem rdItem = routeHeadRdItemList.get(j);
                    if (!generalItem.equals(rdItem)) {
                        continue;
                    }
                    isFound = false;
                    for (int k = 0; k < nIndexCount; k++) {
                        int index = arrIndex[k];
                        if (routeHeadRdItemList.get(index).roadName.equals(generalItem.roadName)) {
                            isFound = true;
                            break;
                        }
                    }
                    if (isFound) {
                        continue;
                    } else {
                        arrIndex[nIndexCount] = j;
                        nIndexCount++;
                    }
                    break;
                }
                if (nIndexCount == eachMaxLen) {
                    break;
                }
            }
            AuthUtil.sortAscending(arrIndex);
            // With eachMaxLen below 3 this loop reads outside arrIndex, and the catch returns "".
            if (nIndexCount < 3) {
                nIndexCount = 3;
            }
            boolean bFirst = true;
            // Reads the last nIndexCount slots, skipping zeros, and puts an arrow before every
            // name except the first, so names follow slot order.
            for (int i = arrIndex.length - nIndexCount; i < arrIndex.length; i++) {
                if (0 == arrIndex[i]) {
                    continue;
                }
                RouteDetailItem item = routeHeadRdItemList.get(arrIndex[i]);
                String roadName = item.roadName;
                if (!bFirst) {
                    strRet += "→";
                } else {
                    bFirst = false;
                }
                strRet += roadName;
            }
            routeHeadRdItemList.clear();
            lstDesSort.clear();
        } catch (Exception e) {
            e.printStackTrace();
            strRet = "";
        }
        return strRet;
    }
    
    /**
     * If no alternative is selected, this one is selected just to read its roads. Afterwards
     * mulRouteCachePlanSync clears the selected flag again and replans when there are several
     * alternatives.
     */
    public static String getRouteMainRoadSimpleDescEx(int mulRouteIndex, int eachMaxLen) {
        boolean isSelected = mulRouteSelected.get();
        if (!isSelected) {
            selectMulRoute(mulRouteIndex);
        }
        String routeDesc = getRouteMainRoadSimpleDescEx(eachMaxLen);
        if (!isSelected) {
            mulRouteCachePlanSync();
        }
        return routeDesc;
    }
    
    /**
     * Makes one item per guidance item except the last, since each needs the next item's lLength.
     * A name containing both '<' and '>' is cut before the first '<', so Ring Rd<G4> becomes Ring
     * Rd. Priority is the next lLength minus this one: 5000 followed by 3500 gives -1500.
     */
    protected static ArrayList<RouteDetailItem> buildRouteDetailItems() {
        int rdCount = CldGuide.getRDCount();
        ArrayList<RouteDetailItem> result = new ArrayList<RouteDetailItem>();
        for (int i = 0; i < rdCount - 1; i++) {
            HPGDRDInfo beforeRDinfo = CldGuide.getRDItem(i);
            HPGDRDInfo afterRDinfo = CldGuide.getRDItem(i + 1);
            RouteDetailItem item = new RouteDetailItem();
            item.roadInfo = beforeRDinfo;
            item.subPriority = i;
            item.roadName = beforeRDinfo.uiName;
            if (!TextUtils.isEmpty(item.roadName) && item.roadName.contains("<")
                    && item.roadName.contains(">")) {
                item.roadName = item.roadName.substring(0, item.roadName.indexOf("<"));
            }
            item.priority = afterRDinfo.lLength - beforeRDinfo.lLength;
            result.add(item);
        }
        return result;
        
    }
    
    /**
     * Both TMC calls pass straight to the engine and need init.
     */
    public static int getRouteTmcStateNum() {
        return routePlanApi.getRpRoadTMCStateNum();
    }
    
    public static int getRouteTmcItem(int index, HPLongResult outCellId, NaviMdRPRoadTmcStateItem trState) {
        return routePlanApi.getRpRoadTMCStateItem(index, outCellId, trState);
    }
    
    /**
     * When alternatives exist, none is selected and planOption has bit 8, the given alternative is
     * selected first. Any guidance item with road type 2 or more counts. The first such item
     * triggers mulRouteCachePlan(null) before the method returns true; if there is none, no replan
     * is made.
     */
    public static boolean containHighWay(int selectedMulIndex) {
        boolean containHighWay = false;
        if (getNumOfMulRoute() > 0 && !mulRouteSelected.get()
                && 8 == (getPlanOption() & 8)) {
            selectMulRoute(selectedMulIndex);
        }
        for (int rdIndex = 0; rdIndex < CldGuide.getRDCount(); rdIndex++) {
            if (2 <= CldGuide.getRDItem(rdIndex).eRoadType) {
                containHighWay = true;
                mulRouteCachePlan(null);
                break;
            }
        }
        return containHighWay;
    }
    
    public static int getSelectMulRouteIndex() {
        return selectMulRouteIndex;
    }
    
    public static int getHighLightMulRouteIndex() {
        return highlightMulRouteIndex;
    }
    
    /**
     * Does nothing before init. It clears the selection flag, the cancel flag, the highlight and
     * the local avoid cache, but not the engine's avoid list.
     */
    public static void resetCurRouteParams() {
        if (routePlanApi != null) {
            mulRouteSelected.set(false);
            routeCanceled = false;
            highlightMulRouteIndex = 0;
            avoidRoadUIDList.clear();
        }
    }
    
    /**
     * Accepts 1 to 3 only, else returns -1. Unlike selectMulRoute, it calls the listener before
     * the engine, leaves the selected index and flag alone and saves nothing.
     */
    public static int highlightMulRoute(int index) {
        int ret = -1;
        if (routePlanApi != null && index > 0 && index < 4) {
            if (mulRouteStatusListener != null) {
                mulRouteStatusListener.onMulRouteHighlighted(index);
            }
            int condition = getMulRouteIndexCondition(index, planMode);
            routePlanApi.highlight(condition);
            highlightMulRouteIndex = index;
            ret = 0;
        }
        return ret;
    }
    
    /**
     * Modes 0 and 1 redisplay the selected route and write 0 or 1 into the map's route display
     * setting, returning the setUserSettings result. Mode 2 calls display(0), and any other mode
     * returns -1. Needs init.
     */
    public static int setRouteShowMode(int mode) {
        int ret;
        switch (mode) {
        case 0:
        case 1: {
            routePlanApi.display(routePlanApi.getCurSelectedCondition());
            HPMapView hpMapView = CldNvBaseEnv.getHpSysEnv().getMapView();
            HPMapUserSettings hpMapUserSettings = new HPMapUserSettings();
            hpMapView.getUserSettings(hpMapUserSettings);
            hpMapUserSettings.eDisplayRouteMode = (short) ((mode != 0) ? 1 : 0);
            ret = hpMapView.setUserSettings(hpMapUserSettings);
            break;
        }
        
        case 2:
            ret = routePlanApi.display(0);
            break;
        
        default:
            ret = -1;
            break;
        }
        return ret;
    }
    
    /**
     * Asks the engine for up to 30 UIDs, with the count going in and coming out through
     * roadUidNum. When it reports none, or before init, the cache object itself is returned rather
     * than a copy, so callers that change it change the cache.
     */
    public static List<HPRoadUID> getAvoidRoadUIDs() {
        if (routePlanApi != null) {
            HPRoadUID[] roadUIDs = new HPRoadUID[30];
            for (int j = 0; j < 30; j++) {
                roadUIDs[j] = new HPRoadUID();
                
            }
            HPLongResult roadUidNum = new HPLongResult();
            roadUidNum.setData(30);
            routePlanApi.getARoadUIDs(roadUIDs, roadUidNum);
            List<HPRoadUID> roadUIDListeRet;
            if (roadUidNum.getData() > 0) {
                roadUIDListeRet = new ArrayList<HPRoadUID>();
                for (int i = 0; i < roadUidNum.getData(); i++) {
                    roadUIDListeRet.add(roadUIDs[i]);
                    
                }
                return roadUIDListeRet;
            }
            
        }
        return avoidRoadUIDList;
    }
    
    /**
     * Uses the map view's center, not a location fix, and gives it a fixed name; before init the
     * position is empty.
     */
    public static HPRPPosition getCurNaviPos() {
        HPRPPosition curPos = new HPRPPosition();
        if (null != hpSysEnv) {
            HPMapView mv = hpSysEnv.getMapView();
            HPWPoint mapCenter = new HPWPoint();
            mv.getCenter(0, mapCenter);
            curPos.setPoint(mapCenter);
            curPos.uiName = "我的位置";
        }
        return curPos;
    }
    
    public static int getRoadUShapePointByUid(HPRoadUID uid, HPWPoint[] pPoint,
            HPLongResult pPointNumInOut) {
        return routePlanApi.getShapePointsOfRoadUID(uid, pPoint, pPointNumInOut);
    }
    
    /**
     * meshId is narrowed to short, so values above 32767 wrap; 40000 becomes -25536.
     */
    public static int getRoadUidByLinkId(int linkId, int meshId, short direction, HPRoadUID[] roadUIDs) {
        return routePlanApi.getRoadUIDByLinkID(linkId, (short) meshId, direction, roadUIDs);
    }
    
    public static int getShapePointsOfRoadUIDEx(HPRoadUID[] uid, int startIdx, HPWPoint[] pPoint,
            HPLongResult pPointNumInOut) {
        return routePlanApi.getShapePointsOfRoadUIDEx(uid, startIdx, pPoint, pPointNumInOut);
    }
    
    /**
     * If the first lookup returns 1 with a count of 0 or 128, it is repeated with condition -1
     * into the same buffers. The first call's result is returned either way.
     */
    public static int getRoadUids(int condition, int type, HPRoadUID[] pPointOut,
            HPLongResult pPointNumInOut) {
        int result = routePlanApi.getUIDs(condition, type, pPointOut, pPointNumInOut);
        if (result == 1
                && (pPointNumInOut.getData() == 0 || pPointNumInOut.getData() == 128)) {
            routePlanApi.getUIDs(-1, type, pPointOut, pPointNumInOut);
        }
        return result;
    }
    
    /**
     * Copies UID and CellID into new objects and sends them to the engine as one array. An empty
     * list clears the engine list instead, and a null list or a call before init gives -1200. The
     * given list then becomes the local cache, so it must be an ArrayList at runtime or the cast
     * throws.
     */
    private static int applyAvoidRoadUIDs(List<HPRoadUID> roadUIDLst) {
        int result = 0;
        if (routePlanApi != null && roadUIDLst != null) {
            if (roadUIDLst.size() > 0) {
                HPRoadUID[] roadUIDs = new HPRoadUID[roadUIDLst.size()];
                for (int j = 0; j < roadUIDLst.size(); j++) {
                    HPRoadUID roadUIDBean = roadUIDLst.get(j);
                    roadUIDs[j] = new HPRoadUID();
                    roadUIDs[j].UID = roadUIDBean.UID;
                    roadUIDs[j].CellID = roadUIDBean.CellID;
                }
                result = routePlanApi
                        .setARoadUIDs(roadUIDs, (short) roadUIDs.length, (short) 0);
            } else {
                clearAvoidRoadUIDs();
            }
            avoidRoadUIDList = (ArrayList<HPRoadUID>) roadUIDLst;
        } else {
            result = -1200;
        }
        return result;
    }
    
    /**
     * Clears parameter group 4 and then sets an empty road-UID list; returns the second call's
     * result, or 0 before init.
     */
    public static int clearAvoidRoadUIDs() {
        int result = 0;
        if (routePlanApi != null) {
            routePlanApi.clearParams(4);
            result = routePlanApi.setARoadUIDs(null, (short) 0, (short) 0);
        }
        return result;
    }
    
    public static boolean containFerry() {
        return routePlanApi.containFerry(getRoutePlanMode());
    }

    /**
     * Turns the missing city IDs of a failed offline plan into names through
     * CldSearchUtils.getSingleDistrict. IDs of 0 or less, and lookups with no name in element 1,
     * are skipped. A null error info gives an empty list.
     */
    public static ArrayList<String> getOffLineFailMissCitys(HPRoutePlanAPI.HPRPErrorInfo errorInfo) {
        ArrayList<String> cityNames = new ArrayList<String>();

        if (errorInfo != null) {
            int[] lpMissingCityIDs = errorInfo.getLpMissingCityIDs();
            String cityName;
            if (lpMissingCityIDs != null && lpMissingCityIDs.length > 0) {
                for (int i = 0; i < lpMissingCityIDs.length; i++) {
                    int cityID = lpMissingCityIDs[i];
                    if (cityID > 0) {
                        Object[] odjRet = CldSearchUtils.getSingleDistrict(cityID, 2);
                        if (null != odjRet && !TextUtils.isEmpty((String) odjRet[1])) {
                            cityName = (String) odjRet[1];
                            cityNames.add(cityName);
                        }
                    }
                }
            }
        }
        return cityNames;
    }
    
   
    /**
     * Starts an off-route replan only when none is running, no plan is under way, the location
     * result asks for one and a route is planned. The flag is set before the thread exists, so a
     * second call in between is turned away. With isNewThread false, the runnable runs on the
     * caller's thread through Thread.run.
     */
    public static void yawingReplanRoute(final HPLocRefreshResult result,
            final IYawingRePlanListener listener, final boolean isNewThread) {
        if (!isYawingReplanningRoute() && !isPlanningRoute() && result.blNeedToReplan
                && isPlannedRoute()) {
            setYawingReplanning(true);
            Runnable yawingRePlanRun = new Runnable() {
                
                @Override
                public void run() {
                    try {
                        setYawingReplanning(true);
                        long curTime = System.currentTimeMillis();
                        final long REPLAN_TIME_INTERVAL = 5000;
                        final long MAX_REPLAN_TIME_INTERVAL = 30000;
                        final int ONLINE_TO_OFFLINE_FAIL_COUNT = 6;
                        // The wait grows by 5 s per recent failure and caps at 30 s. Example: 3
                        // failures wait 15000 ms after the last attempt, and 7 failures would give
                        // 35000, cut to 30000. With no failures there is no wait. An early return
                        // leaves the counter and timestamp unchanged.
                        long replanInterval = (replanFailCount.get() > 0) ? (replanFailCount.get() * REPLAN_TIME_INTERVAL)
                                : 0;
                        replanInterval = replanInterval >= MAX_REPLAN_TIME_INTERVAL ? MAX_REPLAN_TIME_INTERVAL
                                : replanInterval;
                        if (replanFailCount.get() > 0
                                && (curTime - lastReplanTimeMillis) < replanInterval) {
                            return;
                        }
                        if (null != listener) {
                            listener.onYaWingRePlanRouteStart();
                        }
                        HPTruckSetting lastPlanTurukSetting = RoutePlanner.lastPlanParam
                                .getTruckSetting();
                        HPTruckSetting truckSetting = routePlanParam.getTruckSetting();
                        // A nonzero disturbed type is passed as true.
                        int replanState = routePlanApi
                                .replan(result.eDisturbedType == 0 ? false
                                        : true);
                        // This branch is taken when exactly 6 failures preceded this run on an
                        // online route, whatever this replan returned, and only if the guidance
                        // map is ready. The route is cleared, restarted from the map center and
                        // planned offline with option 0. If that fails and the last plan had no
                        // truck settings, a full planRoute starts with no listener.
                        if (replanFailCount.get() == ONLINE_TO_OFFLINE_FAIL_COUNT
                                && isOnlineRoute()) {
                            if (RouteValidator.isGuideRouteMapReady()) {
                                clearRoute();
                                setStart(getCurNaviPos());
                                setCalRouteNetAction(0);
                                replanState = routePlanApi.plan(getRoutePlanMode(), 0);
                                if (replanState != 0 && null == lastPlanTurukSetting) {
                                    routePlanParam.setStart(getCurNaviPos());
                                    routePlanParam.setEnableFlag(true);
                                    planRoute(routePlanParam, null);
                                }
                                CldLog.logInfo("RP", "yawingReplanRoute:online2offLine.");
                            }
                        } else if (replanState != 0 && replanFailCount.get() >= 3
                                && null != truckSetting) {
                            // Reached after at least 3 failures with truck settings present.
                            // Licence type 8 is changed to 4 and pushed to the engine, then the
                            // plan reruns from the map center with mode 32 when online and
                            // connected, else 0.
                            if (truckSetting.uiLicenseNumberType == 8) {
                                truckSetting.uiLicenseNumberType = 4;
                                routePlanApi.setTruckParams(truckSetting);
                                setStart(getCurNaviPos());
                                routePlanParam.setTruckSetting(truckSetting);
                                routePlanParam.setStart(getCurNaviPos());
                                routePlanParam
                                        .setMode((isOnlineRoute() && CldPhoneNet.isNetConnected()) ? 32
                                                : 0);
                                replanState = routePlanApi.plan(getRoutePlanMode(),
                                        routePlanParam.getMode());
                            }
                            CldLog.logInfo("RP", "yawingReplanRoute:autoReplanParamsChangeFlag = 1.");
                        } else if (null != truckSetting
                                && null != lastPlanTurukSetting
                                && lastPlanTurukSetting.uiLicenseNumberType != truckSetting.uiLicenseNumberType) {
                            // When the current truck licence type differs from the last plan's,
                            // the last plan's type is restored and the route is replanned in the
                            // same way.
                            truckSetting.uiLicenseNumberType = lastPlanTurukSetting.uiLicenseNumberType;
                            routePlanApi.setTruckParams(truckSetting);
                            setStart(getCurNaviPos());
                            routePlanParam.setTruckSetting(truckSetting);
                            routePlanParam.setStart(getCurNaviPos());
                            routePlanParam
                                    .setMode((isOnlineRoute() && CldPhoneNet.isNetConnected()) ? 32
                                            : 0);
                            replanState = routePlanApi.plan(getRoutePlanMode(),
                                    routePlanParam.getMode());
                        }
                        // The counter reflects only the final result of this run, and the
                        // timestamp moves only for runs that got past the back-off.
                        if (0 != replanState) {
                            replanFailCount.getAndIncrement();
                        } else {
                            replanFailCount.getAndSet(0);
                        }
                        lastReplanTimeMillis = curTime;
                        if (0 != replanState) {
                            if (null != listener) {
                                listener.onYaWingRePlanRouteFailed(replanState);
                            }
                        } else {
                            if (null != listener) {
                                listener.onYaWingRePlanRouteSuccess();
                            }
                        }
                        // After the listener is told the outcome, the current location is saved
                        // and the start is reset to the map center when that position is valid.
                        hpSysEnv.getLocAPI().saveCurrentPosition();
                        HPRPPosition start = getCurNaviPos();
                        if (RouteValidator.isValidPosition(start)) {
                            setStart(start);
                        }
                    } catch (Exception e) {
                        // a failed replan is dropped; the flag is reset below
                    } finally {
                        // Runs on every exit, including the back-off return and exceptions, so
                        // later calls are not blocked.
                        setYawingReplanning(false);
                    }
                }
            };
            Thread yawingReplanningThread = new Thread(yawingRePlanRun);
            if (isNewThread) {
                yawingReplanningThread.start();
            } else {
                yawingReplanningThread.run();
            }
        }
        
    }
}

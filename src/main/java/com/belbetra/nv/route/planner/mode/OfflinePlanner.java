/*
 * Planner using the base validation and flow unchanged. After success it reads the number of
 * routes the engine produced, highlights alternative 1 when there is at least one, and stores the
 * count, replacing the zero the base class set just before.
 */
package com.belbetra.nv.route.planner.mode;

import com.belbetra.log.CldLog;
import com.belbetra.nv.route.CldRoute;
import com.belbetra.nv.route.entity.RoutePlanParam;
import com.belbetra.nv.route.planner.RoutePlanner;

import hmi.packages.HPRoutePlanAPI.HPRPErrorInfo;

public class OfflinePlanner extends RoutePlanner {

    public OfflinePlanner(RoutePlanParam routePlanParam) {
        super(routePlanParam);
    }

    @Override
    public int plan() {
        return super.plan();
    }

    @Override
    protected int handlePlanError(int result, HPRPErrorInfo errInfo) {
        return result;
    }

    @Override
    protected int validatePlanParam() {
        return super.validatePlanParam();
    }

    @Override
    protected void beforePlan() {

    }

    @Override
    protected void afterPlanSuccess() {
        HPRPErrorInfo errInfo = new HPRPErrorInfo();
        planApi.getErrorInfo(errInfo);
        int routes = errInfo.routes;
        // With routes 0 nothing is highlighted and the stored count stays 0.
        if (routes > 0) {
            CldRoute.highlightMulRoute(1);
        }
        CldRoute.setMultRouteMum(routes);
        CldLog.logInfo("RP", "route num:" + errInfo.routes);
    }
}

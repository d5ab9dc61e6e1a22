/*
 * Planner the factory picks for plan type 32. After a successful plan it draws the walk markers,
 * relying on the base class having cleared the previous set just before. Errors pass through
 * unchanged.
 */
package com.belbetra.nv.route.planner.mode;

import com.belbetra.nv.route.WalkRouteHelper;
import com.belbetra.nv.route.entity.RoutePlanParam;
import com.belbetra.nv.route.planner.RoutePlanner;

import hmi.packages.HPRoutePlanAPI.HPRPErrorInfo;

public class SpecialModePlanner extends RoutePlanner {

    public SpecialModePlanner(RoutePlanParam routePlanParam) {
        super(routePlanParam);
    }

    @Override
    protected int handlePlanError(int result, HPRPErrorInfo errInfo) {
        return result;
    }

    @Override
    protected void beforePlan() {
    }

    @Override
    protected void afterPlanSuccess() {
        WalkRouteHelper.showWalkRoute();
    }
}

/*
 * Planner that runs the shared base flow and returns engine errors unchanged, adding one check on
 * top of the base validation, with a -1200 stop when it fails. Its preparation and post-success
 * hooks do nothing, and TruckPlanner builds on it.
 */
package com.belbetra.nv.route.planner.mode;

import com.belbetra.nv.route.entity.RoutePlanParam;
import com.belbetra.nv.route.planner.RoutePlanner;
import com.belbetra.nv.route.rule.RouteValidator;

import hmi.packages.HPRoutePlanAPI.HPRPErrorInfo;

public class LocalPlanner extends RoutePlanner {

    public LocalPlanner(RoutePlanParam routePlanParam) {
        super(routePlanParam);
    }

    @Override
    public int plan() {
        return super.plan();
    }

    @Override
    protected int handlePlanError(int result, HPRPErrorInfo errInfo) {
        // No remapping: the engine code becomes plan's result.
        return result;
    }

    @Override
    protected int validatePlanParam() {
        int res = super.validatePlanParam();
        // A base failure is returned as is; a passing result becomes -1200 when
        // RouteValidator.isRoutePlanValid rejects it.
        if (res == 0) {
            if (RouteValidator.isRoutePlanValid(planParam)) {
                return 0;
            }
            return -1200;
        }
        return res;
    }

    @Override
    protected void beforePlan() {

    }

    @Override
    protected void afterPlanSuccess() {
    }
}

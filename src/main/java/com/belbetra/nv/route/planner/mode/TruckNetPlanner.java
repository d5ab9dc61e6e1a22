/*
 * Offline-family planner for trucks. Before planning it sends the truck settings and a
 * check-flag-derived parameter to the engine, and it rejects parameter sets without a truck
 * setting with -1200. It maps engine error 123 or -1 to -1300 when the licence number type is 8,
 * and its post-success work is OfflinePlanner's route counting.
 */
package com.belbetra.nv.route.planner.mode;

import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.route.entity.RoutePlanParam;

import hmi.packages.HPKintrAPI;
import hmi.packages.HPOSALDefine.HPTruckSetting;
import hmi.packages.HPRoutePlanAPI.HPRPErrorInfo;

public class TruckNetPlanner extends OfflinePlanner {

    public TruckNetPlanner(RoutePlanParam routePlanParam) {
        super(routePlanParam);
    }

    @Override
    public int plan() {
        HPTruckSetting truckPara = planParam.getTruckSetting();
        if (truckPara != null) {
            CldNvBaseEnv.getHpSysEnv().getRoutePlanAPI().setTruckParams(truckPara);
            // Check flag true sends 0, false sends 1.
            HPKintrAPI.setTruckParam(planParam.isCheckFlag() ? 0 : 1);
        }
        return super.plan();
    }

    @Override
    protected int handlePlanError(int result, HPRPErrorInfo errInfo) {
        HPTruckSetting truckPara = planParam.getTruckSetting();
        if ((123 == errInfo.lRpRet || -1 == errInfo.lRpRet) && truckPara != null && truckPara.uiLicenseNumberType == 8) {
            return -1300;
        } else {
            return super.handlePlanError(result, errInfo);
        }
    }

    @Override
    protected int validatePlanParam() {
        int res = super.validatePlanParam();
        // The missing-truck code -1200 takes precedence over any base result, including 0.
        if (planParam.getTruckSetting() == null)
            return -1200;
        return res;
    }

    @Override
    protected void afterPlanSuccess() {
        super.afterPlanSuccess();
    }
}

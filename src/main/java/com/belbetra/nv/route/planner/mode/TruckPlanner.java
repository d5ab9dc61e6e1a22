/*
 * LocalPlanner variant for trucks that, when the check flag is off, plans with the truck weight
 * set to 1 and restores the real weight afterwards. plan saves the weight, sends the altered
 * settings and the check-flag parameter, then runs the base flow. applyTruckWeight writes the
 * saved weight back and resends it from both handlePlanError and afterPlanSuccess, so either
 * engine outcome restores it. Error mapping matches TruckNetPlanner.
 */
package com.belbetra.nv.route.planner.mode;

import com.belbetra.log.CldLog;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.route.entity.RoutePlanParam;

import hmi.packages.HPKintrAPI;
import hmi.packages.HPOSALDefine.HPTruckSetting;
import hmi.packages.HPRoutePlanAPI.HPRPErrorInfo;

public class TruckPlanner extends LocalPlanner {

    /**
     * Example: an iWeight of 30 is saved here, the engine plans with 1, and 30 is written back
     * afterwards.
     */
    short savedWeight = 1;

    public TruckPlanner(RoutePlanParam routePlanParam) {
        super(routePlanParam);
    }

    private void applyTruckWeight() {
        HPTruckSetting truckPara = planParam.getTruckSetting();
        // With the check flag on, the weight was never changed, so nothing is restored or resent.
        if (truckPara != null && !planParam.isCheckFlag()) {
            // 算完以后，再把该车的真实重量传给引擎
            truckPara.iWeight = savedWeight;
            CldNvBaseEnv.getHpSysEnv().getRoutePlanAPI().setTruckParams(truckPara);
            CldLog.logInfo("RP", "weight set weightNotJoinCalWeightIndexBack:" +truckPara.iWeight);
        }
    }

    @Override
    public int plan() {
        HPTruckSetting truckPara = planParam.getTruckSetting();
        if (truckPara != null) {
            // 先把车重设为1进行算路，并保存真实重量
            if (!planParam.isCheckFlag()) {
                savedWeight = truckPara.iWeight;
                truckPara.iWeight = 1;
            }
            CldLog.logInfo("RP", "weight set:" + truckPara.iWeight);
            CldNvBaseEnv.getHpSysEnv().getRoutePlanAPI().setTruckParams(truckPara);
            HPKintrAPI.setTruckParam(planParam.isCheckFlag() ? 0 : 1);
        }
        return super.plan();
    }

    @Override
    protected int handlePlanError(int result, HPRPErrorInfo errInfo) {
        HPTruckSetting truckPara = planParam.getTruckSetting();
        if ((123 == errInfo.lRpRet || -1 == errInfo.lRpRet) && truckPara != null && truckPara.uiLicenseNumberType == 8) {
            applyTruckWeight();
            return -1300;
        } else {
            applyTruckWeight();
            return super.handlePlanError(result, errInfo);
        }
    }

    @Override
    protected int validatePlanParam() {
        int res = super.validatePlanParam();
        if (planParam.getTruckSetting() == null)
            return -1200;
        return res;
    }

    @Override
    protected void afterPlanSuccess() {
        applyTruckWeight();
        super.afterPlanSuccess();
    }
}

/*
 * Chooses the concrete RoutePlanner for a parameter set. Plan type 32 always gets
 * SpecialModePlanner; otherwise the strategy chooses between the LocalPlanner family and the
 * OfflinePlanner family, and the presence of a truck setting chooses the truck variant within
 * each. Strategy 2 decides by RouteValidator.isRoutePlanValid, while strategy 3 and unknown
 * strategies decide by current network connectivity.
 */
package com.belbetra.nv.route.planner;

import com.belbetra.device.CldPhoneNet;
import com.belbetra.nv.route.entity.RoutePlanParam;
import com.belbetra.nv.route.planner.mode.LocalPlanner;
import com.belbetra.nv.route.planner.mode.OfflinePlanner;
import com.belbetra.nv.route.planner.mode.SpecialModePlanner;
import com.belbetra.nv.route.planner.mode.TruckNetPlanner;
import com.belbetra.nv.route.planner.mode.TruckPlanner;
import com.belbetra.nv.route.rule.RouteValidator;

public class RoutePlannerFactory {

    public static RoutePlanner createPlanner(RoutePlanParam routePlanParam) {
        // A null parameter object throws instead of producing a planner, so callers never receive
        // null.
        if (routePlanParam == null)
            throw new IllegalArgumentException("createRoutePlanner error,routePlanParam is null");

        RoutePlanner routePlanner;
        if (routePlanParam.getPlanType() == 32) {
            routePlanner = new SpecialModePlanner(routePlanParam);
        } else {
            // Strategy 0 maps to the Local family and 1 to the Offline family without further
            // checks.
            switch (routePlanParam.getStrategy()) {
            case 0:
                if (routePlanParam.getTruckSetting() == null) {
                    routePlanner = new LocalPlanner(routePlanParam);
                } else {
                    routePlanner = new TruckPlanner(routePlanParam);
                }
                break;
            case 1:
                if (routePlanParam.getTruckSetting() == null) {
                    routePlanner = new OfflinePlanner(routePlanParam);
                } else {
                    routePlanner = new TruckNetPlanner(routePlanParam);
                }
                break;
            case 2:
                // Example: strategy 2 with a plan the validator rejects and a truck setting
                // present yields TruckNetPlanner.
                if (RouteValidator.isRoutePlanValid(routePlanParam)) {
                    if (routePlanParam.getTruckSetting() == null) {
                        routePlanner = new LocalPlanner(routePlanParam);
                    } else {
                        routePlanner = new TruckPlanner(routePlanParam);
                    }
                } else {
                    if (routePlanParam.getTruckSetting() == null) {
                        routePlanner = new OfflinePlanner(routePlanParam);
                    } else {
                        routePlanner = new TruckNetPlanner(routePlanParam);
                    }
                }
                break;
            case 3:
                // With a network the Offline family is used; without one LocalPlanner is used
                // whether or not a truck setting is present.
                if (CldPhoneNet.isNetConnected()) {
                    if (routePlanParam.getTruckSetting() == null) {
                        routePlanner = new OfflinePlanner(routePlanParam);
                    } else {
                        routePlanner = new TruckNetPlanner(routePlanParam);
                    }
                } else {
                    if (routePlanParam.getTruckSetting() == null) {
                        routePlanner = new LocalPlanner(routePlanParam);
                    } else {
                        // 无网络时货车算路也使用普通本地算路
                        routePlanner = new LocalPlanner(routePlanParam);
                    }
                }
                break;
            // Differs from strategy 3 only when offline with a truck setting, which gets
            // TruckPlanner here.
            default:
                if (CldPhoneNet.isNetConnected()) {
                    if (routePlanParam.getTruckSetting() == null) {
                        routePlanner = new OfflinePlanner(routePlanParam);
                    } else {
                        routePlanner = new TruckNetPlanner(routePlanParam);
                    }
                } else {
                    if (routePlanParam.getTruckSetting() == null) {
                        routePlanner = new LocalPlanner(routePlanParam);
                    } else {
                        routePlanner = new TruckPlanner(routePlanParam);
                    }
                }
                break;
            }
        }
        return routePlanner;
    }
}

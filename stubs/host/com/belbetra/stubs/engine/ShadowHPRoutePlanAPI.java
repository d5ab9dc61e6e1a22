/*
 * Stands for the route planner of the native engine (HPRoutePlanAPI natives of
 * libhmi_package_android). It keeps start, pass, avoid and destination points as given; plan()
 * fails without a start or a destination, otherwise it makes one route through the points in
 * order (straight segments, length = sum of great-circle distances). No map data is used.
 */
package com.belbetra.stubs.engine;

import hmi.packages.HPDefine;
import hmi.packages.HPRoutePlanAPI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(HPRoutePlanAPI.class)
public class ShadowHPRoutePlanAPI {

    /** Planner answer for a plan without a start or a destination point. */
    public static final int ERR_NO_POINT = -1;

    private static EngineState.Stop stop(Object point, String name) {
        HPDefine.HPWPoint p = (HPDefine.HPWPoint) point;
        return new EngineState.Stop(p.x, p.y, name);
    }

    private static int copy(EngineState.Stop s, Object position) {
        if (s == null) {
            return -1;
        }
        HPRoutePlanAPI.HPRPPosition pos = (HPRoutePlanAPI.HPRPPosition) position;
        pos.getPoint().x = s.x;
        pos.getPoint().y = s.y;
        pos.uiName = s.name;
        return 0;
    }

    @Implementation
    protected int hpSetStarted(Object point, String name) {
        synchronized (EngineState.class) {
            EngineState.start = stop(point, name);
        }
        return 0;
    }

    @Implementation
    protected int hpSetDestination(Object point, String name) {
        synchronized (EngineState.class) {
            EngineState.destination = stop(point, name);
        }
        return 0;
    }

    @Implementation
    protected int hpAddPassed(Object point, String name) {
        synchronized (EngineState.class) {
            EngineState.passes.add(stop(point, name));
        }
        return 0;
    }

    @Implementation
    protected int hpAddAvoided(Object point, String name) {
        synchronized (EngineState.class) {
            EngineState.avoids.add(stop(point, name));
        }
        return 0;
    }

    @Implementation
    protected int hpGetStarted(Object position) {
        synchronized (EngineState.class) {
            return copy(EngineState.start, position);
        }
    }

    @Implementation
    protected int hpGetDestination(Object position) {
        synchronized (EngineState.class) {
            return copy(EngineState.destination, position);
        }
    }

    @Implementation
    protected int hpGetPassedCount() {
        return EngineState.passes.size();
    }

    @Implementation
    protected int hpGetPassed(int index, Object position) {
        synchronized (EngineState.class) {
            return index < 0 || index >= EngineState.passes.size() ? -1
                    : copy(EngineState.passes.get(index), position);
        }
    }

    @Implementation
    protected int hpGetAvoidedCount() {
        return EngineState.avoids.size();
    }

    @Implementation
    protected int hpGetAvoided(int index, Object position) {
        synchronized (EngineState.class) {
            return index < 0 || index >= EngineState.avoids.size() ? -1
                    : copy(EngineState.avoids.get(index), position);
        }
    }

    /** Clears the points of the given kinds (1 start, 2 destination, 4 avoided, 8 passed). */
    @Implementation
    protected int hpClearParams(int types) {
        synchronized (EngineState.class) {
            if ((types & 1) != 0) {
                EngineState.start = null;
            }
            if ((types & 2) != 0) {
                EngineState.destination = null;
            }
            if ((types & 4) != 0) {
                EngineState.avoids.clear();
            }
            if ((types & 8) != 0) {
                EngineState.passes.clear();
            }
        }
        return 0;
    }

    @Implementation
    protected int hpPlan(int condition, int option) {
        synchronized (EngineState.class) {
            if (!EngineState.buildRoute()) {
                EngineState.planMode = 0;
                EngineState.lastPlanError = ERR_NO_POINT;
                return ERR_NO_POINT;
            }
            EngineState.planMode = condition == 0 ? 1 : condition;
            EngineState.lastPlanError = 0;
        }
        return 0;
    }

    @Implementation
    protected int hpReplan(boolean avoidOld) {
        synchronized (EngineState.class) {
            if (EngineState.hasFix && EngineState.start != null) {
                EngineState.start = new EngineState.Stop(EngineState.posX, EngineState.posY,
                        EngineState.start.name);
            }
            return hpPlan(EngineState.planMode, 0);
        }
    }

    @Implementation
    protected void hpGetErrorInfo(Object info) {
        HPRoutePlanAPI.HPRPErrorInfo e = (HPRoutePlanAPI.HPRPErrorInfo) info;
        synchronized (EngineState.class) {
            e.ret = EngineState.lastPlanError;
            e.lRpRet = EngineState.lastPlanError;
            e.routes = EngineState.hasRoute() ? 1 : 0;
            if (EngineState.lastPlanError != 0) {
                e.ePosType = EngineState.start == null ? HPRoutePlanAPI.HPRPPositionType.eRpPositionType_Started
                        : HPRoutePlanAPI.HPRPPositionType.eRpPositionType_Destination;
            }
        }
    }

    @Implementation
    protected int hpGetNumOfRoutes() {
        return EngineState.hasRoute() ? 1 : 0;
    }

    @Implementation
    protected int hpGetCurSelectedCondition() {
        return EngineState.hasRoute() ? EngineState.planMode : 0;
    }

    @Implementation
    protected int hpClearRoute() {
        synchronized (EngineState.class) {
            EngineState.clearRoute();
            EngineState.planMode = 0;
        }
        return 0;
    }
}

/*
 * Static checks on route-planning input and on the current guidance route. They cover offline map
 * coverage for positions and unpassed road items, validity and equality of positions and road IDs,
 * truck-setting equality, and distance limits. checkRouteDistance returns 0 or a negative code; it
 * measures the start-to-end path through at most the first via point, using the engine's math API.
 * The methods keep no state.
 */
package com.belbetra.nv.route.rule;

import com.belbetra.log.CldLog;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.guide.CldGuide;
import com.belbetra.nv.mapmgr.CldMapMgrUtil;
import com.belbetra.nv.route.entity.RoutePlanParam;

import hmi.packages.HPDefine;
import hmi.packages.HPGuidanceAPI;
import hmi.packages.HPMathAPI;
import hmi.packages.HPOSALDefine;
import hmi.packages.HPRoutePlanAPI;
import hmi.packages.HPRoutePlanAPI.HPRPPosition;

import java.util.ArrayList;

public class RouteValidator {

    /**
     * 检查地图数据是否就绪
     */
    public static boolean isGuideRouteMapReady() {
        // Walks every guidance road item and fails on the first unpassed item that has no offline
        // map; with zero items the loop is skipped and the result is true.
        boolean blRet = false;
        int rdCount = CldGuide.getRDCount();
        for (int i = 0; i < rdCount; i++) {
            HPGuidanceAPI.HPGDRDInfo guideRDItem = CldGuide.getRDItem(i);
            if (guideRDItem == null)
                continue;
            // Road items already passed are not checked, so map coverage matters only for the rest
            // of the route.
            if (!guideRDItem.blPassed) {
                boolean isOfflineMap = CldMapMgrUtil.isOfflineMapExist(guideRDItem.getPoint(), null);
                if (!isOfflineMap)
                    return false;
            }
        }
        blRet = true;
        return blRet;
    }

    /**
     * 检查路由定制参数有效性
     */
    public static boolean isRoutePlanValid(RoutePlanParam par) {
        boolean blRet = true;
        HPRPPosition start = par.getStart();
        HPRPPosition end = par.getEnd();
        ArrayList<HPRPPosition> viaPnt = par.getViaPoints();
        ArrayList<HPRPPosition> avoidPnt = par.getAvoidPoints();
        // A null or empty via list counts as covered; the same holds for the avoid list below.
        boolean blHasOffViaPnt = true;
        if (viaPnt != null) {
            for (int i = 0; i < viaPnt.size(); i++) {
                if (!RouteValidator.hasOfflineMap(viaPnt.get(i))) {
                    blHasOffViaPnt = false;
                    break;
                }
            }
        }
        boolean blHasOffAvoidRoad = true;
        if (avoidPnt != null) {
            for (int i = 0; i < avoidPnt.size(); i++) {
                if (!RouteValidator.hasOfflineMap(avoidPnt.get(i))) {
                    blHasOffAvoidRoad = false;
                    break;
                }
            }
        }
        // Start and end must be non-null, because hasOfflineMap calls getPoint on them directly.
        if (!RouteValidator.hasOfflineMap(start) || !RouteValidator.hasOfflineMap(end) || !blHasOffViaPnt || !blHasOffAvoidRoad)
            blRet = false;
        return blRet;
    }

    /**
     * 判断车辆信息是否相同
     */
    public static boolean isTruckSettingSame(HPOSALDefine.HPTruckSetting src, HPOSALDefine.HPTruckSetting dest) {
        // If exactly one side is null, the result is false. When both are present, only height,
        // weight, license-number type and width are compared.
        if (src == null || dest == null) {
            if (src == null && dest == null)
                return true;
        } else if (src.iHeight == dest.iHeight && src.iWeight == dest.iWeight && src.uiLicenseNumberType == dest.uiLicenseNumberType && src.iWidth == dest.iWidth)
            return true;
        return false;
    }

    public static boolean isValidPosition(HPRPPosition posEntity) {
        if (posEntity != null) {
            HPDefine.HPWPoint nPoint = posEntity.getPoint();
            // Both coordinates must be strictly positive, so a point at x 0 or with negative y is
            // invalid.
            if (nPoint != null && nPoint.x > 0 && nPoint.y > 0)
                return true;
        }

        return false;
    }

    public static boolean hasOfflineMap(HPRPPosition posEntity) {
        // posEntity must be non-null, since getPoint is called on it.
        return CldMapMgrUtil.isOfflineMapExist(posEntity.getPoint(), null);
    }

    public static boolean isSamePosition(HPRPPosition srcItem, HPRPPosition desItem) {
        if (srcItem != null && desItem != null) {
            // Points must match exactly on x and y. One null and one non-null gives false.
            return (((srcItem.getPoint().x == desItem.getPoint().x) && srcItem.getPoint().y == desItem.getPoint().y));
        }
        if (srcItem == null && desItem == null)
            return true;
        return false;
    }

    public static boolean isValidRoadUid(HPRoutePlanAPI.HPRoadUID uid) {
        // A zero CellID or a zero UID marks the ID as invalid.
        return uid != null && uid.CellID != 0 && uid.UID != 0;
    }

    public static boolean isSameRoadUid(HPRoutePlanAPI.HPRoadUID src, HPRoutePlanAPI.HPRoadUID des) {
        boolean blRet = false;
        // Two IDs are equal only if both are valid and match. If either is null or invalid, the
        // result is false, except that two nulls count as equal.
        if (isValidRoadUid(src) & isValidRoadUid(des)) {
            if (src.CellID == des.CellID && src.UID == des.UID)
                blRet = true;
        } else if (src == null && des == null)
            blRet = true;

        return blRet;
    }

    /**
     * 检查两点间的距离
     * 
     * @return 0:有效 其他值：错误码
     */
    public static int checkRouteDistance(RoutePlanParam par) {
        HPRPPosition start = par.getStart();
        HPRPPosition end = par.getEnd();
        ArrayList<HPRPPosition> viaPnt = par.getViaPoints();
        int planType = par.getPlanType();
        float dis = -1;
        // A null endpoint returns -1000 before any distance is measured.
        if (start == null || end == null) {
            // 起点或终点为空
            return -1000;
        }
        HPMathAPI mathAPI = CldNvBaseEnv.getHpSysEnv().getMathAPI();
        // Only the first via point takes part; any further via points are ignored here.
        if (viaPnt != null && viaPnt.size() > 0) {
            HPRPPosition nViaPoint = viaPnt.get(0);
            // If the first via point is invalid, the code falls back to the direct start-to-end
            // distance in the else branch.
            if (isValidPosition(nViaPoint)) {
                // Each leg must lie within 50 to 5,000,000 metres. For example, a start 30 m from
                // the via point returns -1005.
                dis = (float) mathAPI.getLengthByMeter((int) start.getPoint().x, (int) start.getPoint().y,
                        (int) nViaPoint.getPoint().x, (int) nViaPoint.getPoint().y);
                // 起点到途经点距离过短/过长
                if (dis < 50f) {
                    return -1005;
                }
                if (dis > 5000000f) {
                    return -1002;
                }
                CldLog.logInfo("RP", "SP:" + dis);
                // The via-to-end leg gets its own codes: -1006 if under 50 m, -1003 if over
                // 5,000,000 m.
                float dis2 = (float) mathAPI.getLengthByMeter((int) nViaPoint.getPoint().x, (int) nViaPoint.getPoint().y,
                        (int) end.getPoint().x, (int) end.getPoint().y);
                // 途经点到终点距离过短/过长
                if (dis2 < 50f) {
                    return -1006;
                }
                if (dis2 > 5000000f) {
                    return -1003;
                }
                CldLog.logInfo("RP", "PD:" + dis2);
                // Legs that pass individually can still exceed the total limit: 3,000,000 +
                // 3,000,000 = 6,000,000 m returns -1007.
                dis += dis2;
            } else {
                dis = (float) mathAPI.getLengthByMeter((int) start.getPoint().x, (int) start.getPoint().y,
                        (int) end.getPoint().x, (int) end.getPoint().y);
            }
        } else {
            dis = (float) mathAPI.getLengthByMeter((int) start.getPoint().x, (int) start.getPoint().y,
                    (int) end.getPoint().x, (int) end.getPoint().y);
        }
        // 总距离过短（规划类型32除外）/过长
        if (dis < 50f && planType != 32) {
            // Reachable only on the direct path, since two legs of 50 m each already sum to at
            // least 100 m. A direct 30 m trip returns -1008 with plan type 1 but 0 with plan type
            // 32.
            return -1008;
        }
        if (dis > 5000000f) {
            return -1007;
        }
        return 0;
    }
}

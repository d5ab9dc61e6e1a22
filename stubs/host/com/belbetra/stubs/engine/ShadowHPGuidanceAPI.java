/*
 * Stands for the guidance part of the native engine (HPGuidanceAPI natives of
 * libhmi_package_android): totals of the planned route (metres, and seconds at 90 km/h), what
 * remains from the current position, one road-detail item per route segment, and the listener
 * that hears of pass points (0) and the destination (1). No junction views, voice or lanes.
 */
package com.belbetra.stubs.engine;

import hmi.packages.HPDefine;
import hmi.packages.HPGuidanceAPI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(HPGuidanceAPI.class)
public class ShadowHPGuidanceAPI {

    @Implementation
    protected int hpSetGuidanceListener(Object listener) {
        synchronized (EngineState.class) {
            EngineState.guidanceListener = (HPGuidanceAPI.HPGuidanceListener) listener;
        }
        return 0;
    }

    @Implementation
    protected int hpGetTotalDistanceAndTime(int viaCnt, Object distance, Object time) {
        synchronized (EngineState.class) {
            if (!EngineState.hasRoute()) {
                return -1;
            }
            double total = EngineState.routeLength();
            ((HPDefine.HPIntResult) distance).setData((int) Math.round(total));
            ((HPDefine.HPIntResult) time).setData(EngineState.seconds(total));
        }
        return 0;
    }

    @Implementation
    protected int hpGetInfo(boolean isCross, Object info) {
        HPGuidanceAPI.HPGDInfo gd = (HPGuidanceAPI.HPGDInfo) info;
        synchronized (EngineState.class) {
            if (!EngineState.hasRoute()) {
                return 0;
            }
            double total = EngineState.routeLength();
            double rem = Math.max(0, total - EngineState.travelled);
            gd.lTotalDistance = (int) Math.round(total);
            gd.lTotalTime = EngineState.seconds(total);
            gd.lRemDistance = (int) Math.round(rem);
            gd.lRemTime = EngineState.seconds(rem);
            int next = EngineState.passesReached + 1;
            if (next < EngineState.cumulative.length - 1) {
                double passRem = Math.max(0, EngineState.cumulative[next] - EngineState.travelled);
                gd.lPassRemDistance = (int) Math.round(passRem);
                gd.lPassRemTime = EngineState.seconds(passRem);
            }
        }
        return 0;
    }

    @Implementation
    protected int hpGetRDCount() {
        return Math.max(0, EngineState.route.size() - 1);
    }

    /** Item i is the segment to stop i+1: its name, its end point and the length up to there. */
    @Implementation
    protected int hpGetRDItem(int itemNo, Object rdItem) {
        HPGuidanceAPI.HPGDRDInfo item = (HPGuidanceAPI.HPGDRDInfo) rdItem;
        synchronized (EngineState.class) {
            if (itemNo < 0 || itemNo + 1 >= EngineState.route.size()) {
                return -1;
            }
            EngineState.Stop end = EngineState.route.get(itemNo + 1);
            item.uiName = end.name;
            item.lLength = (int) Math.round(EngineState.cumulative[itemNo + 1]);
            item.b15Index = (short) itemNo;
            item.blPassed = EngineState.travelled >= EngineState.cumulative[itemNo + 1];
            item.eIconType = (short) (itemNo + 2 == EngineState.route.size() ? 0 : 1);
            item.getPoint().x = end.x;
            item.getPoint().y = end.y;
        }
        return 0;
    }

    /** No junction view picture. */
    @Implementation
    protected int hpGetJVImageData(Object array, Object picSize, int bufSize, Object w, Object h,
            Object type, Object autoHide, int isint) {
        return -1;
    }
}

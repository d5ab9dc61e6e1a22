/*
 * Stands for the locator of the native engine (HPLocAPI natives of libhmi_package_android): the
 * last fix given through addDataToQueue (or the emulator's position) is the current position;
 * refreshNavigation follows it along the planned route, moves the car centre there and asks for
 * a new plan when it is more than 50 m off the route. No map matching, no dead reckoning.
 */
package com.belbetra.stubs.engine;

import hmi.packages.HPDefine;
import hmi.packages.HPLocAPI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(HPLocAPI.class)
public class ShadowHPLocAPI {

    private static final short LOCATED = 2;

    @Implementation
    protected int hpAddDataToQueue(Object pLocData, Object pGpsData) {
        HPLocAPI.HPLocData data = (HPLocAPI.HPLocData) pLocData;
        HPLocAPI.HPLocGpsMsgParams gps = data.getMsgParams().getGpsMsgParam();
        if (gps == null) {
            return -1;
        }
        HPLocAPI.HPLocGpsData fix = gps.getLocator();
        synchronized (EngineState.class) {
            EngineState.setPosition(fix.X, fix.Y);
            EngineState.course = fix.GPSCourse;
            EngineState.speed = fix.GPSSpeed;
            copyTime(data.getLocalDateTime(), EngineState.fixTime);
            EngineState.satellites = pGpsData != null
                    ? ((HPLocAPI.HPLocGpsSatellite) pGpsData).iSatellitesInView : data.iValidSatellites;
        }
        return 0;
    }

    private static void copyTime(HPDefine.HPSysTime from, HPDefine.HPSysTime to) {
        to.Year = from.Year;
        to.Month = from.Month;
        to.Day = from.Day;
        to.DayOfWeek = from.DayOfWeek;
        to.Hour = from.Hour;
        to.Minute = from.Minute;
        to.Second = from.Second;
        to.Milliseconds = from.Milliseconds;
    }

    @Implementation
    protected int hpGetCurrentPosition(Object currentPosition, Object wGPSPosition) {
        HPLocAPI.HPLocCurrentPosition cur = (HPLocAPI.HPLocCurrentPosition) currentPosition;
        synchronized (EngineState.class) {
            cur.getPosition().x = EngineState.posX;
            cur.getPosition().y = EngineState.posY;
            cur.b9Direction = (short) EngineState.course;
            cur.eLocateStatus = EngineState.hasFix ? LOCATED : 0;
            cur.blReliability = EngineState.hasFix;
        }
        return 0;
    }

    /** The second holder answers whether the last fix is valid (1), as its callers read it. */
    @Implementation
    protected int hpGetLastInfo(Object currentRoadUID, Object wCellID, Object lastUpdate,
            Object satellite, Object msgParams, Object locator) {
        synchronized (EngineState.class) {
            if (wCellID != null) {
                ((HPDefine.HPIntResult) wCellID).setData(EngineState.hasFix ? 1 : 0);
            }
            if (lastUpdate != null) {
                copyTime(EngineState.fixTime, (HPDefine.HPSysTime) lastUpdate);
            }
            if (satellite != null) {
                ((HPLocAPI.HPLocGpsSatellite) satellite).iSatellitesInView = (short) EngineState.satellites;
            }
            if (msgParams != null) {
                HPLocAPI.HPLocGpsData fix = ((HPLocAPI.HPLocGpsMsgParams) msgParams).getLocator();
                fix.X = (int) EngineState.posX;
                fix.Y = (int) EngineState.posY;
                fix.GPSCourse = EngineState.course;
                fix.GPSSpeed = EngineState.speed;
                fix.SatelliteNum = EngineState.satellites;
            }
        }
        return 0;
    }

    @Implementation
    protected int hpRefreshNavigation(Object ref) {
        HPLocAPI.HPLocRefreshResult result = (HPLocAPI.HPLocRefreshResult) ref;
        double off;
        synchronized (EngineState.class) {
            if (!EngineState.hasFix) {
                return 0;
            }
            off = EngineState.followPosition();
            ShadowHPMapAPI.setCarCentre(EngineState.posX, EngineState.posY);
        }
        if (result != null) {
            result.blNeedToReplan = EngineState.hasRoute() && !EngineState.emuRunning
                    && off > EngineState.OFF_ROUTE_METRES;
        }
        return 0;
    }
}

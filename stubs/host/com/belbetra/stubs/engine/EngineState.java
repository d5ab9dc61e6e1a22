/*
 * Stands for the process-wide state of the native navigation engine (libnavione, libcldbase,
 * libhmi_package_android, libhmi_facade_android, libhmi_opengl_android), which no build of this
 * project has. The Robolectric shadows of this package keep here what the engine would hold: the
 * message channel to the app, the map camera, the planned route, the current position and the
 * emulator. World points are degrees x 3,600,000 (x = longitude, y = latitude).
 */
package com.belbetra.stubs.engine;

import android.os.Handler;
import android.os.Looper;

import hmi.packages.HPDefine;
import hmi.packages.HPGuidanceAPI;
import hmi.packages.HPOSEXAPI;

import java.util.ArrayList;
import java.util.List;

public final class EngineState {

    public static final double UNITS_PER_DEGREE = 3600000.0;
    private static final double EARTH_RADIUS_M = 6371000.0;
    /** Nominal driving speed of a planned route, 90 km/h. */
    public static final double ROUTE_SPEED_MPS = 25.0;
    /** Distance from the destination (or a pass point) at which it counts as reached. */
    public static final double ARRIVAL_METRES = 30.0;
    /** Distance from the route beyond which guidance asks for a new plan. */
    public static final double OFF_ROUTE_METRES = 50.0;

    private EngineState() {
    }

    /** One named point of the route plan. */
    public static class Stop {
        public final long x;
        public final long y;
        public final String name;

        Stop(long x, long y, String name) {
            this.x = x;
            this.y = y;
            this.name = name;
        }
    }

    // ---- engine -> app messages (HPOSEXAPI.setMsgApi) ----
    static HPOSEXAPI.HPOSEXMessageInterface postHandler;
    static HPOSEXAPI.HPOSEXMessageInterface sendHandler;

    /** Delivers an engine message; the SDK reads the message id from the second argument. */
    public static void postMessage(int msg, int param1, int param2) {
        HPOSEXAPI.HPOSEXMessageInterface h = postHandler != null ? postHandler : sendHandler;
        if (h != null) {
            h.onTransferMessage(null, msg, param1, param2);
        }
    }

    // ---- route plan ----
    static Stop start;
    static Stop destination;
    static final List<Stop> passes = new ArrayList<>();
    static final List<Stop> avoids = new ArrayList<>();
    /** The planned route: its stops in order and the distance from the start to each stop. */
    static final List<Stop> route = new ArrayList<>();
    static double[] cumulative = new double[0];
    static int planMode;
    static int lastPlanError;

    // ---- guidance ----
    static HPGuidanceAPI.HPGuidanceListener guidanceListener;
    static double travelled;
    static int passesReached;
    static boolean arrivalNotified;

    // ---- position (location queue or emulator) ----
    static boolean hasFix;
    static long posX;
    static long posY;
    static int course;
    static int speed;
    static final HPDefine.HPSysTime fixTime = new HPDefine.HPSysTime();
    static int satellites;

    // ---- emulator ----
    static boolean emuRunning;
    static boolean emuPaused;
    static boolean emuLoop;
    static int emuLevel = 2;
    static short[] emuSpeeds = {5, 15, 25, 50, 90};
    static short[] emuSleeps = {2000, 1000, 500, 450, 400};
    static short[] emuSteps = {5, 10, 15, 20, 25};
    static short emuStartLevel = 2;
    static Handler emuHandler;

    /** Forgets everything, as a fresh process would (for tests). */
    public static synchronized void reset() {
        postHandler = null;
        sendHandler = null;
        guidanceListener = null;
        emuStartLevel = 2;
        clearJourney();
        ShadowHPMapAPI.resetCamera();
        ShadowHPPOISearchAPI.resetResults();
    }

    /** Forgets the plan points, the route, the position and the emulator (for the next test). */
    public static synchronized void clearJourney() {
        start = null;
        destination = null;
        passes.clear();
        avoids.clear();
        clearRoute();
        planMode = 0;
        lastPlanError = 0;
        hasFix = false;
        posX = posY = 0;
        course = speed = satellites = 0;
        stopEmulator();
        emuLoop = false;
        emuLevel = emuStartLevel;
    }

    static void clearRoute() {
        route.clear();
        cumulative = new double[0];
        travelled = 0;
        passesReached = 0;
        arrivalNotified = false;
    }

    static boolean hasRoute() {
        return !route.isEmpty();
    }

    static double routeLength() {
        return cumulative.length == 0 ? 0 : cumulative[cumulative.length - 1];
    }

    /** Great-circle distance in metres between two world points. */
    public static double metres(long x1, long y1, long x2, long y2) {
        double lat1 = Math.toRadians(y1 / UNITS_PER_DEGREE);
        double lat2 = Math.toRadians(y2 / UNITS_PER_DEGREE);
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians((x2 - x1) / UNITS_PER_DEGREE);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    /** Builds the route start -> passes -> destination; false when start or destination is missing. */
    static synchronized boolean buildRoute() {
        clearRoute();
        if (start == null || destination == null) {
            return false;
        }
        route.add(start);
        route.addAll(passes);
        route.add(destination);
        cumulative = new double[route.size()];
        for (int i = 1; i < route.size(); i++) {
            Stop a = route.get(i - 1);
            Stop b = route.get(i);
            cumulative[i] = cumulative[i - 1] + metres(a.x, a.y, b.x, b.y);
        }
        return true;
    }

    /** The point at the given distance from the start along the route. */
    static long[] pointAt(double along) {
        if (route.isEmpty()) {
            return new long[] {posX, posY};
        }
        for (int i = 1; i < route.size(); i++) {
            if (along <= cumulative[i] || i == route.size() - 1) {
                Stop a = route.get(i - 1);
                Stop b = route.get(i);
                double seg = cumulative[i] - cumulative[i - 1];
                double t = seg <= 0 ? 1 : Math.max(0, Math.min(1, (along - cumulative[i - 1]) / seg));
                return new long[] {Math.round(a.x + (b.x - a.x) * t), Math.round(a.y + (b.y - a.y) * t)};
            }
        }
        Stop last = route.get(route.size() - 1);
        return new long[] {last.x, last.y};
    }

    /**
     * Projects a point on the route: returns {distance from the start along the route, distance
     * from the route}, both in metres (segments taken as flat locally).
     */
    static double[] project(long x, long y) {
        double best = Double.MAX_VALUE;
        double bestAlong = 0;
        for (int i = 1; i < route.size(); i++) {
            Stop a = route.get(i - 1);
            Stop b = route.get(i);
            double dx = b.x - a.x;
            double dy = b.y - a.y;
            double len2 = dx * dx + dy * dy;
            double t = len2 == 0 ? 0 : ((x - a.x) * dx + (y - a.y) * dy) / len2;
            t = Math.max(0, Math.min(1, t));
            long px = Math.round(a.x + dx * t);
            long py = Math.round(a.y + dy * t);
            double off = metres(x, y, px, py);
            if (off < best) {
                best = off;
                bestAlong = cumulative[i - 1] + (cumulative[i] - cumulative[i - 1]) * t;
            }
        }
        return new double[] {bestAlong, best};
    }

    /** Seconds needed for a distance at the nominal route speed. */
    static int seconds(double metres) {
        return (int) Math.round(metres / ROUTE_SPEED_MPS);
    }

    /**
     * Moves guidance to the current position: distance travelled along the route, then the pass
     * and arrival notifications. Returns the distance from the route in metres.
     */
    static double followPosition() {
        if (!hasRoute() || !hasFix) {
            return 0;
        }
        double[] p = project(posX, posY);
        travelled = Math.max(travelled, p[0]);
        notifyReached();
        return p[1];
    }

    static void notifyReached() {
        HPGuidanceAPI.HPOnNotifyInterface l = guidanceListener == null ? null
                : guidanceListener.getOnNotifyListener();
        while (passesReached < passes.size() && passesReached + 1 < cumulative.length
                && cumulative[passesReached + 1] - travelled <= ARRIVAL_METRES) {
            passesReached++;
            if (l != null) {
                l.onNotify(0, new HPGuidanceAPI.HPGDNTFParamsArrival());
            }
        }
        if (!arrivalNotified && routeLength() - travelled <= ARRIVAL_METRES) {
            arrivalNotified = true;
            if (l != null) {
                HPGuidanceAPI.HPGDNTFParamsArrival arrival = new HPGuidanceAPI.HPGDNTFParamsArrival();
                arrival.blEmu = emuRunning;
                l.onNotify(1, arrival);
            }
        }
    }

    // ---- emulator: a timer on the main looper moving the position along the route ----

    static void startEmulator() {
        stopEmulator();
        emuLevel = emuStartLevel;
        emuRunning = true;
        emuPaused = false;
        travelled = 0;
        passesReached = 0;
        arrivalNotified = false;
        long[] p = pointAt(0);
        setPosition(p[0], p[1]);
        emuHandler = new Handler(Looper.getMainLooper());
        scheduleStep();
    }

    static void stopEmulator() {
        emuRunning = false;
        emuPaused = false;
        if (emuHandler != null) {
            emuHandler.removeCallbacksAndMessages(null);
            emuHandler = null;
        }
    }

    private static void scheduleStep() {
        if (emuHandler != null && emuRunning && !emuPaused) {
            emuHandler.postDelayed(EngineState::emulatorStep, emuSleeps[level()]);
        }
    }

    private static int level() {
        return Math.max(0, Math.min(emuSleeps.length - 1, emuLevel));
    }

    /** One emulator step: the level's speed for the level's sleep time, then message 1025. */
    static void emulatorStep() {
        synchronized (EngineState.class) {
            if (!emuRunning || emuPaused || !hasRoute()) {
                return;
            }
            int lv = level();
            double step = emuSpeeds[lv] / 3.6 * emuSleeps[lv] / 1000.0;
            double along = Math.min(routeLength(), travelled + Math.max(step, emuSteps[lv]));
            long[] p = pointAt(along);
            setPosition(p[0], p[1]);
            travelled = along;
            speed = emuSpeeds[lv];
        }
        postMessage(1025, 0, 0);
        synchronized (EngineState.class) {
            if (travelled >= routeLength()) {
                if (emuLoop) {
                    travelled = 0;
                    passesReached = 0;
                    arrivalNotified = false;
                } else {
                    emuRunning = false;
                    return;
                }
            }
            scheduleStep();
        }
    }

    static void setPosition(long x, long y) {
        if (hasFix) {
            double dx = x - posX;
            double dy = y - posY;
            if (dx != 0 || dy != 0) {
                course = (int) ((Math.toDegrees(Math.atan2(dx, dy)) + 360) % 360);
            }
        }
        posX = x;
        posY = y;
        hasFix = true;
    }

    static void resumeEmulator() {
        emuPaused = false;
        scheduleStep();
    }
}

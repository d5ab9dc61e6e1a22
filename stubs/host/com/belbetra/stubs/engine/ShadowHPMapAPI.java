/*
 * Stands for the map renderer of the native engine (HPMapAPI natives of libhmi_package_android and
 * libhmi_opengl_android) as a 2-D camera: screen size, one centre per cursor mode (0 navigation,
 * 1 browse; 2 = the active one), a scale table of 17 levels (10 m .. 1000 km a 100-pixel bar) with
 * smooth scales between them, rotation and view mode. Screen <-> world = centre +- pixel offset
 * x world units per pixel (a pixel is as wide as high in metres); update() calls the registered
 * map listener so the overlay code draws. Nothing is rendered.
 */
package com.belbetra.stubs.engine;

import hmi.mapctrls.HPMapAPI;
import hmi.mapctrls.HPMapListener;
import hmi.packages.HPDefine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(HPMapAPI.class)
public class ShadowHPMapAPI {

    /** Metres shown by a 100-pixel scale bar at each scale index. */
    static final int[] SCALES = {10, 25, 50, 100, 200, 500, 1000, 2000, 3000, 5000, 10000,
            20000, 50000, 100000, 200000, 500000, 1000000};
    private static final double METRES_PER_DEGREE = 111320.0;

    private static int screenWidth = 720;
    private static int screenHeight = 1280;
    private static final long[][] centres = new long[2][2];
    private static int cursorMode;
    private static int scaleIndex = 2;
    /** The current scale (metres per 100 pixels); between table values while zooming smoothly. */
    private static double scaleValue = SCALES[2];
    private static int rotation;
    private static int viewMode;
    private static HPMapListener mapListener;

    static synchronized void resetCamera() {
        screenWidth = 720;
        screenHeight = 1280;
        centres[0][0] = centres[0][1] = centres[1][0] = centres[1][1] = 0;
        cursorMode = 0;
        setIndex(2);
        rotation = 0;
        viewMode = 0;
        mapListener = null;
    }

    static synchronized void setScreenSize(int w, int h) {
        if (w > 0 && h > 0) {
            screenWidth = w;
            screenHeight = h;
        }
    }

    /** Moves the navigation (car) centre, as the engine does when the position changes. */
    static synchronized void setCarCentre(long x, long y) {
        centres[0][0] = x;
        centres[0][1] = y;
    }

    /** World units (1/3,600,000 degree) per screen pixel at a scale index. */
    static double unitsPerPixel(int index) {
        return SCALES[index] / 100.0 * EngineState.UNITS_PER_DEGREE / METRES_PER_DEGREE;
    }

    private static void setIndex(int index) {
        scaleIndex = index;
        scaleValue = SCALES[index];
    }

    /** The table index nearest to a scale value (by ratio). */
    static int nearestIndex(double value) {
        int best = 0;
        for (int i = 1; i < SCALES.length; i++) {
            if (Math.abs(Math.log(SCALES[i] / value)) < Math.abs(Math.log(SCALES[best] / value))) {
                best = i;
            }
        }
        return best;
    }

    private static double currentUnitsPerPixel() {
        return scaleValue / 100.0 * EngineState.UNITS_PER_DEGREE / METRES_PER_DEGREE;
    }

    /** Longitude units per latitude unit for a pixel to be as wide as high in metres. */
    private static double xStretch() {
        return xStretch(centre()[1]);
    }

    private static double xStretch(long y) {
        double lat = Math.toRadians(y / EngineState.UNITS_PER_DEGREE);
        return 1.0 / Math.max(0.05, Math.cos(lat));
    }

    private static long[] centre() {
        return centres[cursorMode == 1 ? 1 : 0];
    }

    private static int mode(int requested) {
        return requested == 2 ? (cursorMode == 1 ? 1 : 0) : (requested == 1 ? 1 : 0);
    }

    static synchronized void toWorld(double sx, double sy, HPDefine.HPWPoint out) {
        double dx = sx - screenWidth / 2.0;
        double dy = screenHeight / 2.0 - sy;
        double a = Math.toRadians(rotation);
        double rx = dx * Math.cos(a) + dy * Math.sin(a);
        double ry = -dx * Math.sin(a) + dy * Math.cos(a);
        double u = currentUnitsPerPixel();
        out.x = Math.round(centre()[0] + rx * u * xStretch());
        out.y = Math.round(centre()[1] + ry * u);
    }

    static synchronized double[] toScreen(long x, long y) {
        double u = currentUnitsPerPixel();
        double rx = (x - centre()[0]) / (u * xStretch());
        double ry = (y - centre()[1]) / u;
        double a = Math.toRadians(rotation);
        double dx = rx * Math.cos(a) - ry * Math.sin(a);
        double dy = rx * Math.sin(a) + ry * Math.cos(a);
        return new double[] {screenWidth / 2.0 + dx, screenHeight / 2.0 - dy};
    }

    private static void recentre(long x, long y) {
        long[] c = centre();
        c[0] = x;
        c[1] = y;
    }

    /** The scale index whose screen holds the world rectangle (the largest index if none). */
    static int indexForRect(long left, long top, long right, long bottom) {
        double w = Math.abs(right - left);
        double h = Math.abs(bottom - top);
        double stretch = xStretch((top + bottom) / 2);
        for (int i = 0; i < SCALES.length; i++) {
            double u = unitsPerPixel(i);
            if (w <= screenWidth * u * stretch && h <= screenHeight * u) {
                return i;
            }
        }
        return SCALES.length - 1;
    }

    @Implementation
    protected int hpGetCenter(int mode, Object point) {
        synchronized (ShadowHPMapAPI.class) {
            long[] c = centres[mode(mode)];
            HPDefine.HPWPoint p = (HPDefine.HPWPoint) point;
            p.x = c[0];
            p.y = c[1];
        }
        return 0;
    }

    @Implementation
    protected int hpSetCenter(int mode, Object point) {
        HPDefine.HPWPoint p = (HPDefine.HPWPoint) point;
        synchronized (ShadowHPMapAPI.class) {
            long[] c = centres[mode(mode)];
            c[0] = p.x;
            c[1] = p.y;
        }
        return 0;
    }

    @Implementation
    protected int hpGetCursorMode() {
        return cursorMode;
    }

    @Implementation
    protected int hpSetCursorMode(int mode) {
        synchronized (ShadowHPMapAPI.class) {
            if (mode == 1 && cursorMode != 1) {
                // browsing starts where the map is
                centres[1][0] = centres[0][0];
                centres[1][1] = centres[0][1];
            }
            cursorMode = mode == 1 ? 1 : 0;
        }
        return 0;
    }

    @Implementation
    protected int hpGetScaleIndex() {
        return scaleIndex;
    }

    @Implementation
    protected int hpSetScaleIndex(int index) {
        if (index < 0 || index >= SCALES.length) {
            return -1;
        }
        setIndex(index);
        return 0;
    }

    @Implementation
    protected int hpGetScaleValue(int index) {
        return SCALES[Math.max(0, Math.min(SCALES.length - 1, index))];
    }

    @Implementation
    protected int getMaxScaleIndex() {
        return SCALES.length - 1;
    }

    @Implementation
    protected int hpFitScaleIndex(int value) {
        return nearestIndex(value);
    }

    /** Sets the scale to a value between the table's (smooth zoom); the index follows. */
    @Implementation
    protected void hpSteplessScale(int value) {
        if (value > 0) {
            synchronized (ShadowHPMapAPI.class) {
                scaleValue = Math.max(SCALES[0], Math.min(SCALES[SCALES.length - 1], value));
                scaleIndex = nearestIndex(scaleValue);
            }
        }
    }

    @Implementation
    protected boolean zoomIn() {
        if (scaleIndex == 0) {
            return false;
        }
        setIndex(scaleIndex - 1);
        return true;
    }

    @Implementation
    protected boolean zoomOut() {
        if (scaleIndex == SCALES.length - 1) {
            return false;
        }
        setIndex(scaleIndex + 1);
        return true;
    }

    @Implementation
    protected int rotate(int angle) {
        rotation = ((rotation + angle) % 360 + 360) % 360;
        return 0;
    }

    @Implementation
    protected int hpGetRotationAngle() {
        return rotation;
    }

    @Implementation
    protected int hpGetViewMode() {
        return viewMode;
    }

    @Implementation
    protected int hpSetViewMode(int mode) {
        viewMode = mode;
        return 0;
    }

    @Implementation
    protected int hpGetUserSettings(Object settings) {
        HPMapAPI.HPMapUserSettings s = (HPMapAPI.HPMapUserSettings) settings;
        synchronized (ShadowHPMapAPI.class) {
            s.eCursorMode = (short) cursorMode;
            s.eViewMode = (short) viewMode;
            s.b5ScaleIndex = (short) scaleIndex;
            s.b9Direction = (short) rotation;
            s.getWpCurrentCenter().x = centre()[0];
            s.getWpCurrentCenter().y = centre()[1];
        }
        return 0;
    }

    /** b9Direction is the map direction in degrees (a 9-bit field, 0 = north up). */
    @Implementation
    protected int hpSetUserSettings(Object settings) {
        HPMapAPI.HPMapUserSettings s = (HPMapAPI.HPMapUserSettings) settings;
        synchronized (ShadowHPMapAPI.class) {
            cursorMode = s.eCursorMode == 1 ? 1 : 0;
            viewMode = s.eViewMode;
            hpSetScaleIndex(s.b5ScaleIndex);
            rotation = (s.b9Direction % 360 + 360) % 360;
            recentre(s.getWpCurrentCenter().x, s.getWpCurrentCenter().y);
        }
        return 0;
    }

    @Implementation
    protected int hpGetDisCtrl(Object disCtrl) {
        HPMapAPI.HPMapDisCtrl d = (HPMapAPI.HPMapDisCtrl) disCtrl;
        d.lpMapScaleTable = SCALES.clone();
        d.ucNumOfSacleTable = (short) SCALES.length;
        d.lpMapScaleTableBirdview = SCALES.clone();
        d.ucNumOfSacleTableBirdView = (short) SCALES.length;
        return 0;
    }

    @Implementation
    protected int hpGetScreenSettingsPtr(Object screenSettings) {
        HPMapAPI.HPMapScreenSettings s = (HPMapAPI.HPMapScreenSettings) screenSettings;
        s.getMaster().left = 0;
        s.getMaster().top = 0;
        s.getMaster().right = screenWidth - 1;
        s.getMaster().bottom = screenHeight - 1;
        s.getMsCenter().x = (short) (screenWidth / 2);
        s.getMsCenter().y = (short) (screenHeight / 2);
        return 0;
    }

    @Implementation
    protected int hpGetMapUnitsPerVSNPixel(int vsn, Object unitsPerPixel, Object powerOfTileSize) {
        double u = currentUnitsPerPixel();
        ((HPDefine.HPIntResult) unitsPerPixel).setData((int) Math.max(1, Math.round(u * xStretch())));
        if (powerOfTileSize != null) {
            ((HPDefine.HPIntResult) powerOfTileSize).setData((int) Math.max(1, Math.round(u)));
        }
        return 0;
    }

    @Implementation
    protected int hpGetWorldClip(Object rect) {
        HPDefine.HPLRect r = (HPDefine.HPLRect) rect;
        HPDefine.HPWPoint a = new HPDefine.HPWPoint();
        HPDefine.HPWPoint b = new HPDefine.HPWPoint();
        toWorld(0, screenHeight, a);
        toWorld(screenWidth, 0, b);
        r.left = Math.min(a.x, b.x);
        r.right = Math.max(a.x, b.x);
        r.top = Math.min(a.y, b.y);
        r.bottom = Math.max(a.y, b.y);
        return 0;
    }

    @Implementation
    protected int hpGetScaleIndexByRect(Object worldRect, int index, int fov) {
        HPDefine.HPLRect r = (HPDefine.HPLRect) worldRect;
        return indexForRect(r.left, r.top, r.right, r.bottom);
    }

    @Implementation
    protected int hpWinToWorld(Object transformation, Object winPoint, Object worldPoint) {
        HPDefine.HPPoint p = (HPDefine.HPPoint) winPoint;
        toWorld(p.x, p.y, (HPDefine.HPWPoint) worldPoint);
        return 0;
    }

    @Implementation
    protected int hpWinToWorldEx(Object transformation, Object winPoint, Object worldPoint) {
        return hpWinToWorld(transformation, winPoint, worldPoint);
    }

    @Implementation
    protected int hpWinToWorldByVsn(int vsn, Object winPoint, Object worldPoint) {
        return hpWinToWorld(null, winPoint, worldPoint);
    }

    @Implementation
    protected int hpWorldToWin(Object transformation, Object worldPoint, Object winPoint) {
        HPDefine.HPWPoint w = (HPDefine.HPWPoint) worldPoint;
        double[] s = toScreen(w.x, w.y);
        HPDefine.HPPoint p = (HPDefine.HPPoint) winPoint;
        p.x = (short) Math.round(Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, s[0])));
        p.y = (short) Math.round(Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, s[1])));
        return 0;
    }

    @Implementation
    protected int hpWorldToWinEx(Object transformation, Object worldPoint, Object winPoint) {
        return hpWorldToWin(transformation, worldPoint, winPoint);
    }

    @Implementation
    protected int hpWorldToWinByVsn(int vsn, Object worldPoint, Object winPoint) {
        return hpWorldToWin(null, worldPoint, winPoint);
    }

    @Implementation
    protected int hpWorldToWinScaleByVsn(int vsn, Object worldPoint, Object winPoint, Object scale) {
        HPDefine.HPWPoint w = (HPDefine.HPWPoint) worldPoint;
        double[] s = toScreen(w.x, w.y);
        HPDefine.HPLPoint p = (HPDefine.HPLPoint) winPoint;
        p.x = Math.round(s[0]);
        p.y = Math.round(s[1]);
        if (scale != null) {
            ((HPDefine.HPDoubleResult) scale).setData(1.0);
        }
        return 0;
    }

    @Implementation
    protected int hpMoveTo(Object point) {
        HPDefine.HPPoint p = (HPDefine.HPPoint) point;
        HPDefine.HPWPoint w = new HPDefine.HPWPoint();
        toWorld(p.x, p.y, w);
        synchronized (ShadowHPMapAPI.class) {
            recentre(w.x, w.y);
        }
        return 0;
    }

    /** Shifts the map so that the screen centre moves to the given screen point. */
    @Implementation
    protected int hpPanTo(int status, Object point) {
        return hpMoveTo(point);
    }

    @Implementation
    protected int hpMapToNavi(int x, int y, Object naviX, Object naviY) {
        ((HPDefine.HPIntResult) naviX).setData(x);
        ((HPDefine.HPIntResult) naviY).setData(y);
        return 0;
    }

    @Implementation
    protected int hpNaviToMap(int x, int y, Object mapX, Object mapY) {
        ((HPDefine.HPIntResult) mapX).setData(x);
        ((HPDefine.HPIntResult) mapY).setData(y);
        return 0;
    }

    @Implementation
    protected int hpSetOnMapListener(Object listener) {
        mapListener = (HPMapListener) listener;
        return 0;
    }

    /** Fits the planned route (with a margin) into the screen and centres it. */
    @Implementation
    protected int showWholeRoute(int max, int spaceDistance) {
        synchronized (EngineState.class) {
            if (!EngineState.hasRoute()) {
                return -1;
            }
            long left = Long.MAX_VALUE, top = Long.MAX_VALUE, right = Long.MIN_VALUE, bottom = Long.MIN_VALUE;
            for (EngineState.Stop s : EngineState.route) {
                left = Math.min(left, s.x);
                right = Math.max(right, s.x);
                top = Math.min(top, s.y);
                bottom = Math.max(bottom, s.y);
            }
            long mx = (right - left) / 10;
            long my = (bottom - top) / 10;
            synchronized (ShadowHPMapAPI.class) {
                setIndex(indexForRect(left - mx, top - my, right + mx, bottom + my));
                recentre((left + right) / 2, (top + bottom) / 2);
            }
        }
        return 0;
    }

    /** Draws a frame: the listener's before-update hook, then its after-update hook. */
    @Implementation
    protected int update() {
        HPMapListener l = mapListener;
        if (l == null) {
            return 0;
        }
        HPMapAPI.HPMapCurrentSettings current = new HPMapAPI.HPMapCurrentSettings();
        current.eCursorMode = (byte) cursorMode;
        current.eViewMode = (byte) viewMode;
        current.b5ScaleIndex = (byte) scaleIndex;
        current.lScaleValue = (int) Math.round(scaleValue);
        current.blDay = true;
        HPMapAPI.HPMapScreenSettings screen = new HPMapAPI.HPMapScreenSettings();
        hpGetScreenSettingsPtr(screen);
        HPMapAPI.HPMapDisCtrl disCtrl = new HPMapAPI.HPMapDisCtrl();
        hpGetDisCtrl(disCtrl);
        if (l.getOnBeforeUpdate() != null) {
            l.getOnBeforeUpdate().OnBeforeUpdate(current, screen, disCtrl, 1);
        }
        if (l.getOnMasterAfterUpdate() != null) {
            l.getOnMasterAfterUpdate().OnMasterAfterUpdate(null, 1);
        }
        return 0;
    }
}

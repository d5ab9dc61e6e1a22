/*
 * Lays out the map engine's screen before each draw and adds overlays after it. Host UI code
 * registers Views through the static setters, and onBefore reads their positions to place the
 * master map rectangle and its centre, and the slave rectangle used for the junction view. The
 * slave is zeroed when no junction view is shown. onAfter draws either the destination line or the
 * location and car markers, onTileRefreh requests a redraw unless planning or progress is active,
 * and onDrawAlongRoutePinEx draws camera and safety pins. The Views are static, so every instance
 * shares them and they persist until replaced.
 */
package com.belbetra.navisdk.listener;

import android.view.View;

import com.belbetra.log.CldLog;
import com.belbetra.mapapi.frame.CldMapSurround;
import com.belbetra.mapapi.util.CldMapSdkUtils;
import com.belbetra.navisdk.util.view.CldProgress;
import com.belbetra.navisdk.utils.CldModeUtils;
import com.belbetra.navisdk.utils.CldNaviSdkUtils;
import com.belbetra.nv.datastruct.NaviEngineData;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.guide.CldGuide;
import com.belbetra.nv.map.CldMapApi;
import com.belbetra.nv.map.CldMapController;
import com.belbetra.nv.map.IMapUpdateListener;
import com.belbetra.nv.route.CldRoute;

import hmi.mapctrls.HPMapAPI;
import hmi.packages.HPCommonAPI;
import hmi.packages.HPDefine;
import hmi.packages.HPGuidanceAPI;
import hmi.packages.HPSysEnv;

public class CldMapUpdateListener implements IMapUpdateListener {

    /**
     * Each View stays null until the host sets it; onBefore treats a null bound as a cue to skip
     * that adjustment, fall back to the view rect, or return early.
     */
    private static View mapBoundPortrait = null;
    private static View halfJvBoundPortrait = null;
    private static View halfJvBoundLandscape = null;
    private static View fullJvBound = null;
    private static View spareView = null;

    public static View getmMapBoundportrait() {
        return mapBoundPortrait;
    }

    public static void setHalfJvBound_landscape(View jvBound) {
        halfJvBoundLandscape = jvBound;
    }

    public static void setHalfJvBound_portrait(View jvBound) {
        halfJvBoundPortrait = jvBound;
    }

    public synchronized static void setmFullJvBound(View jvBound) {
        fullJvBound = jvBound;
    }

    public static void setmMapBoundportrait(View mapBound) {
        mapBoundPortrait = mapBound;
    }

    @Override
    public void onBefore(Object msc, Object se, Object mapDiscontrls, Object miniMapDisCtrl) {
        // The engine passes its structures as Object; these casts assume the current-settings,
        // screen-settings and display-control types and throw ClassCastException for anything
        // else.
        HPMapAPI.HPMapCurrentSettings settings = (HPMapAPI.HPMapCurrentSettings) msc;
        HPMapAPI.HPMapScreenSettings screen = (HPMapAPI.HPMapScreenSettings) se;
        HPMapAPI.HPMapDisCtrl disControl = (HPMapAPI.HPMapDisCtrl) mapDiscontrls;
        NaviEngineData naviEngineDate = NaviEngineData.getInstance();
        HPDefine.HPLRect viewRect = naviEngineDate.viewRect;
        // The raw display scale is stored in NaviEngineData, but icons get it capped at 1.0: a 1.5
        // display keeps icons at 1.0, while a 0.75 display shrinks them to 0.75.
        float scale = CldNaviSdkUtils.getDisplayScale();
        NaviEngineData.getInstance().scale = scale;
        scale = ((scale < 1) ? scale : 1.0f);

        disControl.fIconWidthScales = scale;
        disControl.fIconHeightScales = scale;

        View halfJvBound = null;
        // Outside whole-route view, this block adjusts the master centre and picks the half
        // junction-view bound for the current orientation. If that bound is null the method
        // returns early and leaves the slave rectangle untouched.
        if (!CldMapApi.isWholeRoute()) {
            if (((CldMapApi.getMapAngleView() == 3//
                    || CldMapApi.getMapAngleView() == 1//
            || CldMapApi.getMapAngleView() == 2)
                    && (CldGuide.isGuiding() || CldGuide.isStopped()))) {
                // For angle views 1, 2 or 3 while guiding or stopped, the centre is moved to three
                // quarters of the view height; a view rect from top 0 to bottom 801 gives (801 -
                // 1) * 3 / 4 = 600.
                screen.getMsCenter().y = (short) (((short) (viewRect.bottom - viewRect.top) - 1) * 3 / 4);
            }
            // 功能:横屏分屏情况下，修改主图矩形框限定主图在右侧
            if (!CldModeUtils.isPortraitScreen()) {
                if (mapBoundPortrait != null) {
                    // The left edge becomes the right edge of the portrait map-bound View, rounded
                    // down to an even value; left 0 and width 481 give 480. The centre x is then
                    // the midpoint of the new left and the existing right.
                    screen.getMaster().left = (short) ((mapBoundPortrait.getLeft() + mapBoundPortrait.getWidth()) >> 1 << 1);
                    screen.getMsCenter().x = (short) (((screen.getMaster().left + screen.getMaster().right) >> 1));
                }
            }
            if (CldModeUtils.isPortraitScreen()) {
                halfJvBound = halfJvBoundPortrait;
            } else {
                halfJvBound = halfJvBoundLandscape;
            }
            if (halfJvBound == null) {
                return;
            }
        }
        // 路口放大图显示时设置副图矩形框
        if (CldRoute.isPlannedRoute() && (settings.eGDJVType != 0
                && settings.blDisplayJV && !CldMapApi.isWholeRoute())) {
            // In landscape, type 3 uses the full bound View or falls back to the view rect; every
            // other case uses the half bound chosen above.
            if (!CldModeUtils.isPortraitScreen()
                    && settings.eGDJVType == 3) {
                if (fullJvBound != null) {
                    screen.getSlave().left = fullJvBound.getLeft();
                    screen.getSlave().top = fullJvBound.getTop();
                    // Width and height are rounded down to even and then 1 is added, so left 0 and
                    // width 401 give right 0 + 1 + 400 = 401.
                    screen.getSlave().right = fullJvBound.getLeft() + (1 + (fullJvBound.getWidth() >> 1 << 1));
                    screen.getSlave().bottom = fullJvBound.getTop() + (1 + (fullJvBound.getHeight() >> 1 << 1));
                    screen.getSeCenter().x = (short) (fullJvBound.getLeft() + fullJvBound.getWidth() / 2);
                    screen.getSeCenter().y = (short) (fullJvBound.getTop() + fullJvBound.getHeight() / 2);
                } else {
                    screen.getSlave().left = viewRect.left;
                    // The top is lowered by 200 times the display scale, 300 at scale 1.5, while
                    // right and bottom use the same even-plus-one rule measured from the view
                    // rect's left and top.
                    screen.getSlave().top = (long) (viewRect.top + 200 * CldMapSdkUtils.getDisplayScale());
                    screen.getSlave().right = viewRect.left
                            + (1 + (((viewRect.right - viewRect.left) >> 1) << 1));
                    screen.getSlave().bottom = viewRect.top
                            + (1 + (((viewRect.bottom - viewRect.top) >> 1) << 1));
                    screen.getSeCenter().x = (short) ((viewRect.left + viewRect.right) / 2);
                    screen.getSeCenter().y = (short) ((viewRect.top + viewRect.bottom) / 2);
                }
            } else if (halfJvBound != null) {
                // The top is pushed down by lSkyHeight, and the bottom is measured from that
                // shifted top, so the View's height is kept. Here the edges are the even size
                // minus 1: left 10 and width 301 give right 10 + 300 - 1 = 309.
                screen.getSlave().left = halfJvBound.getLeft();
                screen.getSlave().top = halfJvBound.getTop() + screen.lSkyHeight;
                screen.getSlave().right = (halfJvBound.getLeft()
                        + (halfJvBound.getWidth() >> 1 << 1) - 1);
                screen.getSlave().bottom = (screen.getSlave().top
                        + (halfJvBound.getHeight() >> 1 << 1) - 1L);
                screen.getSeCenter().x = (short) ((screen.getSlave().left + screen.getSlave().right) >> 1);
                screen.getSeCenter().y = (short) ((screen.getSlave().top + screen.getSlave().bottom) >> 1);
            }
            // 按路口放大图位置调整主图中心
            if (!CldModeUtils.isPortraitScreen()) {
                // Landscape moves the master centre horizontally to midway between the slave and
                // master right edges; portrait moves it vertically, so bottoms of 400 and 1200
                // give y = 800.
                screen.getMsCenter().x = (short) ((screen.getSlave().right + screen.getMaster().right) >> 1);
            } else {
                screen.getMsCenter().y = (short) ((screen.getSlave().bottom + screen.getMaster().bottom) >> 1);
            }
            if (spareView != null) {
                spareView.getHeight();
            }
        } else {
            // The zeroed slave rectangle and centre represent the state with no junction view.
            screen.getSlave().top = 0;
            screen.getSlave().bottom = 0;
            screen.getSlave().left = 0;
            screen.getSlave().right = 0;
            screen.getSeCenter().x = 0;
            screen.getSeCenter().y = 0;
        }

        // In whole-route view, the only change is the landscape-while-guiding case, which applies
        // the same even-rounded left edge and centre as above. The log records the view rect and
        // cursor point first.
        if (CldMapApi.isWholeRoute()) {
            CldLog.logInfo(
                    "wr",
                    "left:" + viewRect.left + "Top:" + viewRect.top + "   right:"
                            + viewRect.right + "   bottom:" + viewRect.bottom + "   CenterX:"
                            + (int) naviEngineDate.cursorPoint.x + "  CenterY:"
                            + (int) naviEngineDate.cursorPoint.y);
            // 横屏导航中,修改主图矩形框及中心点
            if (!CldModeUtils.isPortraitScreen()) {
                if (mapBoundPortrait != null) {
                    if (CldGuide.isGuiding()) {
                        screen.getMaster().left = (short) ((mapBoundPortrait.getLeft()
                                + mapBoundPortrait.getWidth()) >> 1 << 1);
                        screen.getMsCenter().x = (short) (((screen.getMaster().left + screen.getMaster().right) >> 1));

                    }

                }
            }

        }

    }

    @Override
    public void onAfter(Object disctrl, boolean routeOverView, int viewIndex) {
        HPSysEnv sysEnv = CldNvBaseEnv.getHpSysEnv();
        // The two branches are exclusive: the destination line is drawn only in route overview,
        // and the markers and scale are drawn only outside it, in the order shown.
        if (routeOverView) {
            // 绘制从当前位置到目的地的连线
            CldMapSurround.drawToDestLine(sysEnv, viewIndex);
        } else {
            // 绘制当前位置圆环
            CldMapSurround.drawLocCircle(sysEnv, viewIndex);
            // 绘制当前位置外的扩散圈
            CldMapSurround.drawCarCircle(sysEnv, viewIndex);
            // 绘制路线图标
            CldMapSurround.drawRouteSymbol(sysEnv, viewIndex);
            // 绘制车标
            CldMapSurround.drawCarIcon(sysEnv, viewIndex);
            // 绘制比例尺
            CldMapSurround.drawScale();

        }

    }

    @Override
    public void onUpdate(boolean routeOverView) {
    }

    @Override
    public void onDrawCamera(HPCommonAPI.HPCamera camera, HPDefine.HPPoint center, HPDefine.HPPoint iconPt, byte eDirect, byte eLocate,
            short iconid) {
        CldLog.logInfo("GD", "onDrawCamera");
    }

    @Override
    public void onDrawSafety(HPCommonAPI.HPSafety safety, HPDefine.HPPoint iconPt, byte eLocate, short iconid) {
        CldLog.logInfo("GD", "onDrawSafety");
    }

    @Override
    public void onTileRefreh() {
        // A refresh is skipped while a route is being planned, a yaw replan is running, or a
        // progress indicator is shown; otherwise updateMap(false) is called.
        if (!CldRoute.isPlanningRoute() && !CldRoute.isYawingReplanningRoute()
                && !CldProgress.isShowProgress()) {
            CldMapController.getInstatnce().updateMap(false);
        }

    }

    
    @Override
    public void onDrawAlongRoutePinEx(Object camOrSac, Object route, HPDefine.HPPoint routePt, short iconID) {
        // The first argument is pin info whose eType decides how the second is cast: 2 means
        // safety, 1 or 3 means camera. Any other type leaves both null, so nothing is drawn.
        HPGuidanceAPI.HPGDPinExInfo info = (HPGuidanceAPI.HPGDPinExInfo) camOrSac;
        HPCommonAPI.HPSafety safety = null;
        HPCommonAPI.HPCamera cam = null;
        if (info.eType == 2) {
            safety = (HPCommonAPI.HPSafety) route;
        } else if (info.eType == 1//
                || info.eType == 3) {
            cam = (HPCommonAPI.HPCamera) route;
        }
        // A pin is drawn only at a point with positive x and y. Cameras also need a positive
        // Distance, while safety pins have no such check.
        if ((safety != null || cam != null) && routePt != null && routePt.x > 0 && routePt.y > 0) {
            if (safety != null) {
                CldMapSurround.drawRouteSafety(safety,routePt,iconID);
            } else if(cam != null && cam.Distance > 0){
                CldMapSurround.drawRouteCamra(cam,routePt,iconID);
            }
        }
    }

}

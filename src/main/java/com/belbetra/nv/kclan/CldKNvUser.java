/*
 * Tracks other fellows in two lists: viewFellows inside the current map window and routeFellows
 * along the planned route, sorted by distance from the route start. startTask runs a timer that
 * ticks every 3 s after 6 s. When the network is connected, the setting is open and the clan
 * update mode is on, it requests view fellows outside route mode and both lists in route mode, at
 * most every 30 s each. View fellows are cleared after 300 s without a view request. Results
 * arrive in asynchronous callbacks that fill the lists under lock, then notify the listener with
 * type 1 (view) or 2 (route); type 0 means the map scale is too large. The getters return copies,
 * merging both lists or giving distances ahead of the car.
 */
package com.belbetra.nv.kclan;

import com.belbetra.device.CldPhoneManager;
import com.belbetra.log.CldLog;
import com.belbetra.nv.auth.AuthUtil;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.map.CldMapApi;
import com.belbetra.nv.route.CldRoute;
import com.belbetra.nv.setting.CldKclanSetting;
import com.belbetra.ols.module.position.CldKPositionAPI;
import com.belbetra.ols.module.position.CldKPositionAPI.ICldRoadKFellowListener;
import com.belbetra.ols.module.position.CldKPositionAPI.ICldViewKFellowListener;
import com.belbetra.ols.module.position.CldSapKPositionParm.CldKFellow;

import hmi.mapctrls.HPMapView;
import hmi.packages.HPDefine.HPLongResult;
import hmi.packages.HPDefine.HPWPoint;
import hmi.packages.HPGuidanceAPI.HPGDInfo;
import hmi.packages.HPRoutePlanAPI;
import hmi.packages.HPRoutePlanAPI.HPRoadUID;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CldKNvUser {
    private final int viewIntervalMs = 30000; // view更新间隔
    private final int routeIntervalMs = 30000; // route更新间隔
    private final int fellowExpireMs = 300000; // 视野内车友数据的过期时间

    private ICldKNvUserListener listener;

    /**
     * Guards viewFellows, routeFellows and routeDistances, which the callbacks write and the
     * getters and timer read.
     */
    private Object lock = new Object();
    private List<CldKFellow> viewFellows = new ArrayList<CldKFellow>();
    private List<CldKFellow> routeFellows = new ArrayList<CldKFellow>();
    /**
     * routeDistances[i] keeps the distance from the route start of routeFellows.get(i), because
     * getRouteKFellow overwrites setDis on those same objects.
     */
    private int[] routeDistances = null;

    private final int maxScale = 1222992; // 最大接近比例尺

    /**
     * A value of 0 makes the first timer tick see a very large interval, so both refreshes are due
     * at once.
     */
    private long lastRouteUpdate = 0;
    private long lastViewUpdate = 0;
    private HPWPoint[] lastWinRect = null;

    private Timer timer = null;

    private static CldKNvUser instance;

    private CldKNvUser() {
    }

    public static CldKNvUser getInstance() {
        if (instance == null) {
            instance = new CldKNvUser();
        }
        return instance;
    }

    public void setKNvUserListener(ICldKNvUserListener listener) {
        if (null == this.listener) {
            this.listener = listener;
        }
    }

    /**
     * Returns view fellows plus, when a route is planned, route fellows whose duid is not already
     * among the view fellows.
     */
    public List<CldKFellow> getViewKFellow() {
        List<CldKFellow> ret = new ArrayList<CldKFellow>();
        synchronized (lock) {
            ret.addAll(viewFellows);
            if (CldRoute.isPlannedRoute() && routeFellows.size() > 0) {
                for (CldKFellow kf : routeFellows) {
                    if (!containsFellow(viewFellows, kf)) {
                        ret.add(kf);
                    }
                }
            }
        }

        return ret;
    }

    public List<CldKFellow> getRouteKFellow() {

        if (CldRoute.isPlannedRoute()) {
            HPGDInfo info = CldNvBaseEnv.getHpSysEnv().getGuidanceAPI().getInfo(false);
            int totalDis = info.lTotalDistance;
            int remDis = info.lRemDistance;

            List<CldKFellow> ret = new ArrayList<CldKFellow>();

            synchronized (lock) {
                ret.addAll(routeFellows);
                int index = 0;
                for (CldKFellow kf : ret) {
                    // Distance ahead = distance from start minus distance travelled (total -
                    // remaining). Example: 8000 from start, total 20000, remaining 15000 gives
                    // 8000 - 5000 = 3000; a negative value means already passed. Without a planned
                    // route the method returns null.
                    kf.setDis(routeDistances[index] - (totalDis - remDis));
                    index++;
                }
            }
            return ret;
        } else {
            return null;
        }
    }

    /**
     * With the timestamp at 0, the next timer tick in route mode refetches route fellows instead
     * of waiting out the 30 s interval.
     */
    public void resetRouteKUClock() {
        lastRouteUpdate = 0;
    }

    /**
     * 获取实时KU列表，并通知
     */
    private void fetchRouteFellows() {
        if (CldRoute.isPlannedRoute()) {
            HPRoutePlanAPI routePlanAPI = CldNvBaseEnv.getHpSysEnv().getRoutePlanAPI();

            HPLongResult actualRouteCount = new HPLongResult();
            // Preset to the array length; after getUIDs it holds the count used to build the UID
            // list.
            actualRouteCount.setData(120);
            HPRoadUID[] uids = new HPRoadUID[120];
            for (int i = 0; i < uids.length; i++) {
                uids[i] = new HPRoadUID();
            }
            int errcode = routePlanAPI.getUIDs(200, 60000, uids, actualRouteCount);
            // A non-zero error returns before the request, leaving the current route list
            // untouched.
            if (0 != errcode) {
                return;
            }
            StringBuilder uidList = new StringBuilder();
            int uidCount = actualRouteCount.getData();
            // Joins the UIDs with '-' and no trailing separator, e.g. three UIDs give "a-b-c".
            for (int i = 0; i < uidCount; i++) {
                uidList.append(uids[i].UID);
                if (i != uidCount - 1) {
                    uidList.append("-");
                }
            }

            CldKPositionAPI.getInstance().getRoadKFellows(uidCount, uidList.toString(),
                    new ICldRoadKFellowListener() {
                        @Override
                        public void onGetRoadKFellowsResult(int errorCode, List<CldKFellow> kFellows) {
                            synchronized (lock) {
                                // The list is cleared before the result is checked, so an error or
                                // an empty result leaves no route fellows and sends no
                                // notification.
                                routeFellows.clear();
                                if (0 == errorCode && null != kFellows && kFellows.size() > 0) {
                                    routeFellows.addAll(kFellows);

                                    routeDistances = new int[kFellows.size()];

                                    HPWPoint point = new HPWPoint();
                                    HPLongResult offset = new HPLongResult();
                                    HPLongResult loffset = new HPLongResult();

                                    for (CldKFellow kf : routeFellows) {
                                        point.x = kf.getX();
                                        point.y = kf.getY();
                                        // Each fellow's distance from the route start is stored on
                                        // it, then used as the sort key.
                                        routePlanAPI.getPointToStartDistance(point, 50, offset, loffset);
                                        kf.setDis(offset.getData());
                                        CldLog.logInfo("kuser", "duid: " + kf.getDuid() + ", name: " + kf.getKuName()
                                                + ", dis: " + kf.getDis());
                                    }

                                    Collections.sort(routeFellows, new Comparator<CldKFellow>() {
                                        @Override
                                        public int compare(CldKFellow lhs, CldKFellow rhs) {
                                            // A three-way comparison that sorts ascending, so the
                                            // nearest fellow to the start comes first.
                                            return lhs.getDis() > rhs.getDis() ? 1 : lhs.getDis() < rhs.getDis() ? -1 : 0; // 升序
                                        }
                                    });
                                    
                                    // Copies the sorted distances in the same order, so index i in
                                    // routeDistances matches index i in routeFellows.
                                    int index = 0;
                                    for (CldKFellow kf : routeFellows) {
                                        routeDistances[index] = kf.getDis();
                                        index++;
                                    }
                                    
                                    if(null != listener){
                                    	listener.onKuserDataChanged(2);
                                    }
                                }
                                CldLog.logInfo("kuser", "route ku size: " + routeFellows.size());
                            }

                        }
                    });
        }
    }

    private void fetchViewFellows(HPWPoint[] rect) {
        // Does nothing when the rectangle or either corner is null; the request sends both corners
        // and the current scale value.
        if (null == rect) {
            return;
        }

        HPWPoint leftTop = rect[0];
        HPWPoint rightBottom = rect[1];

        HPMapView mapView = CldNvBaseEnv.getHpSysEnv().getMapView();
        int scaleLevel = mapView.getScaleIndex();
        int zoomValue = mapView.getScaleValue(scaleLevel);
        if (null != leftTop && null != rightBottom) {
            CldKPositionAPI.getInstance().getViewKFellows(leftTop.x, leftTop.y, rightBottom.x, rightBottom.y, zoomValue, 0, new ICldViewKFellowListener() {
                    @Override
                    public void onGetViewKFellowsResult(int errorCode, List<CldKFellow> kFellows) {
                        synchronized (lock) {
                            if (null != viewFellows) {
                                if (0 == errorCode && null != kFellows) {
                                    CldLog.logInfo("kuser", "view ku size: " + kFellows.size());
                                    // A successful but empty result keeps the previous view list
                                    // and still notifies type 1; an error changes nothing and
                                    // sends no notification.
                                    if (kFellows.size() > 0) {
                                        viewFellows.clear();
                                        viewFellows.addAll(kFellows);
                                    }
                                    if (null != listener) {
                                        listener.onKuserDataChanged(1);
                                    }
                                }
                            }
                        }
                    }
                });
        }
    }

    public void startTask() {
        // Only one timer exists; a second startTask call is a no-op until stopTask clears it.
        if (null == timer) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (AuthUtil.isNetworkConnected() && CldKclanSetting.isKFellowOpen()
                            && CldKNvClanBase.getInstance().isKClanUpdateMode()) {
                        long curTime = System.currentTimeMillis();
                        // Math.abs keeps the interval positive even if the system clock is set
                        // backwards.
                        long viewInterval = Math.abs(curTime - lastViewUpdate);
                        long routeInterval = Math.abs(curTime - lastRouteUpdate);

                        if (viewInterval > viewIntervalMs) {
                            // Outside route mode the view is refreshed on its own; in route mode
                            // the view fetch is tied to the route refresh below.
                            if (!CldKNvClanBase.getInstance().isKClanRouteUpdateMode()) {
                                tryToGetViewKU();
                            }
                        }

                        if (routeInterval > routeIntervalMs) {
                            if (CldKNvClanBase.getInstance().isKClanRouteUpdateMode()) {
                                tryToGetViewKU();
                                fetchRouteFellows();
                                // Set even when fetchRouteFellows returned early, so a failed or
                                // skipped fetch is retried only after another 30 s.
                                lastRouteUpdate = curTime;
                            }
                        }

                        // Because lastViewUpdate moves only when a view request is sent, staying
                        // zoomed past maxScale for more than 300 s empties the view list.
                        if (viewInterval > fellowExpireMs) {
                            synchronized (lock) {
                                viewFellows.clear();
                            }
                        }
                    }
                }
            }, 6000, 3000);
        }

    }

    public void stopTask() {
        if (null != timer) {
            // The field is nulled after cancel so startTask can create a fresh timer.
            timer.purge();
            timer.cancel();
            timer = null;
        }
    }

    /**
     * k车友数据监听
     *
     */
    public interface ICldKNvUserListener {
        /**
         * k车友数据变化通知
         * 
         * @param type 0 比例尺超出范围 1 视野内车友更新 2 路线车友更新
         */
        void onKuserDataChanged(int type);
    }

    public long getKspeed(long sysSpeed) {
        long result = sysSpeed;
        // Values above 140 are divided by 1.852 and truncated, e.g. 185 gives 99; values of 140 or
        // less come back unchanged.
        if (result > 140) {
            result = (long) (result / 1.852);
        }
        return result;
    }

    public void tryToGetViewKU() {
        HPMapView mapView = CldNvBaseEnv.getHpSysEnv().getMapView();
        int scaleLevel = mapView.getScaleIndex();
        int zoomValue = mapView.getScaleValue(scaleLevel);
        // At or beyond maxScale no request is sent; the listener is told with type 0 instead.
        if (zoomValue >= maxScale) {
            CldLog.logDebugWithTag("kuser", "zoom value :" + zoomValue + ">= max:" + maxScale);
            if (null != listener) {
                listener.onKuserDataChanged(0);
            }
            return;
        } else {
            long curTime = System.currentTimeMillis();
            long interval = Math.abs(curTime - lastViewUpdate);

            // Rate-limited to one check every 3 s. A fetch also needs no earlier rectangle, more
            // than 30 s since the last fetch, or a large enough move.
            if (interval > 3000) { // 如一直拖动地图，每3s接收一次数据
                HPWPoint[] curRect = CldMapApi.getWinWorldRect(0, 0, CldPhoneManager.getScreenWidth(),
                        CldPhoneManager.getScreenHeight());

                boolean updateFellow = false;
                if (null == lastWinRect || interval > viewIntervalMs) {
                    updateFellow = true;
                } else {
                    long lastWidth = Math.abs(lastWinRect[1].x - lastWinRect[0].x);
                    long lastHeight = Math.abs(lastWinRect[1].y - lastWinRect[0].y);

                    // The move threshold is one third of the smaller of the old and new spans.
                    // Example: widths 9000 and 9000 give 3000, so moving the top-left corner 2000
                    // sends nothing and 3500 triggers a fetch.
                    long thresholdX = Math.min(lastWidth, Math.abs(curRect[1].x - curRect[0].x)) / 3;
                    long thresholdY = Math.min(lastHeight, Math.abs(curRect[1].y - curRect[0].y)) / 3;

                    long moveX = Math.abs(lastWinRect[0].x - curRect[0].x);
                    long moveY = Math.abs(lastWinRect[0].y - curRect[0].y);

                    if (moveX > thresholdX || moveY > thresholdY) {
                        updateFellow = true;
                    }
                }

                if (updateFellow) {
                    fetchViewFellows(curRect);
                    // Both are recorded when the request is sent, not when its callback arrives.
                    lastWinRect = curRect;
                    lastViewUpdate = curTime;
                }
            }

        }
    }

    /**
     * Matches by duid compared with ==, and stops at the first match.
     */
    private boolean containsFellow(List<CldKFellow> list, CldKFellow toContain) {
        boolean result = false;

        for (CldKFellow kf : list) {
            if (kf.getDuid() == toContain.getDuid()) {
                result = true;
                break;
            }
        }

        return result;
    }
}

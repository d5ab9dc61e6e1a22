/*
 * A public entry point for the navigation SDK, kept as a lazily created singleton. Both init
 * overloads read the auth value from the activity and hand it, with the optional key and secret,
 * to CldNaviEngineManager, which owns the actual startup and its callbacks. The status queries
 * read that manager's flags. The first launchNavigator adapts the route planner's callbacks to the
 * caller's RoutePlanListener. unInit unloads statistics, tears the engine down and clears this
 * instance, so the next getInstance starts over.
 */
package com.belbetra.navisdk;

import android.app.Activity;
import android.content.Context;

import com.belbetra.mapapi.map.MapView;
import com.belbetra.mapapi.misc.statistics.CldNvStaticstics;
import com.belbetra.navisdk.routeplan.CldRoutePlaner;
import com.belbetra.navisdk.routeplan.NavigatorConfig;
import com.belbetra.navisdk.routeplan.RoutePlanNode;
import com.belbetra.navisdk.utils.CldNaviSdkUtils;

import java.util.List;

public class CldNaviManager {
    /**
     * volatile together with the locked re-check in getInstance, so only one instance is built
     * even under concurrent first calls.
     */
    private static volatile CldNaviManager instance = null;
    public MapView mapView;
    private String authValue;

    public static CldNaviManager getInstance() {
        if (instance == null) {
            synchronized (CldNaviManager.class) {
                if (instance == null) {
                    instance = new CldNaviManager();
                }
            }
        }
        return instance;
    }

    public interface NaviInitListener {
        public void initStart();

        public void initSuccess();

        public void initFailed(final String errMsg);

        void onAuthResult(final int status, final String msg);
    }


    /**
     * Goes through CldNaviEngineManager.getInstance, so before init, or after unInit, this creates
     * a fresh engine manager and returns false.
     */
    public static boolean isNaviInited() {
        return CldNaviEngineManager.getInstance().isEngineInitFinish();
    }

    /**
     * Also false whenever the engine has not yet reported success, since that flag is set only in
     * the engine's success path.
     */
    public static boolean isNaviSoLoadSuccess() {
        return CldNaviEngineManager.getInstance().isEngineInitSuccess();
    }

    /**
     * 创建 mapview
     */
    public MapView createNMapView(Context context) {
        // Replaces any view held earlier; only the newest one is kept in mapView.
        this.mapView = new MapView(context);
        return mapView;
    }

    /**
     * 销毁 mapview
     */
    public void destroyNMapView() {
        // Only drops the reference held here; nothing is called on the view itself.
        if (mapView != null) {
            mapView = null;
        }
    }

    /**
     * app初始化引擎
     */
    public void init(Activity mainActivity, NaviInitListener initListener) {
        this.authValue = CldNaviSdkUtils.getAuthValue(mainActivity);
        // Key and secret are passed as null in this overload.
        CldNaviEngineManager.getInstance().init(mainActivity, null, null, authValue, initListener);
    }

    /**
     * app初始化引擎
     */
    public void init(Activity mainActivity, String key, String secret, NaviInitListener initListener) {
        this.authValue = CldNaviSdkUtils.getAuthValue(mainActivity);
        CldNaviEngineManager.getInstance().init(mainActivity, key, secret, authValue, initListener);
    }

    /***
     *  导航流程
     * @param activity        当前的activity
     * @param navigatorConfig 导航配置信息
     */
    public void launchNavigator(Activity activity, NavigatorConfig navigatorConfig) {
        // planListener is captured now and called later from the planner, so it must be non-null
        // before planning succeeds or fails.
        final RoutePlanListener listener = navigatorConfig.planListener;
        CldRoutePlaner.getInstance().routePlan(activity,
                navigatorConfig.startPoint,
                null,
                navigatorConfig.endPoint,
                navigatorConfig.preference,
                new CldRoutePlaner.RoutePlanListener() {
                    @Override
                    public void onRoutePlanSuccessed() {
                        listener.onJumpToNavigator();
                    }

                    @Override
                    public void onRoutePlanFaied(int errorCode,String msg) {
                        listener.onResultPlanFailed(errorCode, msg);
                    }

                    @Override
                    public void onRoutePlanCanceled() {

                    }
                });
    }

    /****
     * 导航流程，暂未实现，始终返回true
     */
    public boolean launchNavigator(Activity activity, List<RoutePlanNode> points, int algorithm, final boolean simulate, final RoutePlanListener listener) {
        // All arguments are ignored.
        return true;
    }

    /**
     * 引擎平台，销毁导航模块的基本操作 。
     */
    public void unInit() {
        // Statistics are unloaded before the engine is stopped, and the instance is cleared last,
        // so later calls get new objects.
        CldNvStaticstics.unLoad();
        CldNaviEngineManager.getInstance().unInitEngine();
        instance = null;
    }

    /***
     * 路线规划偏好设置
     */
    public static interface RoutePlanPreference {
        static final int ROUTE_PLAN_MOD_RECOMMEND = 0x01;//推荐
        static final int ROUTE_PLAN_MOD_MIN_TIME = 0x02; //最短时间
        static final int ROUTE_PLAN_MOD_MIN_TOLL = 0x08;//避免收费
        static final int ROUTE_PLAN_MOD_MIN_DIST = 0x10;//最短距离
        static final int ROUTE_PLAN_MOD_WALK = 0x20;//步行
        static final int ROUTE_PLAN_MOD_AVOID_TAFFICJAM = 0x30;//规避拥堵
    }

    /**
     * onJumpToNavigator runs after planning succeeds in launchNavigator, and onResultPlanFailed
     * receives the planner's error code and message unchanged.
     */
    public static interface RoutePlanListener {
        void onJumpToNavigator();

        void onResultPlanFailed(int errorCode, String msg);
    }

}

/*
 * Turns caller route requests into routing-engine parameters, starts a plan through CldRoute, and
 * reads back the planned alternatives. routePlan first checks authorization. It then builds a
 * RoutePlanParam with planParamsConvert, which maps the plan type to an engine plan type and mode,
 * uses the current location when no start is given, and converts each node through
 * positionConvert. The parameters go to CldRoute.planRoute with a callback that clears an earlier
 * route when planning starts, closes the CldProgress dialog on each reported outcome, and passes
 * the result on to the caller's RoutePlanListener. setSelectRouteByIndex and clearRoute treat
 * route indexes as starting at 1.
 */
package com.belbetra.navisdk.routeplan;

import android.content.Context;
import android.text.TextUtils;

import com.belbetra.device.CldPhoneNet;
import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.util.CoordinateConverter;
import com.belbetra.navisdk.CldNaviAuthManager;
import com.belbetra.navisdk.util.view.CldProgress;
import com.belbetra.navisdk.utils.CldRouteUtil;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.location.CldLocator;
import com.belbetra.nv.location.CoordinateConverter2;
import com.belbetra.nv.map.CldMapApi;
import com.belbetra.nv.map.CldMapController;
import com.belbetra.nv.route.CldRoute;
import com.belbetra.nv.route.entity.RoutePlanParam;
import com.belbetra.nv.route.listener.IRoutePlanListener;
import com.belbetra.nv.route.rule.RouteValidator;

import hmi.packages.HPDefine;
import hmi.packages.HPDefine.HPLongResult;
import hmi.packages.HPDefine.HPWPoint;
import hmi.packages.HPRoutePlanAPI.HPRPPosition;

import java.util.ArrayList;
import java.util.List;

/**
 * 路径规划，路径结果返回,规划后的路径概要信息获取
 * 路线设置以及路线显示设置；
 * 
 */
public class CldRoutePlaner {
	
	/**
	 * routePlan passes the engine's outcome to these methods after closing the progress dialog; an
	 * authorization failure (-2) or an offline plan that cannot be made (-1) is reported through
	 * onRoutePlanFaied before the engine is called.
	 */
	public interface RoutePlanListener{
		/**
		 * 路径规划成功
		 */
		void onRoutePlanSuccessed();
		
		/**
		 * 路径规划失败
		 * @param errorId 错误Id
		 * @param message 错误信息
		 */
		void onRoutePlanFaied(int errorId, String message);
		
		/**
		 * 路径规划取消
		 */
		void onRoutePlanCanceled();
	}

	/**
	 * The planner keeps no other state, so this lazily created instance is the only field.
	 */
	private static CldRoutePlaner routePlaner = null;
	
	/**
	 * Double-checked creation: the outer null check skips locking once the instance exists, and
	 * the inner check stops two threads that both saw null from each creating a planner.
	 */
	public static CldRoutePlaner getInstance(){
		if(routePlaner == null){
			synchronized (CldRoutePlaner.class) {
				if(routePlaner == null){
					routePlaner = new CldRoutePlaner();
				}
			}
		}
		return routePlaner;
	}
	
	/**
	 * 将路径规划参数转换为底层接口需要的参数
	 * @param start 起点
	 * @param passpointList 途经点
	 * @param end 终点
	 * @param planType 路径规划方式
	 * @return 转换后的参数，无网络且不能离线规划时为null
	 */
	private RoutePlanParam planParamsConvert(RoutePlanNode start, List<RoutePlanNode> passpointList, RoutePlanNode end, int planType){
		RoutePlanParam param = new RoutePlanParam();
		// Defaults are mode 32, strategy 3 and no avoid points; the branches below override plan
		// type and mode.
		param.setMode(32);
		param.setStrategy(3);
		param.setEnableFlag(true);
		param.setAvoidPoints((ArrayList<HPRPPosition>) null);
		// For example, planType 49 becomes plan type 1 with mode 56, 50 becomes 2 with mode 48,
		// and any unlisted value passes through unchanged with mode 32.
		if (planType == 32){
			param.setPlanType(planType);
			param.setMode(0);
		} else if (planType == 48 || planType == 49) {
			param.setPlanType(1);
			param.setMode(56);
		} else if (planType == 50) {
			param.setPlanType(2);
			param.setMode(48);
		} else if (planType == 56) {
			param.setPlanType(8);
			param.setMode(48);
		} else if (planType == 1) {
			param.setPlanType(planType);
			param.setMode(40);
		} else {
			param.setPlanType(planType);
			param.setMode(32);
		}
		// 起点坐标为空时，取当前位置坐标
		if (start == null) {
			HPWPoint point = CldLocator.getLocationPoint();
			// The located point is used only if both world coordinates are positive; otherwise
			// start stays null and positionConvert yields a null start position.
			if (point != null && point.x > 0 && point.y > 0) {
				start = new RoutePlanNode(point.y, point.x, "我的位置", "");
			}
		}

		HPRPPosition sPos = positionConvert(start);
		HPRPPosition ePos = positionConvert(end);
		param.setStart(sPos);
		param.setEnd(ePos);
		
        // A null or empty list sets no via points; listed nodes are converted in order, so the via
        // order matches the list.
        if (passpointList != null && passpointList.size() > 0) {
            ArrayList<HPRPPosition> viaPositionList = new ArrayList<HPRPPosition>();
            for (int i = 0; i < passpointList.size(); i++) {
                RoutePlanNode node = passpointList.get(i);
                viaPositionList.add(positionConvert(node));
            }
            param.setViaPoints(viaPositionList);
        }else{
            param.setViaPoints((ArrayList<HPRPPosition>) null);
        }
		// 离线状态下路径规划规则检测
		if (!CldPhoneNet.isNetConnected() && !RouteValidator.isRoutePlanValid(param)) {
			return null;
		}

		// 离线状态下路径规划规则检测
		if (!CldPhoneNet.isNetConnected() && RouteValidator.isRoutePlanValid(param)) {
			param.setMode(68);
			param.setStrategy(0);
		}
		return param;
	}
	
	/**
	 * Returns null for a null node, otherwise a position named after the node. WGS84 goes straight
	 * to world coordinates, GCJ02 goes through a K-code string, and any other type goes through
	 * CoordinateConverter.LatLngConvertCld.
	 */
	private HPRPPosition positionConvert(RoutePlanNode node) {
		HPRPPosition pos = null;
		if (node != null) {
			pos = new HPRPPosition();
			pos.uiName = node.getName();
			HPWPoint wPoint = null;
			String kCode = null;
			switch (node.getCoordinateType()) {
			case WGS84: {
				long[] point = CoordinateConverter2.wgs84ToWorld(
						CldNvBaseEnv.getHpSysEnv(), node.getLatitude(),
						node.getLongitude(), 0.0);
				wPoint = new HPDefine.HPWPoint();
				wPoint.x = point[0];
				wPoint.y = point[1];
				break;
			}
			case GCJ02: {
				kCode = CoordinateConverter2.lonLatToKCode(node.getLongitude(), node.getLatitude(), 0.0);
				break;
			}
			default: {
				LatLng latLng = CoordinateConverter.LatLngConvertCld(new LatLng(
						node.getLatitude(), node.getLongitude()));
				wPoint = new HPDefine.HPWPoint();
				// Longitude becomes x and latitude y, each cast to long, so any fraction is
				// dropped.
				wPoint.x = (long) latLng.longitude;
				wPoint.y = (long) latLng.latitude;
				break;
			}
			}

			// An empty K-code leaves the point null, and the position is set without a point.
			if (wPoint == null && !TextUtils.isEmpty(kCode)) {
				wPoint = CoordinateConverter2.kCodeToWorld(
						CldNvBaseEnv.getHpSysEnv(), kCode);
			}
			pos.setPoint(wPoint);
		}
		return pos;
	}
	
	/**
	 * 获取选择路线的索引
	 * 
	 * @return 选择路线索引
	 */
	public int getSelectedRouteIndex() {
		int selectedRouteIndex = CldRoute.getHighLightMulRouteIndex();
		return selectedRouteIndex;
	}
	
	/**
	 * 获取路线条数
	 * 
	 * @return 路线条数
	 */
	public int getNumOfMulRoute() {
		// 判断有无路线,无路线时返回0
		int numOfMulRoute = CldRoute.getNumOfMulRoute();
		// A count of zero or less is reported as 1 while a route is planned or still planning,
		// otherwise as 0, so negative counts never reach the caller.
		if (numOfMulRoute <= 0) {
			if (hasPlannedRoute()) {
				numOfMulRoute = 1;
			}else{
				numOfMulRoute = 0;
			}	
		}
		return numOfMulRoute;
	}
	
	/**
	 * 删除路线
	 */
	public void clearRoute() {
		// 清除原有路线后，选择路线重置为第一条路线
		getRouteMainRoadName(1, 3);
		// Index 1 is highlighted before the route is cleared, while getNumOfMulRoute still counts
		// the old routes; after clearing, the count may be 0 and setSelectRouteByIndex would do
		// nothing.
		setSelectRouteByIndex(1);
		CldRoute.clearRoute();
	}
	
	/**
	 * 根据指定路线Index获取该条路线的主要名称
	 * 
	 * @param routeIndex
	 *            路线Index
	 * @param nMaxLetters 道路名称截取长度限定
	 * @return 路线主要经过路的名称
	 */
	public String getRouteMainRoadName(int routeIndex, int nMaxLetters) {
		String mainRoadName = CldRoute.getRouteMainRoadSimpleDescEx(routeIndex,nMaxLetters);
		return mainRoadName;
	}
	
	/**
	 * 获取指定路线Index的路线距离和时间
	 * 
	 * @param routeIndex
	 *            路线Index
	 * @return 长度为2的long类型数组,[0]表示路线距离,[1]表示路线时间
	 */
	public long[] getRouteDistanceAndTime(int routeIndex) {

		HPLongResult routeDistance = new HPLongResult();
		HPLongResult routeTime = new HPLongResult();
		// The engine fills both result holders; distance is copied to [0] and time to [1].
		CldRoute.getMulRouteDisAndTime(routeIndex, routeDistance, routeTime);
		long distanceAndTime[] = new long[2];
		distanceAndTime[0] = routeDistance.getData();
		distanceAndTime[1] = routeTime.getData();
		return distanceAndTime;
	}
	
	/**
	 * 根据指定路线编号选择高亮路线
	 * 
	 * @param nIndex
	 *            路线编号
	 */
	public void setSelectRouteByIndex(int nIndex) {
		// Indexes outside 1 to getNumOfMulRoute() are ignored; with 3 routes, 0 and 4 both do
		// nothing.
		if (nIndex <= getNumOfMulRoute() && nIndex >= 1) {
			CldRoute.highlightMulRoute(nIndex);
		}
	}

	/**
	 * 规划从当前位置到终点的路径，地图配置路线显示
	 * @param context 上下文
	 * @param end 终点
	 * @param planType 路径规划方式
	 * @param routePlanListener 规划结果监听
	 */
	public void routePlan(Context context, RoutePlanNode end,
			int planType, RoutePlanListener routePlanListener) {
		// With a null start, planParamsConvert uses the current location; null via points plan a
		// direct route.
		routePlan(context, null, null, end, planType, routePlanListener);
	}
	
	/**
	 * 规划指定两点间的路径，地图配置路线显示
	 * @param context 上下文
	 * @param start 起点
	 * @param passpointList 途经点列表
	 * @param end 终点
	 * @param planType 路径规划方式
	 * @param routePlanListener 规划结果监听
	 */
	public void routePlan(Context context,RoutePlanNode start, List<RoutePlanNode> passpointList, RoutePlanNode end,
			int planType, final RoutePlanListener routePlanListener) {
		// Authorization is checked before any parameter work, and this failure leaves the progress
		// dialog untouched.
		if (!CldNaviAuthManager.getInstance().isAuthStatus()){
			routePlanListener.onRoutePlanFaied(-2, "鉴权失败");
			return;
		}
		RoutePlanParam param = planParamsConvert(start, passpointList, end, planType);
		// The engine callbacks never run on this path, so the progress dialog is closed here.
		if (param == null) {
			CldProgress.cancelProgress();
			if (routePlanListener != null) {
				routePlanListener.onRoutePlanFaied(-1, "无网络、不能离线规划，路径规划失败");
			}
			return;
		}
		
		CldRoute.planRoute(param, new IRoutePlanListener() {

			@Override
			public void onRoutePlanStart() {
				// The old route and its whole-route view are removed when the new plan starts, so
				// they are not left on the map.
				if (CldRoute.isPlannedRoute() == true) {
                    CldMapApi.cancelWholeRoute();
					CldRoute.clearRoute();
				}
			}

			@Override
			public void onRoutePlanSucess() {
				CldProgress.cancelProgress();
				// Any whole-route view is reset before showWholeRoute so it fits the new route;
				// the map is refreshed after the caller's success callback returns.
				if (CldMapApi.isWholeRoute()){
				    CldMapApi.cancelWholeRoute();
				}


                CldMapApi.showWholeRoute();
                
				if (routePlanListener != null) {
					routePlanListener.onRoutePlanSuccessed();
				}
				CldMapController.getInstatnce().updateMap(true);
			}

			@Override
			public void onRoutePlanFail(int errorId) {
				CldProgress.cancelProgress();
				if (routePlanListener != null) {
					// The engine error id is passed on unchanged, together with CldRouteUtil's
					// text for it.
					String strFail = CldRouteUtil.formateError(errorId);
					routePlanListener.onRoutePlanFaied(errorId, strFail);
				}
			}

			@Override
			public void onRoutePlanCancle() {
				CldProgress.cancelProgress();
				if (routePlanListener != null) {
					routePlanListener.onRoutePlanCanceled();
				}
			}
		});
	}
	
	/**
	 * 判断是否已经规划路线
	 * @return 是否已经规划路线
	 */
	public boolean hasPlannedRoute() {
		// A plan still in progress counts as a route, so getNumOfMulRoute reports 1 during
		// planning.
		if (CldRoute.isPlannedRoute()) {
			return true;
		} else if (CldRoute.isPlanningRoute()) {
			return true;
		}

		return false;
	}
	
}

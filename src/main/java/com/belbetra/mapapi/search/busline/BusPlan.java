/*
 * Plans bus transfer routes and fetches one bus path's details through CldKBusPlanAPI, converting
 * replies into TransferPlan lists and PathInfo objects. plan and requestPathInfo check their
 * inputs and return false without sending anything if a check fails. Otherwise they send the
 * request and return true at once, and the result arrives later through an anonymous callback.
 * Each callback reads busPlanListener or pathInfoListener only when the reply arrives, so
 * whichever listener is set then gets the result.
 */
package com.belbetra.mapapi.search.busline;

import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.search.CldModelUtil;
import com.belbetra.mapapi.search.SearchUtils;
import com.belbetra.ols.module.bus.CldKBusPlanAPI;
import com.belbetra.ols.module.bus.CldSapKRpsParm;
import com.belbetra.ols.tools.CldShapeCoords;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 公交换乘方案规划和线路详情查询
 */
public class BusPlan {
	/**
	 * Created on the first getInstance call and returned on every later one.
	 */
	private static BusPlan instance;
	private OnBusPlanResultListener busPlanListener;
	private OnPathInfoResultListener pathInfoListener;

	/**
	 * plan passes its own listener per request. Converted plans are passed on only when errCode is
	 * 0 and the list is present. Otherwise the listener receives null.
	 */
	public BusPlan() {
	}

	/**
	 * Minutes since midnight in the default time zone; 14:35 gives 14*60+35 = 875.
	 */
	private int currentMinutesOfDay(){
		Calendar calendar = Calendar.getInstance();
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int min = calendar.get(Calendar.MINUTE);
		return (hour * 60 + min);
	}
	
	public static BusPlan getInstance() {
		if (null == instance) {
			instance = new BusPlan();
		}
		return instance;
	}
	
	/**
	 * 功能：公交线路规划
	 * @param planOption 规划参数对象
	 * @return 是否发出查询
	 */
	public boolean plan(BusPlanOption planOption){
		boolean bRet = false;
		// Any missing option, endpoint or location returns false before a request is made.
		if(planOption == null ||
				planOption.start == null ||
				planOption.destination == null ||
				planOption.start.location == null ||
				planOption.destination.location == null){
			return bRet;
		}
		// A null conversion also aborts; converted values are cast to long, x taking longitude and
		// y latitude.
		LatLng latLng = CldModelUtil.convertLatLngInput(planOption.start.location);
		if(latLng == null){
			return bRet;
		}		
		CldShapeCoords startPoint = new CldShapeCoords();	
		startPoint.setX((long)latLng.longitude);
		startPoint.setY((long)latLng.latitude);
		latLng = CldModelUtil.convertLatLngInput(planOption.destination.location);
		if(latLng == null){
			return bRet;
		}
		CldShapeCoords endPoint	= new CldShapeCoords();
		endPoint.setX((long)latLng.longitude);
		endPoint.setY((long)latLng.latitude);
		CldKBusPlanAPI.CldBusPlanType planType = new CldKBusPlanAPI.CldBusPlanType();
		// A negative startTime means the current time; any other value, including 0, is passed
		// unchanged in the same minutes-of-day unit.
		if(planOption.startTime < 0){
			planType.startTime = currentMinutesOfDay();
		} else {
			planType.startTime = planOption.startTime;
		}

		// 按规划方式设置公交类型和规划策略
		if(planOption.planMode == 1){
			// planMode selects a fixed routeType and transferType pair; only mode 2 uses routeType
			// 1, and a mode outside 1 to 6 leaves planType's defaults.
			planType.routeType = 0;
			planType.transferType = 3;
		} else if(planOption.planMode == 5){
			planType.routeType = 0;
			planType.transferType = 2;
		} else if(planOption.planMode == 4){
			planType.routeType = 0;
			planType.transferType = 0;
		} else if(planOption.planMode == 2){
			planType.routeType = 1;
			planType.transferType = 3;
		} else if(planOption.planMode == 6) {
			planType.routeType = 0;
			planType.transferType = 4;
		} else if(planOption.planMode == 3) {
			planType.routeType = 0;
			planType.transferType = 1;
		}
		// The start and destination names are kept per request, so each result is labeled with
		// the names of its own request.
		final String startName = planOption.start.name;
		final String endName = planOption.destination.name;
		// With no listener set when the reply arrives, the result is dropped.
		CldKBusPlanAPI.getInstance().getBusRoutePlan2(startPoint, endPoint, planType,
				new CldKBusPlanAPI.ICldBusRoutePlanListener() {
					@Override
					public void onGetResult(int errCode, List<CldSapKRpsParm.CldPtsChangeScheme> changeList) {
						if (busPlanListener != null) {
							busPlanListener.onBusPlanResult(errCode, (errCode == 0 && changeList != null)
									? CldModelUtil.convertChangeScheme2TransPlan(changeList, startName, endName) : null);
						}
					}
				});
		// true means only that the request was sent, not that a plan was found.
		bRet = true;
		return bRet;
	}
	
	/**
	 * type and pathID must be positive and both station ids numeric, or false is returned with no
	 * request. If parsing still fails, the stack trace is printed and 0 is sent for that station.
	 */
	public boolean requestPathInfo(int type, long pathID, String startStation, String endStation){
		boolean bRet = false;
		if(type <= 0 || pathID <= 0 || !SearchUtils.isNumeric(startStation) || 
				!SearchUtils.isNumeric(endStation)){
			return bRet;
		}
		int startStationInt = 0;
		int endStationInt = 0;

		try {
			startStationInt = Integer.parseInt(startStation);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		try {
			endStationInt = Integer.parseInt(endStation);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		CldKBusPlanAPI.getInstance().getPathInfo2(type, pathID, startStationInt, endStationInt, 
				new com.belbetra.ols.module.bus.CldKBusPlanAPI.ICldPathInfoListener() {
			
			@Override
			public void onGetResult(int result, List<CldSapKRpsParm.CldPathInfo> pathInfo) {
				// Only the first entry of a successful, non-empty reply is converted; every other
				// case reports -1 and null.
				if(result == 0 && pathInfo != null && pathInfo.size() > 0){
					CldSapKRpsParm.CldPathInfo oldPathInfo = pathInfo.get(0);
					if(oldPathInfo != null){
						PathInfo pathInfoNew = new PathInfo();
						pathInfoNew.distance = oldPathInfo.getDistance();
						pathInfoNew.pathID = oldPathInfo.getPathID();
						pathInfoNew.pathName = oldPathInfo.getPathName();
						pathInfoNew.type = oldPathInfo.getType();
						// shapeCoords stays null unless a non-null point exists; each point
						// becomes LatLng(y, x), latitude first, and goes through
						// CldModelUtil.coordinate.
						if(oldPathInfo.getListOfShapeCoords() != null){
							for (CldShapeCoords shapeCoords : oldPathInfo.getListOfShapeCoords()) {
								if(shapeCoords != null){
									if(pathInfoNew.shapeCoords == null){
										pathInfoNew.shapeCoords = new ArrayList<LatLng>();
									}
									pathInfoNew.shapeCoords.add(CldModelUtil.coordinate(new LatLng(shapeCoords.getY(), 
													shapeCoords.getX())));
								}
							}
						}
						if(oldPathInfo.getListOfStations() != null){
							for (CldSapKRpsParm.CldStation station : oldPathInfo.getListOfStations()) {
								// The raw station x and y fill the default location, which is then
								// replaced by the converted one.
								BusStation busStation = new BusStation();
								busStation.id = station.getID() + "";
								busStation.location.latitude = station.getY();
								busStation.location.longitude = station.getX();
								busStation.location = CldModelUtil.coordinate(busStation.location);
								busStation.name = station.getName();
								busStation.type = station.getType();
								if(station.getListOfPassPath() != null){
									for (CldSapKRpsParm.CldPassPath passS : station.getListOfPassPath()) {
										if(passS != null){
											PassStationLine busline = new PassStationLine();
											busline.distance = passS.getDistance();
											// Pass times are minutes of the day set on today's
											// date: 1325 gives 22:05, while seconds and
											// milliseconds keep the creation moment's values.
											busline.endTime = new Date();
											busline.endTime.setHours(passS.geteTime() / 60);
											busline.endTime.setMinutes(passS.geteTime() % 60);
											busline.startTime = new Date();
											busline.startTime.setHours(passS.getsTime() / 60);
											busline.startTime.setMinutes(passS.getsTime() % 60);
											busline.name = passS.getPathName();
											busline.stationCount = passS.getNumOfStation();

											busStation.passStationLines.add(busline);
										}
									}
								}
								if (pathInfoNew.passStations == null) {
									pathInfoNew.passStations = new ArrayList<BusStation>();
								}
								pathInfoNew.passStations.add(busStation);
								
							}
						}
						// Returning here stops the -1 notice below from following a delivered
						// result.
						if(pathInfoListener != null){
							pathInfoListener.onPathInfoResult(result, pathInfoNew);
							return ;
						}
					}
				}

				if(pathInfoListener != null){
					pathInfoListener.onPathInfoResult(-1, null);
				}
			}
		});
		bRet = true;
		return bRet;
	}

	/**
	 * 设置换乘方案查询结果监听器
	 *
	 * @param listener 换乘方案查询结果监听器
	 */
	public void setOnBusPlanlistener(OnBusPlanResultListener listener) {
		this.busPlanListener = listener;
	}


	public void setOnPathInfoResultlistener(OnPathInfoResultListener listener) {
		this.pathInfoListener = listener;
	}
					
}

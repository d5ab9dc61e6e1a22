/*
 * Static facade over the engine's guidance API that tracks one navigation session. init must run
 * first: it stores the environment and guidance API and registers NaviStatusListener, which routes
 * waypoint and destination notifications to the single GuideListener. start resets session state
 * and begins an asynchronous start-city lookup. refreshNavigation2 is the periodic tick: it
 * refreshes location, pushes guide updates or starts a yaw replan, and raises a one-time
 * near-destination notice. The remaining methods wrap engine queries for road items, junction-view
 * images and pins, filling preallocated result objects.
 */
package com.belbetra.nv.guide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.belbetra.log.CldLog;
import com.belbetra.mapapi.search.CldSearchUtils;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.location.CldLocator;
import com.belbetra.nv.location.CldLocator.GPSInfo;
import com.belbetra.nv.map.CldMapApi;
import com.belbetra.nv.route.CldRoute;
import com.belbetra.nv.route.listener.IYawingRePlanListener;

import hmi.packages.HPDefine.HPLongResult;
import hmi.packages.HPDefine.HPWPoint;
import hmi.packages.HPGraphicAPI;
import hmi.packages.HPGuidanceAPI;
import hmi.packages.HPGuidanceAPI.HPGDInfo;
import hmi.packages.HPGuidanceAPI.HPGDJV;
import hmi.packages.HPGuidanceAPI.HPGDPinInfo;
import hmi.packages.HPGuidanceAPI.HPGDRDInfo;
import hmi.packages.HPGuidanceAPI.HPGuidanceListener;
import hmi.packages.HPGuidanceAPI.HPOnNotifyInterface;
import hmi.packages.HPLocAPI;
import hmi.packages.HPLocAPI.HPLocRefreshResult;
import hmi.packages.HPMathAPI;
import hmi.packages.HPPOISearchAPI;
import hmi.packages.HPPOISearchAPI.HPPSGetNearestInfoInterface;
import hmi.packages.HPRoutePlanAPI.HPRPPosition;
import hmi.packages.HPRoutePlanAPI.HPRoadUID;
import hmi.packages.HPSysEnv;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class CldGuide {

	private static GuideListener listener;
	private static long startTime = 0;
	private static long arriveTime = 0;
	/**
	 * Set when the remaining distance first falls within arriveNearDistance; cleared by start and
	 * by a successful yaw replan so the notice can fire again.
	 */
	private static boolean nearDestNotified = false;
	private static String startCityName;
	/**
	 * Compared with HPGDInfo.lRemDistance using <=, so it shares that field's units; the default
	 * is 500.
	 */
	private static int arriveNearDistance = 500;
	/**
	 * Counts destination notifications; only the first triggers onArriveDest, and start and
	 * CldNaviEmulator.start reset it to 0.
	 */
	private static int postArriveCount = 0;
	private static boolean guiding = false;
	/**
	 * Set true by CldNaviEmulator.start and false by its stop.
	 */
	private static boolean stopped = false;
	private static boolean arriveFlag = false;
	private static HPSysEnv sysEnv;
	private static HPGuidanceAPI guidanceAPI;
	private static AtomicBoolean updating = new AtomicBoolean(false);
	/**
	 * Map center captured at start and replaced on each repainting refresh while guiding;
	 * refreshNavigation2 dereferences it, so start must have run first.
	 */
	private static HPWPoint startMapCenter;
	private static AtomicInteger refreshCounter = new AtomicInteger(0);
	/**
	 * Non-fair lock; only its read side is taken, around getInfo.
	 */
	private static ReentrantReadWriteLock infoLock = new ReentrantReadWriteLock(
			false);
	static int emptyIndex = -1;
	/**
	 * Last refresh type sent to the engine, so refreshLocation calls setRefreshType only on a
	 * change.
	 */
	private static int locRefreshType = 0;
	static boolean enabled = true;

	public static class NaviRefreshType {
		/** 导航模式下不刷新 */
		public static final int MOD_NONE = 0;
		/** 导航模式下刷新地图并且显示车的移动 */
		public static final int MOD_ALL = 1;
		/** 导航模式下只刷新车的移动 */
		public static final int MOD_CAR_ONLY = 3;
	}

	public static class CameraType {

		/** 无 */
		public static final int NONE = 0;
		/** 红灯 */
		public static final int REDLIGHT = 1;
		/** 测速 */
		public static final int SPEEDLIMIT = 2;
		/** 区间测速 */
		public static final int STREAMSPEEDLIMIT = 3;
		/** 区域测速 */
		public static final int REGIONSPEEDLIMIT = 4;
		/** 交通规则 */
		public static final int TRIFFICRULES = 5;
		/** 禁止停车 */
		public static final int NOPARKING = 6;
		/** 禁止变道 */
		public static final int NOCHANGELANE = 7;
		/** 单行线 */
		public static final int SINGLEWAY = 8;
		/** 铁路平交口 */
		public static final int RAILWAYCROSS = 9;
		/** 公交车道 */
		public static final int BUSLANE = 10;
	}

	public static int getTotalDistanceAndTime(int passPointIndex,
			HPLongResult rDistance, HPLongResult rTime) {
		return guidanceAPI.getTotalDistanceAndTime(passPointIndex, rDistance,
				rTime);
	}

	/**
	 * Renders the current junction view into a Bitmap. Returns null before init, when eType is 0,
	 * when the engine call fails, or when it reports no data or an unhandled format. iSize is
	 * seeded with dataLen and read back as the byte length. maxBufSize gives the buffer capacity,
	 * and the engine also reports a format code and the width and height.
	 */
	public static Bitmap buildGuideBitmap(int imageMode, int maxBufSize,
			HPGDInfo gdInfo, byte[] imageData, int dataLen, int[] pixels,
			int hintColor) {
		if (sysEnv == null) {
			return null;
		}
		if (guidanceAPI == null) {
			return null;
		}
		HPGDJV cgJV = gdInfo.getJv();
		if (cgJV.eType == 0) {
			return null;
		}
		HPGraphicAPI ghAPI = sysEnv.getGraphicAPI();
		HPLongResult iSize = new HPLongResult();
		iSize.setData(dataLen);
		HPLongResult maxLen = new HPLongResult();
		maxLen.setData(maxBufSize);
		HPLongResult recoColor = new HPLongResult();
		HPLongResult recoImageSizeX = new HPLongResult();
		HPLongResult recoImageSizeY = new HPLongResult();
		if (guidanceAPI.getJVImageData(imageData, iSize, imageMode, maxLen,
				recoColor, recoImageSizeX, recoImageSizeY) != 0) {
			return null;
		}
		if (iSize.getData() > 0 && recoColor.getData() > 0) {
			switch (recoColor.getData()) {
			case 1: {
				// Format 1 goes through copy16To32 into pixels, which must hold at least
				// width*height entries, e.g. 30000 for 200x150.
				if (ghAPI.copy16To32(imageData, recoImageSizeX.getData(),
						recoImageSizeY.getData(), pixels) == 0) {
					// 将不是背景色的点填充为不透明
					if (imageMode == 1) {
						for (int i = 0; i < recoImageSizeX.getData()
								* recoImageSizeY.getData(); i++) {
							// In imageMode 1, a pixel equal to 248 keeps alpha 0 and so stays
							// transparent in ARGB_8888; every other pixel gets alpha 0xFF.
							if (pixels[i] != 248) {
								pixels[i] = pixels[i] | 0xFF000000;
							}
						}
					} else {
						for (int i = 0; i < recoImageSizeX.getData()
								* recoImageSizeY.getData(); i++) {
							pixels[i] = pixels[i] | 0xFF000000;
						}
					}
					return Bitmap.createBitmap(pixels, recoImageSizeX.getData(),
							recoImageSizeY.getData(), Bitmap.Config.ARGB_8888);
				}
				// A failed conversion falls out of the switch to the final null.
				break;

			}
			case 2: {
				// Formats 2 and 3 are decoded by BitmapFactory from the first iSize bytes;
				// decodeByteArray yields null if the bytes are not a decodable image.
				Bitmap b = BitmapFactory.decodeByteArray(imageData, 0,
						iSize.getData());
				return b;
			}
			case 3: {
				Bitmap b = BitmapFactory.decodeByteArray(imageData, 0,
						iSize.getData());
				return b;
			}
			}
		}
		return null;
	}

	public static HPGuidanceAPI.HPGDPinInfo getCombinedPinInfo(
			HPGuidanceAPI.HPGDInfo guideInfo) {
		int i = 0;
		HPGDPinInfo Pin3DInfo = null;
		// Only the first junction-view pin is consulted; its combinedIdx selects the pin that the
		// engine copies into a new HPGDPinInfo.
		byte combinedPinidx = guideInfo.getJv().getPinInfo(i).combinedIdx;
		Pin3DInfo = new HPGuidanceAPI.HPGDPinInfo();
		guidanceAPI.getPinItem(combinedPinidx, Pin3DInfo);
		return Pin3DInfo;
	}

	protected static void setPostArriveCount(int postArriveCount) {
		CldGuide.postArriveCount = postArriveCount;
	}

	public static void setListener(GuideListener listener) {
		CldGuide.listener = listener;
	}

	/**
	 * Must run before getGuideInfo, getTotalDistanceAndTime and getCombinedPinInfo, which use
	 * guidanceAPI without a null check. Throws IllegalArgumentException if the environment or its
	 * guidance API is null.
	 */
	public static void init(HPSysEnv env) {
		sysEnv = env;
		if (sysEnv == null)
			throw new IllegalArgumentException("cldguide init error.");
		guidanceAPI = sysEnv.getGuidanceAPI();
		if (guidanceAPI == null)
			throw new IllegalArgumentException("cldguide init error.");
		HPGuidanceListener naviStatusListener = new HPGuidanceListener();
		naviStatusListener.setOnNotifyListener(new NaviStatusListener());
		guidanceAPI.setGuidanceListener(naviStatusListener);
	}

	public static void setStartCityName(String startCityName) {
		CldGuide.startCityName = startCityName;
	}

	public static void setStopped(boolean stopped) {
		CldGuide.stopped = stopped;
	}

	/**
	 * 当前是否正在执行导航
	 * 
	 * @return boolean
	 */
	public static boolean isGuiding() {
		return guiding;
	}

	/**
	 * 获取导航信息
	 * 
	 * @param isGetOrign
	 *            传给引擎的取值标志
	 * @return HPGDInfo
	 */
	public static HPGuidanceAPI.HPGDInfo getGuideInfo(boolean isGetOrign) {
		try {
			// The read lock lets concurrent getInfo calls overlap.
			infoLock.readLock().lock();
			return guidanceAPI.getInfo(isGetOrign);
		} finally {
			infoLock.readLock().unlock();
		}
	}

	/**
	 * 获取Rd项信息
	 * 
	 * @param rdIndex
	 *            RD项索引
	 * @return HPGDRDInfo
	 */
	public static HPGDRDInfo getRDItem(int rdIndex) {
		// Without an engine, an empty HPGDRDInfo is returned instead of null, so callers need no
		// null check.
		if (guidanceAPI != null) {
			// 获取指定的RD项
			HPGDRDInfo rdInfo = new HPGuidanceAPI.HPGDRDInfo();
			guidanceAPI.getRDItem(rdIndex, rdInfo);
			return rdInfo;
		}
		return new HPGuidanceAPI.HPGDRDInfo();

	}

	/**
	 * 获取某rdItem的道路UID列表
	 * 
	 * @return List<HPRoadUID>
	 */
	public static List<HPRoadUID> getRDUIDs(int rdIndex) {
		List<HPRoadUID> uids = new ArrayList<HPRoadUID>();
		if (guidanceAPI == null) {
			return uids;
		}
		// The engine fills at most 30 preallocated slots and writes back how many it used. A count
		// of 4 copies uiDs[0..3]; no engine or a count of 0 gives an empty list.
		int uidCount = 30;
		HPRoadUID[] uiDs = new HPRoadUID[uidCount];
		for (int i = 0; i < uiDs.length; i++) {
			uiDs[i] = new HPRoadUID();
		}
		HPLongResult longResult = new HPLongResult();
		longResult.setData(uidCount);
		guidanceAPI.getRDUIDs(rdIndex, uiDs, longResult);
		int rdCount = longResult.getData();
		if (rdCount > 0) {
			for (int i = 0; i < rdCount; i++) {
				uids.add(uiDs[i]);
			}
		}
		return uids;
	}

	/**
	 * 获取引擎返回的 FartherSAPins 中坐标有效的点
	 * 
	 * @param gdInfo
	 * @return ArrayList<HPGDPinInfo>
	 */
	public static ArrayList<HPGDPinInfo> getFartherSAPins(HPGDInfo gdInfo) {
		ArrayList<HPGDPinInfo> list = new ArrayList<HPGDPinInfo>();
		HPGDJV cgJV = gdInfo != null ? gdInfo.getJv() : null;
		if (guidanceAPI == null || gdInfo == null || cgJV == null
				|| cgJV.blFartherSAPins <= 0) {
			return list;
		}
		// Up to three pins are requested and the engine writes the filled count into result. Pins
		// with x or y not positive are dropped, so a count of 3 with one (0,0) point yields two
		// entries.
		int count = 3;
		HPGDPinInfo[] hpPins = new HPGDPinInfo[count];
		for (int i = 0; i < hpPins.length; i++) {
			HPGDPinInfo hpPin = new HPGDPinInfo();
			hpPins[i] = hpPin;
		}
		HPLongResult result = new HPLongResult();
		result.setData(count);
		guidanceAPI.getFartherSAPins(hpPins, result);
		for (int i = 0; i < result.getData(); i++) {
			HPGDPinInfo hpPin = hpPins[i];
			if (hpPin != null && hpPin.getPoint() != null
					&& hpPin.getPoint().x > 0 && hpPin.getPoint().y > 0) {
				list.add(hpPin);
			}
		}
		return list;
	}

	public static void setArriveNearDistance(int arriveNearDistance) {
		CldGuide.arriveNearDistance = arriveNearDistance;
	}

	public static boolean isStopped() {
		return stopped;
	}

	public static GuideListener getListener() {
		return listener;
	}

	public static void notifyYaWingPlanFail(int errCode) {
		CldLog.logInfo("GD", "onYaWingPlanFail");

		if (listener != null) {
			listener.onYaWingPlanFail(errCode);
		}
	}

	private static void notifyGuideUpdate(HPGDInfo info) {
		GuideListener listener = CldGuide.getListener();
		if (listener != null && info != null) {
			listener.onGuideUpdate(info);
		}
	}

	/**
	 * 引擎通知到达终点，只在第一次通知时回调监听者
	 */
	private static synchronized void onArrive(Object obj) {
		postArriveCount++;
		guiding = false;
		if (1 == postArriveCount) {
			arriveTime = System.currentTimeMillis();
			CldRoute.resetCurRouteParams();
			if (listener != null) {
				listener.onArriveDest(obj);
			}
		}
		CldLog.logInfo("GD", "postArriveCount:" + postArriveCount);
	}

	/**
	 * 设置JV显示/隐藏
	 * 
	 * @param bl
	 *            boolean
	 */
	public static void setDisplayJV2(boolean bl) {
		if (sysEnv != null) {
			sysEnv.getMapView().setDisplayJV(bl);
		}
	}

	/**
	 * 判断当前JV是否显示
	 */
	public static boolean isDisplayJV2() {
		if (sysEnv != null) {
			return sysEnv.getMapView().isDisplayJV();
		} else {
			return false;
		}
	}

	public static int setAvoidedRoad(int rdItem) {

		if (guidanceAPI != null) {
			return guidanceAPI.setAvoidedRoadByRDItem(rdItem);
		}
		return -1;
	}

	/**
	 * 
	 * @return 获取当前导航路使用的起点所在的城市，如果为空则立即返回，然后启动一个异步查询操作，
	 *         查询完毕后下次再调用本方法时就可以返回正确结果。
	 */
	public static String getStartCityName() {
		// Returns the cached name when set. Otherwise it starts an asynchronous district lookup
		// and immediately returns the still-empty value. The lookup uses the GPS position when
		// there is a fix, else the route start, and the callback stores the result for later
		// calls. A negative iReturn leaves the cache empty, so the next call tries again.
		if (TextUtils.isEmpty(startCityName)) {

			HPRPPosition routeAPIStart = CldRoute.getStart();
			HPPOISearchAPI poiSearchAPI = CldNvBaseEnv.getHpSysEnv()
					.getPOISearchAPI();
			HPWPoint startPoint = routeAPIStart.getPoint();

			HPPSGetNearestInfoInterface ply_search_listener = new HPPSGetNearestInfoInterface() {

				@Override
				public void OnGetNearestInfo(int iReturn, int iresultID,
						String cityName, int districtID) {
					if (iReturn < 0) {
						return;
					}
					Object[] city = CldSearchUtils.getSingleDistrict(
							districtID, 2);
					setStartCityName((String) city[2]);
					CldLog.logInfo("GD", "startCityName:"
							+ startCityName);

				}

			};

			HPWPoint point = CldLocator.hasGpsFix() ? CldLocator
					.getLocationPoint() : startPoint;

			int iNetFlag = 1010;
			poiSearchAPI.asyncGetDistrictIDByCoord(point, 20,
					ply_search_listener, iNetFlag);
		}

		return startCityName;
	}

	public static void refreshNavigation2(boolean repaintMap) {
		// Does nothing before init; otherwise the engine location is always refreshed, and
		// guidance handling runs only when repaintMap is set.
		if (sysEnv == null)
			return;
		HPLocRefreshResult locResult = new HPLocRefreshResult();
		HPLocAPI locAPI = CldNvBaseEnv.getHpSysEnv().getLocAPI();
		locAPI.refreshNavigation(locResult);
		if (repaintMap) {
			HPGDInfo gdInfo = getGuideInfo(false);

			// A yaw replan starts only when a route is planned, no planning or replan is running,
			// and the refresh asked for one. Every other case just sends the guide update, while a
			// running replan reports through the yaw callbacks.
			if (CldRoute.isYawingReplanningRoute()
					|| CldRoute.isPlanningRoute() || !CldRoute.isPlannedRoute()
					|| locResult == null || !locResult.blNeedToReplan) {
				notifyGuideUpdate(gdInfo);
			} else {
				CldRoute.yawingReplanRoute(
						locResult,
						new IYawingRePlanListener() {

							@Override
							public void onYaWingRePlanRouteStart() {
								notifyYaWingPlanStart();

							}

							@Override
							public void onYaWingRePlanRouteFailed(
									final int errCode) {
								notifyYaWingPlanFail(errCode);
							}

							@Override
							public void onYaWingRePlanRouteSuccess() {

								notifyYaWingPlanSuccess();

							}
						}, true);
			}

			// With the default 500, the first refresh showing 480 remaining sets the flag and
			// notifies. Later refreshes skip it until start or a successful replan clears the
			// flag.
			if (gdInfo != null && gdInfo.lRemDistance <= arriveNearDistance
					&& !nearDestNotified) {
				nearDestNotified = true;
				notifyArriveDestNear();
			}

			// Measures how far the map center moved since the previous refresh, then makes the
			// current center the new reference point.
			if (isGuiding()) {
				HPMathAPI mathAPI = CldNvBaseEnv.getHpSysEnv().getMathAPI();
				HPWPoint cur = CldMapApi.getNMapCenter();
				float lengthm = (float) mathAPI.getLengthByMeter(
						(int) cur.x, (int) cur.y, (int) startMapCenter.x,
						(int) startMapCenter.y);
				startMapCenter.x = cur.x;
				startMapCenter.y = cur.y;
			}
		}
	}

	/**
	 * 设置当前刷新方式
	 * 
	 * @param refreshType
	 *            刷新方式
	 * @return 新建的刷新结果对象
	 */
	public static HPLocRefreshResult refreshLocation(int refreshType) {
		HPLocRefreshResult locResult = new HPLocRefreshResult();
		// The engine is told only when the type changes; the returned HPLocRefreshResult is a new
		// object not filled here.
		if (locRefreshType != refreshType) {
			locRefreshType = refreshType;
			CldNvBaseEnv.getHpSysEnv().getLocAPI()
					.setRefreshType(locRefreshType);
		}
		return locResult;
	}

	/**
	 * 清理上一次导航的相关参数并开始导航<br>
	 */
	public static void start() {
		// Clearing startCityName before getStartCityName forces a fresh city lookup for this
		// session, and clearing postArriveCount re-arms onArriveDest.
		nearDestNotified = false;
		startCityName = null;
		postArriveCount = 0;
		guiding = true;
		stopped = false;

		HPWPoint bPoint = CldMapApi.getNMapCenter();
		startMapCenter = bPoint;
		startTime = System.currentTimeMillis();
		getStartCityName();

		if (listener != null) {
			listener.onStart();
		}
	}

	private static void notifyArrivePass(Object obj) {
		if (listener != null) {
			listener.onArrivePass(obj);
		}
	}

	public static synchronized void cancel() {
		// Records the end time and notifies before clearing guiding; unlike onArrive, it does not
		// reset route parameters.
		arriveTime = System.currentTimeMillis();
		if (listener != null) {
			listener.onCancle();
		}
		guiding = false;
	}

	public static int getRDCount() {
		if (guidanceAPI != null) {
			return guidanceAPI.getRDCount();
		} else {
			return 0;
		}
	}

	public static void notifyArriveDestNear() {
		if (listener != null)
			listener.onArriveDestNear();
	}

	public static void notifyYaWingPlanStart() {
		CldLog.logInfo("GD", "onYaWingPlanStart");
		if (listener != null) {
			listener.onYaWingPlanStart();
		}
	}

	public static void notifyOverSpeed() {
		CldLog.logInfo("GD", "onOverSpeed");
		GPSInfo info = CldLocator.getGpsInfo();
		// Sends the current GPS speed truncated to an int; without GPS info nothing is sent.
		int speed = 0;
		if (info != null) {
			speed = (int) info.dSpeed;
		}
		if (listener != null && info != null) {
			listener.onOverSpeed(speed);
		}
	}

	public synchronized static void notifyYaWingPlanSuccess() {
		CldLog.logInfo("GD", "onYaWingPlanSuccess");
		if (listener != null) {
			listener.onYaWingPlanSuccess();
		}
		// Re-arms the near-destination notice so it is checked afresh against the new route's
		// remaining distance.
		nearDestNotified = false;
	}

	private static class NaviStatusListener implements HPOnNotifyInterface {
		@Override
		public boolean onNotify(int type, Object obj) {
			// 0: 到达途经点，1: 到达终点
			if (type == 0) {
				notifyArrivePass(obj);
			} else if (type == 1) {
				onArrive(obj);
			}
			// Every type returns false; types other than 0 and 1 are ignored.
			return false;
		}
	}

}

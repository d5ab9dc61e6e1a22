/*
 * Bridges the platform location service and the navigation engine's locator. startLocation
 * registers CldLocationChangeListener, which turns each GPS callback into engine structures
 * (coordinates in thousandths of an arc-second, satellites capped at 12) and queues them, while
 * network fixes only recenter the map. Static fields hold the last fix, a running average speed
 * and the last district lookup, shared by all callers; requestDistrictId throttles lookups by time
 * and distance. getGpsPosInfo and hasGpsFix read the engine's last fix back, converting speed to
 * km/h and deriving a signal strength from 1 to 100.
 */
package com.belbetra.nv.location;

import android.content.Context;

import com.belbetra.kclan.env.CldKclanEnv;
import com.belbetra.location.CldLocationManager;
import com.belbetra.location.ICldLocationChangeListener;
import com.belbetra.log.CldLog;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.frame.CldEngine;
import com.belbetra.nv.guide.CldGuide;
import com.belbetra.nv.map.CldMapUpdater;
import com.belbetra.nv.route.CldRoute;
import com.belbetra.setting.CldSetting;

import hmi.mapctrls.HPMapView;
import hmi.packages.HPCommonAPI;
import hmi.packages.HPDefine.HPIntResult;
import hmi.packages.HPDefine.HPSysTime;
import hmi.packages.HPDefine.HPWPoint;
import hmi.packages.HPLocAPI;
import hmi.packages.HPLocAPI.HPLocCurrentPosition;
import hmi.packages.HPLocAPI.HPLocData;
import hmi.packages.HPLocAPI.HPLocGpsData;
import hmi.packages.HPLocAPI.HPLocGpsMsgParams;
import hmi.packages.HPLocAPI.HPLocGpsSatellite;
import hmi.packages.HPLocAPI.HPLocGpsSatelliteItem;
import hmi.packages.HPPOISearchAPI;
import hmi.packages.HPSysEnv;

import java.util.Calendar;

/**
 * 导航定位辅助类，负责与hmiengine中的定位模块交互
 */
public class CldLocator {
	public static class GPSInfo {
		public HPSysTime time = null;
		public double dSpeed = 0.0;// 当前速度km/h
		public double dAvgSpeed = 0.0;// 平均速度
		public int iSatNum = 0;
		public int iSigStrn = 0;// 信号强度 --[0,100]
	}

	public static class GPSPosInfo {
		public int x;// 当前定位点x坐标
		public int y;// 当前定位点y坐标
		public int z;
		public GPSInfo gpsInfo;// 当前定位信息
		public long lRoadUId;
		public long lCellId;
		public short nDirection;
		
	}
	
	private static HPLocCurrentPosition currentPosition = new HPLocCurrentPosition();
	private static HPWPoint lastPoint = new HPWPoint();
	private static long lastSearchTime = 0;
	/**
	 * Degrees of the last valid GPS fix; used to estimate low speeds and as the fallback when
	 * lastPoint is unset.
	 */
	private static double lastLatitude = 0, lastLongitude = 0, lastAltitude = 0;
	/**
	 * Wall-clock milliseconds of the last valid GPS fix, 0 until the first one.
	 */
	private static long lastFixTime = 0;
	
	private static boolean enabled = true;
	private static boolean firstFixPending = true;
	private static boolean isStarted = false;
	private static ILocatorListener locatorListener;
	
	/**
	 * Average speed in km/h over roughly the last ten valid GPS fixes; see the update in
	 * onLocationChange.
	 */
	private static double avgSpeed = 0.0;

    private static double speedSum=0.0;
    private static int speedCount=0;
	/**
	 * Starts at 440300 and is replaced by the saved setting in startLocation or by each successful
	 * district lookup.
	 */
	private static int regionId = 440300;
	
	/**
	 * Changes only on a successful lookup, so the distance check measures from the last point
	 * whose district is known.
	 */
	private static HPWPoint lastSearchPoint = new HPWPoint();

	/**
	 * Counts valid GPS fixes between UTC pushes to the kclan environment.
	 */
	private static int utcCounter = 0;

	/**
	 * 是否正在导航 (guidance running)
	 */
	public static boolean isNaviOpened() {
	    return CldGuide.isGuiding();
	}

	public static void stopLocation2() {
	    CldLocationManager.getInstance().stopLocation();
	}

	/**
	 * The listener is set before startLocation so no early fix is missed; the region id saved by
	 * earlier lookups is then restored.
	 */
	public static void startLocation(Context context) {
	    CldLocationManager instance = CldLocationManager.getInstance();
	    instance.setLocationListener(new CldLocationChangeListener());
	    instance.setContext(context);
	    instance.startLocation();
	    regionId = CldSetting.getInt("regmsg_id", 440300);
	}
    public static void updateLastPoint(HPWPoint point){
	    if(point!=null){
	        lastPoint.x = point.x;
	        lastPoint.y = point.y;
	    }
	}
	/**
	 * Returns the shared lastPoint itself, not a copy, so a caller that changes it changes the
	 * cache; null only when neither a world point nor a positive latitude has been recorded.
	 */
	public static  HPWPoint getLocationPoint(){
	    if(lastPoint.x > 0){
	        return lastPoint;
	    }else if(lastLatitude > 0){
	        long[] ls = CoordinateConverter2.wgs84ToWorld(CldNvBaseEnv.getHpSysEnv(), lastLatitude, lastLongitude, 50);
	        lastPoint.x = ls[0];
	        lastPoint.y = ls[1];
	        return lastPoint;
	    }
	    return null;
	}
	public  static void requestDistrictId() {
	    final HPWPoint point = getLocationPoint();
	    if(point!=null){
	        // A lookup is skipped only when both hold: under 60 s since the last one and within
	        // 33000 units on each axis of the last successful point; e.g. a move of 40000 in x
	        // triggers a new lookup even after 10 s.
	        boolean inSearchRange = Math.abs(lastSearchPoint.x - point.x)<33000 && Math.abs(lastSearchPoint.y - point.y)<33000;
	        long now = System.currentTimeMillis();
	        if(now-lastSearchTime < 60000  && inSearchRange){
	            return ;
	        }
	        // Stamped before the asynchronous request, so a failed lookup still holds off retries
	        // while the point stays near lastSearchPoint.
	        lastSearchTime = now;
	        
	        HPPOISearchAPI poiSearchAPI = CldNvBaseEnv.getHpSysEnv().getPOISearchAPI();
	        poiSearchAPI.asyncGetDistrictIDByCoord(point, 20,
        		new HPPOISearchAPI.HPPSGetNearestInfoInterface() {
    				@Override
    				public void OnGetNearestInfo(int errorCode, int context, String districtName, int districtId) {
    					// Successful results are saved to settings as well, and startLocation
    					// restores regmsg_id from there.
    					if(errorCode >= 0){
    						CldSetting.put("regmsg_x", point.x);
    						CldSetting.put("regmsg_y", point.y);
    						CldSetting.put("regmsg_id", districtId);
    						regionId = districtId;
    						lastSearchPoint.x = point.x;
    						lastSearchPoint.y = point.y;
    					}
    				}

    			}, 1010
    			);
	    }
	}
	
	public static GPSInfo getGpsInfo() {
		GPSPosInfo pos = getGpsPosInfo();
		if (null != pos) {
			return pos.gpsInfo;
		}
		return null;
	}

	/**
	 * Returns null unless the engine reports validity 1; otherwise builds fresh objects on each
	 * call, so results are not shared between callers.
	 */
	public static GPSPosInfo getGpsPosInfo() {
		HPLocAPI locAPI = CldNvBaseEnv.getHpSysEnv().getLocAPI();
		HPIntResult position = new HPIntResult();
		HPIntResult isValid = new HPIntResult();
		HPSysTime timeResult = new HPSysTime();
		HPLocGpsSatellite satelliteResult = new HPLocGpsSatellite();
		HPLocGpsMsgParams gpsDataResult = new HPLocGpsMsgParams();

		locAPI.getLastInfo(position, isValid, timeResult, satelliteResult, gpsDataResult, null);

		GPSPosInfo pos = null;

		if (isValid.getData() == 1) {
			pos = new GPSPosInfo();
			pos.gpsInfo = new GPSInfo();

			HPLocGpsData gpsData = gpsDataResult.getLocator();

			// Inverse of the encoding in inflateLocation: 10 m/s is stored as 69978, and 69978 /
			// 3600 × 1.852 ≈ 36.0 km/h.
			pos.gpsInfo.dSpeed = ((gpsData.GPSSpeed * 1.0) / 3600.0) * 1.852; // 海里速度转换成KM/H
			pos.gpsInfo.iSatNum = gpsData.SatelliteNum;
			pos.gpsInfo.iSatNum = (pos.gpsInfo.iSatNum < 12) ? pos.gpsInfo.iSatNum : 12;
			// In emulation the time comes from the replay stamp and the average is simply the
			// current speed.
			if (CldGpsEmulator.isGpsEmu()) {
				pos.gpsInfo.time = CldGpsEmulator.getGpsTime();
        		pos.gpsInfo.dAvgSpeed = pos.gpsInfo.dSpeed;
			} else {
				pos.gpsInfo.time = timeResult;
        		pos.gpsInfo.dAvgSpeed = avgSpeed;
			}

			// 信号强度测算方法
			if (pos.gpsInfo.iSatNum < 6) {
				// Fewer than 6 satellites scale linearly (3 gives 300/6 + 1 = 51, 0 gives 1); 6 to
				// 9 sum each SNR capped at 80, so a sum of 120 gives 84 + 120 × 16 / 240 = 92 and
				// 240 or more gives 100; above 9 is always 100.
				pos.gpsInfo.iSigStrn = (pos.gpsInfo.iSatNum) * 100 / 6 + 1;
			} else if (pos.gpsInfo.iSatNum <= 9) {
				int tempIntensity = 0;
				HPLocGpsSatelliteItem[] satelliteItems = satelliteResult.getItems();
				for (int i = 0; i < pos.gpsInfo.iSatNum; i++) {
					short value = satelliteItems[i].iNSRate;
					tempIntensity += (value < 80) ? value : 80;
				}
				if (tempIntensity >= 240)
					pos.gpsInfo.iSigStrn = 100;
				else
					pos.gpsInfo.iSigStrn = (84 + tempIntensity * 16 / 240);
			} else {
				pos.gpsInfo.iSigStrn = 100;
			}

			pos.x = gpsData.X;
			pos.y = gpsData.Y;
			pos.z = gpsData.Z;
		}
		return pos;
	}

	public static boolean hasGpsFix() {
	    // The platform's GPS validity wins; otherwise the engine's last fix decides.
	    if(CldLocationManager.getInstance().isGpsValid()){
	        return true;
	    }else{
    		HPLocAPI locAPI = CldNvBaseEnv.getHpSysEnv().getLocAPI();
    		HPIntResult position = new HPIntResult();
    		HPIntResult isValid = new HPIntResult();
    		HPLocGpsSatellite satelliteResult = new HPLocGpsSatellite();
    		locAPI.getLastInfo(position, isValid, null, satelliteResult, null, null);
    		return isValid.getData() == 1 ;
	    }
	}

	public static boolean hasLocation() {
	    if(CldLocationManager.getInstance().isLocationValid()){
	        return true;
	    }
		return hasGpsFix();
	}


	/**
	 * Receives platform location and satellite callbacks and converts them into engine data queued
	 * through locAPI.
	 */
	public static class CldLocationChangeListener implements ICldLocationChangeListener {

	    /**
	     * Static, so every instance shares one locData, and each new listener replaces it.
	     */
	    private static HPLocData locData = null;
	    private HPLocGpsMsgParams msgParams = null;
	    private HPLocGpsSatellite gpsSatellite = null;
	    private HPLocAPI locAPI = null;
	    private HPSysEnv sysEnv = null;
	    public CldLocationChangeListener() {
	        locData = new HPLocData();
	        msgParams = new HPLocGpsMsgParams();
	        locData.getMsgParams().setLocSignal(msgParams);
	        gpsSatellite = new HPLocGpsSatellite();
	        locData.getMsgParams().setMsgQueueType(0);
	        
	        sysEnv = CldNvBaseEnv.getHpSysEnv();
	        locAPI = sysEnv.getLocAPI();
	        
	        locAPI.initGpsRawPosition(locData.getMsgParams().getGpsMsgParam().getLocator());
	    }

	    protected void addData2Queue(int blGPRMC, HPLocData locData, HPLocGpsSatellite gpsSatellite) {
	        locData.blGPRMC = blGPRMC;
	        int valid = 1;
	        // The status goes on the static locData's locator, the same object onLocationChange
	        // passes in; fewer than 3 satellites gives 9 instead of 1.
	        if (CldLocationChangeListener.locData.getMsgParams().getGpsMsgParam().getLocator().SatelliteNum < 3)
	        		valid = 9;
	        CldLocationChangeListener.locData.getMsgParams().getGpsMsgParam().getLocator().ValidateDataStatus = valid;
	        locData.iValidSatellites = gpsSatellite.iSatellitesInView;
	        locAPI.addDataToQueue(locData, gpsSatellite);
	    }

	    /**
	     * The count is clamped to 0..12 before indexing, so with 0 the arrays are never read and
	     * may be null; negative values become 0 and fractions are truncated.
	     */
	    protected void inflateGpsSatellite(int satelliteCount, int[] prnIds, float[] snrs, float[] elevations, float[] azimuths, HPLocGpsSatellite gpsSatellite) {
	        if (satelliteCount < 0)
	            satelliteCount = 0;
	        if (satelliteCount >= 12)
	            satelliteCount = 12;

	        locData.getMsgParams().getGpsMsgParam().getLocator().SatelliteNum = satelliteCount;
	        gpsSatellite.iSatellitesInView = (short) satelliteCount;

	        HPLocGpsSatelliteItem[] items = gpsSatellite.getItems();
	        for (int i = 0; i < satelliteCount; i++) {
	            items[i].ucSatelliteID = (byte) ((prnIds[i] < 0) ? 0: prnIds[i]);
	            items[i].iNSRate = (short) ((snrs[i] < 0) ? 0: snrs[i]);
	            items[i].iAngleOfElevation = (short) ((elevations[i] < 0) ? 0: elevations[i]);
	            items[i].iAzimuth = (short) ((azimuths[i] < 0) ? 0: azimuths[i]);
	        }

	    }

	    protected void inflateLocation(double latitude, double longitude, int accuracy, double altitude, float bearing, long timestamp, float speed, HPLocData locData) {
	        HPLocGpsData gpsData = CldLocationChangeListener.locData.getMsgParams().getGpsMsgParam().getLocator();
	        // Degrees times 3,600,000, e.g. longitude 114.05 gives 410580000, which still fits an
	        // int at 180 degrees (648000000).
	        int x = (int)(3600*longitude*1000);
            int y = (int)(3600*latitude*1000);
            int z = (altitude > 0) ? (int) altitude: 0;
            int time = parseTime(timestamp);
            gpsData.X = x;
            gpsData.Y = y;
            gpsData.Z = z;
            gpsData.OriginX = x;
            gpsData.OriginY = y;
            gpsData.OriginZ = z;
            gpsData.GPSTime = time;
            gpsData.GPSCourse = (short) bearing;
            // m/s to km/h, then × 3600 / 1.852; getGpsPosInfo reverses this.
            gpsData.GPSSpeed = (int) (float) ((speed * 3.6) * 3600.0 / 1.852);
            gpsData.DriveSpeed = 0;
            gpsData.GyroSpeed = 0;

	        splitDateTime(timestamp, locData.getLocalDateTime());
	    }

        @Override
        public void onLocationChange(int type, double latitude, double longitude, int accuracy, double altitude, float bearing, long timestamp, float speed) {
            try {
                // Fixes are dropped until the engine is ready, and during emulation or route
                // planning so they don't compete with the replay or the planner.
                if (!CldEngine.getInstance().isCoreInitOK())
                    return;
                if (CldGpsEmulator.isGpsEmu() || CldRoute.isPlanningRoute() || CldRoute.isYawingReplanningRoute())
                	return;
                // 更新区域ID
                requestDistrictId();
                if (null == sysEnv)
                    return;
                
                HPCommonAPI comApi = sysEnv.getCommonAPI();
                // A network fix is never queued to the engine: it only recenters the map, updates
                // lastPoint and notifies, and it is ignored entirely once a route is planned.
                if (type == 2) {// 网络定位
                    if (CldRoute.isPlannedRoute()) {// 引导中不使用网络定位
                        return;
                    }
                    if (!firstFixPending) {
                        firstFixPending = true;
                        return;
                    }

                    HPMapView mapView = sysEnv.getMapView();
                    if (null != mapView) {
                        HPWPoint center = new HPWPoint();
                        center.x = (long) (3600 * 1000 * longitude);
                        center.y = (long) (3600 * 1000 * latitude);
                        mapView.setCenter(0, center);
                        updateLastPoint(center);
                        
                        if (CldMapUpdater.mapUpdateMode == 1)
                        	CldMapUpdater.postLocUpdateCallBack();
                        
                        if (locatorListener != null)
                        	locatorListener.onLocChange(type, latitude, longitude, accuracy, altitude, bearing, timestamp, speed);
                        
                        CldLog.logInfo("LOC", "网络定位成功...");
                    }
                } else {//GPS定位
                    boolean isValid = CldLocationManager.getInstance().isGpsValid();
                    int blGPRMC;
                    if (!isValid) {
                        // Without a valid GPS state the satellites are cleared and the fix is
                        // queued as blGPRMC 0, leaving averages and last-fix fields unchanged.
                        inflateGpsSatellite(0, null, null, null, null, gpsSatellite);
                        blGPRMC = 0;
                    } else {
                        // 速度过低时根据上次定位点估算速度
                    	if (speed < 3.0f) {
	                    	// Below 3 m/s speed is re-estimated from the previous fix: metres ×
	                    	// 1000 / elapsed ms, e.g. 20 m over 2000 ms gives 10 m/s, capped at
	                    	// 30; on the first fix lastFixTime is 0, so the huge elapsed time
	                    	// gives nearly 0.
	                    	long x = (long) (3600 * 1000 * lastLongitude);
	                    	long y = (long) (3600 * 1000 * lastLatitude);
	                    	long x1 = (long) (3600 * 1000 * longitude);
	                    	long y1 = (long) (3600 * 1000 * latitude);
	
	                    	speed = (float) ((sysEnv.getMathAPI().getLengthByMeterEx((int) x, (int) y,
	                    			(int) x1 , (int) y1) * 1000.0)
	                    			/
	                    			(System.currentTimeMillis() - lastFixTime));
	                    	if (speed > 30)
	                    		speed = 30.0f;// 最大速度考虑30米/秒
                    	}
                    	// The post-increment fires on the 32nd valid fix and every 32 after that;
                    	// timestamps above 4e9 are taken as milliseconds and reduced to seconds.
                    	if (utcCounter++ > 30) {
                    		long utc = timestamp;
                    		if (timestamp > 4000000000L)
                    			utc = timestamp / 1000;
                    		CldKclanEnv.getInstanc().setCurUTC(utc);
                    		utcCounter = 0;
                    	}
                    	lastLatitude = latitude;
                    	lastLongitude = longitude;
                    	lastAltitude = altitude;
                    	lastFixTime = System.currentTimeMillis();
                    	blGPRMC = 1;
                    	
                        //平均速度计算
                        double curSpeed = speed * 3.6;//KM/H
                        // The first ten fixes form a plain mean; after that the current average is
                        // swapped out for the new speed, e.g. sum 500, average 50 and 60 km/h give
                        // 510 and 51.
                        if (speedCount < 10) {
                            speedSum += curSpeed;
                            speedCount++;
                        } else {
                            speedSum = speedSum - avgSpeed + curSpeed;
                        }
                        avgSpeed = speedSum / speedCount;
                    }

                    // The locator is filled, passed to convertWGS84Coords, and only then queued.
                    inflateLocation(latitude, longitude, accuracy, altitude, bearing, timestamp, speed, locData);
                    comApi.convertWGS84Coords(locData.getMsgParams().getGpsMsgParam().getLocator());
                    addData2Queue(blGPRMC, locData, gpsSatellite);
                    if (CldMapUpdater.mapUpdateMode == 1)
                    	CldMapUpdater.postLocUpdateCallBack();
                    
                    // The listener gets the locator's Y and X as they stand after
                    // convertWGS84Coords, not the raw degrees, and only for valid fixes.
                    if (locatorListener != null && isValid)
                    	locatorListener.onLocChange(type, locData.getMsgParams().getGpsMsgParam().getLocator().Y,
                    			locData.getMsgParams().getGpsMsgParam().getLocator().X, accuracy, altitude, bearing, timestamp, speed);

                }
            } catch(Exception e) {
            	// Any failure drops this fix and is only printed, so the callback never throws to
            	// the location service.
            	e.printStackTrace();
            }

        }

        @Override
        public void onSatelliteStatusChange(int satelliteCount, int[] prnIds, float[] snrs, float[] elevations, float[] azimuths) {
            // Fills the shared gpsSatellite that the next queued GPS fix carries.
            inflateGpsSatellite(satelliteCount, prnIds, snrs, elevations, azimuths, gpsSatellite);
        }

        /**
         * Packs the local time as hhmmss, e.g. 14:05:09 gives 140509.
         */
        protected int parseTime(long timestamp) {
            HPSysTime time = new HPSysTime();
            splitDateTime(timestamp, time);
            return time.Hour * 10000 + time.Minute * 100 + time.Second;
        }

        /**
         * locTime is read as epoch milliseconds in the default time zone.
         */
        protected void splitDateTime(long locTime, HPSysTime time) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(locTime);
            time.Year = cal.get(Calendar.YEAR);
            time.Month = cal.get(Calendar.MONTH) + 1;
            time.Day = cal.get(Calendar.DAY_OF_MONTH);
            time.Hour =  cal.get(Calendar.HOUR_OF_DAY);
            time.Minute = cal.get(Calendar.MINUTE);
            time.Second = cal.get(Calendar.SECOND);
            time.Milliseconds = cal.get(Calendar.MILLISECOND);
        }

	}
}

/*
 * Finds the nearest POI name, the district, or both for one point through the engine's
 * asynchronous calls, and reports the pair once to a PisitionListener. getPositionInfos arms a 10
 * second timer and starts one or both requests; each callback marks its half done, and the
 * callback that completes the pair cancels the timer and reports with true. If the timer fires
 * first, any missing half gets the default point name and the listener is called with false. A
 * static tag, bumped per single-point request and wrapped after 100, lets such a request ignore
 * answers tagged for older requests.
 */
package com.belbetra.mapapi.search.poi;

import android.text.TextUtils;

import com.belbetra.mapapi.search.CldSearchUtils;
import com.belbetra.nv.env.CldNvBaseEnv;

import hmi.packages.HPDefine;
import hmi.packages.HPPOISearchAPI;

import java.util.Timer;
import java.util.TimerTask;

public class CldPositonInfos {

	private String districtName = "";
	private String poiName = "";
	/**
	 * Each flag is true once its half is answered or was not requested; the listener is called
	 * when both are true.
	 */
	private boolean isGetPoi = false;
	private boolean isGetDistrict = false;
	private PositionType positionType = PositionType.POSITION_POI;
	private HPDefine.HPWPoint point;
	private boolean isMulti = false;
	private PositionInfor positionInfor = new PositionInfor();
	private PisitionListener listener = null;
	/**
	 * One timer per request, made when it arms its 10 second timeout task and cancelled with it.
	 */
	private Timer timer;
	private PositionTimerTask timerTask = null;
	/**
	 * Set by the timer task; the async callbacks check it so a late answer does not report a
	 * second time.
	 */
	private boolean isTimeout = false;
	/**
	 * Static, so the counter is shared by every instance.
	 */
	public static int poiAsynTag = 0;
	private String poiId = "0";
	private final String defaultPointName ="地图上的点";

	/**
	 * A null point gives 0,0 in positionInfor, while the point itself is still passed to the
	 * engine as given.
	 */
	public CldPositonInfos(PositionType type, HPDefine.HPWPoint point, boolean isMulti,
			PisitionListener listener) {
		this.positionType = type;
		this.point = point;
		this.isMulti = isMulti;
		if (point!=null) {
			positionInfor.poiX = point.x;
			positionInfor.poiY = point.y;
		} else {
			positionInfor.poiX = 0;
			positionInfor.poiY =0;
		}
		this.positionInfor.positionType = type;
		this.listener = listener;
	}

	public static class PositionInfor{
		public long poiX = 0;
		public long poiY = 0;
		public int typeCode = 0;
		public String districtName = "";
		public String poiName = "";
		public String poiId = "";
		public int districtId = 0;
		public PositionType positionType = PositionType.POSITION_POI;
		public int actionType = 0;
		public String kCode = "";
	}
	
	/**
	 * 获取行政区划信息
	 */
	private void requestDistrictName(boolean isFullName, boolean hasProvince) {
		this.isGetDistrict = false;
		int result = CldNvBaseEnv.getHpSysEnv().getPOISearchAPI().asyncGetDistrictIDByCoord(this.point, 20,
				new HPPOISearchAPI.HPPSGetNearestInfoInterface() {
					@Override
					public void OnGetNearestInfo(int errCode, int tag,
							String name, int id) {
						if (tag == -100) {
							isGetDistrict = true;
							positionInfor.districtId = id;
							if (id > 0) {
								isGetDistrict = true;
								if (isFullName)
									districtName = CldSearchUtils
											.getDistrictFullName(id, hasProvince);
								else {
									Object[] objs = CldSearchUtils
											.getSingleDistrict(id, 3);
									// When element 1 is null, districtName keeps its previous
									// value.
									if (objs[1] != null) {
										districtName = (String) objs[1];
									}
								}
							} else {
								districtName =defaultPointName;
							}
							if (isGetDistrict && isGetPoi && !isTimeout) {
								cancelTask();
								positionInfor.poiName = poiName;
								positionInfor.districtName = districtName;
								listener.onPisitionCallBack(positionInfor, true);
							}
						}
					}
				}, -100);
		if (result < 0) {
			isGetDistrict = true;
			districtName = defaultPointName;
			if (isGetDistrict && isGetPoi) {
				cancelTask();
				positionInfor.districtName = districtName;
				positionInfor.poiName = poiName;
				listener.onPisitionCallBack(positionInfor, true);
			}
		}
	}
    /**
     * 获取PoiName
     */
	private void requestPoiName() {
		this.isGetPoi = false;
		int result = CldNvBaseEnv.getHpSysEnv().getPOISearchAPI().asyncGetNearestName(this.point, 200,
					new HPPOISearchAPI.HPPSGetNearestInfoInterface() {
						@Override
						public void OnGetNearestInfo(int errCode, int tag,
								String name, int id) {
							if (poiAsynTag == tag || isMulti) {
								isGetPoi = true;
								poiName = TextUtils.isEmpty(name)?defaultPointName : name;
								if (isGetDistrict && isGetPoi && !isTimeout) {
									cancelTask();
									positionInfor.poiName = poiName;
									positionInfor.districtName = districtName;
									listener.onPisitionCallBack(positionInfor, true);
								}
							}
						}
					}, isMulti ? 0 : poiAsynTag);
		if (result < 0) {
			isGetPoi = true;
			poiName = defaultPointName;
			if (isGetDistrict && isGetPoi) {
				CldPositonInfos.this.cancelTask();
				positionInfor.poiName = poiName;
				positionInfor.districtName = districtName;
				listener.onPisitionCallBack(positionInfor, true);
			}
		}
	}
	/**
	  * 获取行政区域名称
	  */
	public String getmDistrictName() {
		return districtName;
	}
	/**
	  * 获取PoiName
	  */
	public String getmPoiName() {
		return poiName;
	}
	
	/**
	 * 是否是多点异步进行查找
	 * @return 是否
	 */
	public boolean isMulti() {
		return isMulti;
	}
	/**
	 * 设置是否是多点异步查找
	 * @param isMulti 是否
	 */
	public void setMulti(boolean isMulti) {
		this.isMulti = isMulti;
	}

	/**
	 * 获取PoiId
	 */
	public String getPoiId() {
		return poiId;
	}
	/**
	 * 设置PoiId
	 * @param poiId
	 */
	public void setPoiId(String poiId) {
		this.poiId = poiId;
	}
	/**
	 * 设置行政区域名称
	 * @param districtName
	 */
	public void setmDistrictName(String districtName) {
		this.districtName = districtName;
	}
	/**
	 * 设置PoiName 信息
	 * @param poiName
	 */
	public void setmPoiName(String poiName) {
		this.poiName = poiName;
	}
	/**
	 * 开始任务
	 */
	public void startTask() {
		cancelTask();
		isTimeout = false;
		timerTask = new PositionTimerTask();
		timer = new Timer();
		timer.schedule(timerTask, 10 * 1000);
	}

	/**
	 * 停止任务
	 */
	public void cancelTask() {
		if (timerTask != null) {
			timerTask.cancel();
			timer.cancel();
		}
	}

	/**
	 * 获取Poi Name Or 行政区域信息
	 * @param isFullName
	 * @param hasProvince
	 */
	public synchronized void getPositionInfos(boolean isFullName,
			boolean hasProvince) {
		startTask();
		// The tag runs 1 to 100: at 100 it drops to 0 and is then incremented to 1.
		if (poiAsynTag == 100) {
			poiAsynTag = 0;
		}
		if (!isMulti) {
			poiAsynTag++;
		}
	
		switch (positionType) {
		case POSITION_POI:
			isGetDistrict = true;
			requestPoiName();
			break;
		case POSITION_DISTRICT:
			isGetPoi = true;
			requestDistrictName(isFullName, hasProvince);
			break;
		case POSITION_ALL:
			isGetDistrict = false;
			requestPoiName();
			requestDistrictName(isFullName, hasProvince);
			break;
		}
	}
	
	/**
	 *请求类型
	 */
	public enum PositionType {
		POSITION_POI,
		POSITION_DISTRICT,
		POSITION_ALL
	}

	@Override
	public String toString() {
		return "CldPositonInfos [districtName=" + districtName + ", poiName="
				+ poiName + ", isGetPoi=" + isGetPoi + ", isGetDistrict="
				+ isGetDistrict + ", mPositionType=" + positionType + ", mPoint="
				+ point + ", isMulti=" + isMulti + ", mPositionInfor="
				+ positionInfor + ", mPisitionListener=" + listener + ", timer="
				+ timer + ", mTimerTask=" + timerTask + "]";
	}

	public interface PisitionListener {
		/**
		 * 
		 * @param infor
		 * @param isManualInfor
		 *            ：true：主动取得，false：超时取得
		 */
		void onPisitionCallBack(PositionInfor infor, boolean isManualInfor);
	}

	/**
	 * If both halves are in, it only cancels. Otherwise it keeps whichever half was found, fills
	 * the other with the default name (or both, if neither came), flags the timeout and reports
	 * false.
	 */
	class PositionTimerTask extends TimerTask {
		@Override
		public void run() {
			if (isGetPoi && isGetDistrict) {
				cancelTask();
			} else {
				if (!isGetDistrict && !isGetPoi) {
					positionInfor.districtName =defaultPointName;
					positionInfor.poiName = defaultPointName;
				} else if (!isGetDistrict) {
					positionInfor.districtName = defaultPointName;
					positionInfor.poiName = poiName;
				} else if (!isGetPoi) {
					positionInfor.poiName = defaultPointName;
					positionInfor.districtName = districtName;
				}
				isTimeout = true;
				cancelTask();
				listener.onPisitionCallBack(positionInfor, false);
			}
		}
	}
}

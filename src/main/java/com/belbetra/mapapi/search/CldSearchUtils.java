/*
 * Static helpers around the engine's POI search, map and math APIs. District helpers query
 * getDistrictInfo by ID and climb ParentID links to find names, levels, city IDs and centres. The
 * other helpers turn shapes into HPWPoint lists, measure meters against the navigation map centre,
 * and format distances, times and city names. Most methods fetch the environment from CldNvBaseEnv
 * on every call. Child-district listing goes through result slot 3, so requestChildrenDistricts
 * must run before fillDistrictList reads that slot.
 */
package com.belbetra.mapapi.search;

import android.text.TextUtils;

import com.belbetra.log.CldLog;
import com.belbetra.mapapi.model.GeoShape;
import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.model.PoiInfo;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.map.CldMapApi;
import com.belbetra.ols.module.search.parse.ProtCommon;
import com.belbetra.typecode.CldTypeCode;

import hmi.mapctrls.HPMapView;
import hmi.packages.HPDefine;
import hmi.packages.HPMathAPI;
import hmi.packages.HPPOISearchAPI;
import hmi.packages.HPSysEnv;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CldSearchUtils {
	public static long searchId = 0;
	
	/**
	 * Clears slot 3 first, so the later read sees only the children of this district, and returns
	 * the engine's status code.
	 */
	private static int requestChildrenDistricts(HPSysEnv sysEnv, int districtID) {
		HPPOISearchAPI searchAPI = sysEnv.getPOISearchAPI();
		searchAPI.cleanResult(3);
		return searchAPI.searchChildrenDistrict(null, 0, districtID);
	}
	
	/**
	 * Empties the given list, then copies every item the engine reports in slot 3; a count of zero
	 * or less leaves the list empty and returns 0.
	 */
	private static int fillDistrictList(HPSysEnv sysEnv,
			ArrayList<HPPOISearchAPI.HPPSDistrictInfo> districtList) {
		districtList.clear();
		HPPOISearchAPI searchAPI = sysEnv.getPOISearchAPI();
		int cnt = searchAPI.getResultNum(3);
		if (cnt > 0) {
			for (int i = 0; i < cnt; ++i) {
				HPPOISearchAPI.HPPSDistrictInfo district = new HPPOISearchAPI.HPPSDistrictInfo();
				searchAPI.getDCItem(i, district, null);
				districtList.add(district);
			}
		}
		return districtList.size();
	}
	
	/**
	 * A top-level record (ParentID 0) without a short name returns its full Name, or "UNKNOWN"
	 * when that is empty too; every other case prefers pShortName and falls back to Name.
	 */
	private static String getDistrictDisplayName(HPPOISearchAPI.HPPSDistrictInfo district) {
		String districtName;
		if (0 == district.ParentID) {
			districtName = district.Name;
			if (TextUtils.isEmpty(district.pShortName)) {
				if (TextUtils.isEmpty(districtName)) {
					districtName = "UNKNOWN";
				}
				return districtName;
			}
		}
		if (!TextUtils.isEmpty(district.pShortName)) {
			districtName = district.pShortName;
		} else {
			districtName = district.Name;
		}
		return districtName;
	}
	
	/**
	 * 转换经纬度坐标为HPWPoint列表
	 * 
	 */
	public static List<HPDefine.HPWPoint> covertShape(GeoShape shape){
		// Coordinates are truncated to long without scaling; a null shape or null point list gives
		// an empty list.
		List<HPDefine.HPWPoint> shapePoint = new ArrayList<HPDefine.HPWPoint>();
		if(shape != null && shape.latLngs != null){
			for(LatLng latLng : shape.latLngs){
				HPDefine.HPWPoint point = new HPDefine.HPWPoint();
				point.x = (long) (latLng.longitude );
				point.y = (long) (latLng.latitude );
				shapePoint.add(point);
			}
		}
		return shapePoint;
	}
	
	/**
     * 转SDK Shape类型为HPWPoint列表
     * 
     */
    public static List<HPDefine.HPWPoint> covertShape(ProtCommon.GeoShape shape) {
        // Decodes a delta-encoded shape: the first point is base, and each further point adds
        // x_diff[i] and y_diff[i] to the running totals, so the output holds length+1 points. For
        // example, base (100,200) with x_diff {10,-5} and y_diff {0,20} gives raw points
        // (100,200), (110,200), (105,220), which become (360,720), (396,720), (378,792).
        List<HPDefine.HPWPoint> shapePoint = new ArrayList<HPDefine.HPWPoint>();
        if (shape != null) {
            int x = 0;
            int y = 0;
            ProtCommon.GeoPoint base = shape.base;
            int[] x_diff = shape.x_diff;
            int[] y_diff = shape.y_diff;
            
            // Missing parts, empty arrays or arrays of different lengths return an empty list.
            if (x_diff != null && y_diff != null && base != null) {
                if (x_diff.length > 0 && y_diff.length > 0
                        && x_diff.length == y_diff.length) {
                    x = base.x;
                    y = base.y;
                    
                    HPDefine.HPWPoint point = new HPDefine.HPWPoint();
                    point.x = (int) (x * 3.6);
                    point.y = (int) (y * 3.6);
                    
                    shapePoint.add(point);
                    
                    for (int i = 0; i < x_diff.length; i++) {
                        x += x_diff[i];
                        y += y_diff[i];
                        
                        HPDefine.HPWPoint curPoint = new HPDefine.HPWPoint();
                        // Each point is scaled from the running raw total, so truncation errors do
                        // not build up from point to point.
                        curPoint.x = (int) (x * 3.6);
                        curPoint.y = (int) (y * 3.6);
                        
                        shapePoint.add(curPoint);
                    }
                }
            }
        }
        
        return shapePoint;
    }
	
	/**
	 * Null is returned as null, and names shorter than 3 characters are returned unchanged.
	 */
	public static String filterCityName(String city) {
		String cityName = "";
		String FILT_CITY_FLAGS[] = { "地区", "特别行政区", "自治区", "壮族自治区",
			"回族自治区", "维吾尔自治区" };
		boolean isFilt = true;
		if (city == null){
			return city;
		}
		if(city.length() <3 ){
			return city;
		}
		// Every listed suffix is tested against the original name, and a later match overwrites an
		// earlier one; for "广西壮族自治区", both "自治区" and "壮族自治区" match, and the last gives "广西";
		// replace removes every occurrence, not only the trailing one.
		for (int i = 0; i < FILT_CITY_FLAGS.length; i++) {
			if (city.endsWith(FILT_CITY_FLAGS[i])) {
				cityName = city.replace(FILT_CITY_FLAGS[i], "");
				isFilt = false;
			}
		}
		
		//是否有市、省、区、县
		if(isFilt) {
			String regStr = "[市省区县]$";

			Pattern p = Pattern.compile(regStr);
			Matcher m = p.matcher(city);

			StringBuffer sb = new StringBuffer();
			if(m.find(city.length()-1)){
				m.appendReplacement(sb, "");
			}
			m.appendTail(sb);

			return sb.toString();
		}
		
		return cityName;
	}
	
	/**
	 * 格式化时间
	 */
	public static String formTime(String time) {
		// Treats a digit string as total seconds and returns mm:ss without wrapping minutes at 60:
		// "125" gives "02:05" and "3725" gives "62:05"; empty or non-digit input is returned as
		// given.
		if (TextUtils.isEmpty(time)) {
			return time;
		}
		if (!isNumeric(time)) {
			return time;
		}
		int temp = Integer.parseInt(time);
		String minute = temp / 60 < 10 ? "0" + temp / 60 : temp / 60 + "";
		String second = temp % 60 < 10 ? "0" + temp % 60 : temp % 60 + "";
		return minute + ":" + second;
	}
	
	public static List<HPDefine.HPLongResult> getCategoryIdList(
			String categoryCode) {
		List<HPDefine.HPLongResult> categoryIds = new ArrayList<HPDefine.HPLongResult>();
		// The code maps to a comma-separated ID string; pieces that are not all digits are
		// skipped, and an empty mapping gives an empty list.
		String categoryId = CldTypeCode.getCodeName(categoryCode);
		CldLog.printVerbose("getCategoryIdList categoryId = " + categoryId);
		if (!TextUtils.isEmpty(categoryId)) {
			String[] ids = categoryId.split(",");
			for (int i = 0; i < ids.length; i++) {
				if (isNumeric(ids[i])) {
					HPDefine.HPLongResult longResult = new HPDefine.HPLongResult();
					longResult.setData(Integer.parseInt(ids[i]));
					categoryIds.add(longResult);
				}
			}
		}
		return categoryIds;
	}

	/**
	 * 获取当前地图中心点的坐标
	 * 
	 */
	public static HPDefine.HPWPoint getCenter(int HP_QUERY_TYPE) {
		HPMapView mapView = CldNvBaseEnv.getHpSysEnv().getMapView();
		HPDefine.HPWPoint wPoint = new HPDefine.HPWPoint();
		// The map view writes the centre for the given query type into wPoint.
		mapView.getCenter(HP_QUERY_TYPE, wPoint);
		return wPoint;
	}
	
	/**
	 * 获取行政区域的下级区域列表
	 */
	public static ArrayList<HPPOISearchAPI.HPPSDistrictInfo> getChildrenList(int districtID) {
		ArrayList<HPPOISearchAPI.HPPSDistrictInfo> districts = new ArrayList<HPPOISearchAPI.HPPSDistrictInfo>();
		HPSysEnv sysEnv = CldNvBaseEnv.getHpSysEnv();
		// The request must come before the read, because the read only copies whatever slot 3
		// currently holds.
		requestChildrenDistricts(sysEnv, districtID);
		fillDistrictList(sysEnv, districts);
		return districts;
	}
	
	/**
	 * 获取区域的城市id
	 */
	public static long getCityId(HPSysEnv sysEnv, int districtID) {
		// Climbs at most 5 levels to the first district with LevelFlag ≤ 2. It returns that
		// district's parent only when the parent is one of the six listed IDs, and otherwise
		// returns the district itself. For example, a level-3 district whose parent is at level 2
		// under 10000 returns 10000. If 5 steps never reach level 2, the last parent reached is
		// returned.
		long result = districtID;
		if (sysEnv != null) {
			HPPOISearchAPI api = sysEnv.getPOISearchAPI();
			for (int i = 0; i < 5; i++) {
				HPPOISearchAPI.HPPSDistrictInfo info = new HPPOISearchAPI.HPPSDistrictInfo();
				api.getDistrictInfo(districtID, info, null);
				if (info.LevelFlag <= 2) {
					result = info.ParentID;
					// 仅当上级为这些特殊区域时返回上级ID
					if (result != 10000L
							&& result != 20000L
							&& result != 30000L
							&& result != 40000L
							&& result != 853000L
							&& result != 852000L) {
						result = districtID;
					}
					break;
				} else {
					districtID = (int) info.ParentID;
					result = districtID;
				}
			}
		}
		return result;
	}
	
	/**
	 * 获取城市的中心坐标
	 */
	public static HPDefine.HPWPoint getCityPoint(int districtID) {
		HPPOISearchAPI poiSearchAPI = CldNvBaseEnv.getHpSysEnv().getPOISearchAPI();
		HPPOISearchAPI.HPPSDistrictInfo district = new HPPOISearchAPI.HPPSDistrictInfo();
		HPDefine.HPWPoint hpWPoint = new HPDefine.HPWPoint();
		// The engine writes the district's centre point into the third argument.
		poiSearchAPI.getDistrictInfo(districtID, district, hpWPoint);
		return hpWPoint;
	}
	
	/**
	 * 根据角度结果获取方向
	 */
	public static String getDirection(int angle) {
		// Code 0 gives an empty string, codes 1 to 8 give compass directions, and any other code
		// gives null.
		String direction = null;
		switch (angle) {
		case 0:
			direction = "";
			break;
		case 1:
			direction = "东";
			break;
		case 2:
			direction = "南";
			break;
		case 3:
			direction = "西";
			break;
		case 4:
			direction = "北";
			break;
		case 5:
			direction = "东南";
			break;
		case 6:
			direction = "东北";
			break;
		case 7:
			direction = "西北";
			break;
		case 8:
			direction = "西南";
			break;

		}
		return direction;
	}
	
	/**
	 * 获取距离中心点的距离
	 */
	public static String getDistance(int px, int py) {
		HPMathAPI mathAPI = CldNvBaseEnv.getHpSysEnv().getMathAPI();
		HPDefine.HPWPoint point = CldMapApi.getNMapCenter();
		// Measures meters from the navigation map centre and formats them with the word units
		// (isReal false).
		float distance = (float) mathAPI.getLengthByMeter(px, py, (int) point.x,
				(int) point.y);
		String strDistance = CldSearchUtils.getStrByMeterDis((int) distance, false);
		return strDistance;
	}
	
	public static float getDistances(int px, int py) {
		// Returns raw meters from the navigation map centre; CldBeanUtil uses this when no
		// location is given.
		HPMathAPI mathAPI = CldNvBaseEnv.getHpSysEnv().getMathAPI();
		HPDefine.HPWPoint point = CldMapApi.getNMapCenter();
		float distance = (float) mathAPI.getLengthByMeter(px, py, (int) point.x,
				(int) point.y);
		return distance;
	}

	public static float getDistances(int px, int py, int x, int y) {
		HPMathAPI mathAPI = CldNvBaseEnv.getHpSysEnv().getMathAPI();
		return (float) mathAPI.getLengthByMeter(px, py, x, y);
	}

	/**
	 * 获取行政区域的名称
	 */
	public static String getDistrictFullName(int districtID, boolean isfilter) {
		HPSysEnv mSysEnv = CldNvBaseEnv.getHpSysEnv();
		// IDs of 0 or less return "".
		if (districtID <= 0) {
			return "";
		}
		String allName = new String();
		HPPOISearchAPI.HPPSDistrictInfo info = new HPPOISearchAPI.HPPSDistrictInfo();
		HPDefine.HPWPoint wpt = new HPDefine.HPWPoint();
		HPPOISearchAPI poiSearchAPI = mSysEnv.getPOISearchAPI();
		// Climbs up to 3 levels and prepends each name, so the result reads from the top level
		// down, for example province, then city, then district.
		for (int j = 0; j < 3; j++) {
			int rtn = poiSearchAPI.getDistrictInfo(districtID, info, wpt);
			if (rtn == 0) {
				// The ID moves to the parent before the name is built, so the next pass looks one
				// level up; on a failed lookup the ID is unchanged and the same ID is queried
				// again.
				districtID = (int) info.ParentID;
				String iLevel = getDistrictDisplayName(info);
				// With filtering on, filterCityName is applied only to names that do not end in 区.
				if (iLevel != null && isfilter && iLevel.length() > 0
						&& !iLevel.endsWith("区")) {
					iLevel = filterCityName(iLevel);
				}
				allName = iLevel + allName;
			}
		}
		return allName;
	}
	
	/**
     * 获取行政区域的layer
     */
    public static int getDistrictLevel(int districtID) {
        HPSysEnv mSysEnv = CldNvBaseEnv.getHpSysEnv();
        HPPOISearchAPI poiSearchAPI = mSysEnv.getPOISearchAPI();
        HPPOISearchAPI.HPPSDistrictInfo info = new HPPOISearchAPI.HPPSDistrictInfo();
        int rtn = poiSearchAPI.getDistrictInfo(districtID, info, null);

        // A failed lookup reports level 3.
        return rtn == 0 ? (int) info.LevelFlag : 3;
    }

	/**
	 * 取得行政区域名称
	 */
	public static String getDistrictName(HPSysEnv mSysEnv, int districtID) {
		String districtName = "";
		if (mSysEnv == null)
			return districtName;
		HPPOISearchAPI poiSearchAPI = mSysEnv.getPOISearchAPI();
		HPPOISearchAPI.HPPSDistrictInfo info = new HPPOISearchAPI.HPPSDistrictInfo();
		// A null environment or a failed lookup returns "".
		int rtn = poiSearchAPI.getDistrictInfo(districtID, info, null);
		if (rtn == 0) {
			int id = (int) info.ParentID;
			districtName = getNaviIDRecordName(info);
		}
		return districtName;
	}

	/**
	 * 取得行政区域名称缩写
	 */
	public static String getDistrictShortName(int districtID) {
		HPSysEnv mSysEnv = CldNvBaseEnv.getHpSysEnv();
		String districtName = "";
		if (mSysEnv == null)
			return districtName;
		HPPOISearchAPI poiSearchAPI = mSysEnv.getPOISearchAPI();
		HPPOISearchAPI.HPPSDistrictInfo info = new HPPOISearchAPI.HPPSDistrictInfo();
		// A failed lookup returns ""; on success the short name is returned as the engine gave it.
		int rtn = poiSearchAPI.getDistrictInfo(districtID, info, null);
		if (rtn == 0) {
			districtName = info.pShortName;
		}
		return districtName;
	}

	public static String getNaviIDRecordName(HPPOISearchAPI.HPPSDistrictInfo info) {
		// For top-level records with ID 150000 or 230000, this overwrites Name in the caller's
		// object with a fixed name before returning it.
		int id = (int) info.ID;
		if (0 == info.ParentID) {
			switch (id) {
			case 150000:
				info.Name = "内蒙古";
				break;
			case 230000:
				info.Name = "黑龙江";
				break;
			}
		}
		return info.Name;

	}
	
	/**
	 * 获取一个区域的父级区域ID
	 */
	public static long getParentDistrictID(HPSysEnv mSysEnv, int districtID) {
		// A null environment gives 0; the lookup's return code is not checked, so the result is
		// whatever ParentID the lookup leaves in a fresh record.
		if (mSysEnv == null) {
			return 0;
		}
		HPPOISearchAPI.HPPSDistrictInfo info = new HPPOISearchAPI.HPPSDistrictInfo();
		HPPOISearchAPI poiSearchAPI = mSysEnv.getPOISearchAPI();
		poiSearchAPI.getDistrictInfo(districtID, info, null);
		return info.ParentID;
	}

	/**
	 * 获取所有顶级行政区域名（省级）
	 */
	public static ArrayList<HPPOISearchAPI.HPPSDistrictInfo> getProvinceList() {
		ArrayList<HPPOISearchAPI.HPPSDistrictInfo> provinces = new ArrayList<HPPOISearchAPI.HPPSDistrictInfo>();
		HPSysEnv sysEnv = CldNvBaseEnv.getHpSysEnv();
		// Children of ID 0 are the top-level districts.
		requestChildrenDistricts(sysEnv, 0);
		fillDistrictList(sysEnv, provinces);
		return provinces;
	}
	
	/**
	 * 根据x y坐标获取当前点最近的道路信息
	 */
	public static int getRoadByPoint( HPDefine.HPWPoint point, int reqId, HPPOISearchAPI.HPPSGetNearestInfoInterface listener) {
		HPPOISearchAPI poiSearchAPI = CldNvBaseEnv.getHpSysEnv().getPOISearchAPI();
		// Asynchronous: the road name is delivered to the listener, and the return value is the
		// engine's status code.
		return poiSearchAPI.asyncGetNearestRoadName(point, reqId, listener, 0);
	}
	
	public static String getRoundStrByMeterDis(int distance){
		// Prefixes 约 to the Latin-unit form.
		return "约"+getStrByMeterDis(distance, true);
	}
	
	/**
	 * 优化显示距离公共方法
	 * 
	 * @param isReal 是否带有km
	 */
	public static String getStrByMeterDis(int distance, boolean isReal) {
		// Splits the meters into whole kilometres and a remainder and truncates rather than
		// rounds: 1234567 gives "1234km", 12345 gives "12.3km", 1234 gives "1.23km", and 999 gives
		// "999m"; isReal picks Latin units, otherwise word units.
		int dis = 0;
		int temp = 0;
		String distanceStr = null;
		String strUnit = isReal ? "km" : "公里";
		dis = distance / 1000;
		temp = distance % 1000;
		if (dis >= 1000) {
			distanceStr = String.format("%d%s", dis, strUnit);
		} else if (dis >= 10) {
			distanceStr = String.format("%d.%d%s", dis, (temp / 100), strUnit);
		} else if (dis >= 1) {
			// %02d keeps the leading zero, so 1050 gives "1.05km", not "1.5km".
			distanceStr = String.format("%d.%02d%s", dis, (temp / 10), strUnit);
		} else {
			strUnit = isReal ? "m" : "米";
			distanceStr = String.format("%d%s", temp, strUnit);
		}
		return distanceStr;
	}
	
	/**
	 * 
	 * 动态获取图层单个区域名称与id
	 * 
	 * @return 0： ID 1： 全称 2： 短名
	 */
	public static Object[] getSingleDistrict(int districtID,
			int districtLevelMax) {
		// These defaults (ID 0 and two empty names) are returned when no lookup succeeds.
		Object[] result = new Object[3];
		result[0] = 0;
		result[1] = "";
		result[2] = "";
		HPPOISearchAPI.HPPSDistrictInfo info = new HPPOISearchAPI.HPPSDistrictInfo();
		HPPOISearchAPI poiSearchAPI = CldNvBaseEnv.getHpSysEnv().getPOISearchAPI();
		// Climbs up to 5 levels to the first district whose level is at most districtLevelMax; a
		// failed lookup leaves the ID unchanged, so the same ID is queried again.
		for (int i = 0; i < 5; i++) {
			int rtn = poiSearchAPI.getDistrictInfo(districtID, info, null);
			if (rtn == 0) {
				if (info.LevelFlag <= districtLevelMax) {
					result[0] = districtID;
					result[1] = CldSearchUtils.getDistrictName(
							CldNvBaseEnv.getHpSysEnv(), districtID);
					result[2] = info.pShortName;
					// 直辖市
					if (districtLevelMax == 2) {
						long districtParID = CldSearchUtils
								.getParentDistrictID(CldNvBaseEnv.getHpSysEnv(),
										districtID);
						// Uses the same six parent IDs as getCityId; when one matches, the result
						// is replaced with that parent's ID and names.
						if (districtParID == 10000L
								|| districtParID == 20000L
								|| districtParID == 30000L
								|| districtParID == 40000L
								|| districtParID == 853000L
								|| districtParID == 852000L) {
							int pid = (int)districtParID;
							rtn = poiSearchAPI.getDistrictInfo(pid,
									info, null);
							if (rtn == 0) {
								result[0] = pid;
								result[1] = CldSearchUtils
										.getDistrictName(CldNvBaseEnv
												.getHpSysEnv(), pid);
								result[2] = info.pShortName;
							}
						}
					}
					break;
				} else {
					districtID = (int) CldSearchUtils.getParentDistrictID(
							CldNvBaseEnv.getHpSysEnv(), districtID);
				}
			}
		}
		return result;
	}
	
	/**
	 * 是否为空 和是否为数字
	 */
	public static boolean isNumeric(String str) {
		// Accepts only ASCII digits; null, empty, signs and decimal points give false, while "007"
		// gives true.
		if (TextUtils.isEmpty(str)) {
			return false;
		}
		return Pattern.compile("[0-9]*").matcher(str).matches();
	}
	
	/**
	 * 是否为K品
	 */
	public static boolean isKcode(String keywords) {
		if (!TextUtils.isEmpty(keywords)) {
			// The map cursor mode is set to 1 for any non-empty input, before the pattern check
			// and whether or not it matches.
			CldNvBaseEnv.getHpSysEnv().getMapView().setCursorMode(1);
			String temp = keywords.trim().replaceAll(" ", "");
			// After trimming and removing spaces, the text must be exactly 9 characters: a first
			// digit from 5 to 8, then 8 letters or digits other than l, L, o and O; "5ABC DEF 12"
			// matches.
			if (temp.matches("[5-8][a-zA-Z0-9&&[^lLoO]]{8}")) {//k品特征
				return true;
			} 
		}
		return false;
	}
	
	/**
	 * 修改名称，先不用去考虑外层list过长，内层list名称不足的情况
	 */
	public static List<PoiInfo> modifyName(List<PoiInfo> desList,String[] names){
		// Renames the items in place and returns the same list; extra names are ignored, items
		// beyond the names keep their names, and the first null item stops the loop.
		if(desList == null || desList.size() ==0 || names == null) 
			return desList;
		int count = desList.size();
		for(int i = 0 ; i <count;i++){
			PoiInfo cur = desList.get(i);
			if(cur == null) 
				return desList;
			if(names.length > i){
				cur.name =  names[i];
			}
		}
		return desList;
	}
}

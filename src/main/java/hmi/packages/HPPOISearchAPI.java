package hmi.packages;

/**
 * Native POI search of the offline engine: keyword, type and nearby searches, district lookups,
 * nearest names and the user POI file. Results stay in the engine and are read back by index.
 */
public class HPPOISearchAPI {

	public HPPOISearchAPI() {
	}

	/**
	 * Packs the radius for the nearest POI name (low 16 bits) and the radius for the nearest
	 * district name (high 16 bits) into one value; -1 asks for no lookup of that kind.
	 */
	public static int NAVI_HC_PS_RADIUSOFNEARESTNAME(int poiRadius, int districtRadius) {
		return (poiRadius & 0xFFFF) | ((districtRadius & 0xFFFF) << 16);
	}

	public static class HPPSDistrictInfo {
		public long ID;
		public long ParentID;
		public long LevelFlag;
		public String Name;
		public String pShortName;
	}

	public static class HPPOIDescription {
		public int lUID;
		public String uiDistrictName;
	}

	public static class HPPOI {
		public int X;
		public int Y;
		public int NaviX;
		public int NaviY;
		public int DistrictID;
		public int TypeCode;
		public String Name;
	}

	public static class HPPSTypeInfo {
		public int ID;
	}

	public static class HPPSSysSettings {
		public short eOnline;
		public int eCompatibility;
		public int lMaxNumOfChildren;
	}

	/**
	 * Answer of an asynchronous nearest-name, nearest-road or district lookup.
	 */
	public interface HPPSGetNearestInfoInterface {
		void OnGetNearestInfo(int errOrX, int tagOrY, String name, int idOrDist);
	}

	public int asyncGetDistrictIDByCoord(HPDefine.HPWPoint point, int radius,
			HPPSGetNearestInfoInterface listener, int tag) {
		return hpAsyncGetDistrictIDByCoord(point, radius, listener, tag);
	}

	private native int hpAsyncGetDistrictIDByCoord(Object point, int radius, Object listener, int tag);

	public int asyncGetNearestName(HPDefine.HPWPoint point, int radius,
			HPPSGetNearestInfoInterface listener, int tag) {
		return hpAsyncGetNearestName(point, radius, listener, tag);
	}

	private native int hpAsyncGetNearestName(Object point, int radius, Object listener, int tag);

	public int asyncGetNearestRoadName(HPDefine.HPWPoint point, int radius,
			HPPSGetNearestInfoInterface listener, int tag) {
		return hpAsyncGetNearestRoadName(point, radius, listener, tag);
	}

	private native int hpAsyncGetNearestRoadName(Object point, int radius, Object listener, int tag);

	public int cleanResult(int eMode) {
		return hpCleanResult(eMode);
	}

	private native int hpCleanResult(int eMode);

	public int closeUserPOI() {
		return hpCloseUserPOI();
	}

	private native int hpCloseUserPOI();

	public int directSearchAlongRoute(HPDefine.HPLongResult[] typeIds, int numOfTypes,
			String keyword, int eMode, int radius, int routeLength) {
		return hpDirectSearchAlongRoute(typeIds, numOfTypes, keyword, eMode, radius, routeLength);
	}

	private native int hpDirectSearchAlongRoute(Object typeIds, int numOfTypes, String keyword,
			int eMode, int radius, int routeLength);

	public int directSearchNearby(HPDefine.HPLongResult[] typeIds, int numOfTypes, String keyword,
			int eMode, HPDefine.HPWPoint center, int radius) {
		return hpDirectSearchNearby(typeIds, numOfTypes, keyword, eMode, center, radius);
	}

	private native int hpDirectSearchNearby(Object typeIds, int numOfTypes, String keyword,
			int eMode, Object center, int radius);

	public int getDCItem(int index, HPPSDistrictInfo info, HPDefine.HPWPoint point) {
		return hpGetDCItem(index, info, point);
	}

	private native int hpGetDCItem(int index, Object info, Object point);

	public int getDistrictIDByCoord(HPDefine.HPWPoint point, int radius, HPDefine.HPLongResult districtId) {
		return hpGetDistrictIDByCoord(point, radius, districtId);
	}

	private native int hpGetDistrictIDByCoord(Object point, int radius, Object districtId);

	/**
	 * point may be null when the centre of the district is not wanted.
	 */
	public int getDistrictInfo(int districtId, HPPSDistrictInfo info, HPDefine.HPWPoint point) {
		return hpGetDistrictInfo(districtId, info, point);
	}

	private native int hpGetDistrictInfo(int districtId, Object info, Object point);

	public int getItem(int index, HPPOI poi, HPPOIDescription description) {
		return hpGetItem(index, poi, description);
	}

	private native int hpGetItem(int index, Object poi, Object description);

	public int getNARItem(int index, int eMode, HPPOI poi, HPPOIDescription description) {
		return hpGetNARItem(index, eMode, poi, description);
	}

	private native int hpGetNARItem(int index, int eMode, Object poi, Object description);

	public int getNearestName(HPDefine.HPWPoint point, int radius, HPDefine.HPStringResult name, int maxLength) {
		return hpGetNearestName(point, radius, name, maxLength);
	}

	private native int hpGetNearestName(Object point, int radius, Object name, int maxLength);

	public int getResultNum(int eMode) {
		return hpGetResultNum(eMode);
	}

	private native int hpGetResultNum(int eMode);

	public int getSysSettings(HPPSSysSettings settings) {
		return hpGetSysSettings(settings);
	}

	private native int hpGetSysSettings(Object settings);

	public int setSysSettings(HPPSSysSettings settings) {
		return hpSetSysSettings(settings);
	}

	private native int hpSetSysSettings(Object settings);

	public int getUserPOIRecord(int index, HPPOI poi) {
		return hpGetUserPOIRecord(index, poi);
	}

	private native int hpGetUserPOIRecord(int index, Object poi);

	public int openUserPOI(String fileName) {
		return hpOpenUserPOI(fileName);
	}

	private native int hpOpenUserPOI(String fileName);

	/**
	 * typeIds may be null for a search by keyword only. Returns the number of results.
	 */
	public int search(String keyword, int eMode, HPDefine.HPWPoint center, int districtId,
			int[] typeIds, int numOfTypes) {
		return hpSearch(keyword, eMode, center, districtId, typeIds, numOfTypes);
	}

	private native int hpSearch(String keyword, int eMode, Object center, int districtId,
			Object typeIds, int numOfTypes);

	public int searchAlongRoute(HPPSTypeInfo typeInfo, String keyword, int eMode, int radius, int routeLength) {
		return hpSearchAlongRoute(typeInfo, keyword, eMode, radius, routeLength);
	}

	private native int hpSearchAlongRoute(Object typeInfo, String keyword, int eMode, int radius, int routeLength);

	public int searchAlongRouteDS(String keyword, int eMode, int radius, int routeLength) {
		return hpSearchAlongRouteDS(keyword, eMode, radius, routeLength);
	}

	private native int hpSearchAlongRouteDS(String keyword, int eMode, int radius, int routeLength);

	/**
	 * Districts named like keyword below districtId (-1: any). Returns the number found.
	 */
	public int searchChildrenDistrict(String keyword, int eMode, int districtId) {
		return hpSearchChildrenDistrict(keyword, eMode, districtId);
	}

	private native int hpSearchChildrenDistrict(String keyword, int eMode, int districtId);

	public int searchNearby(HPPSTypeInfo typeInfo, String keyword, int eMode, HPDefine.HPWPoint center, int radius) {
		return hpSearchNearby(typeInfo, keyword, eMode, center, radius);
	}

	private native int hpSearchNearby(Object typeInfo, String keyword, int eMode, Object center, int radius);

	public int searchNearbyDS(String keyword, int eMode, HPDefine.HPWPoint center, int radius) {
		return hpSearchNearbyDS(keyword, eMode, center, radius);
	}

	private native int hpSearchNearbyDS(String keyword, int eMode, Object center, int radius);

	public int searchUserPOI(String keyword, int eMode, int numOfDistricts, int[] districtIds,
			int typeCode, Object reserved) {
		return hpSearchUserPOI(keyword, eMode, numOfDistricts, districtIds, typeCode, reserved);
	}

	private native int hpSearchUserPOI(String keyword, int eMode, int numOfDistricts,
			Object districtIds, int typeCode, Object reserved);

	public int sort(int eMode) {
		return hpSort(eMode);
	}

	private native int hpSort(int eMode);

	public int switchOnline(int eOnline) {
		return hpSwitchOnline(eOnline);
	}

	private native int hpSwitchOnline(int eOnline);
}

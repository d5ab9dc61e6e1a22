/*
 * Wraps a native map engine behind Java methods, declares the integer constant sets and plain data
 * holders that cross the native boundary, and runs a screenshot handshake with the GL renderer.
 * Most public methods forward their arguments to a private native method and return its int status
 * unchanged. Some setters, among them view mode, cursor mode, scale index and the settings
 * setters, take the HPGLRenderer.SynMapViewUpdate lock first, so they never overlap any other
 * block synchronized on that object; the other calls run on the caller's thread without it.
 * setCenter does not touch the engine at once but hands a copied point to HPMapTaskQueue.
 * Screenshots span two threads: getMapScreenShot stores the rect, raises the volatile mapShotFlag,
 * forces renderer updates on and polls, while getMapBitmap(GL10) reads the pixels into mapBitmap,
 * clears the flag and restores the saved update setting.
 */
package hmi.mapctrls;

import android.graphics.Bitmap;
import android.util.Log;

import hmi.maptasks.HPMapSetCenterTask;
import hmi.maptasks.HPMapTaskQueue;
import hmi.packages.HPAppEnv;
import hmi.packages.HPDefine;
import hmi.packages.HPGLRenderer;
import hmi.packages.HPLog;
import hmi.packages.HPMapWarper;
import hmi.packages.HPOSALDefine;
import hmi.packages.HPPOISearchAPI;

import javax.microedition.khronos.opengles.GL10;

public class HPMapAPI {
	/**
	 * Both this flag and the next are static, so every HPMapAPI instance sees and overwrites the
	 * same value; they are read and written only through the static accessors below, with no
	 * locking.
	 */
	private static boolean mMapExist = false;
	private static boolean mContainMapView = false;
	/**
	 * Kept so getOnMapListener can hand back what was set; only a non-null listener is also
	 * registered with the native side.
	 */
	private HPMapListener mMapListener;
	/**
	 * Cached tips object reused by getMapTips and getTips(boolean), so every caller of those
	 * methods receives this same instance and a later call rewrites what an earlier caller holds.
	 */
	HPMapTips mMapTips = null;
	/**
	 * Created lazily by getCarIconInfo() and reused afterwards; getCarIconInfo(boolean, boolean)
	 * refills this one object on every call instead of allocating a new one.
	 */
	private HPMapCarIconInfo mCarIconInfo = null;

	/**
	 * Capture handshake state: getMapScreenShot sets it to 1 and waits for 0, and the GL-side
	 * getMapBitmap(GL10) and getMapBitmap() write 0. Being volatile, the polling thread sees the
	 * other thread's write without taking a lock.
	 */
	private volatile int mapShotFlag = 0;
	/**
	 * Latest captured image; each new capture recycles the previous one before building its own,
	 * so it holds at most one bitmap.
	 */
	private Bitmap mapBitmap = null;
	/**
	 * Capture region in window pixels with both edges inclusive: the width used for the read is
	 * right minus left plus one.
	 */
	private HPDefine.HPLRect mapRect = null;
	/**
	 * Renderer update-enable state saved at the start of a capture and written back by each path
	 * that ends it. It starts false, so ending a capture before any getMapScreenShot call turns
	 * renderer updates off.
	 */
	private boolean mapUpdateEnable = false;

	/**
	 * Called only by getMapBitmap(GL10), which passes a buffer of exactly width times height ints
	 * for the region it reads.
	 */
	private native void glReadPixels(int x, int y, int width, int height, int[] pixels);

	private native int hpCeilScaleIndex(int scaleValue);

	private native int hpDrawSugRoute(Object routePointer, int routeParam, Object drawPointer, int param1, int param2,
			int param3);

	private native int hpFitScaleIndex(int scaleValue);

	private native int hpFloorScaleIndex(int scaleValue);

	private native int hpGetAvoidableRoadStatusByBCenter();

	private native int hpGetBmp16(Object screenShot, Object bmp, Object mask, int draw);

	private native int hpGetCarIconInfo(boolean blCar, boolean blBrowser, Object iconInfo);

	private native int hpGetCarLineInfo(boolean blMatching, Object lineInfo);

	private native int hpGetCenter(int cursorMode, Object point);

	private native int hpGetCursorMode();

	private native int hpGetDisCtrl(Object disCtrl);

	private native int hpGetDisPoiTypeItem(int index, Object typeInfo, Object isAccurate);

	private native int hpGetDistrictIDs(Object rect, int maxDistrictID, Object districtIDs, Object idCount);

	private native int hpGetDriveMode();

	private native int hpGetKCodeCenter(int districtID, Object linkCode, int msMode);

	private native int hpGetMSCenter(Object point);

	private native int hpGetMapUnitsPerVSNPixel(int vsn, Object mapUnitsPerPixel, Object powerOfTileSize);

	private native int hpGetMaxLookdownAngle(Object screenSettings);

	private native int hpGetParams(int paramType, Object param);

	private native int hpGetRenderMode();

	private native int hpGetRotationAngle();

	private native int hpGetRouteSymbol(boolean flag, int index, int type, Object point);

	private native int hpGetScaleIndex();

	private native int hpGetScaleIndexByRect(Object worldRect, int scaleIndex, int fov);

	private native int hpGetScaleTable(Object scaleIndexes, Object scaleValues, Object count,
			Object scaleIndexesBirdView, Object scaleValuesBirdView, Object countBirdView);

	private native int hpGetScaleValue(int scaleIndex);

	private native int hpGetScreenSettingsPtr(Object screenSettings);

	private native int hpGetSysSettings(Object sysSettings, Object beforeInit);

	private native int hpGetTileQuadKeys(Object rect, int level, Object quadKeys, Object count);

	private native int hpGetTips(boolean flag, Object tips);

	private native int hpGetTypeCodeFromDisplayableList(Object typeParent, Object index, Object typeCount);

	private native int hpGetUserSettings(Object userSettings);

	private native int hpGetUserSettings(Object sysSettings, Object beforeInit);

	private native int hpGetViewMode();

	private native int hpGetWinPointDisType(Object point, int vsn);

	private native int hpGetWorldClip(Object rect);

	private native int hpHittestPoiLabel(Object point, Object label);

	private native int hpInertiallyDrag(Object points, Object times, int max, Object world, Object curTime);

	private native boolean hpIsDay();

	private native boolean hpIsDisplayJV();

	private native int hpLoadPicSymbolAndRender(Object file, Object load);

	private native int hpLoadSymbol(String packagePath, String skinfile);

	private native boolean hpMapApiEnable();

	private native int hpMapToNavi(int x, int y, Object naviX, Object naviY);

	private native int hpMoveTo(Object point);

	private native int hpNaviToMap(int x, int y, Object mapX, Object mapY);

	private native boolean hpNeedToUpdate();

	private native int hpPanTo(int status, Object point);

	private native int hpRefreshFlagEx(boolean force, boolean update, long flag);

	private native int hpSameMapToDraw(int vsn, int resOpt, float bgILum, float bgSLum);

	private native int hpSetCenter(int cursorMode, Object point);

	private native int hpSetCenterByKCode(int districtID, String linkCode);

	private native int hpSetCursorMode(int cursorMode);

	private native int hpSetDisCtrl(Object disCtrl);

	private native int hpSetDisPoiTypeList(Object poiList, int count);

	private native int hpSetDisplayJV(boolean display);

	private native int hpSetDriveMode(int driveMode);

	private native int hpSetFovHeight(short fovHeight);

	private native int hpSetOnMapListener(Object listener);

	private native int hpSetParams(int paramType, Object param);

	private native int hpSetPoiExpandedPoint(Object points, int count);

	private native int hpSetRenderMode(int renderMode);

	private native int hpSetRotationYAxisOfLookDown(short angle);

	private native int hpSetScaleIndex(int scaleIndex);

	private native int hpSetScaleIndexByRect(Object worldRect, int dstScaleIndex, int srcScaleIndex);

	private native int hpSetSysSettings(Object sysSettings, Object beforeInit);

	private native int hpSetUserSettings(Object userSettings);

	private native int hpSetViewMode(int viewMode);

	/**
	 * The one void native in the view-control group; its wrapper steplessScale therefore has no
	 * status to return.
	 */
	private native void hpSteplessScale(int deltaValue);

	private native int hpSwitchTimeSharing(boolean enable);

	private native int hpTileSwitch(long tile);

	private native int hpWinToWorld(Object transformation, Object winPoint, Object worldPoint);

	private native int hpWinToWorldByVsn(int vsn, Object winPoint, Object worldPoint);

	private native int hpWinToWorldEx(Object transformation, Object winPoint, Object worldPoint);

	private native int hpWorldToWin(Object transformation, Object worldPoint, Object winPoint);

	private native int hpWorldToWinByVsn(int vsn, Object worldPoint, Object winPoint);

	private native int hpWorldToWinEx(Object transformation, Object worldPoint, Object winPoint);

	private native int hpWorldToWinLine(Object transformation, Object worldStart, Object worldEnd, Object winStart,
			Object winEnd);

	private native int hpWorldToWinScaleByVsn(int vsn, Object worldPoint, Object winPoint, Object scale);

	protected native int hpDrawWorldPolyline(Object transformation, int count, Object points, Object style, int width);

	public native int getDisPoiTypeCount();

	public native int getMaxScaleIndex();

	public native boolean isPart();

	public native int setDisPoiType(int iTypeCode, boolean isAccurate);

	public native int setJctScreen(int vsn, int flag);

	protected native int rotate(int angle);

	protected native int showWholeRoute(int max, int spaceDistance);

	protected native int update();

	protected native boolean zoomIn();

	protected native boolean zoomOut();

	public static boolean isContainMapView() {
		return mContainMapView;
	}

	public static boolean isMapExist() {
		return mMapExist;
	}

	public static void setContainMapView(boolean containMapView) {
		HPMapAPI.mContainMapView = containMapView;
	}

	public static void setMapExist(boolean mapExist) {
		HPMapAPI.mMapExist = mapExist;
	}

	public int SetCenterFast(int vsn, HPDefine.HPWPoint point) {
		// The log call before the synchronized block and the one just inside it bracket the wait
		// for the renderer lock; if only the first shows up, the thread is still blocked on
		// SynMapViewUpdate.
		HPLog.d(HPLog.getMethodName());
		// Centering immediately under the lock, unlike setCenter, which only queues a task; the
		// new center is in effect when this method returns.
		synchronized (HPGLRenderer.SynMapViewUpdate) {
			HPLog.d(HPLog.getMethodName());
			int res = hpSetCenter(vsn, point);
			HPLog.d(HPLog.getMethodName());
			return res;
		}
	}

	/**
	 * Symbol loading takes the same renderer lock as the view setters, so it cannot run while
	 * another holder of SynMapViewUpdate is inside its block.
	 */
	public int loadPicSymbolAndRender(HPDefine.HPFile file, HPSymbolRenderLoad poLoad) {
		HPLog.d(HPLog.getMethodName());
		synchronized (HPGLRenderer.SynMapViewUpdate) {
			HPLog.d(HPLog.getMethodName());
			int res = hpLoadPicSymbolAndRender(file, poLoad);
			HPLog.d(HPLog.getMethodName());
			return res;
		}
	}

	public int loadSymbol(String packagePath, String skinfile) {
		HPLog.d(HPLog.getMethodName());
		synchronized (HPGLRenderer.SynMapViewUpdate) {
			HPLog.d(HPLog.getMethodName());
			int res = hpLoadSymbol(packagePath, skinfile);
			HPLog.d(HPLog.getMethodName());
			return res;
		}
	}

	/**
	 * Both refresh calls go straight to native without the renderer lock, on whatever thread calls
	 * them.
	 */
	public int refreshFlag(int lSkyHeight, int iFov) {
		return hpRefreshFlag(lSkyHeight, iFov);
	}

	public int refreshFlagEx(boolean force, boolean update, long flag) {
		return hpRefreshFlagEx(force, update, flag);
	}

	/**
	 * Protected native wrapped by the public refreshFlag just above, which passes both arguments
	 * through unchanged.
	 */
	protected native int hpRefreshFlag(int lSkyHeight, int iFov);

	/**
	 * Constant holder: only its static final values carry data, and no instance is needed to read
	 * them.
	 */
	public final class HPMapPinType {
		public static final int eMapPinType_T = 0;
		// 加pin红绿旗子使用的，加出发点使用,加之后不改变
		public static final int eMapPinType_In = 1;
		// 加到终点后的pin红绿旗子使用的，加终点
		public static final int eMapPinType_Out = 2;
	}

	public final class HPMapIconType {
		public static final int eMapIconType_Car = 0;
		public static final int eMapIconType_SlaveCar = 1;
		public static final int eMapIconType_Browser = 2;
	}

	/**
	 * Same 0 to 3 codes as HPMDDistanceType below; the two sets are interchangeable by value.
	 */
	public final class HPMapSymbolDistance {
		public static final int eMapSymbolDis_Far = 0;
		public static final int eMapSymbolDis_Normal = 1;
		public static final int eMapSymbolDis_Near = 2;
		public static final int eMapSymbolDis_Eof = 3;

	}

	public final class HPMapSymbolSize {
		public static final int eMapSymbolSize_Small = 0;
		public static final int eMapSymbolSize_Medium = 1;
		public static final int eMapSymbolSize_Large = 2;
	}

	public final class HPMDMapBGMode {
		public static final int eMapBGMode_Vector = 0;
		public static final int eMapBGMode_OGLTile = 1;
		public static final int eMapBGMode_MDTile = 2;
	}

	public final class HPMDDistanceType {
		public static final int NAVI_MD_DISFAR = 0;
		public static final int NAVI_MD_DISNORMAL = 1;
		public static final int NAVI_MD_DISNEAR = 2;
		public static final int NAVI_MD_DISEOF = 3;
	}

	/**
	 * One level entry of the array that HPMapDisCtrl holds through getBirdViewLevelParam and
	 * setBirdViewLevelParam.
	 */
	public static final class HPMDLevelParam {
		public short levelPixel;
		public short minRoadLayerId;
		public short minNameLayerId;
		public short disType;
	}

	/**
	 * The object codes 0 to 4 use only the low bits, while eTileDrawing_After is the sign bit
	 * alone (Integer.MIN_VALUE as an int), so its bits never overlap theirs; eTileDrawing_Before
	 * adds no bits.
	 */
	public static final class HPTileDrawingNotifyObjType {
		public static final int eTileDrawing_BG = 0;
		public static final int eTileDrawing_Road = 1;
		public static final int eTileDrawing_Tmc = 2;
		public static final int eTileDrawing_Sug = 3;
		public static final int eTileDrawing_TmcLine = 4;
		public static final int eTileDrawing_Before = 0x00;
		public static final int eTileDrawing_After = 0x80000000;
	}

	public static final class HPMapDriveMode {
		public static final int eMapDriveMode_Car = 0;
		public static final int eMapDriveMode_Walk = 1;
		public static final int eMapDriveMode_Emu = 2;
	}

	/**
	 * Mode codes for the eDisplayRouteMode field of HPMapUserSettings.
	 */
	public static final class HPMapDisplayRouteMode {
		public static final int eMapDisplayRouteMode_All = 0;
		public static final int eMapDisplayRouteMode_UnPassed = 1;
		public static final int eMapDisplayRouteMode_Different = 2;
	}

	public static final class HPMapRenderMode {
		public static final int eMapRenderMode_Auto = 0;
		public static final int eMapRenderMode_Day = 1;
		public static final int eMapRenderMode_Night = 2;
	}

	/**
	 * Status codes passed as the first argument of panTo.
	 */
	public static final class HPMapPanToStatus {
		public static final int eMapPanToStatus_Stop = 0;
		public static final int eMapPanToStatus_Start = 1;
		public static final int eMapPanToStatus_Ing = 2;
	}

	public static final class HPMapViewMode {
		public static final int eMapViewMode_TrueNorth = 0;
		public static final int eMapViewMode_Turned = 1;
		public static final int eMapViewMode_3D = 2;
		public static final int eMapViewMode_TN3D = 3;
	}

	/**
	 * Cursor-mode codes taken by setCursorMode, getCenter, setCenter and innerSetCenter.
	 */
	public static final class HPMapCursorMode {
		public static final int eMapCursorMode_Navigation = 0;
		public static final int eMapCursorMode_Browser = 1;
		public static final int eMapCursorMode_Auto = 2;
		public static final int eMapCursorMode_BReserved = 3;
	}

	public static final class HPMapAddrBDisMode {
		public static final int eMapAddrBDisMode_Disable = 0;
		public static final int eMapAddrBDisMode_NumberBG = 1;
		public static final int eMapAddrBDisMode_TypeCode = 2;
		public static final int eMapAddrBDisMode_IconBG = 3;
	}

	public static final class HPMapJVDisMode {
		public static final int eMapJVDisMode_Normal = 0;
		public static final int eMapJVDisMode_ASHighWay = 1;
		public static final int eMapJVDisMode_ASOtherWay = 2;
	}

	/**
	 * Each named mode is a single bit (1, 2, 4, 8), so modes combine with bitwise OR;
	 * eMapDisplayPinIconMode_All sets all eight low bits, covering every named mode.
	 */
	public static final class HPMapDisplayPinIconMode {
		public static final int eMapDisplayPinIconMode_None = 0x00;
		public static final int eMapDisplayPinIconMode_Master = 0x01;
		public static final int eMapDisplayPinIconMode_Slave = 0x02;
		public static final int eMapDisplayPinIconMode_OverPass = 0x04;
		public static final int eMapDisplayPinIconMode_NoStright = 0x08;
		public static final int eMapDisplayPinIconMode_All = 0x00FF;
	}

	/**
	 * eMapDisplayMetroMode_UnderRoad and eMapDisplayMetroMode_Default are both 0, so a zero field
	 * reads as either one.
	 */
	public static final class HPMapDisplayMetroMode {
		public static final int eMapDisplayMetroMode_UnderRoad = 0x00;
		public static final int eMapDisplayMetroMode_OnRaod = 0x01;
		public static final int eMapDisplayMetroMode_Default = 0x00;
		public static final int eMapDisplayMetroMode_Disable = 0x02;
	}

	public static final class HPMapLabelIngType {
		public static final int eMapLabelingType_Default = 0x00;
		public static final int eMapLabelingType_ML2 = 0x01;
		public static final int eMapLabelingType_ML21 = 0x02;
	}

	/**
	 * Byte-sized single-bit flags (1, 2, 4, 8) that fit the byte field eIconScalesSwitch of
	 * HPMapDisCtrl and can be OR-ed together there.
	 */
	public static final class HPMapIconScalesSwitch {
		public static final byte eMapIconScalesSwitch_None = 0x00;
		public static final byte eMapIconScalesSwitch_AddressBook = 0x01;
		public static final byte eMapIconScalesSwitch_TmcIcon = 0x02;
		public static final byte eMapIconScalesSwitch_OffenUsed = 0x04;
		public static final byte eMapIconScalesSwitch_Pin = 0x08;
	}

	/**
	 * Codes for the paramType argument of getParams and setParams; the Java layer does not check
	 * that param has the matching type.
	 */
	public static final class HPMapParamType {
		public static final int eMapParamType_3DRoadname = 0x00;
		public static final int eMapParamType_UserBGSymbolRecall = 0x01;
	}

	/**
	 * Notification codes run without gaps from 0x00 to 0x0E, fifteen values in all.
	 */
	public static final class HPMapNotification {
		public static final int eMapNotification_Render = 0x00;
		public static final int eMapNotification_District = 0x01;
		public static final int eMapNotification_DrawnBG = 0x02;
		public static final int eMapNotification_DrawnRoad = 0x03;
		public static final int eMapNotification_DrawnTmc = 0x04;
		public static final int eMapNotification_DrawingMultiRoute = 0x05;
		public static final int eMapNotification_DrawnMap = 0x06;
		public static final int eMapNotification_DrawnTrack = 0x07;
		public static final int eMapNotification_DrawnARoads = 0x08;
		public static final int eMapNotification_DrawnPinIcon = 0x09;
		public static final int eMapNotification_DrawnLabel = 0x0A;
		public static final int eMapNotification_DrawnUserBG = 0x0B;
		public static final int eMapNotification_DrawnAddressBook = 0x0C;
		public static final int eMapNotification_DrawnTmcIcon = 0x0D;
		public static final int eMapNotification_DrawnRouteSymbol = 0x0E;
	}

	/**
	 * Status codes compared against the result of getAvoidableRoadStatusByBCenter.
	 */
	public static final class HPMapARoadStatus {
		public static final int eMapARoadStatus_Avoidable = 0x00;
		public static final int eMapARoadStatus_None = 0x01;
		public static final int eMapARoadStatus_NoRoute = 0x02;
		public static final int eMapARoadStatus_NoBrowser = 0x03;
		public static final int eMapARoadStatus_Disable = 0x04;
	}

	/**
	 * Label filled by hittestPoiLabel; the point is stored as Object and cast back in getPoint.
	 */
	public static final class HPMdPoiLabel {
		private Object tWPoint;
		public String wstrName;
		public long ulTypeCode;
		public int lPoiID;

		/**
		 * Creating the point here means getPoint returns a usable object on a new label until
		 * setPoint replaces it.
		 */
		public HPMdPoiLabel() {
			this.setPoint(new HPDefine.HPWPoint());
		}

		public HPDefine.HPWPoint getPoint() {
			return (HPDefine.HPWPoint) tWPoint;
		}

		public void setPoint(HPDefine.HPWPoint tWPoint)
		{
			this.tWPoint = tWPoint;
		}
	}

	/**
	 * Passed together with HPMapSysSettings to getSysSettings and setSysSettings.
	 */
	public static final class HPMapBeforeInit // 地图初始化参数
	{
		// For Screen
		public int uiHDPI; // 水平方向屏幕的dpi
		public int uiVDPI; // 垂直方向屏幕的dpi
		public float fScaling;

		// For CMap2D
		public int lJuncViewScale;
		public byte ucPowerOfTileSize;
		public byte ucJvNormalArrowLen;
		public int slaveSugArrowSpaceDis; // 辅助线路箭头间距(pixel)
		public int sugArrowSpaceDis; // 线路箭头间距(pixel)
		public boolean blUnselectedRouteTmc; // 未选中及非高德地图的路线TMC显示
		public boolean blUnselectedRouteArrow; // 未选中及非高德地图的路线箭头显示
		public int eMapBGMode; // 底图显示模式,refer HPMDMapBGMode
		public boolean blNotDisplay3DGrid;
		public byte b2DisplayPOIPicSize; // 0 means default, 1 means larger than current,if small,use 2
		public byte b2MapBackTransparent; // 底图透明度，0 means default means no transparent
		public byte ucFarTextSizeOffsetIn3D; // 3D视图中文字的偏移量（Far）
		public byte ucNormalTextSizeOffsetIn3D; // 3D视图中文字的偏移量（Normal）
		public byte eLabelingType; // refer HPMapLabelIngType
		public byte eDisplayMetroPolygon; // refer HPMapDisplayMetroMode

		public short iMaxOfNotDisMapLabelPoi;
		/**
		 * iMaxOfNotDisMapLabelPoi is a separate field from this array's length, and nothing in
		 * this class keeps the two equal.
		 */
		public int[] lpNotDisMapLabelPoi;
	}

	/**
	 * A non-static inner class, unlike most holders here, so creating one needs an enclosing
	 * HPMapAPI instance.
	 */
	public final class HPMapInitParams {
		public HPMapSysSettings sysSettings;
		public HPMapUserSettings userSettings;
	}

	public static final class HPMapNTFParamsDistrict {
		public int lDistrictID;
		public String in_puiProvince;
		public String in_puiCity;
		public String in_puiDistrict;
		public String out_puiFMName;
		public int lWordsOfFMName;
	}

	// 地图绘制通知消息结构
	public static final class HPMapNtfParamsMr {
		/**
		 * Stored as Object and cast back in getPtDrawParams; the constructor fills it so the
		 * getter returns a usable pointer holder.
		 */
		private Object ptDrawParams;

		public HPMapNtfParamsMr() {
			this.setPtDrawParams(new HPDefine.HPPointer());
		}

		public HPDefine.HPPointer getPtDrawParams() {
			return (HPDefine.HPPointer) ptDrawParams;
		}

		public void setPtDrawParams(HPDefine.HPPointer ptDrawParams) {
			this.ptDrawParams = ptDrawParams;
		}

		public short hVSN; // 绘制索引，主视图为HMCVIEW_MASTER，副视图为HMCVIEW_SLAVE
		public short iRet; // 状态，值为HC_SUCCEEDED表示显示正常，其它为状态异常，见HResult.h
	}

	/**
	 * Exchanged with the engine by getUserSettings and setUserSettings.
	 */
	public static final class HPMapUserSettings {
		/**
		 * Created with the object and never replaced, since there is no setter; callers change the
		 * center by writing into the point getWpCurrentCenter returns.
		 */
		private Object wpCurrentCenter = new HPDefine.HPWPoint();
		public short eCursorMode;
		public short eViewMode;
		public short eDriveMode; // 驾车模式，值为HMDDRIVEMODE::HMD_MD_CAR或HMD_MD_WALK或 HMD_MD_EMU。
		public short eRenderMode; // 渲染模式，值为HMDRENDERMODE::HMD_MD_AUTO或 eMapRenderMode_Day或eMapRenderMode_Night。
		public short eJVASMode; // 路口大图AutoScale模式，值为HMDJVASMODE::NAVI_MD_JV_NORMAL。
		public short eDisplayRouteMode; // 控制多路线的显示，HMDDISPLAYROUTEMODE::eMapDisplayRouteMode_All 或eMapDisplayRouteMode_UnPassed 或eMapDisplayRouteMode_Different。
		public short b5ScaleIndex; // 当前地图缩放索引，高三维视景1-13，平面视景1-18，值为HMD_DEFAULT_INDEX表示使用静态比例尺，此时依赖与lScaleValue字段
		public boolean blDynamicRoadName; // 是否自动展开道路名
		public short b5ScaleIndexOf3D;
		public short b6StartMinuteOfDay; // 固定黑夜模式所处时间段的起始时刻(与第一天00:00:00的分钟差)
		public short b6EndMinuteOfDay; // 固定黑夜模式所处时间段的终止时刻(与第一天00:00:00的分钟差)
		public short b5StartHourOfDay; // 根据时间变化模式中夜晚开始的时刻(小时数，范围 10 ~ 22)
		public short b5EndHourOfDay; // 根据时间变化模式中夜晚结束的时刻(小时数，范围 4 ~ 9)
		public short b7InertailDraggingTime; // 惯性滚动时间限制，缺省值为：HMD_INERTAIL_TIME_DEFAULT
		public boolean blDisplayJV; // 是否显示路口大图
		public short b9Direction; // 地图方向（正北方向为0），单位（0.1度）

		public HPDefine.HPWPoint getWpCurrentCenter() {
			return (HPDefine.HPWPoint) wpCurrentCenter;
		}
	}

	/**
	 * The default position is created eagerly, so getDefaultPos returns a usable point until
	 * setDefaultPos replaces it.
	 */
	public static final class HPMapSysSettings {
		public String uiDefaultName; // 设置默认起点位置显示的名称
		private Object wpDefaultPos = new HPDefine.HPWPoint();
		public boolean blHighWayScale; // 如果为TRUE：第一次默认的比例尺为13，否则为12。
		public boolean blSyncScale; // 同步比例尺，如果为TRUE,则主（辅）图同步比例尺。
		public boolean blFullScreenJV; // 是否使用电子眼大图全屏显示
		public boolean blResetCenter; // 调用接口SetCenter是否设置电子眼大图、动态复原按钮等，如果为TRUE，则不设置。
		public boolean blZoomNormalJV; // 在手动模式下，路口大图时，如果脱离路口大图，是否回到正常比例尺。
		public boolean blHisTrackHWScale; // 如果为TRUE：播放历史轨迹回放高比例尺
		public boolean blGuidePostNight; // 在夜晚时是否楼显示道路指南版
		public boolean blDisplayDataJVPic;
		public boolean blBackupMap; // 是否开启备份地图画面
		public short b5HWScaleIndex; // 高比例尺

		public HPDefine.HPWPoint getDefaultPos() {
			return (HPDefine.HPWPoint) wpDefaultPos;
		}

		public void setDefaultPos(HPDefine.HPWPoint wpDefaultPos) {
			this.wpDefaultPos = wpDefaultPos;
		}
	}

	/**
	 * getMapTips resets only the four strings between calls; lDistrictID keeps the value from the
	 * previous fill.
	 */
	public static final class HPMapTips {
		public String uiProvince;
		public String uiCity;
		public String uiDistrict;
		public String uiRoad; // 道路名
		public long lDistrictID;
	}

	public static final class HPMapCurrentSettings {
		/**
		 * Created eagerly, so getRevisedPoint returns a usable point until setRevisedPoint
		 * replaces it.
		 */
		private Object tRevisedPoint = new HPDefine.HPLPoint3D();
		public byte eCursorMode; // 表示系统默认的图标模式， 规则见HMDCURSORMODE
		public byte eViewMode; // 值为HMDVIEWMODE::HMD_MD_TRUENORTH或HMD_MD_TURNED或HMD_MD_3D。
		public byte eDriveMode; // 驾车模式，值为HMDDRIVEMODE::HMD_MD_CAR或HMD_MD_EMU。
		public byte eRpCondition; // 当前规划结果所处的路况状态。值为HMDRPCONDITION::HMD_MD_RPCONDITION_Default，表示路况正常，无拥堵 。
		public byte eGDJVType; // 表示当前显示和播报的电子眼的类型 值为HMDGDJVTYPE::HMD_MD_NONE表示无路口大图或者没有播报
		public byte eUnderBrigeStatus; // 表示当前车处在上下桥或上下隧道的状态 值为HMDUNDERBRIGESTATUS::HMD_MD_UNDERBRIGESTATUS_DEFAULT表示当前没有对车辆是否处于桥上的状态进行判断
		public byte b5ScaleIndex; // 当前地图缩放索引(请使用GetScaleValue将此值转换为比例尺，或使用GetMapUnitsPerVSNPixel计算比例尺)
		public int lScaleValue; // 当前地图比例尺，单位：地图单位，依赖与b5ScaleIndex字段（请使用GetMapUnitsPerVSNPixel计算比例尺）
		public boolean blWholeRoute; // 标识车后诱导视景和全程视景 TRUE 全程视景 FALSE车前诱导视景
		public boolean blRevisedPosition; // 地图是否矫正
		public boolean blRevisedOK; // 地图矫正是否成功
		public boolean blHighWay; // 是否在高速上
		public boolean blPartMap; // 当前展示的部分还是全国地图，FALSE全国地图
		public boolean blDay; // 是否展示白天地图， FALSE 表示展示的是黑夜地图
		public boolean blDisplayJV; // 是否展示电子眼
		public boolean blTunnel; // 是否在隧道中

		public HPDefine.HPLPoint3D getRevisedPoint() {
			return (HPDefine.HPLPoint3D) tRevisedPoint;
		}

		public void setRevisedPoint(HPDefine.HPLPoint3D tRevisedPoint)
		{
			this.tRevisedPoint = tRevisedPoint;
		}
	}

	/**
	 * Read with getDisCtrl and written with setDisCtrl, which is the one of the two that holds the
	 * renderer lock.
	 */
	public static final class HPMapDisCtrl {
		public float[] pfZLevelHeight;
		public short iNumOfNoDisplayRoadLayer; // 高精底图缺省无显示图层
		public float fIconHeightScales; // 高资源Symbol高缩放系数
		public float fIconWidthScales; // 高资源Symbol宽缩放系数
		public byte blOGLIconSametoLabel; // 是否OGL正常状态下使用和label同等资源
		public short eAddrBDisMode; // 收藏夹模式
		/**
		 * Fixed at two entries when the object is built.
		 */
		public short iBVAddrBooksY[] = new short[2]; // Borowser模式下Y坐标值
		public short cNumOfBirdViewLevel; // 俯视图调整比例尺等级
		public short cMaxOfBirdViewLevel; // 俯视图的最大值
		public int lBuildingMaxScaleValue; // 显示建筑物最大比例尺
		public int lTilePngMinScaleValue; // 显示道路时的最小比例尺
		public int lBackFillSymbolId; // 背景填充Symbol ID
		/**
		 * Stored as Object, so the accessors below cast it to and from the level-parameter array.
		 */
		private Object pBirdViewLevelParam;
		public boolean blShowGuidePost; // 是否显示路牌
		public short ucShadowAlpha; // 阴影透明度
		public short ucMaxRoadNameLenIn3D; // 3D模式下道路名称放入BG中的最大个数
		public boolean blUserData; // FALSE 则地图不能调用 任何接口进行个性化或用户数据处理，TRUE则可以调用
		public boolean blDynamicRoadName; // 白天模式下是否使用动态展开道路名
		public short ucNumOfSacleTable;
		public short iMaxNumOfZLevelHeight;
		public short numOfPoiTypeCodePriority;
		public short ucNumOfSacleTableBirdView;
		public short floorHeightCM;
		public int iNumOfNoDisplayBGLayer;
		/**
		 * The array fields travel separately from their count fields such as ucNumOfSacleTable;
		 * nothing in Java ties a count to its array's length.
		 */
		public int lpMapScaleTable[];
		public int lpMapScaleTableBirdview[];
		public int lpPoiTypeCodePriority[];
		public int[] lpNoDisplayBGLayer;
		public int[] lpNoDisplayRoadLayer;
		public boolean blDisplayTextIn3DCityArea;
		public boolean blFloorPolygon;
		public boolean blDepthBuffer;
		public boolean blAntiAlias;
		public boolean blUse2DRender;
		public boolean blDisplayPartDataBG;
		public boolean blDisplayHistoryTrack;
		public boolean blNewLookDownAngle;
		public boolean blSugRouteAntiAlias;
		public boolean blDisableARoad;
		public boolean blOffenUsed;
		public boolean blDisplayPOILabel;
		public byte exPoiRectPoints;
		public boolean blPanPicture;
		public byte eDisplayPinIcon;
		public byte eDrawOneWayRoadArrow;
		public byte eDisplayMetroMode;
		public byte eIconScalesSwitch;

		/**
		 * Returns null while no array has been set; otherwise the cast yields the array passed to
		 * the setter.
		 */
		public HPMDLevelParam[] getBirdViewLevelParam() {
			return this.pBirdViewLevelParam == null ? null : (HPMDLevelParam[]) pBirdViewLevelParam;
		}

		public void setBirdViewLevelParam(HPMDLevelParam[] pBirdViewLevelParam)
		{
			this.pBirdViewLevelParam = pBirdViewLevelParam;
		}
	}

	/**
	 * The two rects and two centers are created eagerly, so the getters never return null unless a
	 * setter is given null.
	 */
	public static final class HPMapScreenSettings {
		// 可选值从0（90度）～160（170度）
		public short iLookDownAngle;

		// [mm]
		public long lSkyHeight;

		public short iFieldOfView; // 可选值从15（35度）～75（45度）
		/**
		 * Passed to getScreenSettingsPtr and getMaxLookdownAngle to be filled or read by the
		 * native side.
		 */
		private Object rtMaster = new HPDefine.HPLRect();
		private Object rtSlave = new HPDefine.HPLRect();
		private Object msCenter = new HPDefine.HPPoint();
		private Object seCenter = new HPDefine.HPPoint();

		public HPDefine.HPLRect getMaster() {
			return (HPDefine.HPLRect) rtMaster;
		}

		public HPDefine.HPPoint getMsCenter() {
			return (HPDefine.HPPoint) msCenter;
		}

		public HPDefine.HPPoint getSeCenter() {
			return (HPDefine.HPPoint) seCenter;
		}

		public HPDefine.HPLRect getSlave() {
			return (HPDefine.HPLRect) rtSlave;
		}

		public void setMaster(HPDefine.HPLRect mMaster)
		{
			rtMaster = mMaster;
		}

		public void setMsCenter(HPDefine.HPPoint msCenter)
		{
			this.msCenter = msCenter;
		}

		public void setSeCenter(HPDefine.HPPoint seCenter)
		{
			this.seCenter = seCenter;
		}

		public void setSlave(HPDefine.HPLRect mSlave)
		{
			rtSlave = mSlave;
		}
	}

	/**
	 * Unlike the other holders, the three Object fields start null, so getSCenter, getSRect and
	 * getWCenter return null until their setters run; it is left non-final so HPMapScreenShot can
	 * extend it.
	 */
	public static class HPMapCoordinateTransformation {
		public boolean blDay;
		public short eViewMode;
		public short iFieldOfView;
		public short iLookDownAngle;
		public short iRotationAngle;
		public int lSacleValue;
		public int lSkyHeight;
		private Object sCenter;
		private Object sRect;
		private Object wCenter;

		public HPDefine.HPPoint getSCenter() {
			return (HPDefine.HPPoint) sCenter;
		}

		public HPDefine.HPLRect getSRect() {
			return (HPDefine.HPLRect) sRect;
		}

		public HPDefine.HPWPoint getWCenter() {
			return (HPDefine.HPWPoint) wCenter;
		}

		public void setSCenter(HPDefine.HPPoint sCenter) {
			this.sCenter = sCenter;
		}

		public void setSRect(HPDefine.HPLRect sRect) {
			this.sRect = sRect;
		}

		public void setWCenter(HPDefine.HPWPoint wCenter) {
			this.wCenter = wCenter;
		}
	}

	/**
	 * Callback types kept as Object fields in HPGetUserBgSymbolListener and cast back by its
	 * getters.
	 */
	public interface HPOnDragingInterface {
		boolean OnDraging(Object mCenter);
	}

	public interface HPGetUserBgPictureInterface {
		int onGetUserBgPicture(Object Id, Object Resource, Object resWidth, Object resHeight);
	}

	public interface HPGetUserBgSymbolInterface {
		int onGetUserBgSymbol(Object Id, Object sdi);
	}

	/**
	 * All four callback slots start null, and each getter returns null until its setter has run.
	 */
	public static final class HPGetUserBgSymbolListener {
		private Object pfnGetPolygonSymbol = null;
		private Object pfnGetLineSymbol = null;
		private Object pfnGetPointSymbol = null;
		private Object pfnGetPicture = null;

		public HPGetUserBgSymbolInterface getGetPolygonSymbol() {
			return (HPGetUserBgSymbolInterface) this.pfnGetPolygonSymbol;
		}

		public HPGetUserBgSymbolInterface getGetLineSymbol() {
			return (HPGetUserBgSymbolInterface) this.pfnGetLineSymbol;
		}

		public HPGetUserBgSymbolInterface getGetPointSymbol() {
			return (HPGetUserBgSymbolInterface) this.pfnGetPointSymbol;
		}

		public HPGetUserBgPictureInterface getGetPicture() {
			return (HPGetUserBgPictureInterface) this.pfnGetPicture;
		}

		public void setGetPolygonSymbol(HPGetUserBgSymbolInterface pf) {
			this.pfnGetPolygonSymbol = pf;
		}

		public void setGetLineSymbol(HPGetUserBgSymbolInterface pf) {
			this.pfnGetLineSymbol = pf;
		}

		public void setGetPointSymbol(HPGetUserBgSymbolInterface pf) {
			this.pfnGetPointSymbol = pf;
		}

		public void setGetPicture(HPGetUserBgPictureInterface pf) {
			this.pfnGetPicture = pf;
		}

	}

	/**
	 * pList and pTim are passed alongside max as a separate count; the Java layer does not compare
	 * max with either array's length.
	 */
	protected int inertiallyDrag(HPDefine.HPPoint[] pList, long[] pTim, int max, Object pWorld, Object pCurTime) {
		return HPMapAPI.this.hpInertiallyDrag(pList, pTim, max, pWorld, pCurTime);
	}

	/**
	 * Direct native call, no renderer lock.
	 */
	public int setFovHeight(short FovHeight) {
		return HPMapAPI.this.hpSetFovHeight(FovHeight);
	}

	/**
	 * View mode is changed under the renderer lock, while render mode and drive mode below are set
	 * without it.
	 */
	public int setViewMode(int eViewMode) {
		HPLog.d(HPLog.getMethodName());
		synchronized (HPGLRenderer.SynMapViewUpdate) {
			HPLog.d(HPLog.getMethodName());
			int res = HPMapAPI.this.hpSetViewMode(eViewMode);
			HPLog.d(HPLog.getMethodName());
			return res;
		}

	}

	public int getViewMode() {
		return HPMapAPI.this.hpGetViewMode();
	}

	public int setRenderMode(int eMapRenderMode) {
		return HPMapAPI.this.hpSetRenderMode(eMapRenderMode);
	}

	public int getRenderMode() {
		return HPMapAPI.this.hpGetRenderMode();
	}

	public int setDriveMode(int eDriveMode) {
		return HPMapAPI.this.hpSetDriveMode(eDriveMode);
	}

	public int getDriveMode() {
		return HPMapAPI.this.hpGetDriveMode();
	}

	/**
	 * Cursor-mode changes take the renderer lock; getCursorMode reads without it.
	 */
	public int setCursorMode(int eCursorMode) {
		HPLog.d(HPLog.getMethodName());
		synchronized (HPGLRenderer.SynMapViewUpdate) {
			HPLog.d(HPLog.getMethodName());
			int res = HPMapAPI.this.hpSetCursorMode(eCursorMode);
			HPLog.d(HPLog.getMethodName());
			return res;
		}

	}

	public int getCursorMode() {
		return HPMapAPI.this.hpGetCursorMode();
	}

	/**
	 * Locked like the other view setters; isDisplayJV reads the flag back without the lock.
	 */
	public int setDisplayJV(boolean blDisplay) {
		HPLog.d(HPLog.getMethodName());
		synchronized (HPGLRenderer.SynMapViewUpdate) {
			HPLog.d(HPLog.getMethodName());
			int res = HPMapAPI.this.hpSetDisplayJV(blDisplay);
			HPLog.d(HPLog.getMethodName());
			return res;
		}

	}

	public boolean isDisplayJV() {
		return HPMapAPI.this.hpIsDisplayJV();
	}

	public boolean isDay() {
		return HPMapAPI.this.hpIsDay();
	}

	/**
	 * The remaining single-value controls in this group call native directly without the renderer
	 * lock.
	 */
	public int tileSwitch(long ucTile) {
		return HPMapAPI.this.hpTileSwitch(ucTile);
	}

	public void steplessScale(int lDeltaValue) {
		HPMapAPI.this.hpSteplessScale(lDeltaValue);
	}

	public int switchTimeSharing(boolean blEnable) {
		return HPMapAPI.this.hpSwitchTimeSharing(blEnable);
	}

	public boolean getMapApiEnable() {
		return HPMapAPI.this.hpMapApiEnable();
	}

	public boolean needToUpdate() {
		return HPMapAPI.this.hpNeedToUpdate();
	}

	/**
	 * Fills the caller's holder without the lock; only setDisCtrl takes it.
	 */
	public int getDisCtrl(HPMapAPI.HPMapDisCtrl mapctl) {
		return HPMapAPI.this.hpGetDisCtrl(mapctl);
	}

	public int setDisCtrl(HPMapAPI.HPMapDisCtrl mapctl) {
		HPLog.d(HPLog.getMethodName());
		synchronized (HPGLRenderer.SynMapViewUpdate) {
			HPLog.d(HPLog.getMethodName());
			int res = HPMapAPI.this.hpSetDisCtrl(mapctl);
			HPLog.d(HPLog.getMethodName());
			return res;
		}

	}

	/**
	 * Reads both holders in one native call and returns its status; the lock is taken only when
	 * writing them with setSysSettings.
	 */
	public int getSysSettings(HPMapAPI.HPMapSysSettings sysmap, HPMapAPI.HPMapBeforeInit beforeInit) {
		return HPMapAPI.this.hpGetSysSettings(sysmap, beforeInit);
	}

	public int hpGetUserSettings(HPMapAPI.HPMapSysSettings sysmap, HPMapAPI.HPMapBeforeInit beforeInit) {
		return HPMapAPI.this.hpGetSysSettings(sysmap, beforeInit);
	}

	public int setSysSettings(HPMapAPI.HPMapSysSettings sysmap, HPMapAPI.HPMapBeforeInit beforeInit) {
		HPLog.d(HPLog.getMethodName());
		synchronized (HPGLRenderer.SynMapViewUpdate) {
			HPLog.d(HPLog.getMethodName());
			int res = HPMapAPI.this.hpSetSysSettings(sysmap, beforeInit);
			HPLog.d(HPLog.getMethodName());
			return res;
		}

	}

	/**
	 * Unlocked read into the caller's holder; setUserSettings below is the locked counterpart.
	 */
	public int getUserSettings(HPMapAPI.HPMapUserSettings userSettings) {
		return HPMapAPI.this.hpGetUserSettings(userSettings);
	}

	public int setUserSettings(HPMapAPI.HPMapUserSettings userSettings) {
		HPLog.d(HPLog.getMethodName());
		synchronized (HPGLRenderer.SynMapViewUpdate) {
			HPLog.d(HPLog.getMethodName());
			int res = HPMapAPI.this.hpSetUserSettings(userSettings);
			HPLog.d(HPLog.getMethodName());
			return res;
		}

	}

	/**
	 * Fills the caller's screen-settings holder through its existing rect and point objects.
	 */
	public int getScreenSettingsPtr(HPMapScreenSettings screenSettings) {
		return HPMapAPI.this.hpGetScreenSettingsPtr(screenSettings);
	}

	/**
	 * The Java types of param are not checked here; it is passed to native as it is.
	 */
	public int getParams(int paramType, Object param) {
		return HPMapAPI.this.hpGetParams(paramType, param);
	}

	public int setParams(int paramType, Object param) {
		return HPMapAPI.this.hpSetParams(paramType, param);
	}

	public HPMapListener getOnMapListener() {
		return this.mMapListener;
	}

	/**
	 * Storing the field first lets getOnMapListener return the new value even when it is null. A
	 * null listener is not passed to hpSetOnMapListener, so any earlier native registration is
	 * left as it was.
	 */
	public void setOnMapListener(HPMapListener listener) {
		this.mMapListener = listener;
		if (listener != null) {
			hpSetOnMapListener(listener);
		}
	}

	// Queues the center change as a map task instead of setting it directly
	public int setCenter(int cursorMode, HPDefine.HPWPoint poTmpLogicPoint) {

		// The task carries its own copy of the point, so changing poTmpLogicPoint after this
		// returns does not move the queued center. A null point throws here before anything is
		// queued.
		HPMapSetCenterTask task = new HPMapSetCenterTask();

		HPDefine.HPWPoint copyPoint = new HPDefine.HPWPoint();

		copyPoint.x = poTmpLogicPoint.x;
		copyPoint.y = poTmpLogicPoint.y;

		task.worldPoint = copyPoint;
		task.cursorMode = cursorMode;

		HPMapTaskQueue.addMapTask(task);

		// Always 0, because the engine has not run yet; any native failure in the task is not
		// reported to this caller.
		return 0;
	}

	/**
	 * Applies the center at once, without the queue or the lock; a setCenter task already queued
	 * can still run afterwards and move the center again.
	 */
	public int innerSetCenter(int cursorMode, HPDefine.HPWPoint point) {
		return HPMapAPI.this.hpSetCenter(cursorMode, point);
	}

	/**
	 * Same native call as the protected moveTo below, reachable from outside the package and
	 * subclasses.
	 */
	public int innerMoveTo(HPDefine.HPPoint point) {
		return HPMapAPI.this.hpMoveTo(point);
	}

	protected int moveTo(HPDefine.HPPoint point) {
		return HPMapAPI.this.hpMoveTo(point);
	}

	protected int panTo(int status, HPDefine.HPPoint point) {
		return HPMapAPI.this.hpPanTo(status, point);
	}

	/**
	 * Public entry to the protected native rotate.
	 */
	public int innerRotate(int angle) {
		return rotate(angle);
	}

	public int getRotationAngle() {
		return HPMapAPI.this.hpGetRotationAngle();
	}

	public int setRotationYAxisOfLookDown(short angle) {
		return HPMapAPI.this.hpSetRotationYAxisOfLookDown(angle);
	}

	/**
	 * Locked like the other view setters; the scale readers and converters below call native
	 * without the lock.
	 */
	public int setScaleIndex(int lScaleIndex) {
		HPLog.d(HPLog.getMethodName());
		synchronized (HPGLRenderer.SynMapViewUpdate) {
			HPLog.d(HPLog.getMethodName());
			int res = HPMapAPI.this.hpSetScaleIndex(lScaleIndex);
			HPLog.d(HPLog.getMethodName());
			return res;
		}

	}

	public int getScaleIndex() {
		return HPMapAPI.this.hpGetScaleIndex();
	}

	/**
	 * Converts between scale indexes and scale values in both directions; ceil, fit and floor each
	 * map a scale value to an index and return native's result unchanged.
	 */
	public int getScaleValue(int lScaleIndex) {
		return HPMapAPI.this.hpGetScaleValue(lScaleIndex);
	}

	public int ceilScaleIndex(int scaleValue) {
		return HPMapAPI.this.hpCeilScaleIndex(scaleValue);
	}

	public int fitScaleIndex(int scaleValue) {
		return HPMapAPI.this.hpFitScaleIndex(scaleValue);
	}

	public int floorScaleIndex(int scaleValue) {
		return HPMapAPI.this.hpFloorScaleIndex(scaleValue);
	}

	/**
	 * Arrays and result holders are handed to native as they are; no capacity is passed, so the
	 * Java layer sets no bound on how many entries the native side may write.
	 */
	public int getScaleTable(short[] scaleIndexes, int[] scaleValues, HPDefine.HPLongResult count,
			short[] scaleIndexesBirdView, int[] scaleValuesBirdView, HPDefine.HPLongResult countBirdView) {
		return HPMapAPI.this.hpGetScaleTable(scaleIndexes, scaleValues, count, scaleIndexesBirdView,
				scaleValuesBirdView, countBirdView);
	}

	/**
	 * lMaxDistrictID is passed next to plDistrictIDs, but the Java layer does not compare it with
	 * the array's length.
	 */
	public int getDistrictIDs(HPDefine.HPLRect mMapRect, int lMaxDistrictID, int[] plDistrictIDs,
			HPDefine.HPLongResult plIDCount) {
		return HPMapAPI.this.hpGetDistrictIDs(mMapRect, lMaxDistrictID, plDistrictIDs, plIDCount);
	}

	public int getTileQuadKeys(HPDefine.HPLRect rect, int level, String[] quadKeys, HPDefine.HPLongResult count) {
		return HPMapAPI.this.hpGetTileQuadKeys(rect, level, quadKeys, count);
	}

	/**
	 * uiLinkCode is an output holder here, while setCenterByKCode takes the link code as a plain
	 * String.
	 */
	public int getKCodeCenter(int lDistrictID, HPDefine.HPStringResult uiLinkCode, int iMSMode) {
		return HPMapAPI.this.hpGetKCodeCenter(lDistrictID, uiLinkCode, iMSMode);
	}

	public int setCenterByKCode(int lDistrictID, String uiLinkCode) {
		return HPMapAPI.this.hpSetCenterByKCode(lDistrictID, uiLinkCode);
	}

	/**
	 * Status-returning form that fills the caller's holder; the two overloads below wrap it around
	 * the cached instance.
	 */
	public int getCarIconInfo(boolean blCar, boolean blBrowser,
			HPMapAPI.HPMapCarIconInfo pIconInfo) {
		return HPMapAPI.this.hpGetCarIconInfo(blCar, blBrowser, pIconInfo);
	}

	/**
	 * Lazy creation on first call; every later call returns the same object.
	 */
	public HPMapCarIconInfo getCarIconInfo() {
		if (this.mCarIconInfo == null)
			this.mCarIconInfo = new HPMapCarIconInfo();
		return this.mCarIconInfo;
	}

	/**
	 * The object returned on success is the shared cached instance, so two callers hold one object
	 * and the next call overwrites both. A nonzero native status gives null instead.
	 */
	public HPMapCarIconInfo getCarIconInfo(boolean blCar, boolean blBrowser) {
		HPMapCarIconInfo mCarIconInfo = getCarIconInfo();
		if (mCarIconInfo == null || getCarIconInfo(blCar, blBrowser, mCarIconInfo) != 0)
			return null;
		return mCarIconInfo;
	}

	/**
	 * Status-returning form; getTips(boolean) below wraps it around the cached instance.
	 */
	public int getTips(boolean blFlag, HPMapTips tips) {
		return HPMapAPI.this.hpGetTips(blFlag, tips);
	}

	// Returns the shared tips object with its text fields cleared
	public HPMapTips getMapTips() {
		if (this.mMapTips == null)
			this.mMapTips = new HPMapTips();
		// Empty strings rather than null, so a field the native fill leaves unwritten reads as
		// empty instead of keeping the previous call's text.
		this.mMapTips.uiCity = "";
		this.mMapTips.uiDistrict = "";
		this.mMapTips.uiProvince = "";
		this.mMapTips.uiRoad = "";
		return this.mMapTips;
	}

	/**
	 * Returns the shared tips object on a zero status and null on any other, so callers cannot
	 * tell which error code the native call gave.
	 */
	public HPMapTips getTips(boolean blFlag) {
		HPMapTips mapTips = getMapTips();
		if (mapTips == null || getTips(blFlag, mapTips) != 0)
			return null;
		return mapTips;
	}

	public int getAvoidableRoadStatusByBCenter() {
		return HPMapAPI.this.hpGetAvoidableRoadStatusByBCenter();
	}

	public int setDisPoiTypeList(int[] listPoi, int count) {
		return HPMapAPI.this.hpSetDisPoiTypeList(listPoi, count);
	}

	/**
	 * blIsAccurate is an output holder filled alongside the type info for the given index.
	 */
	public int getDisPoiTypeItem(int index, HPPOISearchAPI.HPPSTypeInfo pTypeList, HPDefine.HPBooleanResult blIsAccurate) {
		return HPMapAPI.this.hpGetDisPoiTypeItem(index, pTypeList, blIsAccurate);
	}

	public int getTypeCodeFromDisplayableList(int[] TypeParent, HPDefine.HPLong piIndex, HPDefine.HPLong pTypeCount) {
		return HPMapAPI.this.hpGetTypeCodeFromDisplayableList(TypeParent, piIndex, pTypeCount);
	}

	public int getCarLineInfo(boolean blMatching, HPMapAPI.HPMapCarLineInfo mLineInfo) {
		return HPMapAPI.this.hpGetCarLineInfo(blMatching, mLineInfo);
	}

	public int getMapUnitsPerVSNPixel(int hVSN, HPDefine.HPLongResult plMapUnitsPerPixel, HPDefine.HPLongResult piPowerOfTileSize) {
		return HPMapAPI.this.hpGetMapUnitsPerVSNPixel(hVSN, plMapUnitsPerPixel, piPowerOfTileSize);
	}

	public int getMSCenter(HPDefine.HPPoint point) {
		return HPMapAPI.this.hpGetMSCenter(point);
	}

	/**
	 * Public entry to the protected native showWholeRoute.
	 */
	public int innerShowWholeRoute(int max, int spaceDistance) {
		return showWholeRoute(max, spaceDistance);
	}

	public int drawSugRoute(HPDefine.HPPointer routePointer, int routeParam, HPDefine.HPPointer drawPointer,
			int param1, int param2, int param3) {
		return HPMapAPI.this.hpDrawSugRoute(routePointer, routeParam, drawPointer, param1, param2, param3);
	}

	public int getRouteSymbol(boolean blFlag, int index, int type, HPDefine.HPPoint point) {
		return HPMapAPI.this.hpGetRouteSymbol(blFlag, index, type, point);
	}

	/**
	 * Fills mLabel, including its point, when native reports a hit.
	 */
	public int hittestPoiLabel(HPDefine.HPLPoint ptClick, HPMdPoiLabel mLabel) {
		return HPMapAPI.this.hpHittestPoiLabel(ptClick, mLabel);
	}

	public int getWinPointDisType(HPDefine.HPLPoint point, int vsn) {
		return HPMapAPI.this.hpGetWinPointDisType(point, vsn);
	}

	/**
	 * Takes a screenshot holder whose Object fields start null until set, as in
	 * HPMapCoordinateTransformation.
	 */
	public int getBmp16(HPMapAPI.HPMapScreenShot pSreenShot, byte[] puiBmp, byte[] pucMask, int blDraw) {
		return HPMapAPI.this.hpGetBmp16(pSreenShot, puiBmp, pucMask, blDraw);
	}

	/**
	 * Read counterpart of setCenter; called right after setCenter it can return the old center
	 * while the queued task is still pending.
	 */
	public int getCenter(int cursorMode, HPDefine.HPWPoint poLogicPoint) {
		return HPMapAPI.this.hpGetCenter(cursorMode, poLogicPoint);
	}

	public int getWorldClip(HPDefine.HPLRect Rect) {
		return HPMapAPI.this.hpGetWorldClip(Rect);
	}

	public int getScaleIndexByRect(HPDefine.HPLRect mWorldRect, int iScaleIndex, int iFOV) {
		return HPMapAPI.this.hpGetScaleIndexByRect(mWorldRect, iScaleIndex, iFOV);
	}

	public int setScaleIndexByRect(HPDefine.HPLRect mWorldRect, int iDstScaleIndex, int iSrcScaleIndex) {
		return HPMapAPI.this.hpSetScaleIndexByRect(mWorldRect, iDstScaleIndex, iSrcScaleIndex);
	}

	public int getMaxLookdownAngle(HPMapScreenSettings sysSettings) {
		return HPMapAPI.this.hpGetMaxLookdownAngle(sysSettings);
	}

	public int sameMapToDraw(int vsn, int resOpt, float bgILum, float bgSLum) {
		return HPMapAPI.this.hpSameMapToDraw(vsn, resOpt, bgILum, bgSLum);
	}

	/**
	 * count is passed separately from the array's length and is not checked against it here.
	 */
	public int setPoiExpandedPoint(HPOSALDefine.HPMdPoiExpandedPoint[] points, int count) {
		return HPMapAPI.this.hpSetPoiExpandedPoint(points, count);
	}

	/**
	 * Both conversions write their results into the two result holders and return only a status.
	 */
	public int mapToNavi(int x, int y, HPDefine.HPLongResult naviX, HPDefine.HPLongResult naviY) {
		return HPMapAPI.this.hpMapToNavi(x, y, naviX, naviY);
	}

	public int naviToMap(int x, int y, HPDefine.HPLongResult mapX, HPDefine.HPLongResult mapY) {
		return HPMapAPI.this.hpNaviToMap(x, y, mapX, mapY);
	}

	/**
	 * The window/world conversions come in three forms: one with an explicit transformation, one
	 * by vsn, and an Ex variant; each returns native's status and writes into the output point.
	 */
	protected int winToWorld(HPMapCoordinateTransformation transformation, HPDefine.HPPoint winPoint,
			HPDefine.HPWPoint worldPoint) {
		return HPMapAPI.this.hpWinToWorld(transformation, winPoint, worldPoint);
	}

	protected int winToWorldByVsn(int vsn, HPDefine.HPPoint winPoint, HPDefine.HPWPoint worldPoint) {
		return HPMapAPI.this.hpWinToWorldByVsn(vsn, winPoint, worldPoint);
	}

	protected int winToWorldEx(HPMapCoordinateTransformation transformation, HPDefine.HPPoint winPoint,
			HPDefine.HPWPoint worldPoint) {
		return HPMapAPI.this.hpWinToWorldEx(transformation, winPoint, worldPoint);
	}

	protected int worldToWin(HPMapCoordinateTransformation transformation, HPDefine.HPWPoint worldPoint,
			HPDefine.HPPoint winPoint) {
		return HPMapAPI.this.hpWorldToWin(transformation, worldPoint, winPoint);
	}

	protected int worldToWinByVsn(int vsn, HPDefine.HPWPoint worldPoint, HPDefine.HPPoint winPoint) {
		return HPMapAPI.this.hpWorldToWinByVsn(vsn, worldPoint, winPoint);
	}

	protected int worldToWinEx(HPMapCoordinateTransformation transformation, HPDefine.HPWPoint worldPoint,
			HPDefine.HPPoint winPoint) {
		return HPMapAPI.this.hpWorldToWinEx(transformation, worldPoint, winPoint);
	}

	/**
	 * Public, unlike the other conversions, and its window-side points are typed HPWPoint.
	 */
	public int worldToWinLine(HPMapCoordinateTransformation transformation, HPDefine.HPWPoint worldStart,
			HPDefine.HPWPoint worldEnd, HPDefine.HPWPoint winStart, HPDefine.HPWPoint winEnd) {
		return HPMapAPI.this.hpWorldToWinLine(transformation, worldStart, worldEnd, winStart, winEnd);
	}

	protected int worldToWinScaleByVsn(int vsn, HPDefine.HPWPoint worldPoint, HPDefine.HPLPoint winPoint,
			HPDefine.HPDoubleResult scale) {
		return HPMapAPI.this.hpWorldToWinScaleByVsn(vsn, worldPoint, winPoint, scale);
	}

	public int getMapShotFlag() {
		return this.mapShotFlag;
	}

	/**
	 * Public write to the handshake flag; setting it to 0 while getMapScreenShot polls ends that
	 * wait early.
	 */
	public void setMapShotFlag(int flag) {
		this.mapShotFlag = flag;
	}

	/**
	 * Ends a pending capture without reading any pixels and restores the saved update setting;
	 * mapBitmap is left as it was.
	 */
	public void getMapBitmap() {
		mapShotFlag = 0;
		HPGLRenderer.setMapUpdateEnable(mapUpdateEnable);
	}

	// Called on the GL thread: reads the requested rect into mapBitmap and ends the pending shot
	public void getMapBitmap(GL10 gl) {
		// With no GL handle there is nothing to read, so the else branch only ends the request the
		// same way finally does.
		if (gl != null) {
			try {
				int x = (int) mapRect.left;
				int y = (int) mapRect.top;
				// Inclusive bounds: left 10, right 109, top 20, bottom 69 give x 10, y 20, w 100,
				// h 50.
				int w = (int) (mapRect.right - mapRect.left + 1);
				int h = (int) (mapRect.bottom - mapRect.top + 1);
				// For that 100 by 50 region the buffer holds 5000 ints, one per pixel, rows packed
				// back to back.
				int pixelsBuffer[] = new int[w * h];

				glReadPixels(x, y, w, h, pixelsBuffer);
				// The previous capture is recycled before its reference is dropped, so a caller
				// still holding it from an earlier getMapScreenShot now has a recycled bitmap.
				if (mapBitmap != null) {
					if (!mapBitmap.isRecycled()) {
						mapBitmap.recycle();
						mapBitmap = null;
						System.gc();
					}
				}
				// For w 100 and h 50 the copy that follows starts at offset 4900, the last packed
				// row, with stride -100, so bitmap row 0 takes buffer entries 4900 to 4999 and
				// each next row steps 100 back.
				mapBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
				// GL rows are bottom-up, so copy them flipped
				mapBitmap.setPixels(pixelsBuffer, w * h - w, -w, 0, 0, w, h);
			} catch (Exception e) {
				// Any failure here, including a null mapRect, clears the capture and is logged. The
				// finally block still ends the request.
				if (mapBitmap != null && !mapBitmap.isRecycled()) {
					mapBitmap.recycle();
				}
				mapBitmap = null;
				Log.d("CLDLOGTAG", e.getMessage());
			} finally {
				// Runs on success and on failure, so the waiting thread always sees the flag drop
				// even if the pixel read throws.
				mapShotFlag = 0;
				HPGLRenderer.setMapUpdateEnable(mapUpdateEnable);
			}
		} else {
			mapShotFlag = 0;
			HPGLRenderer.setMapUpdateEnable(mapUpdateEnable);
		}
	}

	// Requests a screenshot and waits up to 3 seconds for the renderer to fill it
	public Bitmap getMapScreenShot(HPDefine.HPLRect rect) {
		Bitmap mBitmap = null;
		// A null rect returns before the flag is raised, so no capture starts and the renderer
		// setting is untouched.
		if (null == rect) {
			return null;
		}
		// The flag is raised before mapRect is stored, so the GL side reads whatever rect is in
		// the field when it handles the request.
		mapShotFlag = 1;
		this.mapRect = rect;
		// Saving the current state lets every end path restore it after updates are forced on for
		// the capture.
		mapUpdateEnable = HPGLRenderer.isMapUpdateEnable();
		HPGLRenderer.setMapUpdateEnable(true);
		// Asks the map view's warper for an update so a frame is drawn and the GL side can serve
		// the pending request; with no warper the request waits for some other draw.
		HPMapWarper warper = HPAppEnv.getSysEnv().getMapView().getMapWarper();
		if (null != warper) {
			warper.update(true);
		}
		// Polls in 5 ms steps, at most 600 uninterrupted sleeps before the 3000 ms limit; an
		// interrupted sleep adds nothing to time, so that iteration does not count toward the
		// limit.
		long time = 0;
		while (mapShotFlag != 0 && time < 3000L) {
			try {
				Thread.sleep(5L);
				time += 5L;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// If the flag drops during the last sleep the success path is taken even at 3000 ms,
		// because this check also needs the flag still at 1.
		if (time >= 3000L && mapShotFlag == 1) {
			mapShotFlag = 0;
			HPGLRenderer.setMapUpdateEnable(mapUpdateEnable);
			return null;
		}

		// A cleared flag means the request ended, not that a new bitmap was made. If the pixel
		// read threw, mapBitmap is null. This object keeps
		// ownership of the returned bitmap. The next capture or recycleMapBitmap recycles it.
		mBitmap = mapBitmap;

		return mBitmap;
	}

	/**
	 * A bitmap passed here becomes the one the next capture or recycleMapBitmap recycles; the
	 * bitmap it replaces is not recycled.
	 */
	public void setMapBitmap(Bitmap bitmap) {
		this.mapBitmap = bitmap;
	}

	/**
	 * The field is set to null only when a live bitmap is recycled; one that is already recycled
	 * stays referenced.
	 */
	public void recycleMapBitmap() {
		if (mapBitmap != null) {
			if (!mapBitmap.isRecycled()) {
				mapBitmap.recycle();
				mapBitmap = null;
				System.gc();
			}
		}
	}

	/**
	 * Both points are created with the object and have no setters, so getCarIconInfo fills them in
	 * place.
	 */
	public static final class HPMapCarIconInfo {
		private Object browserPoint = new HPDefine.HPPoint();
		private Object carPoint = new HPDefine.HPPoint();
		public boolean blCar;
		public boolean blBrowser;
		public short iCarDir;

		public HPDefine.HPPoint getBrowserPoint() {
			return (HPDefine.HPPoint) browserPoint;
		}

		public HPDefine.HPPoint getCarPoint() {
			return (HPDefine.HPPoint) carPoint;
		}
	}

	/**
	 * Start and end points exist from construction; the setters replace them, and getCarLineInfo
	 * fills the holder passed to it.
	 */
	public static final class HPMapCarLineInfo {
		private Object sPoint = new HPDefine.HPWPoint();
		private Object ePoint = new HPDefine.HPWPoint();
		public long lDistance;

		public HPDefine.HPWPoint getEndPoint() {
			return (HPDefine.HPWPoint) ePoint;
		}

		public HPDefine.HPWPoint getStartPoint() {
			return (HPDefine.HPWPoint) sPoint;
		}

		public void setEndPoint(HPDefine.HPWPoint ePoint) {
			this.ePoint = ePoint;
		}

		public void setStartPoint(HPDefine.HPWPoint sPoint) {
			this.sPoint = sPoint;
		}
	}

	/**
	 * Adds no members; getBmp16 takes this type, so its inherited Object fields are null until
	 * their setters run.
	 */
	public static final class HPMapScreenShot extends HPMapAPI.HPMapCoordinateTransformation {
	}

	/**
	 * Passed to loadPicSymbolAndRender, which runs under the renderer lock.
	 */
	public static class HPSymbolRenderLoad extends HPOSALDefine.NAVI_SYMBOLRENDER_LOAD {
	}

	public static class HPMapSlaveSettings {
		public short iFieldOfView;
		public short iLookDownAngle;
		public int lSkyHeight;
		// 地图单位的长度（RectWidth），注意，不是像素数
		public int lDistance;
		public int uiLine2DWidthOffset;
		public int uiLine3DWidthOffset;

		/**
		 * A count kept apart from lpNoDisplayBGLayer, whose accessors type it only as Object, so
		 * callers cast it themselves.
		 */
		public short iNumOfNoDisplayBGLayer;
		public byte eViewMode;
		public byte eDisplayMetroMode;
		public byte eMapBGMode;
		public byte eMapProjectType;
		public int lBackFillSymbolId;
		public boolean blModified; // 是否发生过改变
		public boolean blNewLookDownAngle;
		public boolean blUpdateSelf;
		public boolean blUse2DRender;
		public boolean blUseStaticScale;

		private Object lpNoDisplayBGLayer;
		public boolean blMapDataMatching;

		public Object getLpNoDisplayBGLayer() {
			return lpNoDisplayBGLayer;
		}

		public void setLpNoDisplayBGLayer(Object lpNoDisplayBGLayer) {
			this.lpNoDisplayBGLayer = lpNoDisplayBGLayer;
		}
	}

}

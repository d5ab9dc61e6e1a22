/*
 * Wraps the native traffic-information engine. Each public method passes its typed argument to a
 * private native method declared with Object parameters and returns that method's int result
 * unchanged. The nested classes are data holders the caller fills or hands to the native side:
 * user and system settings, key-card and provider info, and a listener carrying three sketch
 * callbacks. Settings are read into a caller-supplied object by the get methods and sent back by
 * the set methods.
 */
package hmi.packages;

public class HPTMCAPI {

	/**
	 * These status codes are Strings, so compare them with equals rather than ==.
	 */
	public static final String UMS_OK = "0000";
	public static final String UMS_ERROR = "0001";
	public static final String UMS_PARAMETER = "0002";
	public static final String UMS_PROVIDERORCITY = "0003";
	public static final String UMS_DELINQUENTACCOUNT = "0004";
	public static final String UMS_KCARD = "0005";
	public static final String UMS_NOKCARD = "0006";
	public static final String UMS_PROVIDERID = "1001";
	public static final String UMS_CITYID = "1002";
	public static final String UMS_CHECKED = "2001";
	public static final String UMS_CHECKSUM = "2002";
	public static final String UMS_DOWNLOAD_FAILED = "2003";

	private native int hpGetARouteState();

	private native int hpGetSysSettings(Object out_setting);

	private native int hpGetUserSettings(Object out_setting);

	private native int hpHittestEvent(Object in_hitpoint, Object[] out_event,
			Object in_out_count);

	private native int hpHittestSketch(
			Object in_hitrect,
			Object out_sketch, int out_sketch_left_byte,
			int out_sketch_left_count, Object out_result);

	private native int hpReplayARouteState(boolean bRebuildEnginePlanParam);

	private native int hpSetSketchApi(Object in_sketch);

	private native int hpSetSysSettings(Object in_setting);

	private native int hpSetUserSettings(Object in_setting);

	public int getARouteState() {
		return hpGetARouteState();
	}

	public int getSysSettings(HPTMCSysSettings setting) {
		return hpGetSysSettings(setting);
	}

	public int getUserSettings(HPTMCUserSettings setting) {
		return hpGetUserSettings(setting);
	}

	/**
	 * Allocates nothing: the caller supplies the event array and the count holder, and the native
	 * call receives both as they are.
	 */
	public int hittestEvent(HPDefine.HPPoint pHitPoint, HPDefine.HPLongResult[] pEvent,
			HPDefine.HPLongResult pCount) {
		return hpHittestEvent(pHitPoint, pEvent, pCount);
	}

	/**
	 * Forwards the two corner points, the two flags and the result holder to the native hit test
	 * in the same order.
	 */
	public int hittestSketch(HPDefine.HPLPoint pHitRect_LB, HPDefine.HPLPoint pHitRect_RT,
			int nTopSketchOnly, int nOrientation,
			HPOSALDefine.HPTmcSketchMicroPicResult pResult) {
		return hpHittestSketch(pHitRect_LB, pHitRect_RT, nTopSketchOnly,
				nOrientation, pResult);
	}

	public int replayARouteState(boolean bRebuildEnginePlanParam) {
		return hpReplayARouteState(bRebuildEnginePlanParam);
	}

	/**
	 * Hands the listener object itself to native code. Its three callbacks are read through typed
	 * getters, and any callback never set comes back as null.
	 */
	public int setSketchApi(HPTmcSketchListener aListener) {
		return hpSetSketchApi(aListener);
	}

	public int setSysSettings(HPTMCSysSettings setting) {
		return hpSetSysSettings(setting);
	}

	public int setUserSettings(HPTMCUserSettings setting) {
		return hpSetUserSettings(setting);
	}

	public static final class HPTMCDataType {
		public static final int eTmcDataType_ActiveKCard = 0;
		public static final int eTmcDataType_Provider = 1;
		public static final int eTmcDataType_QueryKCard = 2;
		public static final int eTmcDataType_Traffic = 3;
		public static final int eTmcDataType_MergeKCard = 4;
	};

	public interface HPOnTmcSketchInitializeInterface {
		public int OnInitialize(int deviceType, Object deviceHandle, int nOrientation);
	};
	public interface HPOnTmcSketchMapPoint2PixelInterface {
		public int OnMapPoint2Pixel(Object in_left_rung, Object out_pixel);
	};
	public interface HPOnTmcSketchReverseInterface {
		public int OnReverse();
	};

	/**
	 * Adds no fields; id, name and rank come from HPTMCProviderCityInfo, as they do for
	 * HPTMCProviderItem.
	 */
	public static class HPTMCCityItem extends HPTMCProviderCityInfo {
	}

	/**
	 * The expiration date is stored as an Object but is created as an HPSysTime by the
	 * constructor. The getter casts it back, and since there is no setter, callers update the
	 * returned object in place.
	 */
	public static class HPTMCKCardInfo {
		public boolean blWriteOff;
		public long ulCityID;
		public long ulProviderID;
		public long ulUsedCount;
		public int b31RoamCount;
		private Object expirationDate;

		public String uiCityName;

		public String usProviderName;

		public HPTMCKCardInfo() {
			expirationDate = new HPDefine.HPSysTime();
		}

		public HPDefine.HPSysTime getExpirationDate() {
			return (HPDefine.HPSysTime) expirationDate;
		}

	}

	public static class HPTMCProviderCityInfo {
		public long ulID;
		public String uiName;
		public long ulRank;
	}

	public static class HPTMCProviderItem extends HPTMCProviderCityInfo {
	}

	public static final class HPTMCRoadStatus {
		public static final int eTmcRoadStatus_Uncertain = 0;
		public static final int eTmcRoadStatus_Slow = 1;
		public static final int eTmcRoadStatus_Jam = 2;
		public static final int eTmcRoadStatus_Close = 3;
		public static final int eTmcRoadStatus_Clear = 4;
		public static final int eTmcRoadStatus_BadJam = 5;
		public static final int eTmcRoadStatus_Max = 6;
	};

	/**
	 * The constructor sizes each table to 8 entries and fills the 3D icon table with fresh
	 * objects, so no slot is null; the two int tables start at zero.
	 */
	public static class HPTMCSysSettings {

		public byte numOfIcons;

		private Object lIconScaleValueTable;

		private Object iLineIconIntervalPx;

		private Object[] t3DIconDisType;

		public byte iconViewType;

		public short notDisplayState;

		public byte blNullState2Clear;

		public boolean blSugOn;

		public int lRoamCount;

		public int lRoamNWRadius;

		public int lRoamHWRadius;

		public int lRoamNWLRRadius;

		public int lRoamHWLRRadius;

		public int b6maxZoomLevel;

		public int b6minusTmcLevel;

		public HPTMCSysSettings() {
			lIconScaleValueTable = new int[8];
			iLineIconIntervalPx = new int[8];
			t3DIconDisType = new HPTmc3DIconDisType[8];
			for(int i=0; i<8; i++)
				t3DIconDisType[i] = new HPTmc3DIconDisType();
		}

		/**
		 * Each getter casts its stored Object back to its array type. The setters accept an array
		 * of any length and replace the 8-entry default.
		 */
		public HPTmc3DIconDisType[] getT3DIconDisType() {
			return (HPTmc3DIconDisType[]) t3DIconDisType;
		}

		public int[] getiLineIconIntervalPx() {
			return (int[]) iLineIconIntervalPx;
		}

		public int[] getlIconScaleValueTable() {
			return (int[]) lIconScaleValueTable;
		}

		public void setT3DIconDisType(HPTmc3DIconDisType[] t3dIconDisType) {
			t3DIconDisType = t3dIconDisType;
		}

		public void setiLineIconIntervalPx(int[] iLineIconIntervalPx) {
			this.iLineIconIntervalPx = iLineIconIntervalPx;
		}

		public void setlIconScaleValueTable(int[] lIconScaleValueTable) {
			this.lIconScaleValueTable = lIconScaleValueTable;
		}

	}

	public static class HPTMCUserSettings {
		public boolean blDisplay;

		public boolean blDisplayREIcon;

		public boolean blDisplayEIcon;

		public boolean blRoutePlan;

		public boolean blClosed;

		public short updateRoamIntervalS;

		public short updateRouteIntervalS;
	}

	public static class HPTmc3DIconDisType {
		public byte blValid;
		public byte far2dIdx;
		public byte mid2dIdx;
		public byte near2dIdx;
	}

	/**
	 * Keeps each callback as an Object and casts it to its interface on the way out, so a getter
	 * returns null until the matching setter has run.
	 */
	public static class HPTmcSketchListener {

		private Object mInitialize;

		private Object mMapPoint2Pixel;

		private Object mReverse;

		public HPTmcSketchListener() {
		}

		public HPOnTmcSketchInitializeInterface getInitializeListener() {
			return (HPOnTmcSketchInitializeInterface) mInitialize;
		}

		public HPOnTmcSketchMapPoint2PixelInterface getMapPoint2PixelListener() {
			return (HPOnTmcSketchMapPoint2PixelInterface) mMapPoint2Pixel;
		}

		public HPOnTmcSketchReverseInterface getReverseListener() {
			return (HPOnTmcSketchReverseInterface) mReverse;
		}

		public void setInitializeListener(
				HPOnTmcSketchInitializeInterface initializeListener) {
			mInitialize = initializeListener;
		}

		public void setMapPoint2PixelListener(
				HPOnTmcSketchMapPoint2PixelInterface mapPoint2PixelListener) {
			mMapPoint2Pixel = mapPoint2PixelListener;
		}

		public void setReverseListener(HPOnTmcSketchReverseInterface reverse) {
			mReverse = reverse;
		}

	}
}

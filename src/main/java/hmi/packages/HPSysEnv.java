/*
 * Holds one instance of each engine API wrapper and hands it out on request. Most wrappers are
 * created on first access and the same one is returned until uninit clears it. Callers reach an
 * API either through its typed getter or by integer id through getObject, whose ids match the
 * HPObjectType constants. The map buffer, framework, picture-resource API, HMI globals and
 * drawable launcher are not created here: they stay null until set from outside. The buffer is
 * built only by initMapBuffer in drawing mode 0. Teardown destroys timers, runs HPInitAPI.uninit
 * on this instance, then drops the references.
 */
package hmi.packages;

import hmi.mapctrls.HPGlobalVars;
import hmi.mapctrls.HPMapView;

public class HPSysEnv {

	private HPCommonAPI mCommonAPI;
	private HPOSEXAPI mOSEXAPI;
	private HPGraphicAPI mGraphicAPI;
	private HPMapBuffer mMapBuffer;
	/**
	 * Set only through setFromeWork and returned unchanged by getFrameWork and by getObject id 23.
	 */
	private Object mHFrameWork;
	/**
	 * Created by getGlobalVars with this environment as its constructor argument; getMapView reads
	 * the map view through it.
	 */
	private HPGlobalVars mHP_gvp;
	private HPAddressBookAPI mAddrBookAPI;
	private HPCustomCameraAPI mCustomCameraAPI;
	private HPEmuAPI mEmuAPI;

	private HPGestureAPI mGestureAPI;
	private HPGLAPI mGLAPI;
	private HPItineraryAPI ItineraryAPI = null;
	private HPGuidanceAPI mGuidanceAPI;
	private HPHistoryPositionAPI mHistoryPositionAPI;
	private HPHistoryTrackAPI mHistoryTrackAPI;
	private HPLocAPI mLocAPI;
	private HPOffenUsedAPI mOffenUsedAPI;
	private HPParamsAPI mParamsAPI;
	private HPPOISearchAPI mPOISearchAPI;
	private HPRoutePlanAPI mRoutePlanAPI;
	private HPTaskAPI mTaskAPI;
	private HPTMCAPI mTMCAPI;
	private HPVoiceAPI mVoiceAPI;
	private HPMathAPI mMathAPI;
	private HPAvoidedRoadsAPI mAvoidedRoadsAPI;
	private Object mPicresAPI;
	private Object mHMI_gvp;
	private Object mDrawableLauncher;
	/**
	 * Starts at 1, and initMapBuffer builds a buffer only when this is 0.
	 */
	private int mDrawingMode = 1;

	/**
	 * Creates no API objects; each lazy getter builds its own on its first call.
	 */
	public HPSysEnv() {
		mGraphicAPI = null;
		mMapBuffer = null;
		mDrawableLauncher = null;
		mDrawingMode = 1;
		mHFrameWork = null;
		mHP_gvp = null;
		mHMI_gvp = null;
	}

	/**
	 * Passes a new screen size down in three steps: it resizes the map buffer if one exists, then
	 * gives the size to the OS extension API (creating that API if needed), and last forces the
	 * map warper to update.
	 */
	public void changeOrientation(int width, int height) {
		if (mMapBuffer != null)
			mMapBuffer.changeOrientation(width, height);
		HPOSEXAPI onexapi = getOSEXAPI();
		if (onexapi != null)
			onexapi.resetScreenSize(width, height);
		// getMapView goes through getGlobalVars, so this call creates the global-vars object if it
		// is absent, though the map view it reports may still be null.
		HPMapView mapView = getMapView();
		if (mapView != null) {
			HPMapWarper warper = mapView.getMapWarper();
			if (warper != null)
				warper.update(true);
		}
	}

	/**
	 * Like the other API getters, this builds the wrapper on the first call and returns that
	 * instance until uninit nulls the field; the next call after that builds a new one.
	 */
	public HPAddressBookAPI getAddrBookAPI() {
		if (mAddrBookAPI == null)
			mAddrBookAPI = new HPAddressBookAPI();
		return mAddrBookAPI;
	}

	public HPAvoidedRoadsAPI getAvoidedRoadsAPI() {
		if (mAvoidedRoadsAPI == null)
			mAvoidedRoadsAPI = new HPAvoidedRoadsAPI();
		return mAvoidedRoadsAPI;
	}

	public HPCommonAPI getCommonAPI() {
		if (mCommonAPI == null) {
			mCommonAPI = new HPCommonAPI();
		}
		return mCommonAPI;
	}

	public HPCustomCameraAPI getCustomCameraAPI() {
		if (mCustomCameraAPI == null)
			mCustomCameraAPI = new HPCustomCameraAPI();
		return mCustomCameraAPI;
	}

	/**
	 * Null until setDrawableLauncher is called; uninit leaves this value in place.
	 */
	public Object getDrawableLauncher() {
		return mDrawableLauncher;
	}

	public int getDrawingMode() {
		return mDrawingMode;
	}

	public HPEmuAPI getEmuAPI() {
		if (mEmuAPI == null)
			mEmuAPI = new HPEmuAPI();
		return mEmuAPI;
	}

	public void getLastError(HPErrorInfo errInfo) {
	}

	public Object getFrameWork() {
		return mHFrameWork;
	}

	public HPGLAPI getGLAPI() {
		if (mGLAPI == null) {
			mGLAPI = new HPGLAPI();
		}
		return mGLAPI;
	}

	public HPGestureAPI getGestureAPI() {
		if (mGestureAPI == null)
			mGestureAPI = new HPGestureAPI();
		return mGestureAPI;
	}

	/**
	 * Unlike the other getters, this passes this environment into the new object.
	 */
	public HPGlobalVars getGlobalVars() {
		if (mHP_gvp == null)
			mHP_gvp = new HPGlobalVars(this);
		return mHP_gvp;
	}

	public HPGraphicAPI getGraphicAPI() {
		if (mGraphicAPI == null) {
			mGraphicAPI = new HPGraphicAPI();
		}
		return mGraphicAPI;
	}

	public HPGuidanceAPI getGuidanceAPI() {
		if (mGuidanceAPI == null)
			mGuidanceAPI = new HPGuidanceAPI();
		return mGuidanceAPI;
	}

	public HPHistoryPositionAPI getHistoryPositionAPI() {
		if (mHistoryPositionAPI == null)
			mHistoryPositionAPI = new HPHistoryPositionAPI();
		return mHistoryPositionAPI;
	}

	public HPHistoryTrackAPI getHistoryTrackAPI() {
		if (mHistoryTrackAPI == null)
			mHistoryTrackAPI = new HPHistoryTrackAPI();
		return mHistoryTrackAPI;
	}

	public Object getHmiGvp() {
		return mHMI_gvp;
	}

	public HPItineraryAPI getItineraryAPI() {
		if (ItineraryAPI == null)
			ItineraryAPI = new HPItineraryAPI();
		return ItineraryAPI;
	}

	public HPLocAPI getLocAPI() {
		if (mLocAPI == null)
			mLocAPI = new HPLocAPI();
		return mLocAPI;
	}

	/**
	 * Null unless initMapBuffer ran while the drawing mode was 0 and uninit has not run since.
	 */
	public HPMapBuffer getMapBuffer() {
		return mMapBuffer;
	}

	/**
	 * getGlobalVars creates the globals if needed, so the result is whatever
	 * HPGlobalVars.getMapView returns, possibly null.
	 */
	public HPMapView getMapView() {
		HPGlobalVars hpGlobalVars = getGlobalVars();
		if (hpGlobalVars != null)
			return hpGlobalVars.getMapView();
		return null;
	}

	public HPMathAPI getMathAPI() {
		if (mMathAPI == null)
			mMathAPI = new HPMathAPI();
		return mMathAPI;
	}

	/**
	 * Maps an integer id to the matching instance and creates it when its getter is lazy. For
	 * example, getObject(4) returns getRoutePlanAPI() and getObject(0) returns the map view from
	 * the global vars. Ids with no case, such as 15 or any negative value, fall through and return
	 * null. So do ids whose backing field is an Object that was never set.
	 */
	public Object getObject(int id) {
		Object obj = null;
		switch (id) {
		case 18:
			obj = this.getGraphicAPI();
			break;
		case 19:
			obj = this.getCommonAPI();
			break;
		case 16:
			obj = this.getOSEXAPI();
			break;
		case 22:
			obj = this.getGlobalVars();
			break;
		// Returns the HPGlobalVars object itself, not the map view it holds.
		case 23:
			obj = this.getFrameWork();
			break;
		case 4: // Rp
			obj = this.getRoutePlanAPI();
			break;
		case 3: // Emu
			obj = this.getEmuAPI();
			break;
		case 2: // Loc
			obj = this.getLocAPI();
			break;
		case 0: // Map
			obj = this.getMapView();
			break;
		case 1: // Gd
			obj = this.getGuidanceAPI();
			break;
		case 6: // AddrBook
			obj = this.getAddrBookAPI();
			break;
		case 10: // Gesture
			obj = this.getGestureAPI();
			break;
		case 5: // Ps
			obj = this.getPOISearchAPI();
			break;

		case 11: // Params
			obj = this.getParamsAPI();
			break;
		case 7: // HistoryTrack
			obj = this.getHistoryTrackAPI();
			break;
		case 13: // Voice
			obj = this.getVoiceAPI();
			break;
		case 12: // OldDestination
			obj = this.getHistoryPositionAPI();
			break;
		case 14:
			obj = this.getOffenUsedAPI();
			break;
		case 9: // Tmc
			obj = this.getTMCAPI();
			break;
		case 8: // CustomCamera
			obj = this.getCustomCameraAPI();
			break;
		// Null unless setPicresAPI has been called.
		case 24: // PicResApi
			obj = this.getPicresAPI();
			break;
		case 25:
			obj = this.getAvoidedRoadsAPI();
			break;
		}
		return obj;
	}

	public HPOffenUsedAPI getOffenUsedAPI() {
		if (mOffenUsedAPI == null)
			mOffenUsedAPI = new HPOffenUsedAPI();
		return mOffenUsedAPI;
	}

	public HPOSEXAPI getOSEXAPI() {
		if (mOSEXAPI == null) {
			mOSEXAPI = new HPOSEXAPI();
		}
		return mOSEXAPI;
	}

	public HPParamsAPI getParamsAPI() {
		if (mParamsAPI == null)
			mParamsAPI = new HPParamsAPI();
		return mParamsAPI;
	}

	public HPPOISearchAPI getPOISearchAPI() {
		if (mPOISearchAPI == null)
			mPOISearchAPI = new HPPOISearchAPI();
		return mPOISearchAPI;
	}

	public Object getPicresAPI() {
		return mPicresAPI;
	}

	public HPRoutePlanAPI getRoutePlanAPI() {
		if (mRoutePlanAPI == null) {
			mRoutePlanAPI = new HPRoutePlanAPI();
		}
		return mRoutePlanAPI;
	}

	public HPTaskAPI getTaskAPI() {
		if (mTaskAPI == null)
			mTaskAPI = new HPTaskAPI();
		return mTaskAPI;
	}

	public HPTMCAPI getTMCAPI() {
		if (mTMCAPI == null)
			mTMCAPI = new HPTMCAPI();
		return mTMCAPI;
	}

	public HPVoiceAPI getVoiceAPI() {
		if (mVoiceAPI == null)
			mVoiceAPI = new HPVoiceAPI();
		return mVoiceAPI;
	}

	/**
	 * In the default drawing mode 1 this does nothing, so setDrawingMode(0) must be called first
	 * for a buffer to exist.
	 */
	public void initMapBuffer(int nWidth, int nHeight, int nFormat) {
		if (mDrawingMode == 0) {
			mMapBuffer = new HPMapBuffer(nWidth, nHeight, nFormat);
		}
	}

	public void setDrawableLauncher(Object obj) {
		mDrawableLauncher = obj;
	}

	/**
	 * Changing the mode neither creates nor frees a buffer that already exists.
	 */
	public void setDrawingMode(int nMode) {
		mDrawingMode = nMode;
	}

	public void setFromeWork(Object obj) {
		mHFrameWork = obj;
	}

	public void setHmiGvp(Object obj) {
		mHMI_gvp = obj;
	}

	public void setPicresAPI(Object obj) {
		mPicresAPI = obj;
	}

	/**
	 * HPInitAPI.uninit receives this environment before freeAlls runs, so it still sees every
	 * populated field.
	 */
	public void uninit() {
		HPTimerFactory.destory();
		HPInitAPI initAPI = new HPInitAPI();
		initAPI.uninit(this);
		freeAlls();
	}

	/**
	 * The map buffer is the only member given an explicit free call before it is dropped; the rest
	 * are just nulled, so later getter calls build fresh instances. mDrawingMode and
	 * mDrawableLauncher are not reset here.
	 */
	private void freeAlls() {
		mCommonAPI = null;
		mOSEXAPI = null;
		mGraphicAPI = null;
		if (mMapBuffer != null) {
			mMapBuffer.free();
			mMapBuffer = null;
		}
		mHFrameWork = null;
		mHP_gvp = null;
		mAddrBookAPI = null;
		mCustomCameraAPI = null;
		mEmuAPI = null;
		mGestureAPI = null;
		mGLAPI = null;
		mGuidanceAPI = null;
		mHistoryPositionAPI = null;
		mHistoryTrackAPI = null;
		mLocAPI = null;
		mOffenUsedAPI = null;
		mParamsAPI = null;
		mPOISearchAPI = null;
		mRoutePlanAPI = null;
		mTaskAPI = null;
		mTMCAPI = null;
		mVoiceAPI = null;
		mMathAPI = null;
		mAvoidedRoadsAPI = null;
		mPicresAPI = null;
		mHMI_gvp = null;
		ItineraryAPI = null;
	}

	/**
	 * A non-static inner class, so an instance needs an enclosing environment, as in env.new
	 * HPErrorInfo(). The strings start empty rather than null, and ret and the line start at 0.
	 */
	public class HPErrorInfo {

		private int ret;
		private String sFileName;
		private String sFunction;
		private int lLine;
		private String sDescription;

		public HPErrorInfo() {
			sFileName = "";
			sFunction = "";
			sDescription = "";
		}

		public String getFileName() {
			return sFileName;
		}

		public String getFunction() {
			return sFunction;
		}

		public int getLine() {
			return lLine;
		}

		public int getRet() {
			return ret;
		}

		public String getsDescription() {
			return sDescription;
		}

		public void setDescription(String sDescription) {
			this.sDescription = sDescription;
		}

		public void setFileName(String sFileName) {
			this.sFileName = sFileName;
		}

		public void setLine(int lLine) {
			this.lLine = lLine;
		}

		public void setRet(int ret) {
			this.ret = ret;
		}

		public void setsFunction(String sFunction) {
			this.sFunction = sFunction;
		}
	}

	/**
	 * Integer ids accepted by getObject. Because they are compile-time constants, code can read
	 * them as HPSysEnv.HPObjectType.eHPObjectType_Rp without an instance. eHCObjectType_Max, 28,
	 * is one past the last id.
	 */
	public final class HPObjectType {
		public static final int eHPObjectType_Map = 0;
		public static final int eHPObjectType_Gd = 1;
		public static final int eHPObjectType_Loc = 2;
		public static final int eHPObjectType_Emu = 3;
		public static final int eHPObjectType_Rp = 4;
		public static final int eHPObjectType_Ps = 5;
		public static final int eHPObjectType_AddressBook = 6;
		public static final int eHPObjectType_HistoryTrack = 7;
		public static final int eHPObjectType_CustomCamera = 8;
		public static final int eHPObjectType_Tmc = 9;
		public static final int eHPObjectType_Gesture = 10;
		public static final int eHPObjectType_Params = 11;
		public static final int eHPObjectType_OldDestination = 12;
		public static final int eHPObjectType_Voice = 13;
		public static final int eHPObjectType_OffenUsed = 14;
		public static final int eHPObjectType_PlugIn = 15;
		public static final int eHPObjectType_Osex = 16;
		public static final int eHPObjectType_Math = 17;
		public static final int eHPObjectType_Gr = 18;
		public static final int eHPObjectType_Common = 19;
		public static final int eHPObjectType_Okh = 20;
		public static final int eHPObjectType_Hw = 21;
		public static final int eHPObjectType_HPApi = 22;
		public static final int eHPObjectType_HFApi = 23;
		public static final int eHPObjectType_PicResApi = 24;
		public static final int eHCObjectType_AvoidedRoads = 25;

		public static final int eHCObjectType_Vms = 26;
		public static final int eHCObjectType_Itinerary = 27;
		public static final int eHCObjectType_Max = 28;
	};
}

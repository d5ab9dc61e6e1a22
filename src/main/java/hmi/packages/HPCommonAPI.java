/*
 * Exposes native routines to Java code, almost all through one pattern: a public method passes its
 * arguments unchanged to a private native counterpart and casts any Object result to the declared
 * type. checkLicense is the exception, being declared native and public directly. Results reach
 * callers through the return value and through mutable holder objects marked @OutArg.
 * setOnlineParams is the only method with logic of its own: under a lock shared with HPGLRenderer,
 * it also updates HPMapView.mMapViewType. The nested types are int constant groups (plain
 * enumerations and bit flags), data holders passed to or filled by the native calls, and callback
 * interfaces. HPCommonAPI itself has no fields.
 */
package hmi.packages;

import hmi.mapctrls.HPMapView;

public class HPCommonAPI {
	/**
	 * Declared public and native at once, with no private wrapper, so its boolean comes straight
	 * from native code.
	 */
	public native boolean     checkLicense                  (String  pLicense);	

	private native boolean hpCheckMD5                      (Object pData, int lDataSize, Object pMD5, int lMD5);
	/**
	 * Both sizes are passed unchanged next to their arrays. Nothing here compares iDataSize with
	 * pData.length or iMD5Size with pMD5.length, so keeping them consistent is left to the caller
	 * and the native side.
	 */
	public  boolean   checkMD5                       (@InArg byte[] pData,  @InArg int iDataSize, @OutArg byte[] pMD5, @InArg int iMD5Size)
	{
		return hpCheckMD5(pData, iDataSize, pMD5, iMD5Size);
	}
	
	public  int       checkMapFile                   ()           { return hpCheckMapFile();}
	private native int hpCheckMapFile ();

	/**
	 * The int return value and the pOutput holder are separate result channels. The three points
	 * are handed over as plain Objects, with no null checks here.
	 */
	public  int       checkNearbyInterference      (@InArg HPDefine.HPWPoint pCenter, int iType, @OutArg HPDefine.HPLongResult pOutput, @InArg HPDefine.HPWPoint pPointFrom, @InArg HPDefine.HPWPoint pPointTo) { return hpCheckNearbyInterference(pCenter, iType, pOutput, pPointFrom, pPointTo); }
	private native int hpCheckNearbyInterference(Object pCenter, int iType, Object pOutput, Object pPointFrom, Object pPointTo);
	
	private native Object hpCiphertextToWorld               (String pCiphertext);
	/**
	 * The native result is an untyped Object cast to HPWPoint. A null passes the cast and reaches
	 * the caller, while an object of any other class would throw ClassCastException at this line.
	 */
	public  HPDefine.HPWPoint  ciphertextToWorld               (@InArg String pCiphertext)        { return (HPDefine.HPWPoint)   hpCiphertextToWorld               (pCiphertext); }
	
	public  int       closeCamera                    ()         { return hpCloseCamera();}
	private native int hpCloseCamera ();
	
	private native int    hpCloseRoadworks               ();
	public  int       closeRoadworks                 ()                                            { return hpCloseRoadworks(); }
	
	private native int hpCloseUserData();
	public int closeUserData()
	{
		return hpCloseUserData();
	}
	
	
	private native int hpCompositeRoadWorks(String pcMsg, Object pHCListener);
	/**
	 * pHCListener is the HPCommonRecallRoadWorksListener declared below, passed as a plain Object.
	 * Its onRoadWorks method takes four ints and answers a boolean.
	 */
	public  int       compositeRoadWorks             (String pcMsg,  HPCommonRecallRoadWorksListener pHCListener) { return hpCompositeRoadWorks(pcMsg, pHCListener); }
	
	public  int       convertWGS84Coords             (@InArg HPLocAPI.HPLocGpsData pData)          { return hpConvertWGS84Coords(pData); }
	private native int hpConvertWGS84Coords(Object pData);
	
	/**
	 * The converted value comes back in the 64-bit pUTC holder, not through the int return value.
	 */
	public  int       dateTimeToUTCTimesStamp        (@InArg HPDefine.HPSysTime pSysTime, @OutArg HPDefine.HPLong64Result pUTC) { return hpDateTimeToUTCTimesStamp      (pSysTime, pUTC); }
	private native int hpDateTimeToUTCTimesStamp(Object pSysTime, Object pUTC);

	public  int       fallinPackages                 (@InArg HPDefine.HPWPoint pXY,          @OutArg HPDefine.HPLongResult pViewID) { return hpFallinPackages               (pXY, pViewID); }
	private native int hpFallinPackages(Object pXY, Object pViewID);
	
	private native Object hpGeographicToWorld(Object pGeo, boolean lIsDelta, int lGeoType);
	/**
	 * Uses the same Object-to-HPWPoint cast as ciphertextToWorld, so the null and
	 * ClassCastException behaviour is the same. lIsDelta and lGeoType pass through untouched.
	 */
	public  HPDefine.HPWPoint  geographicToWorld               (@InArg HPDefine.HPDPoint pGeo, boolean lIsDelta, @InArg int lGeoType)         { return (HPDefine.HPWPoint)hpGeographicToWorld               (pGeo, lIsDelta, lGeoType); }	
	
	private native int hpGetCellIDsByRect(Object pBounds, int iCompressionType, Object iCellID[], int CellIDArraySize);
	/**
	 * CellIDArraySize travels separately from the iCellID array, and the wrapper does not check it
	 * against iCellID.length.
	 */
	public  int       getCellIDsByRect               (@InArg HPDefine.HPLRect pBounds,  int iCompressionType, @OutArg HPDefine.HPLongResult[] iCellID, @InArg int CellIDArraySize) { return hpGetCellIDsByRect(pBounds, iCompressionType, iCellID, CellIDArraySize); }
	
	private native String hpGetFilePath(int lPathType);
	/**
	 * The native String is returned as is. HPFilePathType below declares the six int values 0 to 5
	 * under path-kind names.
	 */
	public  String    getFilePath                    (@InArg int    lPathType)                     { return hpGetFilePath(lPathType); }

	private native int hpGetKCloudUpdatingStatus(int lUpdateType, Object pUpdateStatus, Object pDataParam);
	public  int       getKCloudUpdatingStatus        (@InArg int    lUpdateType, @OutArg HPDefine.HPLongResult pUpdateStatus, @InArg HPDefine.HPLongResult pDataParam) { return       hpGetKCloudUpdatingStatus(lUpdateType, pUpdateStatus, pDataParam); }	
	
	private native int hpGetMD5(Object pData, int lDataSize, Object pMD5);
	/**
	 * Unlike checkMD5, the digest goes into an HPByteArrayResult holder, and no output size is
	 * passed.
	 */
	public  int       getMD5                         (@InArg byte[] pData, @InArg int lDataSize, @OutArg HPDefine.HPByteArrayResult pMD5)        { return hpGetMD5                       (pData, lDataSize, pMD5); }

	private native int hpGetMapInitCoords(Object x, Object y);
	/**
	 * x and y are filled through two independent holders, so the caller must supply both.
	 */
	public  int       getMapInitCoords               (@OutArg HPDefine.HPLongResult x, @OutArg HPDefine.HPLongResult y)                     { return hpGetMapInitCoords             (x, y); }
	
	
	private native int hpGetNearbyRoadInfo(Object pXY, int iSearchRadius, Object[] pOutput, Object lResultCount);
	public  int       getNearbyRoadInfo              ( HPDefine.HPWPoint pXY,  int iSearchRadius, @OutArg HPOSALDefine.HPRoadInfo[] pOutput,  HPDefine.HPLongResult lResultCount)        { return hpGetNearbyRoadInfo              (pXY, iSearchRadius, pOutput, lResultCount); }

	
	private native String hpGetOldMapVersion                  (int lProvince);
	public  String    getOldMapVersion                  (@InArg int lProvince)                         { return hpGetOldMapVersion(lProvince); }
	
	private native int hpGetPointsByUIDs(Object[] pUIDs, int iUIDs, Object[] pRoadPoints, Object poResultCount);
	/**
	 * iUIDs gives the input count. No capacity is passed for pRoadPoints, and the count produced
	 * comes back in poResultCount.
	 */
	public  int       getPointsByUIDs                (@InArg HPRoutePlanAPI.HPRoadUID[] pUIDs, @InArg int iUIDs, @OutArg HPDefine.HPWPoint[] pRoadPoints, @OutArg HPDefine.HPLongResult poResultCount) { return hpGetPointsByUIDs(pUIDs, iUIDs, pRoadPoints, poResultCount); }
	
	
	
	private native int hpGetPointsByUniqueLinks(Object[] pUniqueLinkIDs, int iLinkNum, Object[] pRoadPoints, Object poResultCount, int iInterupted);
	/**
	 * Follows the same shape as getPointsByUIDs, with link IDs as input. iInterupted is passed
	 * through with no processing.
	 */
	public  int       getPointsByUniqueLinks         (@InArg HPOSALDefine.NAVI_UNIQUELINKID[] pUniqueLinkIDs, @InArg int iLinkNum, @OutArg HPDefine.HPWPoint[] pRoadPoints, @OutArg HPDefine.HPLongResult poResultCount, @InArg int iInterupted) { return hpGetPointsByUniqueLinks(pUniqueLinkIDs, iLinkNum, pRoadPoints, poResultCount, iInterupted); }	
	
	private native int hpGetProvincePolygon(int lProvinceID, Object[] pPoints, Object lPointCount);
	/**
	 * The polygon's points fill pPoints and their number fills lPointCount. No capacity for
	 * pPoints is passed.
	 */
	public  int       getProvincePolygon             (@InArg int lProvinceID, @OutArg HPDefine.HPWPoint[] pPoints, @OutArg HPDefine.HPLongResult lPointCount) { return       hpGetProvincePolygon           (lProvinceID, pPoints, lPointCount); }	


	private native int hpGetRoadNameByID(int iParam1, int iParam2, Object pName, int iParam3);
	public  int       getRoadNameByID                (@InArg int iParam1, @InArg int iParam2, @OutArg HPDefine.HPString pName, @InArg int iParam3) { return hpGetRoadNameByID(iParam1, iParam2, pName, iParam3); }
	

	private native int hpGetRoadNameByLinkID(int iParam1, int iParam2, Object poName, Object poName2);
	public  int       getRoadNameByLinkID            (@InArg int iParam1, @InArg int iParam2, @OutArg HPDefine.HPString poName, @OutArg HPDefine.HPString poName2) { return hpGetRoadNameByLinkID(iParam1, iParam2, poName, poName2); }
	
	
	private native int hpGetRoadUIDByLinkID(int iCid, short uLid, short nToLid, Object pRoadinfo);
	/**
	 * pRoadinfo is declared as an HPRoadUID array, but the native parameter is a single Object, so
	 * the whole array reference is what crosses over.
	 */
	public  int       getRoadUIDByLinkID             (@InArg int iCid, @InArg short uLid, @InArg short nToLid, @OutArg HPRoutePlanAPI.HPRoadUID[] pRoadinfo) { return hpGetRoadUIDByLinkID(iCid, uLid, nToLid, pRoadinfo); }	
		
	
	private native int hpGetTRInfo(int iMapID, short ShortID, Object pTRInfo);
	/**
	 * Any HPNaviTRInfo built with its constructor already carries an 8192-byte pTRData buffer.
	 */
	public  int       getTRInfo                      (@InArg int iMapID, @InArg short ShortID, @OutArg HPNaviTRInfo pTRInfo) { return hpGetTRInfo                      (iMapID, ShortID, pTRInfo); }	
	
	
	private native int hpGetTRText(int lTimeType, short lID, Object pText, Object pTextSize);
	public  int       getTRText                      (@InArg int lTimeType, @InArg short lID, @OutArg HPDefine.HPString pText, @OutArg HPDefine.HPLongResult pTextSize) { return hpGetTRText                      (lTimeType, lID, pText, pTextSize); }		
	
	private native int hpGetVersion(int lType, Object pData);
	/**
	 * pData is typed only as Object, so nothing at compile time ties its class to lType.
	 * HPVersionType lists the values 0 to 3.
	 */
	public  int       getVersion                     (@InArg int lType, @OutArg Object pData)             { return hpGetVersion(lType, pData); }


	private native Object hpKCodeToWorld                   (String pKCode);
	/**
	 * Uses the same unchecked cast as ciphertextToWorld.
	 */
	public  HPDefine.HPWPoint  kCodeToWorld                    (@InArg String pKCode)         { return (HPDefine.HPWPoint) hpKCodeToWorld                   (pKCode); }

	
	private native int hpKeyWordStr(String pKeyWordStr, String pCity, int iSearchRadius, Object pSearchRegion, Object poResultCount);
	/**
	 * pSearchRegion crosses as a plain Object, and its length is not passed.
	 */
	public  int       keyWordStr                     (@InArg String pKeyWordStr, @InArg String pCity, @InArg int iSearchRadius, @InArg int[] pSearchRegion, @OutArg HPDefine.HPLongResult poResultCount) { return hpKeyWordStr(pKeyWordStr, pCity, iSearchRadius, pSearchRegion, poResultCount); }	
	
	
	private native int hpNextCrossInfo(int cid, short lid, short tolid, int HowMuchDenoteYouWantToGet, Object[] denotes, Object denoteCount);
	/**
	 * HowMuchDenoteYouWantToGet is passed next to the denotes array, and denoteCount receives the
	 * produced count. The wrapper does not check either against denotes.length.
	 */
	public  int       nextCrossInfo                  (@InArg int cid, @InArg short lid, @InArg short tolid, @InArg int HowMuchDenoteYouWantToGet, @OutArg HPOSALDefine.NaviDenote[] denotes, @OutArg HPDefine.HPLongResult denoteCount) { return hpNextCrossInfo(cid, lid, tolid, HowMuchDenoteYouWantToGet, denotes, denoteCount); }	
	
	
	private native int    hpOpenCamera();
	public  int       openCamera                     ()                                            { return hpOpenCamera(); }
	
	private native int    hpOpenRoadworks();
	public  int       openRoadworks                  ()                                            { return hpOpenRoadworks(); }
	
	private native int hpOpenUserData(String lpszPathOfUserData, int iLength);
	/**
	 * Nothing in this class records whether user data is open, so openUserData and closeUserData
	 * are not guarded here against repeated or unmatched calls.
	 */
	public int openUserData(String lpszPathOfUserData, int iLength)
	{
		return hpOpenUserData(lpszPathOfUserData, iLength);
	}
	
	private native int hpParseComplexTurn(Object pTRData, int iDataSize, Object outTurn);
	/**
	 * outTurn built with its constructor already holds an HPNaviTurn and eight HPNaviRestraints
	 * slots. iDataSize is passed separately from pTRData's own DataSize field.
	 */
	public  int       parseComplexTurn               (@InArg HPNaviTRInfo pTRData, @InArg int iDataSize, @OutArg HPNaviComplexTR outTurn) { return hpParseComplexTurn               (pTRData, iDataSize, outTurn); }	
	
	
	private native int hpParseRestraints(Object pTRData, int iDataSize, Object outRestraints);   
	/**
	 * outRestraints is an HPNaviRestraints, which wraps a single untyped Object slot.
	 */
	public int parseRestraints(@InArg HPNaviTRInfo pTRData, @InArg int iDataSize, @OutArg HPNaviRestraints outRestraints)
	{
		return hpParseRestraints(pTRData, iDataSize, outRestraints);
	}
	
	private native int    hpReadTRInfoByDistrcit(int index, Object District, Object OutTRInfo);
	public  int       readTRInfoByDistrcit(@InArg int index, @InArg HPDefine.HPString District, @OutArg HPDefine.HPLongResult OutTRInfo) { return hpReadTRInfoByDistrcit(index, District, OutTRInfo); }		

	private native int hpRemoveTmcStateInPool(@InArg Object pPoolKeyPoint);
	/**
	 * pPoolKeyPoint is passed as is, with no null check in Java.
	 */
	public int removeTmcStateInPool(@InArg HPDefine.HPNaviResourceID pPoolKeyPoint)
	{
		return hpRemoveTmcStateInPool(pPoolKeyPoint);
	}
	
	private native String hpRoadNoAppendName(String pRoadNo,  String pAppendString);
	public  String    roadNoAppendName               (@InArg String pRoadNo, @InArg String pAppendString)           { return hpRoadNoAppendName(pRoadNo, pAppendString); }
	
	private native String hpS2t(String pSimplified);
	/**
	 * The String in and the String out both pass straight through to and from native code.
	 */
	public String s2t(@InArg String pSimplified)
	{
		return hpS2t(pSimplified);
	}
	
	
	private native int hpSetOldMapDir(String lpSubDirName, Object pResult);
	public  int       setOldMapDir                   (@InArg String lpSubDirName, @InArg HPDefine.HPLongResult pResult) { return hpSetOldMapDir                 (lpSubDirName, pResult); }

	private native int    hpSetOnlineParams              (int lType, Object lpParam);
	
	/**
	 * The method logs on entry, again inside the lock, and once more before returning, all three
	 * through HPLog.getMethodName().
	 */
	public  int       setOnlineParams(int lType, @InArg Object lpParam) 
	{
		HPLog.d(HPLog.getMethodName()) ;
		// The native call and the mMapViewType write run as one step relative to any other code
		// synchronized on HPGLRenderer.SynMapViewUpdate. That code therefore never sees one
		// without the other.
		synchronized (HPGLRenderer.SynMapViewUpdate) 
		{ 
			HPLog.d(HPLog.getMethodName()) ;
			// The native call runs first. Its result is kept and returned unchanged after the
			// view-type update.
			int iRet = hpSetOnlineParams(lType, lpParam); 
		
		    // the TMC sketch switch also decides the map view type
		    if(lType == HPOnlineParamType.eHCOnlineParamType_SwitchTMCSketch)
		    {
		    	// Only whether lpParam is null matters, not its contents, and the update happens
		    	// whatever iRet is. Example: lType 0x12 with null sets 0; with any object, even
		    	// Boolean.FALSE, it sets 1.
		    	HPMapView.mMapViewType = (byte) (lpParam == null ? 0 : 1);
		    }
		    HPLog.d(HPLog.getMethodName()) ;
		    // Returning from inside the synchronized block releases the lock on the way out.
		    return iRet;
		} 
	}
	
	
	private native int    hpSetOtherParams(int eType, Object pParam);
	/**
	 * Unlike setOnlineParams, this call takes no lock and logs nothing.
	 */
	public  int       setOtherParams( @InArg int eType, @InArg Object pParam) 
	{
		return hpSetOtherParams(eType, pParam);
	}
	
	private native String hpT2s(String pTraditional);
	public String t2s(@InArg String pTraditional)
	{
		return hpT2s(pTraditional);
	}
	
	
	private native int  hpUpdateKCloud(int lParamUpload);	
	/**
	 * lParamUpload is passed as a plain int, unchanged.
	 */
	public  int         updateKCloud( int lParamUpload) 
	{
		return hpUpdateKCloud(lParamUpload);
	}
	
	
	private native String hpWorldToKCode(Object pWorldPoint);
	/**
	 * Takes a world point and returns the native String unchanged, with no cast, unlike
	 * kCodeToWorld.
	 */
	public  String    worldToKCode                   (@InArg HPDefine.HPWPoint pWorldPoint)        { return hpWorldToKCode                   (pWorldPoint); 		}



	/**
	 * A plain holder. lSizeOfVersion is stored separately and is not derived from
	 * sVersion.length().
	 */
	public static final class HPCachedVersion {
	    public String sKey;         // 版本键值
	    public String sVersion;     // 版本号
	    public long lSizeOfVersion; // 版本号长度
	}

	/**
	 * Although this is a non-static inner class, its fields are compile-time constants. They can
	 * be read as HPCommonAPI.HPGeographicType.eGeographicType_DMS without any instance.
	 */
	public final class HPGeographicType {
	    public static final int eGeographicType_DMS = 0;                                 //度分秒
	    public static final int eGeographicType_DM = 1;                                 //度分
	}

	/**
	 * Apart from None, each value is a distinct power of two, so values combine with OR. Example:
	 * AddressBook | HistoryTrack = 0x1 | 0x8 = 0x9, and (0x9 & 0x8) != 0 tests for HistoryTrack.
	 */
	public static final class HPKCloudDataType {
		public static final int eHCKCloudDataType_None                = 0x00000000;
		public static final int eHCKCloudDataType_AddressBook         = 0x00000001;
		public static final int eHCKCloudDataType_CustomCamera        = 0x00000002;
		public static final int eHCKCloudDataType_HistoryPosition     = 0x00000004;
		public static final int eHCKCloudDataType_HistoryTrack        = 0x00000008;
		public static final int eHCKCloudDataType_OffenUsed           = 0x00000010;
		public static final int eHCKCloudDataType_RouteScheme         = 0x00000020;
		public static final int eHCKCloudDataType_Detour              = 0x00000040;
		public static final int eHCKCloudDataType_Commuter            = 0x00000080;
		public static final int eHCKCloudDataType_Travel              = 0x00000100;
		public static final int eHCKCloudDataType_Personal            = 0x00000200;
		public static final int eHCKCloudDataType_Truck               = 0x00000400;
	}

	/**
	 * Distinct bit flags. All = 0xFFFFFFFF is -1 as an int with every bit set, so (All & Nearby)
	 * equals Nearby, and the same holds for every other flag here.
	 */
	public static final class HPOnlineBDOption {
		public static final int eHCOnlineBDOption_None        = 0x00000000;
		public static final int eHCOnlineBDOption_Poi         = 0x00000001;
		public static final int eHCOnlineBDOption_Nearby      = 0x00000002;
		public static final int eHCOnlineBDOption_AlongRoute  = 0x00000004;
		public static final int eHCOnlineBDOption_CrossRoad = 0x00000008;
		public static final int eHCOnlineBDOption_Landscape = 0x00000010;
		public static final int eHCOnlineBDOption_All         = 0xFFFFFFFF;
	}

	/**
	 * Plain values 0x00 to 0x12, not flags. 0x10 is declared before 0x0F, so only the numeric
	 * value matters, never the declaration order. setOnlineParams compares lType against
	 * SwitchTMCSketch (0x12).
	 */
	public static final class HPOnlineParamType {
		public static final int eHCOnlineParamType_SetKIntRApi                    = 0x00000000;   //离线，只在初始化时使用
		public static final int eHCOnlineParamType_ClearMapDownloadBuffer         = 0x00000001;   //清除下载列表
		public static final int eHCOnlineParamType_SetKIntRApiWithLock            = 0x00000002;   //在线离线切换
		public static final int eHCOnlineParamType_SwitchMapDownload              = 0x00000003;   //显示云图
		public static final int eHCOnlineParamType_ClearTmcDownloadBuffer         = 0x00000004;   //清除TMC下载列表
		public static final int eHCOnlineParamType_SetSyncTimoutMS                = 0x00000005;   //设置同步超时
		public static final int eHCOnlineParamType_SwitchBD                       = 0x00000006;   //设置多维点数据下载
		public static final int eHCOnlineParamType_SetCachedVersion               = 0x00000007;   //设置版本号
		public static final int eHCOnlineParamType_SetKTmcApi                     = 0x00000008;   //设置地图模式
		public static final int eHCOnlineParamType_SetUpPositionParams            = 0x00000009;   //设置数据上传，只在初始化时使用
		public static final int eHCOnlineParamType_SetUpServiceApi                = 0x0000000A;   //设置服务和在线接口，只在初始化时使用
		public static final int eHCOnlineParamType_SetBusinessID                  = 0x0000000B;   //设置业务ID
		public static final int eHCOnlineParamType_SetNetworkState                = 0x0000000C;   //设置网络状态
		public static final int eHCOnlineParamType_SetIntervalOfRpRoadTMC         = 0x0000000D;   //设置道路TMC信息发布间隔
		public static final int eHCOnlineParamType_SwitchLiteNavi                 = 0x0000000E;   //开启/关闭极简模式
		public static final int eHCOnlineParamType_SetSugRouteLengthForLiteNavi	  = 0x00000010;	//设置极简模式下替代路线可走距离
		public static final int eHCOnlineParamType_SetPOI2SugRouteDistanceForLiteNavi	= 0x0000000F;	//设置极简模式下替代路线与POI距离
		public static final int eHCOnlineParamType_SetSerVersion                  = 0x00000011;   //设置服务器版本号
		public static final int eHCOnlineParamType_SwitchTMCSketch                = 0x00000012;   //设置TMC简图开关
		
	}
	
	/**
	 * Sequential values 0 to 3, not bit flags.
	 */
	public static final class HPOtherParamType {	
		public static final int eHCOtherParamType_SetCameraLimitSpeed                 = 0x00000000;		
		public static final int eHCOtherParamType_SetSafetyGDParams                  = 0x00000001;	
		public static final int eHCOtherParamType_SetCameraGDParams                   = 0x00000002;
		public static final int eHCOtherParamType_ResetGpuMemSizeOfTMS             = 0x00000003;	
	}

	/**
	 * Sequential values 0 to 5, matching the lPathType argument of getFilePath.
	 */
	public static final class HPFilePathType {
		public static final int eHCFilePathType_HmiParams = 0;                                 //Hmi文件路径
		public static final int eHCFilePathType_MapData = 1;                                 //地图文件路径
		public static final int eHCFilePathType_TTS = 2;                                 //Tts引擎文件路径
		public static final int eHCFilePathType_LocParams = 3;                                 //定位参数文件路径
		public static final int eHCFilePathType_Poi = 4;                                 //Offline poi数据文件路径
		public static final int eHCFilePathType_JV = 5;
	}

	/**
	 * Apart from None, the values are distinct bits, so they can be OR-ed together. Example:
	 * StartDownload | Downloaded = 0x2 | 0x4 = 0x6.
	 */
	public static final class HPKCloudUpdatingMSGParam2 {
		public static final int eHCKCloudUpdatingMSGParam2_None = 0x00000000;
		public static final int eHCKCloudUpdatingMSGParam2_Old = 0x00000001;
		public static final int eHCKCloudUpdatingMSGParam2_StartDownload = 0x00000002;
		public static final int eHCKCloudUpdatingMSGParam2_Downloaded = 0x00000004;
		public static final int eHCKCloudUpdatingMSGParam2_StartUpload = 0x00000008;
		public static final int eHCKCloudUpdatingMSGParam2_Uploaded = 0x00000010;
		public static final int eHCKCloudUpdatingMSGParam2_End = 0x00000020;
	}

	/**
	 * Sequential values 0 to 3, not bit flags.
	 */
	public static final class HPVersionType {
		public static final int eHCVersionType_HmiCore = 0x00000000;    // 核心版本
		public static final int eHCVersionType_MapData = 0x00000001;    // 地图数据版本,获取卫星地图本地数据
		public static final int eHCVersionType_Camera = 0x00000002;    // 电子眼版本
		public static final int eHCVersionType_Cache = 0x00000003;    // 缓存数据版本
	}

	/**
	 * This is the callback type that compositeRoadWorks accepts. Each invocation receives four
	 * ints and must return a boolean.
	 */
	public interface HPCommonRecallRoadWorksListener {
		boolean onRoadWorks(int lTollLBID,int lTollUID,int lLinkID,int lControlNumber);
	}

	/**
	 * Four short fields that start at 0. The setters accept any short from -32768 to 32767, with
	 * no validation.
	 */
	public static final class HPOnlineUppositionParams {
		private short iGpsTimeIntervalS;
		private short iGpsPackagePoints;
		private short iBssTimeIntervalS;
		private short iBssPackagePoints;

		public short getBssPackagePoints() {
			return iBssPackagePoints;
		}

		public short getBssTimeIntervalS() {
			return iBssTimeIntervalS;
		}

		public short getGpsPackagePoints() {
			return iGpsPackagePoints;
		}

		public short getGpsTimeIntervalS() {
			return iGpsTimeIntervalS;
		}

		public void setBssPackagePoints(short bssPackagePoints) {
			iBssPackagePoints = bssPackagePoints;
		}

		public void setBssTimeIntervalS(short bssTimeIntervalS) {
			iBssTimeIntervalS = bssTimeIntervalS;
		}

		public void setGpsPackagePoints(short gpsPackagePoints) {
			iGpsPackagePoints = gpsPackagePoints;
		}

		public void setGpsTimeIntervalS(short gpsTimeIntervalS) {
			iGpsTimeIntervalS = gpsTimeIntervalS;
		}

	}

	/**
	 * Field widths are fixed by type: CellID is an int, LinkID a short, and the counts bytes from
	 * -128 to 127. The object is handed to getTRInfo, parseComplexTurn and parseRestraints.
	 */
	public static final class HPNaviTRInfo {
		public int    RoadUID;
		public int   CellID;
		public short LinkID;
		public byte  NumTurnRestraints;
		public byte  NumRoadRestraints;
		public byte NumComplexTurnRestraints;
		public byte  WithTextInfo; 		/* if we have the text info */
		public short  AxleLimit;
		public short  WeightLimit;
		public short  WidthLimit;
		public short  HeightLimit;
		/**
		 * DataSize is a short with a maximum of 32767, starts at 0 and is not tied to the length
		 * of pTRData.
		 */
		public short DataSize; 		/* size of this NaviTRInfo In bytes  */
		/**
		 * Stored as Object, but only a byte[] can enter through the constructor or the setter, so
		 * the cast in getpTRData holds.
		 */
		private Object pTRData;
		
		public HPNaviTRInfo()
		{
			// Every new instance allocates a fresh 8192-byte buffer.
			pTRData = new byte[8192];
		}

		public byte[] getpTRData() {
			return (byte[]) pTRData;
		}

		public void setpTRData(byte[] pTRData) {
			// Replaces the reference without copying. After passing null, getpTRData returns null.
			this.pTRData = pTRData;
		}
	}

	/**
	 * Link IDs are shorts, while road and cell IDs are ints. All five fields start at 0.
	 */
	public static final class HPNaviTurn {
		public short FromLinkID; 		/*  1  unique Link ID */
		public int  FromUID;  			/*  2  unique Road ID */
		public int   ToCellID; 		/*  3  cell ID in which the To Link located */
		public short ToLinkID;  		/*  4  unique Link ID */
		public int  ToUID;    			/*  5  unique Road ID */
	}

	/**
	 * One byte each for VehicleType1 to VehicleType32 plus VehicleLocal, after a type byte and an
	 * int StringPtr/StringLen pair.
	 */
	public static final class HPCnf5TRVehicle{
		public byte  RestraintsType;
		public int   StringPtr;
		public int   StringLen;
		public byte  VehicleType1;
		public byte  VehicleType2;
		public byte  VehicleType3;
		public byte  VehicleType4;
		public byte  VehicleType5;
		public byte  VehicleType6;
		public byte  VehicleType7;
		public byte  VehicleType8;
		public byte  VehicleType9;
		public byte  VehicleType10;
		public byte  VehicleType11;
		public byte  VehicleType12;
		public byte  VehicleType13;
		public byte  VehicleType14;
		public byte  VehicleType15;
		public byte  VehicleType16;
		public byte  VehicleType17;
		public byte  VehicleType18;
		public byte  VehicleType19;
		public byte  VehicleType20;
		public byte  VehicleType21;
		public byte  VehicleType22;
		public byte  VehicleType23;
		public byte  VehicleType24;
		public byte  VehicleType25;
		public byte  VehicleType26;
		public byte  VehicleType27;
		public byte  VehicleType28;
		public byte  VehicleType29;
		public byte  VehicleType30;
		public byte  VehicleType31;
		public byte  VehicleType32;
		public byte  VehicleLocal;
	}

	/**
	 * MinValue and MaxValue are shorts, so each is limited to -32768 to 32767. Nothing here
	 * enforces MinValue <= MaxValue.
	 */
	public static final class HPCnf5TRWeight{
		public byte RestraintsType;
		public int   StringPtr;
		public int   StringLen;
		public short MinValue;
		public short MaxValue;
	}

	/**
	 * The year fields are bytes, holding -128 to 127. Day0 to Day6 are seven separate byte fields,
	 * followed by Workday, Holiday and AllDay.
	 */
	public static final class HPCnf5TRDate{
		public byte RestraintsType;
		public int  EventID;
		public int  TypeCode;
		public byte FromYear;
		public byte FromMonth;
		public byte FromDay;
		public byte ToYear;
		public byte ToMonth;
		public byte ToDay;
		public byte Day0;
		public byte Day1;
		public byte Day2;
		public byte Day3;
		public byte Day4;
		public byte Day5;
		public byte Day6;
		public byte Workday;
		public byte Holiday;
		public byte AllDay;
	}

	/**
	 * 48 byte fields, one per half-hour name, in order from Time0000 to Time2330, after a type
	 * byte and an int StringPtr/StringLen pair.
	 */
	public static final class HPCnf5TRTime{
		public byte RestraintsType;
		public int   StringPtr;
		public int  StringLen;
		public byte Time0000;
		public byte Time0030;
		public byte Time0100;
		public byte Time0130;
		public byte Time0200;
		public byte Time0230;
		public byte Time0300;
		public byte Time0330;
		public byte Time0400;
		public byte Time0430;
		public byte Time0500;
		public byte Time0530;
		public byte Time0600;
		public byte Time0630;
		public byte Time0700;
		public byte Time0730;
		public byte Time0800;
		public byte Time0830;
		public byte Time0900;
		public byte Time0930;
		public byte Time1000;
		public byte Time1030;
		public byte Time1100;
		public byte Time1130;
		public byte Time1200;
		public byte Time1230;
		public byte Time1300;
		public byte Time1330;
		public byte Time1400;
		public byte Time1430;
		public byte Time1500;
		public byte Time1530;
		public byte Time1600;
		public byte Time1630;
		public byte Time1700;
		public byte Time1730;
		public byte Time1800;
		public byte Time1830;
		public byte Time1900;
		public byte Time1930;
		public byte Time2000;
		public byte Time2030;
		public byte Time2100;
		public byte Time2130;
		public byte Time2200;
		public byte Time2230;
		public byte Time2300;
		public byte Time2330;
	}

	/**
	 * Filled by parseComplexTurn. NumConditions is a separate field and is not kept in step with
	 * the length of the conditions array.
	 */
	public static final class HPNaviComplexTR{
		public byte RestraintsType;
		public byte NumConditions;
		private Object TurnInfo;
		private Object pConditions[];
		
		public HPNaviComplexTR(){
			TurnInfo = new HPNaviTurn();
			// The array is created as HPNaviRestraints[], even though the field is declared
			// Object[], so the cast in getConditions succeeds.
			pConditions = new HPNaviRestraints[8];
			
			// Fills all eight slots, so none starts null. NumConditions is not set here and stays
			// 0.
			for(int index = 0 ; index < 8 ; index++)
			{
				pConditions[index] = new HPNaviRestraints();
			}
			
		}

		public HPNaviTurn getTurnInfo() {
			return (HPNaviTurn) TurnInfo;
		}

		public void setTurnInfo(HPNaviTurn turnInfo) {
			// Replaces the reference. A null makes getTurnInfo return null.
			TurnInfo = turnInfo;
		}

		public HPNaviRestraints[] getConditions() {
			return (HPNaviRestraints[]) pConditions;
		}

		/**
		 * Replaces the whole array. A shorter or longer array changes the length that
		 * getConditions returns, and no eight-slot rule is enforced.
		 */
		public void setConditions(HPNaviRestraints[] pConditions) {
			this.pConditions = pConditions;
		}
		
	}

	/**
	 * A single untyped Object slot that stays null until setData is called. getData returns it
	 * without any cast.
	 */
	public static final class HPNaviRestraints{
		private Object mData;

		public Object getData() {
			return mData;
		}

		public void setData(Object pData) {
			mData = pData;
		}
		
	}

	/**
	 * A subclass with no members of its own.
	 */
	public static class HPUniqueLinkId extends HPOSALDefine.NAVI_UNIQUELINKID {

	}

	public static final class HPNearbyInterferenceType {
		public static final int eNearbyInterferenceType_None     = 0x00000000;   //无
		public static final int eNearbyInterferenceType_High     = 0x00000001;   //高架
		public static final int eNearbyInterferenceType_Bridge   = 0x00000002;   //立交桥
		public static final int eNearbyInterferenceType_Viaduct  = 0x00000003;   //高架桥
		public static final int eNearbyInterferenceType_SubRoad  = 0x00000004;   //辅路
		public static final int eNearbyInterferenceType_Tunnel   = 0x00000005;   //隧道
	}

	/**
	 * A subclass with no members of its own.
	 */
	public static class HPCamera extends HPOSALDefine.NaviCamera {
	}

	public static class HPSafety extends HPOSALDefine.NaviSafety {
	}

	/**
	 * Binds HPArrayList's type parameter to an array of HPUniqueLinkId and adds nothing else.
	 */
	public static class HPUniqueLinkIdArray extends HPDefine.HPArrayList<HPUniqueLinkId[]> {
	}

	public interface HPInterfacePromptDistance {
		int onPromptDistance(int lTypeCode);
	}

	public interface HPInterfaceTypeCode2Priority {
		int onTypeCode2Priority(int lTypeCode);
	}

	/**
	 * Stores two callback interfaces and a priority array as Object. The typed setters are the
	 * only way in, so the getters' casts hold, and an unset field returns null.
	 */
	public static final class HPSafetyGdParams {
		private int lNumOfPriority;
		private Object lpPriorityArray;
		private Object pfnPromptDistance;
		private Object pfnTypeCode2Priority;

		/**
		 * lNumOfPriority starts at 0 and is set independently of the priority array's length.
		 */
		public int getNumOfPriority(){return lNumOfPriority;}
		public int[] getPriorityArray(){return (int[])lpPriorityArray;}
		public HPInterfacePromptDistance getfnPromptDistance(){return (HPInterfacePromptDistance) pfnPromptDistance;}
		public HPInterfaceTypeCode2Priority getfnTypeCode2Priority(){return (HPInterfaceTypeCode2Priority) pfnTypeCode2Priority;}

		public void setNumOfPriority(int numOfPriority) {
			lNumOfPriority = numOfPriority;
		}

		public void setPriorityArray(int[] pPriorityArray) {
			lpPriorityArray = pPriorityArray;
		}

		public void setfnPromptDistance(HPInterfacePromptDistance pfnPrompt) {
			pfnPromptDistance = pfnPrompt;
		}

		public void setfnTypeCode2Priority(HPInterfaceTypeCode2Priority pfnTypeCode2Priority1) {
			pfnTypeCode2Priority = pfnTypeCode2Priority1;
		}
	}

	/**
	 * Mirrors the priority part of HPSafetyGdParams without callbacks. The count and the array are
	 * set independently, and an unset array returns null.
	 */
	public static final class HPCameraGdParams {
		private int lNumOfPriority;
		private Object lpPriorityArray;

		public int getNumOfPriority(){return lNumOfPriority;}
		public int[] getPriorityArray(){return (int[])lpPriorityArray;}

		public void setNumOfPriority(int numOfPriority) {
			lNumOfPriority = numOfPriority;
		}

		public void setPriorityArray(int[] pPriorityArray) {
			lpPriorityArray = pPriorityArray;
		}
	}

}

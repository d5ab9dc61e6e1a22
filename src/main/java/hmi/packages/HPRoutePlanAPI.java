/*
 * Gives Java callers a wrapper around a native route-planning engine. Nested classes define
 * integer flag sets for conditions, restrictions, positions, vehicles, licenses and options, along
 * with plain holder classes that carry points, segments, route schemes and error details to the
 * native calls. Each public method forwards to a private native counterpart with an hp prefix,
 * often declared with Object where the wrapper names a concrete type. One group of wrappers logs
 * and holds the HPGLRenderer.SynMapViewUpdate monitor around the native call, so they run one at a
 * time with any other code synchronized on that object; the others call straight through without
 * logging or locking. Static helpers pack and unpack a condition together with a license or an
 * index in one int.
 */
package hmi.packages;

public class HPRoutePlanAPI
{
	/**
	 * Bit flags, each in its own bit, so they combine with OR: erprTurn | erprTime gives 0x60.
	 * This and the other constant holders are inner, not static, classes, but every member is a
	 * compile-time constant, so code reads them through the class name without any outer instance.
	 */
	public final class HPRPRestrainFalg
	{
		public static final int erprCheckPoints =           0x00000001;
		public static final int erprRestrictWeight =        0x00000002;
		public static final int erprConstruction =          0x00000004;
		public static final int erprVehicle =               0x00000008;

		public static final int erprTime =                  0x00000020;
		public static final int erprTurn =                  0x00000040;
		public static final int erprRestrictHeight =        0x00000080;
		public static final int erprRestrictWidth =         0x00000100;
		public static final int erprRestrictAxle =          0x00000200;

		public static final int erprForbidden = 			0x10000000;//禁止经过所有道路
		public static final int erprForbiddenTurn = 		0x20000000;//禁止转弯

		/**
		 * Takes bit 4 (0x10), listed last but numerically between erprVehicle and erprTime. A new
		 * flag must pick a bit not used here, for example 0x400, or tests on the existing flags
		 * will also match it.
		 */
		public static final int erprDate = 0x00000010;
	}
	
	public final class HPRPRouteContainFerry
	{
		public static final int eRpCRouteContainFerry_None = 0;
		public static final int eRpCRouteContainFerry_Old = 1;
		public static final int eRpCRouteContainFerry_New = 2;
	}
	
	/**
	 * The four route conditions 1, 2, 8 and 16 each use one bit. None is 0 and means no bit is
	 * set.
	 */
	public final class HPRPCondition
	{
		public static final int eRpCondition_None = 0;//不设置条件
		public static final int eRpCondition_Suggestted = 1;//最短时间（默认条件）
        public static final int eRpCondition_HighWay = 2;//高速优先
		public static final int eRpCondition_ShortestDistance = 8;//最短路程
		public static final int eRpCondition_LeastToll = 16;//最少收费
	    /**
	     * 1 + 2 + 8 + 16 = 27, which equals the bitwise OR because no two of these share a bit. A
	     * condition added to the set must also be added to this sum.
	     */
	    public static final int eRpCondition_All =  eRpCondition_Suggestted + eRpCondition_HighWay 
              + eRpCondition_ShortestDistance + eRpCondition_LeastToll;//搜全条件
	
	//特殊条件
        public static final int eRpCondition_Walk = 32;//徒步
        /**
         * 33 has the same bits as Walk (32) plus Suggestted (1), so compare it with == rather than
         * a mask; a mask test for Suggestted is also true for PT.
         */
        public static final int eRpCondition_PT = 33;//公交模式
        /**
         * 128 is the top bit of a byte. Stored in a Java byte, as in HPRPSCMOptions.eCondition, it
         * reads as -128 until NAVI_HC_RP_GETCONDITION masks it back to 128.
         */
        public static final int eRpCondition_Max = 128;
	}
	
	/**
	 * Position kinds as single bits from 0x1 to 0x10, combinable with OR. All is 0xFF and covers
	 * the whole low byte, including the three bits 0x20, 0x40 and 0x80 that no constant here uses.
	 */
	public final class HPRPPositionType
	{
		public static final int eRpPositionType_None = 0x0000;
		public static final int eRpPositionType_Started = 0x0001;
		public static final int eRpPositionType_Destination = 0x0002;
		public static final int eRpPositionType_Avoided = 0x0004;
		public static final int eRpPositionType_Passed = 0x0008;
		public static final int eRpPositionType_Node = 0x0010;
		public static final int eRpPositionType_All =  0x00FF;
	}
	
	/**
	 * Vehicle classes sit in bits 24 to 27 (0x01000000 to 0x08000000), which no HPRPRestrainFalg
	 * constant uses, so one int can hold flags from both sets without collision.
	 */
	public final class HPRPVehicleType
	{
		public static final int erpvtMiniTruck = 0x01000000;
		public static final int erpvtLightTruck= 0x02000000;
		public static final int erpvtMediumTruck= 0x04000000;
		public static final int erpvtHeavyTruck= 0x08000000;
	}
	
	public final class HPRPLicenseNumberType
	{
		/**
		 * 4 and 8 both fit the 7-bit license field that NAVI_HC_RP_SETLICENSECONDITION shifts up
		 * to bit 11.
		 */
		public static final int erpvtBlueLicense = 0x0004;
		public static final int erpvtYellowLicense= 0x0008;
	}
	
	/**
	 * Each option is a power of two from 1 to 64, so options combine with OR; None is 0.
	 */
	public final class HPRPOption
	{
	     public static final int eRpOption_None = 0;
	     public static final int eRpOption_Recovered = 1;//已恢复路线
	     public static final int eRpOption_Compared = 2;//多方案路线
	     public static final int eRpOption_CheckNodeData = 4;//检查更新数据，是否为最新版本
	     public static final int eRpOption_SingleConditionMulti = 8;//同一条件多起点终点
	     public static final int inteRpOption_UseOnlineTMC = 16;//使用在线交通
	     public static final int eRpOption_DownloadTMC = 32;//只对tmc数据做下载更新
	     public static final int eRpOption_OutputMissingCitys = 64;//输出缺少数据的城市ID号
	}
	
	/**
	 * Has the same fields, types and order as HPRPSugRestrictInfo, but the two are distinct types,
	 * so an instance of one cannot be passed where the other is declared.
	 */
	public static class HPRPSuggestRestrictInfo
	{
		public int CellID;
		public short LinkID;
		public short LinkIndex;
		public byte IsNextLink;
		public int RestrictFlag;
		public short SegIndex;
		public int Distance;
		public byte Direction;
	}
	
	/**
	 * Element type of the array given to getSugRestrictInfo and the record inside
	 * HPRPOnlineSugRestrictInfo. The short and byte fields are signed, so a LinkID above 32767
	 * reads negative unless masked with & 0xFFFF.
	 */
	public static class HPRPSugRestrictInfo
	{
		public int CellID;
		public short LinkID;
		public short LinkIndex;
		public byte IsNextLink;
		public int RestrictFlag;
		public short SegIndex;
		public int Distance;
		public byte Direction;
	}
	
	public static class HPRPOnlineSugRestrictInfo
	{
		/**
		 * Both fields are declared Object and reached only through the typed accessors, which cast
		 * back to HPRPSugRestrictInfo and String.
		 */
		private Object ResInfo;
		private Object wstrText;
		
		public HPRPOnlineSugRestrictInfo()
		{
			// Starts with a fresh empty record, so getResInfo is non-null before any setter runs;
			// the text field starts null.
			this.setResInfo(new HPRPSugRestrictInfo());
		}
		
		public HPRPSugRestrictInfo getResInfo()
		{
			// Values stored through setResInfo are always HPRPSugRestrictInfo, so this cast
			// matches them; a null field returns null.
			return (HPRPSugRestrictInfo)ResInfo;
		}
		public void setResInfo(HPRPSugRestrictInfo resInfo)
		{
			this.ResInfo = resInfo;
		}
		public String getWstrText()
		{
			return (String)wstrText;
		}
		public void setWstrText(String wstrText)
		{
			this.wstrText = wstrText;
		}
	}

	/**
	 * Counts held as signed shorts. The same holder type is taken by getSugLinkInfo,
	 * getSugRestrictInfo and both online restrict-info calls.
	 */
	public static class HPRPSugLinkInfo
	{
		public short NumOfTurckRestrict;
		public short NumOfCheckPoints;
		public short NumOfVehicle;
		public short NumOfConstruction;
	}
	public final class HPRPParamType
	{
		/**
		 * The only type code defined. getParams and setParams always take an HPRPDisplayMRList,
		 * whatever code is passed.
		 */
		public static final int eRpParamType_DisplayMRList = 0; 
	}
	
	public static class HPRPDisplayMRList
	{
		/**
		 * A count kept apart from the array. setConditionSymbolIDs does not update it, so code
		 * that replaces the array must set this as well; nothing here keeps the two equal.
		 */
		public short numOfSymbolIDs;
		public short iReserved;
		private Object conditionSymbolIDs;
		
		public int[] getConditionSymbolIDs()
		{
			return (int[])this.conditionSymbolIDs;
		}
		public void setConditionSymbolIDs(int[] conditionSymbolIDs)
		{
			this.conditionSymbolIDs = conditionSymbolIDs;
		}
	}
	
	
	/**
	 * Holder given to getSegmentByIndex. All twelve fields are ints, so coordinates and distances
	 * share one signed 32-bit range.
	 */
	public static class HPRPSegment
	{
		public int NumOfLinks;//entries
		public int LengthOfSegment;//meters
		public int StartX;
		public int StartY;
		public int DestX;
		public int DestY;
		public int StartVPX;
		public int StartVPY;
		public int DestVPX;
		public int DestVPY;
		public int StartToNodeDistance;
		public int NodeToEndDistance;
	}
	
	/**
	 * Holder for setTodayInfo: year, month and day are ints, while bWeek and bIsHoliday are signed
	 * bytes.
	 */
	public static class HPRPTodayInfo
	{
		public int lYear;
		public int lMonth;
		public int lDay;
		public byte bWeek;
		public byte bIsHoliday;
	}
	
	
	
	/**
	 * A route scheme exchanged with rsAdd, rsSetItem, rsGetItem and rsGetCurrent. The start,
	 * destination and stop arrays are stored as Object and read back through casting getters.
	 */
	public static class HPRPRouteSchemeItem
	{
        public long ulKey;
        public String uiName;
        private Object startedPos;
        private Object destinationPos;
        /**
         * A separate count. setpPassedPos leaves it unchanged, so it must be set whenever the
         * passed array is replaced; the same holds for uiNumberOfAvoid and pAvoidedPos.
         */
        public int uiNumberOfPass;
        private Object[] pPassedPos;
        public int uiNumberOfAvoid;
        private Object[] pAvoidedPos;
        public int eCondition;
        public int lTotalTime;
        public int lTotalDistance;
        public boolean blModified;
        public HPRPRouteSchemePos getDestinationPos()
        {
        	return (HPRPRouteSchemePos)destinationPos;
        }
        public HPRPRouteSchemePos getStartedPos()
        {
        	return (HPRPRouteSchemePos)startedPos;
        }
        public HPRPRouteSchemePos[] getpAvoidedPos()
        {
        	// An array cast checks the array's runtime type. Arrays stored through setpAvoidedPos
        	// always have a compatible type, and a null field returns null.
        	return (HPRPRouteSchemePos[])pAvoidedPos;
        }
        public HPRPRouteSchemePos[] getpPassedPos()
        {
        	return (HPRPRouteSchemePos[])pPassedPos;
        }
        public void setDestinationPos(HPRPRouteSchemePos pos)
        {
        	destinationPos = pos;
        }
        public void setStartedPos(HPRPRouteSchemePos pos)
        {
        	startedPos = pos;
        }
        public void setpAvoidedPos(HPRPRouteSchemePos[] pos)
        {
        	pAvoidedPos = pos;
        }
        public void setpPassedPos(HPRPRouteSchemePos[] pos)
        {
        	pPassedPos = pos;
        }
	}
	
	/**
	 * One named stop in a route scheme. Unlike HPRPPosition, it has only the default constructor,
	 * so getPoint returns null until setPoint is called.
	 */
	public static class HPRPRouteSchemePos
	{
		public int lDistrictID;
		public String uiName;
		private Object wPoint;
		
		public HPDefine.HPWPoint getPoint()
		{
			return (HPDefine.HPWPoint)wPoint;
		}
		public void setPoint(HPDefine.HPWPoint point)
		{
			this.wPoint = point;
		}
	}
	
	/**
	 * Holder for getErrorInfo. That call returns void, so the object the caller supplies is its
	 * only channel for data.
	 */
	public static class HPRPErrorInfo
	{
		/**
		 * Meant to hold an HPRPPositionType value such as eRpPositionType_Passed (0x0008).
		 */
		public int ePosType;// RPPositionType
		public int iPassedIndex;
		public int iAvoidedIndex;
		public int iPAIndex;
		public int lRpRet;
        /**
         * A signed byte kept apart from the ID array: counts above 127 read negative unless masked
         * with & 0xFF, and nothing here keeps it equal to the array length.
         */
        public byte numOfMissingCity;
        private Object lpMissingCityIDs;
        public String uiProvince;
        public int ret;
        public int routes;
        public int[] getLpMissingCityIDs()
        {
        	return (int[])lpMissingCityIDs;
        }
        
    	public void setLpMissingCityIDs(int[] lpMissingCityIDs)
    	{
    		this.lpMissingCityIDs = lpMissingCityIDs;
    	}
	}
	
	/**
	 * A point plus a name, the holder taken by getStarted, getDestination, getPassed and
	 * getAvoided.
	 */
	public static class HPRPPosition
	{
		private Object wPoint;
		public String uiName;
		
		public HPRPPosition()
		{
			// Creates an empty HPWPoint so getPoint is non-null on a new instance; setPoint can
			// still replace it with null.
			wPoint = new HPDefine.HPWPoint();
		}
		
		public HPDefine.HPWPoint getPoint()
		{
			return (HPDefine.HPWPoint)wPoint;
		}
		public void setPoint(HPDefine.HPWPoint point)
		{
			this.wPoint = point;
		}
	}
	
	/**
	 * End-node coordinates of one link, the holder given to getLinkByIndex.
	 */
	public static class HPRPLink
	{
		public int ToNodeX;
		public int ToNodeY;
	}

	
	/**
	 * A cell ID and a UID. Arrays of these are handed to getARoadUIDs, getUIDs, setARoadUIDs,
	 * getRoadUIDByLinkID and the shape-point calls.
	 */
	public static class HPRoadUID
	{
	    public int CellID;
	    public int UID;
	}
	
	
	public static class HPRPSCMOptions
	{
		private Object conditionList;
		/**
		 * A signed byte. Read it through NAVI_HC_RP_GETCONDITION to get 0 to 255, for example -128
		 * back to 128.
		 */
		public byte eCondition;
		public byte routes;
		
    	public int[] getConditionList()
    	{
    		return (int[])conditionList;
    	}
    	public void setConditionList(int[] conditionlist)
    	{
    		this.conditionList = conditionlist;
    	}
    	public HPRPSCMOptions()
    	{
    		// A four-slot array that Java fills with zeros, so getConditionList is non-null on a
    		// new instance until a caller stores null.
    		this.conditionList = new int[4];
    	}
	}
	
	
	// 刷新左右侧道路名称回调函数
	public static interface HPModifyNameInterface
	{
		/**
		  @brief 修改道路名称回调函数
		  @param[in] homeCellId - 轨迹点所在地图cell id
		  @param[in] udwLinkId - 刷新左右辅路名称时对应的link id
		  @param[in] pucName - 修改的道路名称
		  @param[in] udwSize - 有效名称位数
		  */
		public int OnModifyName(int homeCellId, int udwLinkId, String pucName, int udwSize);
	}

	
	// 刷新地图回调函数
	public static interface HPCellInInterface
	{
		/**
			@brief 地图刷新回调函数
			@param[in] hAddCellId
			@param[in] hHomeCellId
			@param[in] hReservedCellId4AddCellId
			@param[in] hReservedCellId4HomeCellId
*/
		public int OnCellIn( int hAddCellId, int hHomeCellId, int hReservedCellId4AddCellId , boolean hReservedCellId4HomeCellId);
	}
	
	// 地图清除回调函数
	public static interface HPCellOutInterface
	{
		/**
			@brief 地图清除回调函数
			@param[in] hAddCellId
			@param[in] hHomeCellId
			@param[in] hReservedCellId4AddCellId
			@param[in] hReservedCellId4HomeCellId
*/
		public int OnCellOut(int hAddCellId, int hHomeCellId, int hReservedCellId4AddCellId , boolean hReservedCellId4HomeCellId);
	}
	
	// 搜索完成回调函数
	public static interface HPSearchStatusInterface
	{
	/**
	    @brief 更新完成回调
	    @param[in]	udwLeadStatus - 搜索状态
	    */
		public int OnSearchStatus(int udwLeadStatus);
	}
	
	// 应用分路接口
	public static interface HPRPApplyBranchRoadInterface
	{
		/**
		    @brief 应用分路
		    @param[in] linkID
		               secondarypos
		               usFrameNum
		               urStreakLinks
		               segid
		    */
		public int onApply(Object linkID,
						   Object secondarypos,
						   int usFrameNum,
						   Object[] urStreakLinks,
						   int segid);
	}
	
	
	/**
	 * Holds the three callbacks given to setReCApi, each stored as Object and recovered by a
	 * casting getter. Any callback never set stays null.
	 */
	public static class HPRPRecallAPI
	{
		private Object ReCCellIn;	// CELL进回调函数
		private Object ReCCellOut;	// CELL出回调函数
		private Object ReCSearchStatus;	// 搜索完成回调函数
		public void setReCCellIn(HPCellInInterface cellin)
		{
			ReCCellIn = cellin;
		}
		public HPCellInInterface getReCCellIn()
		{
			return (HPCellInInterface)ReCCellIn;
		}
		public void setReCCellOut(HPCellOutInterface cellout)
		{
			ReCCellOut = cellout;
		}
		public HPCellOutInterface getReCCellOut()
		{
			return (HPCellOutInterface)ReCCellOut;
		}
		public void setReCSearchStatus(HPSearchStatusInterface SearchStatus)
		{
			ReCSearchStatus = SearchStatus;
		}
		public HPSearchStatusInterface getReCSearchStatus()
		{
			return (HPSearchStatusInterface)ReCSearchStatus;
		}
	}
	
	public static int NAVI_HC_RP_GETCONDITION(byte condition)
	{
	    // Turns a signed byte into its unsigned value. Byte 16 stays 16; byte -128, the bit
	    // pattern of eRpCondition_Max, becomes 128.
	    return condition & 0xff;
	}

	public static short NAVI_HC_RP_GETLICENSE(int numtype)
	{
		// Shift right 11 and keep 7 bits: 10248 gives (10248 >> 11) & 0x7f = 5. Bits 8 to 10 and
		// the low condition byte are discarded.
		return (short)(((numtype >> 11) & 0x7f));
	};
	 
	public static int NAVI_HC_RP_GETINDEX(short index)
	{
	    // Keeps bits 8 to 15: 528 gives (528 >> 8) & 0xff = 2. A negative short is sign-extended
	    // by the shift, but the mask still limits the result to 0 to 255.
	    return (short)(((((index) >> 8) & 0xff)));                        
	};
	 
	public static int NAVI_HC_RP_SETLICENSECONDITION(int license, int condition)
	{
	    // Puts a 7-bit license at bit 11 and an 8-bit condition in the low byte: license 5 and
	    // condition 8 give (5 << 11) | 8 = 10248. Bits 8 to 10 stay zero, and wider inputs lose
	    // their upper bits, so license 130 packs as 2.
	    return ((((((license) & 0x7f)) << 11) | ((condition) & 0xff)));        
	};
	 
	public static int NAVI_HC_RP_SETINDEXCONDITION(int index, int condition)
	{
	    // Puts an 8-bit index above the condition byte: index 2 and condition 16 give (2 << 8) |
	    // 16 = 528. This field overlaps the license field in bits 11 to 15, so one int holds
	    // either a packed license or a packed index, and decoding with the other getter mixes the
	    // two.
	    return ((((((index) & 0xff)) << 8) | ((condition) & 0xff)));                
	};


	/**
	 * Every hp-prefixed private native method in the class is implemented outside Java through
	 * JNI, and the public wrapper is the only Java entry point to it.
	 */
	private native int hpAddARoadCellLink(int RoadMapCellID, short usCellIndex, short uwSegIndex);
	public int addARoadCellLink(int RoadMapCellID, short usCellIndex, short uwSegIndex)
	{
		// The first entry is written before waiting on the monitor and the second after acquiring
		// it, so a first entry with no second in the log shows a thread still blocked on the lock.
		// The third follows the native return.
		HPLog.d(HPLog.getMethodName());
		// The monitor serialises the native call with every other block synchronized on the same
		// object. Each locked wrapper below repeats this three-log, one-lock pattern.
		synchronized(HPGLRenderer.SynMapViewUpdate)
		{
			HPLog.d(HPLog.getMethodName());
			int nRet = hpAddARoadCellLink(RoadMapCellID, usCellIndex, uwSegIndex);
			HPLog.d(HPLog.getMethodName());
			// Returning from inside the synchronized block releases the monitor, and so does an
			// exception thrown by the native call.
			return nRet;
		}
	}
	
	private native int hpAddAvoided(Object point, String name);
	
	public int addAvoided(HPDefine.HPWPoint point, String name)
	{
		HPLog.d(HPLog.getMethodName());
		synchronized(HPGLRenderer.SynMapViewUpdate)
		{
			HPLog.d(HPLog.getMethodName());
			// Unlike addPassed, a null name reaches the native call unchanged.
			int nRet = hpAddAvoided(point, name);
			HPLog.d(HPLog.getMethodName());
			return nRet;
		}
	}
	
	
	private native int hpAddPassed(Object point, String name);
	
	public int addPassed(HPDefine.HPWPoint point, String name)
	{
		HPLog.d(HPLog.getMethodName());
		synchronized(HPGLRenderer.SynMapViewUpdate)
		{
			HPLog.d(HPLog.getMethodName());
			// A null name is replaced with a fixed default label before the native call; any other
			// name is passed as given.
			if( name == null)
			{
				name = "经由地";
			}
			int nRet = hpAddPassed(point, name);
			HPLog.d(HPLog.getMethodName());
			return nRet;
		}
	}

	
	private native int hpAnother();
	
	public int another()
	{
		HPLog.d(HPLog.getMethodName());
		synchronized(HPGLRenderer.SynMapViewUpdate)
		{
			HPLog.d(HPLog.getMethodName());
			int nRet = hpAnother();
			HPLog.d(HPLog.getMethodName());
			return nRet;
		}
	}
	
	
	private native int hpBackup();
	
	public int backup()
	{
		HPLog.d(HPLog.getMethodName());
		synchronized(HPGLRenderer.SynMapViewUpdate)
		{
			HPLog.d(HPLog.getMethodName());
			int nRet = hpBackup();
			HPLog.d(HPLog.getMethodName());
			return nRet;
		}
	}
	
	
	private native int hpCancelRouteCalc();
	
	public int cancelRouteCalc()
	{
		// Calls without the monitor, so it can run while another thread is inside a locked wrapper
		// such as plan.
		return hpCancelRouteCalc();
	}
	

	private native int hpCheckAllPoints();
	
	public int checkAllPoints(int plan, int  erprFlag)
	{
		return hpCheckAllPoints();
	}
	

	private native int hpClearParams(int nParamType);
	
	/**
	 * eRpParamType_DisplayMRList (0) is the only type code the class defines.
	 */
	public int clearParams(int nParamType)
	{
		HPLog.d(HPLog.getMethodName());
		synchronized(HPGLRenderer.SynMapViewUpdate)
		{
			HPLog.d(HPLog.getMethodName());
			int nRet = hpClearParams(nParamType);
			HPLog.d(HPLog.getMethodName());
			return nRet;
		}
	}
	
	
	private native int hpClearRoute();
	
	public int clearRoute()
	{
		HPLog.d(HPLog.getMethodName());
		synchronized(HPGLRenderer.SynMapViewUpdate)
		{
			HPLog.d(HPLog.getMethodName());
			int nRet = hpClearRoute();
			HPLog.d(HPLog.getMethodName());
			return nRet;
		}
	}
	
	
	private native boolean hpContainFerry(int condition);
	
	public boolean containFerry(int condition)
	{
		HPLog.d(HPLog.getMethodName());
		synchronized(HPGLRenderer.SynMapViewUpdate)
		{
			HPLog.d(HPLog.getMethodName());
			boolean bRet = hpContainFerry(condition);
			HPLog.d(HPLog.getMethodName());
			return bRet;
		}
	}
	
	
	private native int hpCopySugRoute2Memory(Object pUnit, int nBufferSize);
	
	public int copySugRoute2Memory(HPDefine.HPPointer pUnit, int nBufferSize)
	{
		// The same HPPointer-plus-size pair is taken by memoryCopy2SugRoute and
		// getRouteRectFromMemory. Of the three, only memoryCopy2SugRoute takes the monitor.
		return hpCopySugRoute2Memory(pUnit, nBufferSize);
	}

	
	private native int hpDisplay(int condition);
	
	public int display(int condition)
	{
		HPLog.d(HPLog.getMethodName());
		synchronized(HPGLRenderer.SynMapViewUpdate)
		{
			HPLog.d(HPLog.getMethodName());
			// The condition passes through unchecked; nothing here compares it with the
			// HPRPCondition values.
			int nRet = hpDisplay(condition);
			HPLog.d(HPLog.getMethodName());
			return nRet;
		}
	}
	
	
	private native int hpDisplayComparedRoute(boolean hide, boolean dispRec);
	
	public int displayComparedRoute(boolean hide, boolean dispRec)
	{
		HPLog.d(HPLog.getMethodName());
		synchronized(HPGLRenderer.SynMapViewUpdate)
		{
			HPLog.d(HPLog.getMethodName());
			int nRet = hpDisplayComparedRoute(hide, dispRec);
			HPLog.d(HPLog.getMethodName());
			return nRet;
		}
	}
	
	
	private native int hpGetARoadUIDs(Object[] roadCell, Object times);
	
	public int getARoadUIDs(HPRoadUID[] roadCell, HPDefine.HPLongResult times)
	{
		// Unlocked. The array goes over as allocated by the caller, with no length argument beside
		// it.
		return hpGetARoadUIDs(roadCell, times);
	}
	

	private native int hpGetAllConditions(Object eROGetConditionNum, Object ConditionList, Object aeROGetConditionNum, Object AlternateConditionList);
	
	public int getAllConditions(HPDefine.HPLongResult eROGetConditionNum, HPDefine.HPLongResult ConditionList, HPDefine.HPLongResult aeROGetConditionNum, HPDefine.HPLongResult AlternateConditionList)
	{
		return hpGetAllConditions(eROGetConditionNum, ConditionList, aeROGetConditionNum, AlternateConditionList);
	}
	

	private native int hpGetAvoided(int para1, Object para2);
	
	/**
	 * The index is not checked against getAvoidedCount on the Java side, and the caller supplies
	 * the HPRPPosition.
	 */
	public int getAvoided(int para1, HPRPPosition para2)
	{
		HPLog.d(HPLog.getMethodName());
		synchronized(HPGLRenderer.SynMapViewUpdate)
		{
			HPLog.d(HPLog.getMethodName());
			int nRet = hpGetAvoided(para1, para2);
			HPLog.d(HPLog.getMethodName());
			return nRet;
		}
	}
	
	
	private native int hpGetAvoidedCount();
	
	public int getAvoidedCount()
	{
		HPLog.d(HPLog.getMethodName());
		synchronized(HPGLRenderer.SynMapViewUpdate)
		{
			HPLog.d(HPLog.getMethodName());
			int nRet = hpGetAvoidedCount();
			HPLog.d(HPLog.getMethodName());
			return nRet;
		}
	}
	

	private native int hpGetComparedResult(Object eConChoise, Object uSTotalLength, Object itemCount, Object lprcScreen, Object lpptStartPoint);
	
	public int getComparedResult(HPDefine.HPLongResult eConChoise, HPDefine.HPLongResult uSTotalLength, HPDefine.HPLongResult itemCount, HPDefine.HPLRect lprcScreen, HPDefine.HPWPoint lpptStartPoint)
	{
		HPLog.d(HPLog.getMethodName());
		synchronized(HPGLRenderer.SynMapViewUpdate)
		{
			HPLog.d(HPLog.getMethodName());
			int nRet = hpGetComparedResult(eConChoise, uSTotalLength, itemCount, lprcScreen, lpptStartPoint);
			HPLog.d(HPLog.getMethodName());
			return nRet;
		}
	}
	

	private native int hpGetCurDisplayedCondition();
	
	public int getCurDisplayedCondition()
	{
		HPLog.d(HPLog.getMethodName());
		synchronized(HPGLRenderer.SynMapViewUpdate)
		{
			HPLog.d(HPLog.getMethodName());
			int nRet = hpGetCurDisplayedCondition();
			HPLog.d(HPLog.getMethodName());
			return nRet;
		}
	}
	

	private native int hpGetCurSelectedCondition();
	
	public int getCurSelectedCondition()
	{
		// Unlocked, unlike getCurDisplayedCondition above.
		return hpGetCurSelectedCondition();
	}
	

	private native int hpGetDestination(Object para1);
	
	public int getDestination(HPRPPosition para1)
	{
		return hpGetDestination(para1);
	}
	

	private native int hpGetDetailShapePointsInLength(int nConditionType, int nLength, Object[] pBuff, Object pOutNum);
	
	public int getDetailShapePointsInLength(int nConditionType, int nLength, Object[] pBuff, Object pOutNum)
	{
		// Keeps the raw Object types of its native counterpart, so the compiler checks nothing
		// about pBuff elements or pOutNum.
		return hpGetDetailShapePointsInLength(nConditionType, nLength, pBuff, pOutNum);
	}
	

	private native int hpGetDistanceFromCurrPosToLine(int comparedIndex, int RouteType, Object lpptCurrPos, Object RoadUID, int LookAheadDist, Object DistToLine, int HeadingDiff, 
			                                          Object sppFrontDir, Object spFrontDistance);
	
	/**
	 * All nine arguments pass through in order. sppFrontDir and spFrontDistance remain typed
	 * Object even in the public signature.
	 */
	public int getDistanceFromCurrPosToLine(int comparedIndex, int RouteType, HPDefine.HPLongResult lpptCurrPos, HPRoadUID[] RoadUID, int LookAheadDist, HPDefine.HPLongResult DistToLine,
                                            int HeadingDiff, Object sppFrontDir, Object spFrontDistance)
	{
		HPLog.d(HPLog.getMethodName());
		synchronized(HPGLRenderer.SynMapViewUpdate)
		{
			HPLog.d(HPLog.getMethodName());
			int nRet = hpGetDistanceFromCurrPosToLine(comparedIndex, RouteType, lpptCurrPos, RoadUID, LookAheadDist, DistToLine, HeadingDiff, sppFrontDir, spFrontDistance);
			HPLog.d(HPLog.getMethodName());
			return nRet;
		}
	}
	

	private native int hpGetEachConditionByIdx(int nSelect, Object aeROConditionNum, Object aConditionList);
	
	public int getEachConditionByIdx(int nSelect, HPDefine.HPLongResult aeROConditionNum, HPDefine.HPLongResult aConditionList)
	{
		return hpGetEachConditionByIdx(nSelect, aeROConditionNum, aConditionList);
	}
	

	private native void hpGetErrorInfo(Object eRPErrorInfo);
	
	public void getErrorInfo(HPRPErrorInfo eRPErrorInfo)
	{
		// The caller's HPRPErrorInfo is the only path for data, since neither this method nor the
		// native call returns a value.
		hpGetErrorInfo(eRPErrorInfo);
	}
	

	private native int hpGetLinkByIndex(short usLinkIndex, short nSegmentIndex, Object lptNode);
	
	public int getLinkByIndex(short usLinkIndex, short nSegmentIndex, HPRPLink lptNode)
	{
		return hpGetLinkByIndex(usLinkIndex, nSegmentIndex, lptNode);
	}
	

	private native int hpGetNearestRoadUIDByPoint(Object para1, int para2, Object para3);
	
	public int getNearestRoadUIDByPoint(HPDefine.HPWPoint para1, int para2, HPRoadUID para3)
	{
		return hpGetNearestRoadUIDByPoint(para1, para2, para3);
	}
	

	private native int hpGetNumOfItems(Object para1, Object para2);
	
	public int getNumOfItems(HPDefine.HPLongResult para1, HPDefine.HPLongResult para2)
	{
		return hpGetNumOfItems(para1, para2);
	}
	

	private native int hpGetNumOfRoutes();
	
	public int getNumOfRoutes()
	{
		return hpGetNumOfRoutes();
	}
	

	private native long hpGetOnlineRouteUID(int para1);
	
	public long getOnlineRouteUID(int para1)
	{
		// Returns a long, matching its native declaration, while every other getter here returns
		// int or boolean.
		return hpGetOnlineRouteUID(para1);
	}
	

	private native int hpGetOnlineSugRestrictInfo(int ConditionIndex, Object SugLinkInfo, Object[] psDetail, Object nDetailListSize, Object pBuffer, int nBufferSize);
	
	public int getOnlineSugRestrictInfo(int ConditionIndex, HPRPSugLinkInfo SugLinkInfo, HPRPOnlineSugRestrictInfo[] psDetail, HPDefine.HPLongResult nDetailListSize, HPDefine.HPPointer pBuffer, int nBufferSize)
	{
		return hpGetOnlineSugRestrictInfo(ConditionIndex, SugLinkInfo, psDetail, nDetailListSize, pBuffer, nBufferSize);
	}
	

	private native int hpGetOnlineSugRestrictInfoEx(int nRouteID, int ConditionIndex, Object SugLinkInfo, Object[] psDetail, Object nDetailListSize, Object pBuffer, int nBufferSize);
	
	public int getOnlineSugRestrictInfoEx(int nRouteID, int ConditionIndex, HPRPSugLinkInfo SugLinkInfo, HPRPOnlineSugRestrictInfo[] psDetail, HPDefine.HPLongResult nDetailListSize, HPDefine.HPPointer pBuffer, int nBufferSize)
	{
		// Takes the same arguments as getOnlineSugRestrictInfo with nRouteID in front. Both pass a
		// raw buffer with its size given separately in nBufferSize.
		return hpGetOnlineSugRestrictInfoEx(nRouteID, ConditionIndex, SugLinkInfo, psDetail, nDetailListSize, pBuffer, nBufferSize);
	}
	

	private native int hpGetOnlineType();
	
	public int getOnlineType()
	{
		return hpGetOnlineType();
	}
	

	private native int hpGetOnlineURLUCode(Object szUCodeURL);
	
	public int getOnlineURLUCode(HPDefine.HPString szUCodeURL)
	{
		return hpGetOnlineURLUCode(szUCodeURL);
	}
	

	private native int hpGetParams(int nParamType, Object pBuff);
	
	public int getParams(int nParamType, HPRPDisplayMRList pBuff)
	{
		// Passes an HPRPDisplayMRList whatever nParamType holds.
		return hpGetParams(nParamType, pBuff);
	}
	

	private native int hpGetPassed(int nIdx, Object para1);
	
	/**
	 * As with getAvoided, nIdx is not checked against getPassedCount here.
	 */
	public int getPassed(int nIdx, HPRPPosition para1)
	{
		HPLog.d(HPLog.getMethodName());
		synchronized(HPGLRenderer.SynMapViewUpdate)
		{
			HPLog.d(HPLog.getMethodName());
			int nRet = hpGetPassed(nIdx, para1);
			HPLog.d(HPLog.getMethodName());
			return nRet;
		}
	}
	
	private native int hpGetPassedCount();
	
	public int getPassedCount()
	{
		HPLog.d(HPLog.getMethodName());
		synchronized(HPGLRenderer.SynMapViewUpdate)
		{
			HPLog.d(HPLog.getMethodName());
			int nRet = hpGetPassedCount();
			HPLog.d(HPLog.getMethodName());
			return nRet;
		}
	}
	
	
	private native int hpGetPointToStartDistance(Object para1, int para2, Object para3, Object para4);
	
	public int getPointToStartDistance(HPDefine.HPWPoint para1, int para2, HPDefine.HPLongResult para3, HPDefine.HPLongResult para4)
	{
		return hpGetPointToStartDistance(para1, para2, para3, para4);
	}
	

	private native int hpGetRoadNameByLinkID(int RoadMapCellID, int LinkID, Object point, Object rect);
	
	public int getRoadNameByLinkID(int RoadMapCellID, int LinkID, HPDefine.HPString point, HPDefine.HPString rect)
	{
		return hpGetRoadNameByLinkID(RoadMapCellID, LinkID, point, rect);
	}
	

	private native int hpGetRoadNameByLinkIDEx(int RoadMapCellID, int LinkID, short ResultSize, Object point, Object rect);
	
	public int getRoadNameByLinkIDEx(int RoadMapCellID, int LinkID, short ResultSize, HPDefine.HPString point, HPDefine.HPString rect)
	{
		// Adds ResultSize, a signed short, before the two HPString holders and otherwise mirrors
		// getRoadNameByLinkID.
		return hpGetRoadNameByLinkIDEx(RoadMapCellID, LinkID, ResultSize, point, rect);
	}
	

	private native int hpGetRoadUIDByLinkID(int RoadMapCellID, short usCellIndex, short uwSegIndex, Object roadCell);
	
	public int getRoadUIDByLinkID(int RoadMapCellID, short usCellIndex, short uwSegIndex, HPRoadUID[] roadCell)
	{
		// The array reaches the native side declared as a single Object, while getARoadUIDs and
		// setARoadUIDs declare Object[].
		return hpGetRoadUIDByLinkID(RoadMapCellID, usCellIndex, uwSegIndex, roadCell);
	}
	

	private native int hpGetRouteRectFromMemory(Object pUnit, int nBufferSize, Object lpRect);
	
	public int getRouteRectFromMemory(HPDefine.HPPointer pUnit, int nBufferSize, HPDefine.HPLRect lpRect)
	{
		return hpGetRouteRectFromMemory(pUnit, nBufferSize, lpRect);
	}

	private native int hpGetRpRoadTMCStateItem(int nIndex, Object odRPLaneTMCState, Object RPRoadTMCStateItem);
	
	/**
	 * Locked, while getRpRoadTMCStateNum below is not.
	 */
	public int getRpRoadTMCStateItem(int nIndex, HPDefine.HPLongResult odRPLaneTMCState, HPOSALDefine.NaviMdRPRoadTmcStateItem RPRoadTMCStateItem)
	{
		HPLog.d(HPLog.getMethodName());
		synchronized(HPGLRenderer.SynMapViewUpdate)
		{
			HPLog.d(HPLog.getMethodName());
			int nRet = hpGetRpRoadTMCStateItem(nIndex, odRPLaneTMCState, RPRoadTMCStateItem);
			HPLog.d(HPLog.getMethodName());
			return nRet;
		}
	}

	private native int hpGetRpRoadTMCStateNum();
	
	public int getRpRoadTMCStateNum()
	{
		return hpGetRpRoadTMCStateNum();
	}
	

	private native int hpGetRpRouteBranchRoad(Object nIndexes, int nSize, Object Apply, Object eAlL);
	
	public int  getRpRouteBranchRoad(int[] nIndexes, int nSize, HPRPApplyBranchRoadInterface callBack, HPDefine.HPLongResult back)
	{
		// callBack reaches the native call as a plain Object, and the call is made without the
		// monitor.
		return hpGetRpRouteBranchRoad(nIndexes, nSize, callBack, back);
	}
	

	private native int hpGetSegmentByIndex(short uwIndex, Object lptSegment);
	
	public int getSegmentByIndex(short uwIndex, HPRPSegment lptSegment)
	{
		return hpGetSegmentByIndex(uwIndex, lptSegment);
	}
	

	private native int hpGetShapePointsOfRoadUID(Object roadCell, Object[] pPointBuff, Object times);
	
	public int getShapePointsOfRoadUID(HPRoadUID roadCell, HPDefine.HPWPoint[] pPointBuff, HPDefine.HPLongResult times)
	{
		return hpGetShapePointsOfRoadUID(roadCell, pPointBuff, times);
	}
	

	private native int hpGetShapePointsOfRoadUIDEx(Object[] roadCell, int nCount, Object[] pPointBuff, Object times);
	
	public int getShapePointsOfRoadUIDEx(HPRoadUID[] roadCell, int nCount, HPDefine.HPWPoint[] pPointBuff, HPDefine.HPLongResult times)
	{
		// nCount is passed apart from the array, so it is not derived from roadCell.length.
		return hpGetShapePointsOfRoadUIDEx(roadCell, nCount, pPointBuff, times);
	}
	

	private native int hpGetStarted(Object para1);
	
	public int getStarted(HPRPPosition para1)
	{
		return hpGetStarted(para1);
	}
	

	private native int hpGetSugLinkInfo(Object para1);
	
	public int getSugLinkInfo(HPRPSugLinkInfo para1)
	{
		return hpGetSugLinkInfo(para1);
	}
	

	private native int hpGetSugRestrictInfo(int nRetCount, Object[] pRestrictInfo, int nbufferSize, Object info);
	
	public int getSugRestrictInfo(int nRetCount, HPRPSugRestrictInfo[] pRestrictInfo, int nbufferSize, HPRPSugLinkInfo info)
	{
		return hpGetSugRestrictInfo(nRetCount, pRestrictInfo, nbufferSize, info);
	}
	

	private native int hpGetUIDs(int nCellIdx, int nSegIdx, Object pOutBuffer, Object pUnit);
	
	/**
	 * Locked. pOutBuffer is declared as a single Object in the native signature rather than
	 * Object[].
	 */
	public int getUIDs(int nCellIdx, int nSegIdx, HPRoadUID[] pOutBuffer,	HPDefine.HPLongResult pUnit)
	{
		HPLog.d(HPLog.getMethodName());
		synchronized(HPGLRenderer.SynMapViewUpdate)
		{
			HPLog.d(HPLog.getMethodName());
			int nRet = hpGetUIDs(nCellIdx, nSegIdx, pOutBuffer, pUnit);
			HPLog.d(HPLog.getMethodName());
			return nRet;
		}
	}
	
	
	private native int hpHighlight(int para1);
	
	public int highlight(int para1)
	{
		return hpHighlight(para1);
	}
	

	private native int hpHittestMultiRoute(Object para1, int para2, int para3, Object para4);
	
	public int hittestMultiRoute(HPDefine.HPLPoint para1, int para2, int para3, HPDefine.HPLRect para4)
	{
		return hpHittestMultiRoute(para1, para2, para3, para4);
	}
	

	private native int hpInsertPassed(int para1, int para2, Object para3, String para4);
	
	/**
	 * Unlike addPassed, a null para4 is passed through without a default label.
	 */
	public int insertPassed(int para1, int para2, HPDefine.HPWPoint para3, String para4)
	{
		HPLog.d(HPLog.getMethodName());
		synchronized(HPGLRenderer.SynMapViewUpdate)
		{
			HPLog.d(HPLog.getMethodName());
			int nRet = hpInsertPassed(para1, para2, para3, para4);
			HPLog.d(HPLog.getMethodName());
			return nRet;
		}
	}
	
	
	private native boolean hpIsDispComparedRoute();
	
	public boolean isDispComparedRoute()
	{
		HPLog.d(HPLog.getMethodName());
		synchronized(HPGLRenderer.SynMapViewUpdate)
		{
			HPLog.d(HPLog.getMethodName());
			boolean bRet =  hpIsDispComparedRoute();
			HPLog.d(HPLog.getMethodName());
			return bRet;
		}
	}
	

	private native int hpIsSameRoadOfTwoPoint(int LinkID1, int LinkID2, int SegmentIndex1, int SegmentIndex2);
	
	public int isSameRoadOfTwoPoint(int LinkID1, int LinkID2, int SegmentIndex1, int SegmentIndex2)
	{
		return hpIsSameRoadOfTwoPoint(LinkID1, LinkID2, SegmentIndex1, SegmentIndex2);
	}
	

	private native int hpIsUseConstruction(short nLinkIndex);
	
	public int isUseConstruction(short nLinkIndex)
	{
		return hpIsUseConstruction(nLinkIndex);
	}
	

	private native int hpMemoryCopy2SugRoute(Object pUnit, int nBufferSize);
	
	/**
	 * The locked member of the memory-copy group; it takes the same HPPointer and size as
	 * copySugRoute2Memory.
	 */
	public int memoryCopy2SugRoute(HPDefine.HPPointer pUnit, int nBufferSize)
	{
		HPLog.d(HPLog.getMethodName());
		synchronized(HPGLRenderer.SynMapViewUpdate)
		{
			HPLog.d(HPLog.getMethodName());
			int nRet = hpMemoryCopy2SugRoute(pUnit, nBufferSize);
			HPLog.d(HPLog.getMethodName());
			return nRet;
		}
	}
	

	private native int hpPlan(int condition, int selectcondition);
	
	/**
	 * Both ints pass through unchecked; no HPRPCondition or HPRPOption value is validated here.
	 */
	public int plan(int condition, int selectcondition)
	{
		HPLog.d(HPLog.getMethodName());
		synchronized(HPGLRenderer.SynMapViewUpdate)
		{
			HPLog.d(HPLog.getMethodName());
			int nRet = hpPlan(condition, selectcondition);
			HPLog.d(HPLog.getMethodName());
			return nRet;
		}
	}
	
	
	private native int hpRecover();
	
	public int recover()
	{
		HPLog.d(HPLog.getMethodName());
		synchronized(HPGLRenderer.SynMapViewUpdate)
		{
			HPLog.d(HPLog.getMethodName());
			int nRet = hpRecover();
			HPLog.d(HPLog.getMethodName());
			return nRet;
		}
	}
	

	private native int hpReload();
	
	public int reload()
	{
		// Unlocked and not logged.
		return hpReload();
	}
	

	private native int hpReplacePassed(int para1, Object para2, String para3);
	
	/**
	 * A null para3 passes through unchanged; only addPassed, setStarted and setDestination
	 * substitute a default label.
	 */
	public int replacePassed(int para1, HPDefine.HPWPoint para2, String para3)
	{
		HPLog.d(HPLog.getMethodName());
		synchronized(HPGLRenderer.SynMapViewUpdate)
		{
			HPLog.d(HPLog.getMethodName());
			int nRet = hpReplacePassed(para1, para2, para3);
			HPLog.d(HPLog.getMethodName());
			return nRet;
		}
	}
	
	
	private native int hpReplan(boolean avoidOld);
	
	public int replan(boolean avoidOld)
	{
		HPLog.d(HPLog.getMethodName());
		synchronized(HPGLRenderer.SynMapViewUpdate)
		{
			HPLog.d(HPLog.getMethodName());
			int nRet = hpReplan(avoidOld);
			HPLog.d(HPLog.getMethodName());
			return nRet;
		}
	}
	
	
	private native int hpRequestRpRouteCellData(int para1, int para2, int para3);
	
	public int requestRpRouteCellData(int para1, int para2, int para3)
	{
		return hpRequestRpRouteCellData(para1, para2, para3);
	}
	

	private native int hpReverse(int para1);
	
	public int reverse(int para1)
	{
		HPLog.d(HPLog.getMethodName());
		synchronized(HPGLRenderer.SynMapViewUpdate)
		{
			HPLog.d(HPLog.getMethodName());
			int nRet = hpReverse(para1);
			HPLog.d(HPLog.getMethodName());
			return nRet;
		}
	}
	

	private native int hpRSAdd(Object pItem);
	
	/**
	 * Each route-scheme call from rsAdd to rsSetItem skips both logging and the monitor. The item
	 * is passed as is, including counts that disagree with its arrays.
	 */
	public int rsAdd(HPRPRouteSchemeItem pItem)
	{
		return hpRSAdd(pItem);
	}
	

	private native int hpRSDelete(int para1);
	
	public int rsDelete(int para1)
	{
		return hpRSDelete(para1);
	}
	

	private native int hpRSGetCount();
	
	public int rsGetCount()
	{
		return hpRSGetCount();
	}
	

	private native int hpRSGetCurrent(Object item);
	
	public int rsGetCurrent(HPRPRouteSchemeItem item)
	{
		return hpRSGetCurrent(item);
	}
	

	private native int hpRSGetItem(int nIndex, Object item);
	
	public int rsGetItem(int nIndex, HPRPRouteSchemeItem item)
	{
		return hpRSGetItem(nIndex, item);
	}

	private native int hpRSIsSameName(String szFileName);
	
	public int rsIsSameName(String szFileName)
	{
		return hpRSIsSameName(szFileName);
	}
	

	private native int hpRSReInit();
	
	public int rsReInit()
	{
		return hpRSReInit();
	}
	private native int hpRSReload();
	public int rsReload()
	{
		return hpRSReload();
	}
	
	
	private native int hpRSSetItem(int nIndex, Object item);
	
	public int rsSetItem(int nIndex, HPRPRouteSchemeItem item)
	{
		return hpRSSetItem(nIndex, item);
	}
	

	private native int hpSaveParams();
	
	public int saveParams()
	{
		HPLog.d(HPLog.getMethodName());
		synchronized(HPGLRenderer.SynMapViewUpdate)
		{
			HPLog.d(HPLog.getMethodName());
			int nRet = hpSaveParams();
			HPLog.d(HPLog.getMethodName());
			return nRet;
		}
	}
	

	private native int hpSelect(int index);
	
	public int select(int index)
	{
		HPLog.d(HPLog.getMethodName());
		synchronized(HPGLRenderer.SynMapViewUpdate)
		{
			HPLog.d(HPLog.getMethodName());
			int nRet = hpSelect(index);
			HPLog.d(HPLog.getMethodName());
			return nRet;
		}
	}
	

	private native int hpSetARoadUIDs(Object[] roadCell, short usCellIndex, short uwSegIndex);
	
	public int setARoadUIDs(HPRoadUID[] roadCell, short usCellIndex, short uwSegIndex)
	{
		HPLog.d(HPLog.getMethodName());
		synchronized(HPGLRenderer.SynMapViewUpdate)
		{
			HPLog.d(HPLog.getMethodName());
			int nRet = hpSetARoadUIDs(roadCell, usCellIndex, uwSegIndex);
			HPLog.d(HPLog.getMethodName());
			return nRet;
		}
	}
	

	private native int hpSetDestination(Object point, String title);
	
	public int setDestination(HPDefine.HPWPoint point, String title)
	{
		HPLog.d(HPLog.getMethodName());
		synchronized(HPGLRenderer.SynMapViewUpdate)
		{
			HPLog.d(HPLog.getMethodName());
			// A null title becomes a fixed default label; any other value is passed as given.
			if( title == null ) 	title = "目的地";
			int nRet = hpSetDestination(point, title);
			HPLog.d(HPLog.getMethodName());
			return nRet;
		}
	}
	

	private native int hpSetParams(int nParamType, Object pBuff);
	
	public int setParams(int nParamType, HPRPDisplayMRList pBuff)
	{
		return hpSetParams(nParamType, pBuff);
	}
	

	private native int hpSetReCApi(Object lpRecallAPI);
	
	public int setReCApi(HPRPRecallAPI lpRecallAPI)
	{
		// Hands over the whole HPRPRecallAPI; callbacks left unset in it are null fields of that
		// object.
		return hpSetReCApi(lpRecallAPI);
	}
	

	private native int hpSetRestrictFlag(int erpRestrainFlags);
	
	public int setRestrictFlag(int erpRestrainFlags)
	{
		// The word is forwarded unmasked, so every bit reaches the native side, including bits no
		// HPRPRestrainFalg constant defines.
		return hpSetRestrictFlag(erpRestrainFlags);
	}
	

	private native int hpSetSCMOptionList(Object lpOptionList, int nListSize);
	
	public int setSCMOptionList(HPRPSCMOptions[] lpOptionList, int nListSize)
	{
		// nListSize is passed apart from the array length, and the array is declared as one Object
		// in the native signature.
		return hpSetSCMOptionList(lpOptionList, nListSize);
	}
	

	private native int hpSetStarted(Object para1, String para2);
	
	public int setStarted(HPDefine.HPWPoint para1, String para2)
	{
		HPLog.d(HPLog.getMethodName());
		synchronized(HPGLRenderer.SynMapViewUpdate)
		{
			HPLog.d(HPLog.getMethodName());
			// A null name becomes a fixed default label before the native call, as in
			// setDestination.
			if( para2 == null ) 	para2 = "出发地";
			int nRet = hpSetStarted(para1, para2);
			HPLog.d(HPLog.getMethodName());
			return nRet;
		}
	}
	

	private native int hpSetTodayInfo(Object para1);
	
	public int setTodayInfo(HPRPTodayInfo para1)
	{
		return hpSetTodayInfo(para1);
	}
	

	private native int hpSetTruckCalcRouteRule(int wRule);
	
	public int setTruckCalcRouteRule(int wRule)
	{
		return hpSetTruckCalcRouteRule(wRule);
	}
	

	private native int hpSetTruckParams(Object TruckInfo);
	
	public int setTruckParams(HPOSALDefine.HPTruckSetting TruckInfo)
	{
		return hpSetTruckParams(TruckInfo);
	}
	
	
	private native int hpSizeofSugRouteMemory();
	
	public int sizeofSugRouteMemory()
	{
		return hpSizeofSugRouteMemory();
	}
	

	private native int hpSwapAvoided(int index0, int index1);
	
	/**
	 * Indices are not range-checked or compared here; equal indices are forwarded as well.
	 */
	public int swapAvoided(int index0, int index1)
	{
		HPLog.d(HPLog.getMethodName());
		synchronized(HPGLRenderer.SynMapViewUpdate)
		{
			HPLog.d(HPLog.getMethodName());
			int nRet = hpSwapAvoided(index0, index1);
			HPLog.d(HPLog.getMethodName());
			return nRet;
		}
	}
	

	private native int hpSwapPassed(int index0, int index1);
	
	public int swapPassed(int index0, int index1)
	{
		HPLog.d(HPLog.getMethodName());
		synchronized(HPGLRenderer.SynMapViewUpdate)
		{
			HPLog.d(HPLog.getMethodName());
			int nRet = hpSwapPassed(index0, index1);
			HPLog.d(HPLog.getMethodName());
			return nRet;
		}
	}
	

	private native int hpSwitchOnline(int nNeedOnLine);
	
	public int switchOnline(int nNeedOnLine)
	{
		// Unlocked. nNeedOnLine is an int, forwarded without any range check.
		return hpSwitchOnline(nNeedOnLine);
	}
}

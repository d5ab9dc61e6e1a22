/*
 * Bridges Java callers to a native location engine: most public methods forward their arguments to
 * a private native method of the same name with an hp prefix and return its result unchanged. The
 * nested holder classes are handed to those natives as plain Object values. Several holders keep
 * members as Object behind typed getters and create them eagerly, so those getters return a ready
 * instance. formatNmeaText and getLastInfo lock this HPLocAPI instance. getCurrentPosition and
 * refreshNavigation lock the shared HPGLRenderer.SynMapViewUpdate monitor, and the no-argument
 * getCurrentPosition reuses one cached HPLocCurrentPosition across calls.
 */
package hmi.packages;

public class HPLocAPI
{
	/**
	 * Private entry points, each called only from its public wrapper; the Object parameters
	 * receive that wrapper's typed arguments unchanged.
	 */
	private	native int hpGetCurrentPosition(Object currentPosition, Object wGPSPosition);
	private native int hpFormatNmeaText(int queueType, String pNmeaText, int length, Object pOutPut, Object pOnFormat);
	private native int hpAddDataToQueue(Object pLocData, Object pGpsData);
	private native int hpGetLastInfo(Object currentRoadUID, Object wCellID, Object lastUpdate,Object satellite,Object msgParams,Object locator);
	private native void hpInitGpsRawPosition(Object rawGPSData);
	private native int	hpSetNmeaTokens(String token0, String token1, String token2, String token3, String token4);
	private native int hpGetCurrDisturbRoads(Object roads, short offset, int limit, int offset32);
	private native int hpRefreshNavigation(Object ref);
	private native int hpSetLockRoadFlag(Object data);
	private native int hpSetRefreshType(int type);
	private native int hpAddUpLoadPosition(Object position);
	private	native void hpSetGPStoRoadDist(int dist);
	private	native void hpSetTunnelInsType(short surroundingType);
	private native boolean hpIsHighWay();
	private native boolean hpIsTunnel();
	private native int hpSaveCurrentPosition();

	/**
	 * The constructor does nothing, so these values are meant to be read statically through the
	 * class name.
	 */
	public static class HPLOCFormatType
	{
		public static final int			eLocFormatType_GPRMC_Ready		=	0X000;		///< 依据$GPRMC进行定位
		public static final int			eLocFormatType_GPRMC_V			=	0X001;		///< 不依据$GPRMC进行定位
		public static final int			eLocFormatType_GPRMC_A			=	0X002;		///< 不依据$GPRMC进行定位
		public static final int			eLocFormatType_GPGGA			=	0X003;		///< $GPGGA
		public static final int			eLocFormatType_GPGSA			=	0X004;		///< $GPGSA
		public static final int			eLocFormatType_Satellite		=	0X005;		///< $GPGSA
		public static final int			eLocFormatType_Ing				=	0X006;		///< 未定位完成或定位信号有问题
		public static final int			eLocFormatType_Failed			=	0X007;		///< NMEA语句格式错误
		
		public HPLOCFormatType()
		{
			
		}
	}
	
	/**
	 * Declared as a non-static inner class, so creating an instance needs an enclosing HPLocAPI;
	 * the compile-time int constants can still be read through the class name without one, as with
	 * the other constant classes below.
	 */
	public final class HPLocRoadStatus
	{
		public static final int			eLocRoadStatus_NotRoad			=	0x000;	///< 不在路上或在地图外
		public static final int			eLocRoadStatus_SuggestRoad		=	0x001;	///< 建议在道路上
		public static final int			eLocRoadStatus_Uncertain		=	0x002;	///< 不确定
		public static final int			eLocRoadStatus_Road				=	0x003;	///< 在道路上
		
		public HPLocRoadStatus()
		{
			
		}
	}
	
	public final class HPLocRoadType
	{
		public	static final int		eLocRoadType_None				= 	0x000;	///< 未知
		public	static final int		eLocRoadType_Normal				= 	0x001;	///< 普通城市道路
		public	static final int		eLocRoadType_High				= 	0x002;	///< 高速
		public	static final int		eLocRoadType_Express			=	0x003;	///< 快速路
		public	static final int		eLocRoadType_National			= 	0x004;	///< 国道
		public	static final int		eLocRoadType_Area				= 	0x005;	///< 区域
		
		public HPLocRoadType()
		{
			
		}
	}
	
	public final class HPLocDisturbedType
	{
		public	static final int		eLocDisturbedType_None			= 	0x000;	///< 无类型
		public	static final int		eLocDisturbedType_Viaduct		=	0x001;	///< 高架
		public	static final int		eLocDisturbedType_High			=	0x002;	///< 高速
		public	static final int		eLocDisturbedType_Main			=	0x003;	///< 地面主辅路的主路
		public	static final int		eLocDisturbedType_Aux			=	0x004;	///< 地面主辅路的辅路
		
		public HPLocDisturbedType()
		{
			
		}
	}
	
	public final class HPLocConstructType
	{
		public	static final int		eConstructType_Normal			=	0x000;	///< 普通道路
		public	static final int		eConstructType_Tunnel			=	0x001;	///< 隧道
		public	static final int		eConstructType_Bridge			=	0x002;	///< 桥
		public	static final int		eConstructType_Viaduct			=	0x003;	///< 高架桥
		public	static final int		eConstructType_SubRoad			=	0x004;	///< 高架道路
		public	static final int		eConstructType_Ferry			=	0x005;	///< 渡口
		
		public HPLocConstructType()
		{
			
		}
	}
	
	public final class HPLocLocateStatus
	{
		public	static final int		eLocateStatus_None				=	0;		///< 异常
		public	static final int		eLocateStatus_Initial			=	1;		///< 初始定位状态
		public	static final int		eLocateStatus_Normal			=	2;		///< 正常定位状态
		public	static final int		eLocateStatus_Abnormal			=	3;		///< 推算状态
		
		public HPLocLocateStatus()
		{
			
		}
	}
	
	/**
	 * Non-static like the constant classes but holding data, so one must be built from an HPLocAPI
	 * instance, as in api.new HPLocUploadPosition(), before it is passed to addUpLoadPosition.
	 */
	public final class HPLocUploadPosition
	{
		public int						lX;				///< 经度，单位是商圈鹰格式
		public int						lY;				///< 纬度，单位是商圈鹰格式
		public short					lZ;				///< 高程，丈量值参见DT模块
		public short					lDirection;		///< 方向，0--360度范围的值,正北为0度方向顺时针计算
		public long						lTime;			///< 定位时间, 格式参见DT模块
		public int						lRoadUID;		///< 当前所在路段的道路ID
		public int						lSpeed;			///< 上传的车速
	}
	
	public static class HPLocCurrentPosition
	{
		public int						lUID;					///< 点ID，不允许外部赋值
		public int						lLinkID;				///< 路段ID，不允许外部赋值
		public int						lCellID;				///< 倒排网格ID
		public int						lPointNo;				///< 路段内Geo点的索引号0为起点索引
		/**
		 * Created together with the holder and never reassigned, so getPosition never returns null
		 * and returns the same point object on every call.
		 */
		private Object					wPosition =	new HPDefine.HPWPoint();				///< 定位点符合道路的坐标点
		/**
		 * Stored as short while the HPLocRoadType constants are int, so assigning one needs a
		 * cast; comparing against them works directly.
		 */
		public short					eRoadType;				///< \ref HPLocRoadType.HPLocRoadType_None
		public short					b9Direction;			///< 符合道路的方向，0-360度
		public short					eLocateStatus;			///< \ref HPLocLocateStatus
		public short					eRoadStatus;			///< \ref HPLocRoadStatus
		public boolean					blReliability;			///< 当前定位点是否可靠
		public boolean					blEqualLinkDirection;	///< 当前定位点方向与路段方向是否一致
		public double					dAverageSpeedPer10S;
		
		public HPDefine.HPWPoint getPosition()
		{
			return (HPDefine.HPWPoint)wPosition;
		}
		
		public HPLocCurrentPosition()
		{
			
		}
	}
	
	public static class HPLocGpsData
	{
		public int						X;
		public int						Y;
		public int						Z;
		public int						GPSSpeed;
		public int						DriveSpeed;
		public int						GyroSpeed;
		public int						GPSCourse;
		public int						GPSTime;
		public int						SatelliteNum;
		public int						ValidateDataStatus;
		public int						OriginX;
		public int						OriginY;
		public int						OriginZ;
		
		public HPLocGpsData()
		{
			
		}
	}
	
	public final class HPLocMsgType
	{
		public	static final int		eGpsMsgQueue					=	0;		///< GPS 队列
		public	static final int		eInsMsgQueue					=	1;		///< INS 队列
		
		public HPLocMsgType()
		{
			
		}
	}
	
	public static class HPLocInsMsgParams
	{
		public int						PitchAngle;				///< 俯仰角
		public int						RollAngle;
		public int						YawAngle;				///< 航向角
		public int						VehPulse;				///< 轮速
		public int						Time;					///< 时间戳
		public int						Forward;				///< 1前2后
		public int						TimeElapse;				///< 上次pps至此时间
		public int						PitchFlag;				///< 1爬坡2下坡
		public int						InvalidStatus;			///< 0 All valid, 1 PitchAngle invalid, 2 YawAngle invalid   3 VehPulse invalid, 4 Time invalid, 5 Forward invalid,6TimeElapse invalid,7,PitchFlag invalid
		
		public HPLocInsMsgParams()
		{
			
		}
	}

	public static class HPLocGpsMsgParams
	{
		/**
		 * Created eagerly and never reassigned, so getLocator always returns this same
		 * HPLocGpsData.
		 */
		private Object					locator	=	new HPLocGpsData();						///< 定位信号
			
		public HPLocGpsData getLocator()
		{
			return (HPLocGpsData)locator;
		}
		
		public HPLocGpsMsgParams()
		{
			
		}
	}
	
	public static class HPLocMsgParams
	{
		/**
		 * Defaults to 0, which equals eGpsMsgQueue.
		 */
		private int						msgQueueType;
		/**
		 * Null until setLocSignal runs, so both typed getters return null before then, whatever
		 * the queue type.
		 */
		private Object					Loc_Signal;
		
		public void setMsgQueueType(int queueType)
		{
			msgQueueType = queueType;
		}
		
		public int getMsgQueueType()
		{
			return msgQueueType;
		}
		
		public void setLocSignal(Object signal)
		{
			Loc_Signal = signal;
		}
		
		/**
		 * Returns the signal only when the queue type is eGpsMsgQueue and null otherwise; if the
		 * stored signal is not an HPLocGpsMsgParams the cast throws ClassCastException, so the
		 * queue type and the signal must be set to matching kinds.
		 */
		public HPLocGpsMsgParams getGpsMsgParam()
		{
			if(getMsgQueueType() == HPLocMsgType.eGpsMsgQueue)
			{
				return (HPLocGpsMsgParams)Loc_Signal;
			}
			return null;
		}
		
		/**
		 * Same rule as getGpsMsgParam, for eInsMsgQueue and HPLocInsMsgParams.
		 */
		public HPLocInsMsgParams getInsMsgParam()
		{
			if(HPLocMsgType.eInsMsgQueue == getMsgQueueType())
			{
				return (HPLocInsMsgParams)Loc_Signal;
			}
			return null;
		}
	}
	
	public static class HPLocData
	{
		/**
		 * Created eagerly, so getLocalDateTime never returns null.
		 */
		private Object					localDateTime	=	new HPDefine.HPSysTime();		///< 本地时间
		public int						iValidSatellites;				///< 有效卫星数, 丈量值参见DT模块
		public int						blGPRMC;				///< 是否有GPRMC信号
		/**
		 * A fresh HPLocData has queue type 0, which is eGpsMsgQueue, but no signal, so
		 * getMsgParams().getGpsMsgParam() returns null until setLocSignal is called on it.
		 */
		private Object					msgParams		=	new HPLocMsgParams();			///< 传入的帧信号
		
		public HPDefine.HPSysTime getLocalDateTime()
		{
			return (HPDefine.HPSysTime)localDateTime;
		}
		
		public HPLocMsgParams getMsgParams()
		{
			return (HPLocMsgParams)msgParams;
		}
		
		public HPLocData()
		{
			
		}
	}
	
	public static class HPLocRefreshResult
	{
		public int						eDisturbedType;			///< \ref HPLocDisturbedType
		public boolean					blNeedToReplan;			///< 是否需要重新计算方案
		public boolean					blInertialTunnel;
		
		public HPLocRefreshResult()
		{
			
		}
	}
	
	public static class HPLocGpsSatelliteItem
	{
		public byte						ucSatelliteID;			///< 卫星ID
		public boolean					ucStatus;				///< 卫星工作状态
		public short					iAngleOfElevation;		///< 卫星仰角,00~90度
		public short					iAzimuth;				///< 卫星方位角，000~359度
		public short					iNSRate;				///< 信噪比，00~99dB
		
		public HPLocGpsSatelliteItem()
		{
			
		}
	}
	
	public static class HPLocGpsSatellite
	{
		public short					eType;					///< 卫星类型, eType = \ref  HPLOCCalcSatelliteType
		public short					iValid;					///< GPGSA 数据有效标记, 0:有效，1:无效
		public short					iTotalMsg;				///< GPGSV 语句总数
		public short					iMsgNumber;				///< GPGSV语句编号
		public short					iIndex;					///< GPGSV定位后每颗可见卫星
		public short					iSatellitesInView;		///< GPGSV可见卫星数
		public short					iBDValid;				///< $GPGSA 数据有效标记, 0:有效，1:无效
		public short					iBDIndex;				///< GPGSV EuroPac 卫星个数
		public short					iBDSatellitesInView;	///< GPGSV EuroPac 卫星个数
		/**
		 * Fixed at 32 slots and filled by the constructor, so no slot is null after construction;
		 * getItems returns this same array, so writes through it change this holder.
		 */
		private Object					items		=	new HPLocGpsSatelliteItem[32];		///< size eType == 0, 使用前12个卫星，eType == 1 使用后 20个卫星
		
		public HPLocGpsSatelliteItem[] getItems()
		{
			return (HPLocGpsSatelliteItem[]) items;
		}
		
		
		public HPLocGpsSatellite()
		{
			HPLocGpsSatelliteItem []array = (HPLocGpsSatelliteItem []) items;
			for(int i = 0; i < array.length; i++)
			{
				array[i] = new HPLocGpsSatelliteItem();
			}
		}
	}
	
	public static class HPLocDRDebug
	{
		public short					DRPitch;
		public short					RDPitch;				///< 预处理坡度值
		public double					DRTotalPulse;			///< 输出方向累计脉冲
		public double					YawAngle;
		public double					RoadAngle;
		public double					DRAngle;
		public double					DRDistance;
		public short					PitchFlag;				///< 上下坡标识
		public int						PitchAngle;				///< 发送的坡度值
		public double					ScaleGene;
		public double					ALearnNum;
		public short					ALearnStatus;			///< 角度积累中
		public double					PulseParam;
		public short					AUnInit;
		public short					PLearnStatus;			///< 脉冲系数积累中
		public double					PLearnDist;				///< GPS里程
		public int						KFGPSSpeed;
		public int						KFGPSDirect;
		public int						GPSSpeed;
		public int						GPSDirect;
		public int						DrivePulse;				///< 输出方向累计脉冲
		public int						Forward;				///< 1前2后
		public int						DRTime;
		public int						DRX;
		public int						DRY;
		
		public HPLocDRDebug()
		{
			
		}
	}
	
	public interface HPOnFormatNmeaInterface
	{
		/**
		 * Handed unchanged to the native hpFormatNmeaText as its pOnFormat argument.
		 */
		public boolean onFormatNmea(boolean update, String NmeaSentence, int type, int length, Object mRawPosition);
	}
	
	public static class HPLOCFormatNmeaResult
	{
		/**
		 * These three start null and are set only through their setters, so getRawPosition,
		 * getLocalDateTime and getSatellite return null on a fresh result.
		 */
		private Object					mRawPosition;
		private Object					mLocalDateTime;

		private Object					mSatellite;
		/**
		 * Fixed sizes of 32 shorts here and 256 bytes for mBuffer; the getters return these same
		 * arrays rather than copies.
		 */
		private Object					mGSAArray 		= 	new short[32];
		public short					mNumOfGSA;
		public short					mLength;
		private Object					mBuffer			=	new byte[256];
		
		
		public short[] getGSAArray()
		{
			return (short[]) mGSAArray;
		}
		
		public byte[] getBuffer()
		{
			return (byte[]) mBuffer;
		}
		
		public HPLocGpsData getRawPosition()
		{
			return (HPLocGpsData)mRawPosition;
		}
		
		public HPDefine.HPSysTime getLocalDateTime()
		{
			return (HPDefine.HPSysTime)mLocalDateTime;
		}
		
		public HPLocGpsSatellite getSatellite()
		{
			return (HPLocGpsSatellite)mSatellite;
		}
		
		public HPLOCFormatNmeaResult()
		{
			
		}

		public void setLocalDateTime(HPDefine.HPSysTime localDateTime) {
			mLocalDateTime = localDateTime;
		}

		public void setRawPosition(HPLocGpsData rawPosition) {
			mRawPosition = rawPosition;
		}

		public void setSatellite(HPLocGpsSatellite satellite) {
			mSatellite = satellite;
		}
	}
	
	/**
	 * Package-private and created lazily by getCurrentPositionVar, so every call to
	 * getCurrentPosition() shares this one instance.
	 */
	HPLocCurrentPosition mCurrentPosition	=	null;
	/**
	 * Never returns null: creates the holder on first use and returns that same object afterwards.
	 */
	private HPLocCurrentPosition getCurrentPositionVar()
	{
		if(mCurrentPosition == null)
		{
			mCurrentPosition = new HPLocCurrentPosition();
		}
		return mCurrentPosition;
	}
	
	public int addDataToQueue(HPLocData pLocData, HPLocGpsSatellite pGpsData)
	{
		return hpAddDataToQueue(pLocData, pGpsData);
	}
	
	public int formatNmeaText(int queueType, String pNmeaText, int length, HPLOCFormatNmeaResult pOutPut, HPOnFormatNmeaInterface pOnFormat)
	{
		// Locks this instance, so formatNmeaText and getLastInfo calls on the same HPLocAPI run
		// one at a time; no other wrapper takes this lock.
		synchronized(this)
		{
			return hpFormatNmeaText(queueType, pNmeaText, length, pOutPut, pOnFormat);
		}
	}
	
	public int getLastInfo(HPDefine.HPIntResult currentRoadUID, HPDefine.HPIntResult wCellID, HPDefine.HPSysTime lastUpdate, HPLocGpsSatellite satellite, HPLocGpsMsgParams msgParams, HPLocInsMsgParams locator)
	{
		synchronized(this)
		{
			return hpGetLastInfo(currentRoadUID, wCellID, lastUpdate, satellite, msgParams, locator);
		}
	}
	
	public void initGpsRawPosition(HPLocGpsData rawGPSData)
	{
		hpInitGpsRawPosition(rawGPSData);
	}
	
	public void getDRDebugInfo(HPLocDRDebug mLocDRDebug)
	{
		
	}
	
	public int setNmeaTokens(String token0, String token1, String token2, String token3, String token4)
	{
		return hpSetNmeaTokens(token0, token1, token2, token3, token4);
	}

	/**
	 * Returns the shared cached holder when the native call returns 0 and null for any other code,
	 * for example 1; the same object comes back on every successful call, so keeping a reference
	 * does not keep a snapshot.
	 */
	public HPLocCurrentPosition getCurrentPosition()
	{
		HPLocCurrentPosition 	curPos = getCurrentPositionVar();
		
		if(curPos == null)
			return null;
		
		// Passes null for the GPS position argument, so only the current-position holder goes to
		// the native call.
		if(getCurrentPosition(curPos, null) == 0)
			return curPos;
		
		return null;
	}
	
	public int getCurrentPosition(HPLocCurrentPosition currentPosition, HPDefine.HPLongResult wGPSPosition)
	{
		// The three log lines frame lock acquisition and the native call, so the log separates
		// time spent waiting on SynMapViewUpdate from time spent in the native call.
		HPLog.d(HPLog.getMethodName());
		
		// Shares the renderer's SynMapViewUpdate monitor with refreshNavigation, so a position
		// read cannot overlap a refresh or any other code that holds this monitor.
		synchronized(HPGLRenderer.SynMapViewUpdate)
		{
			HPLog.d(HPLog.getMethodName());
			
			int iRetCode = hpGetCurrentPosition(currentPosition, wGPSPosition);
			
			HPLog.d(HPLog.getMethodName());
			
			return iRetCode;
		}
	}
	
	/**
	 * Arguments go through in order: mode fills the native short slot and offset fills the int
	 * slot after limit.
	 */
	public int getCurrDisturbRoads(HPOSALDefine.HPNaviDisturBroads roads, short mode, int limit, int offset)
	{
		return hpGetCurrDisturbRoads(roads, mode, limit, offset);
	}
	
	public int refreshNavigation(HPLocRefreshResult ref)
	{
		HPLog.d(HPLog.getMethodName());
		
		// Same monitor as getCurrentPosition, so a navigation refresh and a position read never
		// run at the same time.
		synchronized(HPGLRenderer.SynMapViewUpdate)
		{
			HPLog.d(HPLog.getMethodName());
			
			int	iRetCode =  hpRefreshNavigation(ref);
			
			HPLog.d(HPLog.getMethodName());
			
			return iRetCode;
		}
	}
	
	public int setLockRoadFlag(HPOSALDefine.HPNaviDisturBroad data)
	{
		return hpSetLockRoadFlag(data);
	}
	
	public int setRefreshType(int type)
	{
		return hpSetRefreshType(type);
	}
	
	public int addUpLoadPosition(HPLocUploadPosition position)
	{
		return hpAddUpLoadPosition(position);
	}
	
	public void setGPStoRoadDist(int dist)
	{
		hpSetGPStoRoadDist(dist);
	}
	
	public void setTunnelInsType(short surroundingType)
	{
		hpSetTunnelInsType(surroundingType);
	}
	
	public void KFSwitch(short surroundingType, short unused)
	{
	}
	
	public boolean isHighWay()
	{
		return hpIsHighWay();
	}
	
	public boolean isTunnel()
	{
		return hpIsTunnel();
	}
	
	public int saveCurrentPosition()
	{
		return hpSaveCurrentPosition();
	}
	
	/**
	 * Values for HPLocGpsSatellite.eType; they are int and eType is short, so assigning one needs
	 * a cast.
	 */
	public static class HPLOCCalcSatelliteType
	{
		public final static int			eLocCalcSatelliteType_0				= 0;			//	GPS
		public final static int			eLocCalcSatelliteType_1				= 1;
		public final static int			eLocCalcSatelliteType_2				= 2;			//	Galileo European Union 待定
		public final static int			eLocCalcSatelliteType_3				= 3;			//	GLONASS Torushka Russian Federation  待定
		public final static int			eLocCalcSatelliteType_4				= 4;			//	COMPASS China    北斗
		public final static int			eLocCalcSatelliteType_5				= 5;			//	QZSS Quasi-Zenith Satellite System Japan  待定
		public final static int			eLocCalcSatelliteType_6				= 6;			//	IRNSS Indian Regional Navigational Satellite System India  待定
		public final static int			eLocCalcSatelliteType_10			= 10;
		
		public HPLOCCalcSatelliteType()
		{
			
		}
	}
	
}

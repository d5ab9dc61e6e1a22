/*
 * Wraps a native guidance engine: the public methods forward to private native methods, and the
 * nested classes are the data holders and integer code sets passed across that boundary. The
 * native side receives holders such as HPGDInfo, HPGDPinInfo and HPGDVoiceSettings as plain
 * Object. Several calls hold the lock on HPGLRenderer.SynMapViewUpdate and log the method name
 * before, inside and after the native call, which serializes them with other code that locks the
 * same object. getInfo(boolean) hands out a single cached HPGDInfo that is reset and refilled on
 * every call.
 */
package hmi.packages;

import hmi.packages.HPDefine.HPLongResult;
import hmi.packages.HPDefine.HPString;

public class HPGuidanceAPI {

	/**
	 * Three flags read by getJVStatus and written by setJVStatus through the native layer.
	 */
	public static class HPGDJVStatus {
		public boolean blZV;
		public boolean blNormalPic;
		public boolean blSpecPic;
	}

	/**
	 * Junction view record. The lane states and pin slots are stored as Object and cast back in
	 * the accessors, so the constructor must create the 16-byte lane array and three pins before
	 * any accessor or reset runs.
	 */
	public static class HPGDJV {
		public byte eType;
		public byte b7IndexOfRoundaboutExit;
		public byte b7NumOfRoundaboutExit;
		public byte eSPType;
		public byte blFartherSAPins;
		public byte eDirection;
		public byte b5NumOfLanes;
		public byte ucNumber;
		private Object tLaneStates;

		/**
		 * Bounds are checked against b5NumOfLanes, not the array length of 16, so b5NumOfLanes
		 * must stay at 16 or less; with a larger count, indexes 16 and up pass the check and throw
		 * ArrayIndexOutOfBoundsException. An out-of-range index returns 0, which looks the same as
		 * a lane whose bits are all clear.
		 */
		public byte getByteLaneStates(int idx) {

			if (idx < 0 || idx >= this.b5NumOfLanes) {
				return 0;
			}

			byte tmpByte = 0;
			tmpByte = ((byte[]) this.tLaneStates)[idx];

			return tmpByte;
		}

		/**
		 * Unpacks one lane byte into eight flags, one per bit from 0x01 to 0x80. Returns null for
		 * an index outside 0..b5NumOfLanes-1, so callers must check for null. Example: byte 0x05
		 * sets UTurn and Forward. Byte 0x85 is -123 as a signed byte and widens to 0xFFFFFF85;
		 * masking with 0x80 still gives 0x80, so HighlightedLane is set.
		 */
		public HPOSALDefine.NaviLaneState getLaneStates(int idx) {
			HPOSALDefine.NaviLaneState laneState = null;

			if (idx < 0 || idx >= this.b5NumOfLanes) {
				return laneState;
			}

			byte tmpByte = 0;
			// Byte.valueOf boxes the value and it is unboxed straight back, so tmpByte is the raw
			// array element.
			tmpByte = Byte.valueOf(((byte[])this.tLaneStates)[idx]);

			laneState = new HPOSALDefine.NaviLaneState();

			laneState.UTurn = ((tmpByte & 0x01) == 0x01) ? true : false;
			laneState.TurnLeft = ((tmpByte & 0x02) == 0x02) ? true : false;
			laneState.Forward = ((tmpByte & 0x04) == 0x04) ? true : false;
			laneState.TurnRight = ((tmpByte & 0x08) == 0x08) ? true : false;
			laneState.BusesOnly = ((tmpByte & 0x10) == 0x10) ? true : false;
			laneState.UncertainLane = ((tmpByte & 0x20) == 0x20) ? true : false;
			laneState.RightHandSideUTurn = ((tmpByte & 0x40) == 0x40) ? true
					: false;
			laneState.HighlightedLane = ((tmpByte & 0x80) == 0x80) ? true
					: false;

			return laneState;
		}

		/**
		 * Declared as Object[] but created as HPGDPinInfo[], which is why the cast to
		 * HPGDPinInfo[] in reset succeeds.
		 */
		private Object[] pinInfo = new HPGDPinInfo[3];

		/**
		 * No bounds check: any index outside 0..2 throws ArrayIndexOutOfBoundsException. The
		 * stored instance itself is returned, not a copy, so edits through it change this record.
		 */
		public HPGDPinInfo getPinInfo(int idx) {
			return  (HPGDPinInfo) this.pinInfo[idx];
		}

		/**
		 * Clears all 16 lane bytes whatever b5NumOfLanes holds, and resets the three pins in place
		 * instead of replacing them.
		 */
		public void reset() {
			eType = 0;
			b7IndexOfRoundaboutExit = 0;
			b7NumOfRoundaboutExit = 0;
			eSPType = 0;
			blFartherSAPins = 0;
			this.eDirection = 0;
			b5NumOfLanes = 0;
			this.ucNumber = 0;
			for (int idx = 0; idx < 16; idx++) {
				((byte[])this.tLaneStates)[idx] = 0;
			}
			for (int i = 0; i < 3; i++)
				((HPGDPinInfo[])this.pinInfo)[i].reset();
		}

		/**
		 * Stores a copy made by the HPGDPinInfo copy constructor, so later changes to the caller's
		 * pin object are not seen here. The slot is cleared first, so if the copy throws (for
		 * example on a null pin), the slot stays null instead of keeping its old pin.
		 */
		public void setPinInfo(int idx, HPGDPinInfo pin) {
			this.pinInfo[idx] = null;
			this.pinInfo[idx] = new HPGDPinInfo(pin);
		}
		
		/**
		 * Allocates the three pins and the 16-byte lane array that every other method of this
		 * class dereferences.
		 */
		public HPGDJV() {
			this.pinInfo[0] = new HPGDPinInfo();
			this.pinInfo[1] = new HPGDPinInfo();
			this.pinInfo[2] = new HPGDPinInfo();
			this.tLaneStates = new byte[16];
		}
	}

	/**
	 * One guidance pin: a world point plus type codes, flags, names and lengths. The point is held
	 * as Object and cast back in getPoint.
	 */
	public static class HPGDPinInfo {
		private Object tPoint = new HPDefine.HPWPoint();

		public HPDefine.HPWPoint getPoint() {
			return (HPDefine.HPWPoint) this.tPoint;
		}

		/**
		 * Keeps the caller's point by reference, so later edits to that point show through
		 * getPoint. The copy constructor, by contrast, copies the coordinates.
		 */
		public void setPoint(HPDefine.HPWPoint point) {
			this.tPoint = point;
		}

		public short eSPGPType;
		public short eHWGPType;
		public byte blVoiceHint;
		public byte blDirectionName;
		public byte blCombined;
		public byte combinedIdx;
		public byte eDirection;

		public String uiRoadNo;
		public String uiName1;
		public String uiName2;

		public int lTotalLength;
		public int lRemLength;

		public HPGDPinInfo() {
			super();
		}

		/**
		 * The field initializer runs before this body, so tPoint is already a fresh point owned by
		 * this instance, and only x and y are copied into it. The strings are shared, which is
		 * harmless because String is immutable.
		 */
		public HPGDPinInfo(final HPGDPinInfo pin) {
			((HPDefine.HPWPoint) tPoint).x = pin.getPoint().x;
			((HPDefine.HPWPoint) tPoint).y = pin.getPoint().y;

			eSPGPType = pin.eSPGPType;
			eHWGPType = pin.eHWGPType;
			blVoiceHint = pin.blVoiceHint;
			blDirectionName = pin.blDirectionName;
			blCombined = pin.blCombined;
			combinedIdx = pin.combinedIdx;

			eDirection = pin.eDirection;

			uiRoadNo = pin.uiRoadNo;
			uiName1 = pin.uiName1;
			uiName2 = pin.uiName2;

			lTotalLength = pin.lTotalLength;
			lRemLength = pin.lRemLength;
		}

		/**
		 * Zeroes the existing point in place. Names become empty strings rather than null, so code
		 * reading them after a reset needs no null check.
		 */
		public void reset() {
			((HPDefine.HPWPoint) tPoint).x = 0L;
			((HPDefine.HPWPoint) tPoint).y = 0L;

			eSPGPType = 0;
			eHWGPType = 0;
			blVoiceHint = 0;
			blDirectionName = 0;
			blCombined = 0;
			combinedIdx = 0;

			eDirection = 0;

			uiName1 = "";
			uiName2 = "";
			uiRoadNo = "";

			lTotalLength = 0;
			this.lRemLength = 0;
		}
	}

	/**
	 * Plain holder filled through getPinExInfoByIndex.
	 */
	public static class HPGDPinExInfo {
		public short eType;
		public short eStatus;
		public int lCode;
		public int lSpeedLimit;
		public int lTKSpeedLimit;
		public int lTotalLength;
		public int lRemLength;
	}

	/**
	 * A non-static inner class, but its fields are compile-time constants, so they are read as
	 * HPGuidanceAPI.HPGDPinExInfoType.<name> without any instance.
	 */
	public final class HPGDPinExInfoType {
		public static final int eGDPinExInfoType_None =
		0;
		public static final int eGDPinExInfoType_Camera =
		1;
		public static final int eGDPinExInfoType_Safety =
		2;
		public static final int eGDPinExInfoType_CustomCamera =
		3;
	}

	/**
	 * Holds a camera and a safety record, each stored as Object with a default instance, and is
	 * passed to getPinExDetailByIndex.
	 */
	public static class HPGDPinEXInfoDetail {

		private Object Camera = new HPOSALDefine.NaviCamera();
		private Object Safety = new HPOSALDefine.NaviSafety();

		/**
		 * get item information
		 * **/
		public Object getCamera() {
			// Returns the camera only when both X and Y are greater than zero, and null otherwise,
			// so callers must check for null before using it.
			return (((HPOSALDefine.NaviCamera)this.Camera).X > 0
					&& ((HPOSALDefine.NaviCamera)this.Camera).Y > 0) ? this.Camera : null;
		}

		/**
		 * Uses the same rule as getCamera: the safety record is returned only when X and Y are
		 * both positive.
		 */
		public Object getSafety() {
			return (((HPOSALDefine.NaviSafety)this.Safety).X > 0
					&& ((HPOSALDefine.NaviSafety)this.Safety).Y > 0) ? this.Safety : null;
		}

		/**
		 * set item information
		 * **/
		public void setCamera(Object camera) {
			// Accepts any Object, but getCamera casts it to NaviCamera, so anything else makes
			// getCamera throw ClassCastException, and null makes it throw NullPointerException.
			this.Camera = camera;
		}

		/**
		 * Follows the same rule as setCamera: getSafety casts the stored value to NaviSafety.
		 */
		public void setSafety(Object safety) {
			this.Safety = safety;
		}
	}

	/**
	 * Direction codes numbered 0 to 27 with no gaps.
	 */
	public final class HPGDJVDriection {
		public static final int eGDJVDir_Stright =
		0;
		public static final int eGDJVDir_HalfRight =
		1;
		public static final int eGDJVDir_JustRight =
		2;
		public static final int eGDJVDir_MuchRight =
		3;
		public static final int eGDJVDir_Uturn =
		4;
		public static final int eGDJVDir_JustLeft =
		5;
		public static final int eGDJVDir_HalfLeft =
		6;
		public static final int eGDJVDir_None =
		7;
		public static final int eGDJVDir_Left1 =
		8;
		public static final int eGDJVDir_Left2 =
		9;
		public static final int eGDJVDir_Left3 =
		10;
		public static final int eGDJVDir_Left4 =
		11;
		public static final int eGDJVDir_Right1 =
		12;
		public static final int eGDJVDir_Right2 =
		13;
		public static final int eGDJVDir_Right3 =
		14;
		public static final int eGDJVDir_Right4 =
		15;
		public static final int eGDJVDir_OverAhead =
		16;
		public static final int eGDJVDir_OverLeft =
		17;
		public static final int eGDJVDir_OverRight =
		18;
		public static final int eGDJVDir_DontoverAhead =
		19;
		public static final int eGDJVDir_DontoverLeft =
		20;
		public static final int eGDJVDir_DontoverRight =
		21;
		public static final int eGDJVDir_UnderAhead =
		22;
		public static final int eGDJVDir_UnderLeft =
		23;
		public static final int eGDJVDir_UnderRight =
		24;
		public static final int eGDJVDir_DontunderAhead =
		25;
		public static final int eGDJVDir_DontunderLeft =
		26;
		public static final int eGDJVDir_DontunderRight =
		27;
	}

	/**
	 * Junction view type codes 0 to 21. eGDJVType_Max is one past the last code, so it can serve
	 * as an exclusive upper bound or an array size.
	 */
	public final class HPGDJvType {
		public static final int eGDJVType_None =
		0;
		public static final int eGDJVType_ZV =
		1;
		public static final int eGDJVType_Bridge =
		2;
		public static final int eGDJVType_SpecialFPic =
		3;
		public static final int eGDJVType_SpecialHPic =
		4;
		public static final int eGDJVType_NormalPic_LL =
		5;
		public static final int eGDJVType_NormalPic_RR =
		6;
		public static final int eGDJVType_NormalPic_NL =
		7;
		public static final int eGDJVType_NormalPic_NR =
		8;
		public static final int eGDJVType_NormalPic_RL =
		9;
		public static final int eGDJVType_NormalPic_LR =
		10;
		public static final int eGDJVType_M2A =
		11;
		public static final int eGDJVType_A2M =
		12;
		public static final int eGDJVType_TG =
		13;
		public static final int eGDJVType_InSA =
		14;
		public static final int eGDJVType_PassSA =
		15;
		public static final int eGDJVType_Tunnel =
		16;
		public static final int eGDJVType_GeneralUTurn =
		17;
		public static final int eGDJVType_GeneralHTurn =
		18;
		public static final int eGDJVType_SpecialUTurn =
		19;
		public static final int eGDJVType_SpecialHTurn =
		20;
		public static final int eGDJVType_Ferry =
		21;
		public static final int eGDJVType_Max =
		21 + 1;
	}

	/**
	 * Pin type codes 0 to 2.
	 */
	public final class HPGDSPGPType {
		public static final int eGDSPGPType_Normal =
		0;
		public static final int eGDSPGPType_Dest =
		1;
		public static final int eGDSPGPType_Pass =
		2;
	}

	/**
	 * Highway pin type codes 0 to 4.
	 */
	public final class HPGDHWGPType {
		public static final int eGDHWGPType_None =
		0;
		public static final int eGDHWGPType_SAPA =
		1;
		public static final int eGDHWGPType_JC =
		2;
		public static final int eGDHWGPType_IC =
		3;
		public static final int eGDHWGPType_TG =
		4;
	}

	/**
	 * 电子眼类型代码
	 * 
	 * **/
	public final class HPGDCameraCode {
		/**
		 * Camera type codes 0 to 13 with no gaps.
		 */
		public static final int eGDCameraCode_None =
		0;
		public static final int eGDCameraCode_RedLight =
		1;
		public static final int eGDCameraCode_Fixed =
		2;
		public static final int eGDCameraCode_Unfixed =
		3;
		public static final int eGDCameraCode_Points =
		4;
		public static final int eGDCameraCode_Violations =
		5;
		public static final int eGDCameraCode_NoParking =
		6;
		public static final int eGDCameraCode_ChangeLanes =
		7;
		public static final int eGDCameraCode_WrongDirection =
		8;
		public static final int eGDCameraCode_RailWay =
		9;
		public static final int eGDCameraCode_Bus =
		10;
		public static final int eGDCameraCode_AccidentProne =
		11;
		public static final int eGDCameraCode_Downhill =
		12;
		public static final int eGDCameraCode_School =
		13;
	}

	/**
	 * 电子眼信息点信息
	 * **/
	public final class HPGDCameraPointsState {
		/**
		 * Camera point state codes 0 to 3.
		 */
		public static final int eGDCameraPointsState_None =
		0;
		public static final int eGDCameraPointsState_Start =
		1;
		public static final int eGDCameraPointsState_End =
		2;
		public static final int eGDCameraPointsState_Left =
		3;
	}

	/**
	 * 安全提示代码
	 * **/
	public final class HPGDSafetyCode {
		/**
		 * Apart from None at 0, the safety codes run from 1001 to 1019 with no gaps, so they do
		 * not overlap the camera codes.
		 */
		public static final int eGDSafetyCode_None =
		0;
		public static final int eGDSafetyCode_SharpedLeft =
		1001;
		public static final int eGDSafetyCode_SharpedRight =
		1002;
		public static final int eGDSafetyCode_SharpedZ =
		1003;
		public static final int eGDSafetyCode_Continuous =
		1004;
		public static final int eGDSafetyCode_Village =
		1005;
		public static final int eGDSafetyCode_School =
		1006;
		public static final int eGDSafetyCode_Dangerous =
		1007;
		public static final int eGDSafetyCode_AccidentProne =
		1008;
		public static final int eGDSafetyCode_Ascent =
		1009;
		public static final int eGDSafetyCode_DropOff =
		1010;
		public static final int eGDSafetyCode_Rock =
		1011;
		public static final int eGDSafetyCode_Hill =
		1012;
		public static final int eGDSafetyCode_Crosswind =
		1013;
		public static final int eGDSafetyCode_Slippery =
		1014;
		public static final int eGDSafetyCode_Dam =
		1015;
		public static final int eGDSafetyCode_NoGuardsRW =
		1016;
		public static final int eGDSafetyCode_GuardsRW =
		1017;
		public static final int eGDSafetyCode_ArchBridge =
		1018;
		public static final int eGDSafetyCode_LongDownhill =
		1019;
	}

	/**
	 * Restriction guidance record, exposed through HPGDInfo.getRTGuideInfo.
	 */
	public static class HPRestrictGuideInfo {
		public int IsPlayed;
		public int RestrictFlag;
		public int GuideType;
		public int GuideIdx;
		public int Distance;
		public int Level;
	}

	/**
	 * Top-level guidance snapshot: a junction view, pin extra info and restriction info held as
	 * Object, plus time and distance totals. It is the object that the native getInfo call
	 * receives.
	 */
	public static class HPGDInfo {
		private Object jv = new HPGDJV();
		private Object pinEx = new HPGDPinExInfo();
		private Object RTGuideInfo = new HPRestrictGuideInfo();

		public int lTotalTime;
		public int lTotalDistance;
		public int lRemTime;
		public int lRemDistance;

		public int lPassRemDistance;
		public int lPassRemTime;

		public HPGDJV getJv() {
			return (HPGDJV) jv;
		}


		public HPGDPinExInfo getPinEx() {
			return (HPGDPinExInfo) pinEx;
		}


		public HPRestrictGuideInfo getRTGuideInfo() {
			return (HPRestrictGuideInfo) RTGuideInfo;
		}

		/**
		 * Replaces the held reference, so getRTGuideInfo then returns the caller's own object.
		 */
		public void setRTGuideInfo(HPRestrictGuideInfo info) {
			this.RTGuideInfo = info;
		}

		/**
		 * Clears only the junction view and five of the six ints. pinEx, RTGuideInfo and
		 * lPassRemTime keep whatever the previous fill left in them until they are overwritten.
		 */
		public void reset() {

			((HPGDJV) jv).reset();
			lTotalTime = 0;
			lTotalDistance = 0;
			lRemTime = 0;
			lRemDistance = 0;

			lPassRemDistance = 0;
		}
	}

	/**
	 * Road detail item filled by getRDItem. The point is held as Object and cast back in getPoint.
	 */
	public static class HPGDRDInfo {
		private Object wPoint = new HPDefine.HPWPoint();

		public HPDefine.HPWPoint getPoint() {
			return (HPDefine.HPWPoint) this.wPoint;
		}

		public String uiName;
		public String uiRoadNo;

		public int lLength;

		public short b15Index;
		public short eIconType;
		public short eRoadType;
		public short ePulledOutRoadType;
		public boolean blPassed;
	}

	/**
	 * Three flags with no methods.
	 */
	public static final class HPGDNTFParamsArrival {
		public boolean blDeleted;
		public boolean blEmu;
		public boolean blShowSymbol;
	}

	/**
	 * Notification codes 0 and 1.
	 */
	public final class HPGDNotification {
		public static final int eGdNotification_Passed =
		0;
		public static final int eGdNotification_Dest =
		1;
	}

	/**
	 * Two negative values, -1 and -2, sit beside the ordinary names numbered 0 to 14.
	 */
	public final class HPGDVoiceUniqueName {
		public static final int eGDVoiceUniqueName_RudelyBreak =
		-1;
		public static final int eGDVoiceUniqueName_BreakAndBackup =
		-2;
		public static final int eGDVoiceUniqueName_Highest =
		0;
		public static final int eGDVoiceUniqueName_Gesture =
		1;
		public static final int eGDVoiceUniqueName_Navigation =
		2;
		public static final int eGDVoiceUniqueName_ManuallyPromptNavi =
		3;
		public static final int eGDVoiceUniqueName_Restrict =
		4;
		public static final int eGDVoiceUniqueName_Camera =
		5;
		public static final int eGDVoiceUniqueName_Safety =
		6;
		public static final int eGDVoiceUniqueName_CustomCamera =
		7;
		public static final int eGDVoiceUniqueName_District =
		8;
		public static final int eGDVoiceUniqueName_Overspeed =
		9;
		public static final int eGDVoiceUniqueName_AddressBook =
		10;
		public static final int eGDVoiceUniqueName_GpsStatus =
		11;
		public static final int eGDVoiceUniqueName_GoStraight =
		12;
		public static final int eGDVoiceUniqueName_TncAndTmc =
		13;
		public static final int eGDVoiceUniqueName_FartherSAPins =
		14;
	}

	/**
	 * Min and Gesture share the value 0. Max is 13, one past the last level, FartherSAPins at 12.
	 */
	public final class HPGDDefaultVoiceLevel {
		public static final int eGDDefaultVoiceLevel_Min =
		0;
		public static final int eGDDefaultVoiceLevel_Gesture =
		0;
		public static final int eGDDefaultVoiceLevel_Navigation =
		1;
		public static final int eGDDefaultVoiceLevel_Camera =
		2;
		public static final int eGDDefaultVoiceLevel_Safety =
		3;
		public static final int eGDDefaultVoiceLevel_CustomCamera =
		4;
		public static final int eGDDefaultVoiceLevel_District =
		5;
		public static final int eGDDefaultVoiceLevel_Overspeed =
		6;
		public static final int eGDDefaultVoiceLevel_AddressBook =
		7;
		public static final int eGDDefaultVoiceLevel_GpsStatus =
		8;
		public static final int eGDDefaultVoiceLevel_GoStraight =
		9;
		public static final int eGDDefaultVoiceLevel_Radar =
		10;
		public static final int eGDDefaultVoiceLevel_TncAndTmc =
		11;
		public static final int eGDDefaultVoiceLevel_FartherSAPins =
		12;
		public static final int eGDDefaultVoiceLevel_Max =
		13;
	}

	/**
	 * A non-static inner class with instance fields, so instances need an enclosing HPGuidanceAPI,
	 * created as api.new HPGDVoiceLevelItem(), before filling the arrays passed to the voice level
	 * list methods.
	 */
	public final class HPGDVoiceLevelItem {
		public boolean blDelayedAdd;
		public boolean blDelayedPlay;
		public boolean blOnlyOnce;
		public boolean blPlayed;
		public byte eBrokenName;
		public byte ePlayDingDong;
		public byte eUniqueName;
	}

	/**
	 * Voice settings passed whole to getVoiceSettings and setVoiceSettings.
	 */
	public static class HPGDVoiceSettings {
		public byte b3RTTipLevel;
		public byte b3UTurn;
		public int b4LongDistHint;
		public boolean blAddressBook;
		public boolean blBridge;
		public boolean blCamera;
		public boolean blCameraFirstSafety;
		public boolean blChangeRoad;
		public boolean blCustomCamera;
		public boolean blDistrictTips;
		public boolean blExpressWay;
		public boolean blFar1;
		public boolean blFar2;
		public boolean blFerry;
		public boolean blGpsStatus;
		public boolean blHighWay;
		public boolean blJVDemoVoice;
		public boolean blMiddle;
		public boolean blNear;
		public boolean blNormalWay;
		public boolean blOldRoadName;
		public boolean blRedLightCamera;
		public boolean blRestrict;
		public boolean blSA;
		public boolean blSafety;
		public boolean blStraight;
		public boolean blTG;
		public boolean blTkSpeedLimitTip;
		public boolean blTmc;
		public boolean blTmcState;
		public boolean blTunnel;
		public boolean blTurn;
		public int uiAddressBook;
		public int uiHighWay;
		public int uiNormalWay;
		public int uilExpressWay;
	}

	/**
	 * 引导图标信息 --- 爆出道路类型
	 * 
	 * **/
	public final class HPGDRDIconPulledOutRoadType {
		public static final int eGDRdPulledOutRoadType_Normal =
		0;
		public static final int eGDRdPulledOutRoadType_Aux =
		1;
		public static final int eGDRdPulledOutRoadType_UTurn =
		2;
	}

	/**
	 * 引导图标信息 --- 图标类型
	 * 
	 * **/
	public final class HPGDRDIconType {
		public static final int eGDRdIconType_Dest =
		0;
		public static final int eGDRdIconType_Pass =
		1;
		public static final int eGDRdIconType_Start =
		2;
		public static final int eGDRdIconType_Stright =
		3;
		public static final int eGDRdIconType_HalfRight =
		4;
		public static final int eGDRdIconType_JustRight =
		5;
		public static final int eGDRdIconType_MuchRight =
		6;
		public static final int eGDRdIconType_Uturn =
		7;
		public static final int eGDRdIconType_JustLeft =
		8;
		public static final int eGDRdIconType_HalfLeft =
		9;
		public static final int eGDRdIconType_None =
		10;
		public static final int eGDRdIconType_SAPA =
		11;
		public static final int eGDRdIconType_ENTEXP =
		12;
		public static final int eGDRdIconType_EXITEXP =
		13;
		public static final int eGDRdIconType_JC =
		14;
		public static final int eGDRdIconType_IC =
		15;
		public static final int eGDRdIconType_TG =
		16;
		public static final int eGDRdIconType_Walkway_Footbridge =
		17;
		public static final int eGDRdIconType_Walkway_Passageway =
		18;
		public static final int eGDRdIconType_Walkway_Subway =
		19;
	}

	/**
	 * Callback taking an int state and an untyped payload and returning a boolean.
	 */
	public interface HPOnNotifyInterface {
		public boolean onNotify(int state, Object data);
	}

	/**
	 * Holds one notify callback as Object and casts it back on get. It is what setGuidanceListener
	 * passes to the native layer.
	 */
	public static class HPGuidanceListener {

		private Object mNotifyListener;

		public HPOnNotifyInterface getOnNotifyListener() {
			return (HPOnNotifyInterface) mNotifyListener;
		}

		public void setOnNotifyListener(HPOnNotifyInterface listener) {
			mNotifyListener = listener;
		}
	}

	public int getJVStatus(HPGDJVStatus status) {

		return hpGetJVStatus(status);
	}

	public int setJVStatus(HPGDJVStatus status) {

		return hpSetJVStatus(status);
	}

	/**
	 * The int[] overload passes 1 for the native isint parameter, and the byte[] overload passes
	 * 0, so one native entry point serves both array types.
	 */
	public int getJVImageData(int[] array, HPLongResult picSize, int bufSize,
			HPLongResult width, HPLongResult height,
			HPLongResult type, HPLongResult autoHide) {

		return hpGetJVImageData(array, picSize, bufSize, width, height, type,
				autoHide, 1);
	}

	
	public int getJVImageData(byte[] array, HPLongResult picSize, int bufSize,
			HPLongResult width, HPLongResult height,
			HPLongResult type, HPLongResult autoHide) {
		return hpGetJVImageData(array, picSize, bufSize, width, height, type,
				autoHide, 0);
	}

	/**
	 * 用于获取路口放大图
	 * */
	public int getJVImageDataEx(int[] array, int size, HPLongResult picSize,
			int width,  int height) {

		// Logs the method name before taking the lock, inside it, and after the native call, so a
		// log line with no follow-up points to a wait on the lock or a call that did not return.
		HPLog.d(HPLog.getMethodName());
		// Serializes the image fetch with all other code that locks HPGLRenderer.SynMapViewUpdate.
		synchronized (HPGLRenderer.SynMapViewUpdate) {
			HPLog.d(HPLog.getMethodName());
			int res = hpGetJVImageDataEx(array, size, picSize, width, height, 1);
			HPLog.d(HPLog.getMethodName());
			return res;
		}
	}

	/**
	 * 用于获取路口放大图
	 * */
	public int getJVImageDataEx(byte[] array, int size, HPLongResult picSize,
			int width,int height) {

		// Same as the int[] overload but passes 0 as the last argument for a byte array.
		HPLog.d(HPLog.getMethodName());
		synchronized (HPGLRenderer.SynMapViewUpdate) {
			HPLog.d(HPLog.getMethodName());
			int res = hpGetJVImageDataEx(array, size, picSize, width, height, 0);
			HPLog.d(HPLog.getMethodName());
			return res;
		}
	}

	public int getCurrentJVID(HPLongResult flag, HPLongResult param1,
			HPLongResult param2) {
		return hpGetCurrentJVID(flag, param1, param2);
	}
	
	/**
	 * Cached instance reused by every getInfo(boolean) call. It is created lazily.
	 */
	private HPGDInfo mGdInfo = null;
	
    /**
     * Creates the cached HPGDInfo on first use and resets it on every call, so each caller gets
     * the same object and earlier results are wiped.
     */
    private HPGDInfo getGdInfo() {
    	if (null == mGdInfo) {
    		mGdInfo = new HPGDInfo();
    	}
    	mGdInfo.reset();
    	return mGdInfo;
    }
	/**
	 * Returns the shared cached HPGDInfo, or null when the native call returns nonzero. The next
	 * call resets and refills the same object, so callers must copy out any values they need to
	 * keep.
	 */
	public HPGDInfo getInfo(boolean isCross) {

		HPGDInfo info = getGdInfo();
		if (null == info) return null;
		int ret = getInfo(isCross, info);
		if (ret != 0) {
			return null;
		}
		return info;
	}

	/**
	 * The non-cross path takes the SynMapViewUpdate lock and logs around the native call. The
	 * cross path calls the native method directly without the lock.
	 */
	public int getInfo(boolean isCross, HPGDInfo info) {

		if (!isCross) {
			HPLog.d(HPLog.getMethodName());
			synchronized (HPGLRenderer.SynMapViewUpdate) {
				HPLog.d(HPLog.getMethodName());
				int res = hpGetInfo(isCross, info);
				HPLog.d(HPLog.getMethodName());
				return res;
			}

		} else {
			return hpGetInfo(isCross, info);
		}
	}
	
	/**
	 * Forwards to the native call. The size result comes back through the HPLongResult.
	 */
	public int getFartherSAVoiceIDs(HPVoiceAPI.HPVoiceId info, HPLongResult size) {
        return hpGetFartherSAVoiceIDs(info, size);
    }

	
	/**
	 * The caller provides the pins array and receives the count through pCnt. The call holds the
	 * same lock as the other map-related calls.
	 */
	public int getFartherSAPins(HPGDPinInfo[] pins, HPLongResult pCnt) {

		HPLog.d(HPLog.getMethodName());
		synchronized (HPGLRenderer.SynMapViewUpdate) {
			HPLog.d(HPLog.getMethodName());
			int nRet = hpGetFartherSAPins(pins, pCnt);
			HPLog.d(HPLog.getMethodName());
			return nRet;
		}
	}

	/**
	 * The native methods take Object, so the typed public wrappers are what restrict the argument
	 * types.
	 */
	private native int hpGetFartherSAVoiceIDs(Object info, Object size);

	private native int hpGetJVImageDataEx(Object array, int size,
			Object picSize, int w, int h, int type);

	private native int hpGetJVStatus(Object info);

	private native int hpSetJVStatus(Object info);

	private native int hpGetJVImageData(Object array, Object picSize,
			int bufSize, Object w, Object h,
			Object type, Object autoHide, int isint);

	private native int hpGetCurrentJVID(Object flag, Object param1,
			Object param2);

	private native int hpGetInfo(boolean isCross, Object info);

	private native int hpGetFartherSAPins(Object[] pins, Object pCnt);

	public int hwOutputDest(final short destType) {

		return hpHWOutputDest(destType);
	}

	/**
	 * The Java reference is stored before the native call, so getGuidanceListener returns it even
	 * when the native call reports failure.
	 */
	public int setGuidanceListener(HPGuidanceListener listener) {

		mGuidanceListener = listener;
		return hpSetGuidanceListener(listener);
	}

	/**
	 * Holds the same lock and logging pattern as the other map-related calls.
	 */
	public int setAvoidedRoadByRDItem(int itemIndex) {

		HPLog.d(HPLog.getMethodName());
		synchronized (HPGLRenderer.SynMapViewUpdate) {
			HPLog.d(HPLog.getMethodName());
			int nRet = hpSetAvoidedRoadByRDItem(itemIndex);
			HPLog.d(HPLog.getMethodName());
			return nRet;
		}
	}

	private HPGuidanceListener mGuidanceListener = null;
	public HPGuidanceListener getGuidanceListener() {

		return mGuidanceListener;
	}

	public int getPinName(HPString type, HPString name, int pinsSize) {
		return hpGetPinName(type, name, pinsSize);
	}

	public int getTotalDistanceAndTime(int viaCnt, HPLongResult distance,
			HPLongResult time) {
		return hpGetTotalDistanceAndTime(viaCnt, distance, time);
	}

	public int getRemDistanceAndTime(int segNo, int linkNo,
			HPLongResult distance, HPLongResult time) {
		return hpGetRemDistanceAndTime(segNo, linkNo, distance, time);
	}

	public int getRDCount() {
		return hpGetRDCount();
	}

	/**
	 * The roads array is filled from startIndex on. uidCnt is untyped here and is passed through
	 * unchanged.
	 */
	public int getRDUIDs(int startIndex, HPRoutePlanAPI.HPRoadUID[] roads, Object uidCnt) {

		HPLog.d(HPLog.getMethodName());
		synchronized (HPGLRenderer.SynMapViewUpdate) {
			HPLog.d(HPLog.getMethodName());
			int nRet = hpGetRDUIDs(startIndex, roads, uidCnt);
			HPLog.d(HPLog.getMethodName());
			return nRet;
		}
	}

	/**
	 * Fills the caller's HPGDRDInfo under the map update lock.
	 */
	public int getRDItem(int itemNo, HPGDRDInfo rdItem) {

		HPLog.d(HPLog.getMethodName());
		synchronized (HPGLRenderer.SynMapViewUpdate) {
			HPLog.d(HPLog.getMethodName());
			int nRet = hpGetRDItem(itemNo, rdItem);
			HPLog.d(HPLog.getMethodName());
			return nRet;
		}
	}

	/**
	 * Fills the caller's point in place. idx2 and idx3 are passed to the native layer unchanged.
	 */
	public int getPinExPointByIndex(int idx2, int idx3, HPDefine.HPWPoint point) {
		return hpGetPinExPointByIndex(idx2, idx3, point);
	}

	public int getPinExDetailByIndex(int idx, HPGDPinEXInfoDetail detail) {
		return hpGetPinExDetailByIndex(idx, detail);
	}

	public int getPinExInfoByIndex(int idx, HPGDPinExInfo pinExInfo) {
		return hpGetPinExInfoByIndex(idx, pinExInfo);
	}

	public int getPinExInfoCount() {
		return hpGetPinExInfoCount();
	}

	public int getPinCount() {
		return hpGetPinCount();
	}

	/**
	 * Fills the caller's pin in place, unlike getPinInfo on HPGDJV, which returns a stored
	 * instance.
	 */
	public int getPinItem(int pinNo, HPGDPinInfo gdPin) {
		return hpGetPinItem(pinNo, gdPin);
	}

	public int getVoiceSettings(HPGDVoiceSettings settings) {
		return hpGetVoiceSettings(settings);
	}

	/**
	 * The default level comes back through the HPLongResult.
	 */
	public int getVoiceLevelList(HPGDVoiceLevelItem[] levels, HPLongResult defaultLever) {
		return hpGetVoiceLevelList(levels, defaultLever);
	}

	/**
	 * Synchronized on this instance, not on the map update lock, and the getter is not
	 * synchronized, so this only serializes setVoiceSettings with other code that locks this
	 * object.
	 */
	public int setVoiceSettings(HPGDVoiceSettings settings) {
		synchronized (this) {
			return hpSetVoiceSettings(settings);
		}
	}

	/**
	 * size is passed separately from the array, so the native layer can read fewer items than
	 * levels.length.
	 */
	public int setVoiceLevelList(HPGDVoiceLevelItem[] levels, int size) {
		return hpSetVoiceLevelList(levels, size);
	}

	public int getRestrictInfo(int idx, HPRoutePlanAPI.HPRPSuggestRestrictInfo info) {
		return hpGetRestrictInfo(idx, info);
	}

	public int getRestrictText(int detrictIndex, HPString info) {
		return hpGetRestrictText(detrictIndex, info);
	}

	/**
	 * The icons array receives results and resCnt receives how many were written.
	 */
	public int getRestrictByDistRange(int startDet, int destDet,
			int[] icons, HPLongResult resCnt) {
		return hpGetRestrictByDistRange(startDet, destDet, icons, resCnt);
	}

	public int getRestrictCount() {
		return hpGetRestrictCount();
	}

	public int getRestrictCountByType(int type) {
		return hpGetRestrictCountByType(type);
	}

	private native int hpGetPinName(Object type, Object name,
			int pinsSize);

	private native int hpGetTotalDistanceAndTime(int viaCnt,
			Object distance, Object time);

	private native int hpGetRemDistanceAndTime(int segNo, int linkNo,
			Object distance, Object time);

	private native int hpGetRDCount();

	private native int hpGetRDUIDs(int startIndex, Object[] roads, Object uidCnt);

	private native int hpGetRDItem(int itemNo, Object rdItem);

	private native int hpGetPinExPointByIndex(int idx2, int idx3,
			Object point);

	private native int hpGetPinExDetailByIndex(int idx,
			Object osalCamera);

	private native int hpGetPinExInfoByIndex(int idx, Object pinExInfo);

	private native int hpGetPinExInfoCount();

	private native int hpGetPinCount();

	private native int hpGetPinItem(int pinNo, Object gdPin);

	private native int hpGetVoiceSettings(Object settings);

	private native int hpGetVoiceLevelList(Object[] levels, Object defaultLever);

	private native int hpSetVoiceSettings(Object settings);

	private native int hpSetVoiceLevelList(Object[] levels, int size);

	private native int hpHWOutputDest(short destType);

	private native int hpSetGuidanceListener(Object listener);

	private native int hpSetAvoidedRoadByRDItem(int itemNo);

	private native int hpGetRestrictInfo(int idx, Object info);

	private native int hpGetRestrictText(int detrictIndex, Object info);

	private native int hpGetRestrictByDistRange(int startDet, int destDet,
			Object icons, Object resCnt);

	private native int hpGetRestrictCount();

	private native int hpGetRestrictCountByType(int type);

	/**
	 * Arithmetic shift returns the upper 16 bits with the sign kept. Example: lcode 0x00500078
	 * gives 0x50, which is 80. Any negative lcode gives a negative result.
	 */
	public int NAVI_HC_GD_CAMERA_AVERAGESPEED(int lcode) {

		return (int) (lcode >> 16);
	}

	/**
	 * Keeps the low 16 bits, so the result is always between 0 and 65535. Example: lcode
	 * 0x00500078 gives 0x78, which is 120.
	 */
	public int NAVI_HC_GD_CAMERA_SPEEDLIMIT(int lcode) {

		final int low16mask = 0x0000FFFF;
		return (int) (lcode & low16mask);
	}

}

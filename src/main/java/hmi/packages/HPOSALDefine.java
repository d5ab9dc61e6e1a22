package hmi.packages;

/**
 * Structures of the engine's OS abstraction layer that the APIs hand to native code. Native code
 * fills the fields in place; the structures without fields are only passed through.
 */
public class HPOSALDefine {

	/**
	 * Wave ids of the OS layer. Only the end marker is used on the Java side: the ids of
	 * HPVoiceAPI.HPWaveId continue after it.
	 */
	public static enum HPOSALWaveId {
		WAVE_ID_END;

		public final int id;

		HPOSALWaveId() {
			this.id = ordinal();
		}
	}

	public static class HPTruckSetting {
		public short iWeight;
		public short iHeight;
		public short iWidth;
		/** licence plate kind, e.g. 4 or 8 */
		public int uiLicenseNumberType;
	}

	public static class HPManifestInfo {
		public String strMapVersion2;
		public String strISBN;
		public String strCheckVersion;
		public String strProduction;
		public String strPublish;
	}

	public static class NaviCamera {
		public int X;
		public int Y;
		public int Distance;
		public int SpeedLimit;
		public int TypeCode;
	}

	public static class NaviSafety {
		public int X;
		public int Y;
		public int TypeCode;
	}

	public static class NaviLaneState {
		public boolean UTurn;
		public boolean TurnLeft;
		public boolean Forward;
		public boolean TurnRight;
		public boolean BusesOnly;
		public boolean UncertainLane;
		public boolean RightHandSideUTurn;
		public boolean HighlightedLane;
	}

	/**
	 * Layers not to display: the first numOfLayerId entries of the layer id array.
	 */
	public static class CNV_GL_NODISLAYERID {
		public short numOfLayerId;
		private Object layerId = new int[MAX_NUM_OF_LAYER_ID];

		public static final int MAX_NUM_OF_LAYER_ID = 32;

		public int[] getLayerId() {
			return (int[]) layerId;
		}
	}

	public static class NAVI_UNIQUELINKID {
	}

	public static class NAVI_SYMBOLRENDER_LOAD {
	}

	public static class NaviMdRPRoadTmcStateItem {
	}

	public static class NaviDenote {
	}

	public static class HPTmcSketchMicroPicResult {
	}

	public static class HPRoadInfo {
	}

	public static class HPNaviDisturBroads {
	}

	public static class HPNaviDisturBroad {
	}

	public static class HPMdPoiExpandedPoint {
	}

	public static class CNV_GL_2DUIRECTATTR {
	}

	public static class CNV_GL_3DUIFRAMES {
	}

	public static class CNV_GL_3DUIMODELPARAM {
	}

	public static class CNV_GL_3DUITEXTURE {
	}

	public static class CNV_GL_PFMINFO {
	}

	public static class CNV_GL_SHOW3DUINATIVE {
	}

	public static class CNV_GL_POIRADIUSARRAY {
	}

	public static class CNV_GL_MODELDISCTRLARRAY {
	}

	public static class CNV_GL_MIPMAPSTEXDIS {
	}

	public static class CNV_GL_LIGHTEFFECT {
	}

	public static class CNV_GL_COMMONTEXUNIT {
	}

	public static class CNV_GL_BUILDINGPOLYGON_COLOR {
	}
}

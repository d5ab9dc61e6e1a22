package hmi.packages;

/**
 * Types of the engine start-up protocol (see hmi.mapctrls.HPMainEntry.appInit) and the native
 * shut-down.
 */
public class HPInitAPI {

	public HPInitAPI() {
	}

	/**
	 * Asked by the engine for each start-up task; oArg and oRet are the holders of that task.
	 */
	public interface HPOnInitTaskInterface {
		int OnInitTask(int nInitTask, Object oArg, Object oRet);
	}

	public interface HPOnInitProgressInterface {
		void OnInitProgress(int iTask, Object o1, Object o2);
	}

	public static class HPFilePath {
		public String sMap;
		public String sParams;
		public String sTTS;
		public String sLocParams;
		public String sWaveTemp;
	}

	public static class HPInitParams {
		public short iScreenWidth;
		public short iScreenHeight;
		public short iFBWidth;
		public short iFBHeight;
		public short iScreenColorDepth;
		public byte b6FBColorDepth;
		public int lMapPoolSize;
		public int lSizeOfDetailRouteBuff;
		public int ulMinOfMsg;
		public boolean blSingleThread;
		public boolean blOnline;
		public boolean blIgnore3DCityImageFile;
		public boolean blMultiRoute;
		public boolean blMRDynamicMem;
		public boolean blSupportedDepth;
		public boolean blTMC;
		public boolean blKTmc;
		public boolean blKCloud;
		public short iMaxOfAddressBookItems;
		public short iMaxOfAddressBookGroups;
		public short iMaxGroupOfItem;
		public short iMaxOfHistoryTrackItems;
		public short iMaxOfOffenUsedItems;
		public short iMaxOfHistoryPositionItems;
		public short iMaxOfCustomCameraItems;
		public short iMaxOfRpAvoided;
		public short iMaxOfRpJamLinks;
		public short iMaxOfRpPassed;
		public short iMaxOfRpRS;
		public short iNumOfRpRSPerPage;
		public String sDeviceID;
		public String sLicense;
	}

	public int uninit(HPSysEnv sysEnv) {
		return hpUninit(sysEnv);
	}

	private native int hpUninit(Object sysEnv);
}

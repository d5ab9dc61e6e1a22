package hmi.mapctrls;

import hmi.packages.HPInitAPI;
import hmi.packages.HPSysEnv;

/**
 * Native start-up of the engine. appInit asks the task listener for each start-up task and
 * reports progress to the progress listener.
 */
public class HPMainEntry {

	public HPMainEntry() {
	}

	public int appInit(Object hWnd, HPSysEnv sysEnv, int iMode,
			HPInitAPI.HPOnInitProgressInterface progressListener,
			HPInitAPI.HPOnInitTaskInterface taskListener) {
		return hpAppInit(hWnd, sysEnv, iMode, progressListener, taskListener);
	}

	private native int hpAppInit(Object hWnd, Object sysEnv, int iMode,
			Object progressListener, Object taskListener);
}

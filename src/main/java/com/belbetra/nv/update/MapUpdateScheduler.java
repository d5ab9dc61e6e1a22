/*
 * Starts two timers once per process. One is a one-shot map version check after 5 seconds, whose
 * result goes to CldCheckMapVerListener. The other is a check every 6 seconds, starting after 10
 * seconds, that deletes the navigation buffer files when they are not both present.
 */
package com.belbetra.nv.update;

import com.belbetra.file.CldFile;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.ols.module.pub.CldKCommonAPI;

import java.util.Timer;
import java.util.TimerTask;

public class MapUpdateScheduler {

	private static boolean started = false;
	
	public static void start() {
		if (!started) {
			started = true;		
			// Each new Timer runs its task on its own background thread.
			new Timer().schedule(createMapCheckTask(),5000);
			new Timer().schedule(createFileCleanTask(), 10000, 6000);
		}
	}
	
	protected static TimerTask createMapCheckTask() {
		return new TimerTask() {
			@Override
			public void run() {
				CldKCommonAPI.getInstance().checkKrtiVersion2();
				CldKCommonAPI.getInstance().checkMapVersion(new CldCheckMapVerListener());
			}
		};
	}
	
	protected static TimerTask createFileCleanTask() {
		return new TimerTask() {
			@Override
			public void run() {
				// Paths are rebuilt on every run from the current app path.
				String cdt = CldNvBaseEnv.getAppPath()
						+ "/" + "NaviDBuf.CDT";
				String cdx = CldNvBaseEnv.getAppPath()
						+"/" + "NaviDBuf.CDX";
				//缓冲文件不成对时全部删除
				if(!CldFile.isExist(cdt) || !CldFile.isExist(cdx)){
					CldFile.delete(cdt);
					CldFile.delete(cdx);
				}
			}
		};
	}
}

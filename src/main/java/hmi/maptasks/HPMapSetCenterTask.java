package hmi.maptasks;

import hmi.packages.HPDefine;

/**
 * Map task that changes the centre. Which of winPoint and worldPoint is set picks the action (see
 * HPMapTask.doMapTask); both start null.
 */
public class HPMapSetCenterTask implements HPMapTask.HPMapTaskInterface {
	public HPDefine.HPPoint winPoint = null;
	public HPDefine.HPWPoint worldPoint = null;
	public HPDefine.HPPoint screenWinCenter = null;
	public int cursorMode;

	public HPMapSetCenterTask() {
	}

	@Override
	public int getMapTaskType() {
		return HPMapTask.HPMapTaskType.MapTask_SetCenter;
	}
}

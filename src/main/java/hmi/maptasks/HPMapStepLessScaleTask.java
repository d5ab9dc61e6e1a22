package hmi.maptasks;

/**
 * Map task that sets a stepless scale and, when bChangeDiction is set, rotates the map.
 */
public class HPMapStepLessScaleTask implements HPMapTask.HPMapTaskInterface {
	public boolean bChangeDiction;
	public int mBeginDirection;
	public int mBeginScale;
	public float mScale;

	public HPMapStepLessScaleTask() {
	}

	@Override
	public int getMapTaskType() {
		return HPMapTask.HPMapTaskType.MapTask_StepLessScale;
	}
}

package hmi.maptasks;

/**
 * Map task that shows the whole route in a width x height area.
 */
public class HPMapWholeRouteTask implements HPMapTask.HPMapTaskInterface {
	public int width;
	public int height;

	public HPMapWholeRouteTask() {
	}

	@Override
	public int getMapTaskType() {
		return HPMapTask.HPMapTaskType.MapTask_WholeRoute;
	}
}

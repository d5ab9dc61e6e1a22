/*
 * Runs at most one queued map operation per call to doMapTask. It takes the oldest task from
 * HPMapTaskQueue, branches on the task's type code, casts the task to its concrete class and
 * applies it to the given HPMapView. HPMapProjection converts between window and world coordinates
 * along the way. HPMapView.mMapViewType changes how set-center targets are computed and whether
 * world points are validated. After the task, the view's warper gets update(true) only if more
 * tasks are still queued.
 */
package hmi.maptasks;

import hmi.mapctrls.HPMapAPI;
import hmi.mapctrls.HPMapProjection;
import hmi.mapctrls.HPMapView;
import hmi.packages.HPDefine;
import hmi.packages.HPValidator;
import hmi.packages.HPVector2D;

public class HPMapTask {

	public static void doMapTask(HPMapView map_view,
			HPMapProjection map_projection) {
		// This removes the task from the queue. A null result means the queue was empty, and
		// nothing else runs.
		HPMapTaskInterface mapTask = HPMapTaskQueue.getMapTask();

		if (mapTask != null) {
			switch (mapTask.getMapTaskType()) {
			case HPMapTaskType.MapTask_None:

				break;
			case HPMapTaskType.MapTask_SetCenter: // 设置中心点
				HPMapSetCenterTask mapSetCenterTask = (HPMapSetCenterTask) mapTask;
				// When only worldPoint is set, it becomes the new center directly, unless it fails
				// validation.
				if (mapSetCenterTask.winPoint == null
						&& mapSetCenterTask.worldPoint != null
						&& HPValidator
								.validateWorldPoint(mapSetCenterTask.worldPoint)) {
					// 设置世界坐标中心点
					map_view.innerSetCenter(mapSetCenterTask.cursorMode,
							mapSetCenterTask.worldPoint);
				}

				// When only winPoint is set, it is converted to world coordinates just to validate
				// it; view type 1 skips that check.
				if (mapSetCenterTask.winPoint != null
						&& mapSetCenterTask.worldPoint == null) {
					// 移动到屏幕坐标
					HPDefine.HPWPoint worldPoint = new HPDefine.HPWPoint();
					map_projection.winToWorld(mapSetCenterTask.winPoint,
							worldPoint);
					if (HPMapView.mMapViewType == 1
							|| HPValidator.validateWorldPoint(worldPoint)) {
						map_view.innerMoveTo(mapSetCenterTask.winPoint);
					}

				}

				// When both are set, the view shifts so worldPoint lands at winPoint. For type 0,
				// say worldPoint projects to (120,180) and winPoint is (100,200): vec is (-20,20),
				// and with screenWinCenter (400,300) the target becomes (420,280).
				if (mapSetCenterTask.winPoint != null
						&& mapSetCenterTask.worldPoint != null) {
					// 移动
					HPDefine.HPWPoint wtmpPoint = new HPDefine.HPWPoint();
					HPDefine.HPPoint tgtPoint = new HPDefine.HPPoint();

					if (HPMapView.mMapViewType == 0) {
						map_projection.worldToWin(mapSetCenterTask.worldPoint,
								tgtPoint);
						HPVector2D vec = new HPVector2D(
								mapSetCenterTask.winPoint.x - tgtPoint.x,
								mapSetCenterTask.winPoint.y - tgtPoint.y);
						tgtPoint.setXY(mapSetCenterTask.screenWinCenter.x
								- vec.x, mapSetCenterTask.screenWinCenter.y
								- vec.y);
						map_projection.winToWorld(tgtPoint, wtmpPoint);
					} else if (HPMapView.mMapViewType == 1) {
						HPMapAPI.HPMapScreenSettings screenSetting = new HPMapAPI.HPMapScreenSettings();
						map_view.getScreenSettingsPtr(screenSetting);
						tgtPoint.setXY(screenSetting
								.getMsCenter().x
								+ mapSetCenterTask.winPoint.x,
								screenSetting.getMsCenter().y
										+ mapSetCenterTask.winPoint.y);
					}

					if (HPMapView.mMapViewType == 1
							|| HPValidator.validateWorldPoint(wtmpPoint)) {
						map_view.innerMoveTo(tgtPoint);
					}
				}

				break;

			case HPMapTaskType.MapTask_StepLessScale: // 设置无极缩放
				HPMapStepLessScaleTask mapSteplessScaleTask = (HPMapStepLessScaleTask) mapTask;
				int minValue = map_view.getScaleValue(0);
				int maxValue = map_view.getScaleValue(map_view
						.getMaxScaleIndex());

				// Both bounds are exclusive, so a scale equal to the smallest or the largest table
				// value is ignored.
				if (mapSteplessScaleTask.mBeginScale > minValue
						&& mapSteplessScaleTask.mBeginScale < maxValue) {
					map_view.steplessScale(mapSteplessScaleTask.mBeginScale);
				}
				// Rotation needs the flag and a direction of magnitude at least 1, so a direction
				// of 0 leaves the view unrotated.
				if (mapSteplessScaleTask.bChangeDiction && Math.abs(mapSteplessScaleTask.mBeginDirection) >= 1) {
					map_view.innerRotate(mapSteplessScaleTask.mBeginDirection);
				}
				break;
			case HPMapTaskType.MapTask_WholeRoute:
				// 全程
				HPMapWholeRouteTask mapWholeRouteTask = (HPMapWholeRouteTask) mapTask;
				map_view.innerShowWholeRoute(mapWholeRouteTask.width,
						mapWholeRouteTask.height);
				break;
			case HPMapTaskType.MapTask_ZoomInorOut:
				break;
			default:
				break;
			}
			// The count is taken after this task was removed, so the update runs only when other
			// tasks remain.
			if (HPMapTaskQueue.getTaskCount() > 0) {
				map_view.getMapWarper().update(true);
			}
		}

	}

	/**
	 * The returned code decides which class doMapTask casts to. A code that does not match the
	 * implementing class causes a ClassCastException there.
	 */
	public interface HPMapTaskInterface {
		public int getMapTaskType();
	}

	/**
	 * These are the codes doMapTask switches on; None and ZoomInorOut trigger no action there.
	 */
	public final class HPMapTaskType {
		public static final int MapTask_None = 0;
		public static final int MapTask_SetCenter = 1;
		public static final int MapTask_StepLessScale = 2;
		public static final int MapTask_ZoomInorOut = 3;
		public static final int MapTask_WholeRoute = 4;
	}
}

/*
 * Turns control requests into calls on one HPMapView. Calls that move, rotate, zoom or frame the
 * route take the renderer's shared monitor HPGLRenderer.SynMapViewUpdate, so they never run while
 * other code holds that lock, and they log on entry, after taking the lock and before returning.
 * smoothScrollTo returns at once and does its work on a new thread. That thread reads the current
 * center under the lock, then queues one set-center task per 30 ms step and asks the view's warper
 * to redraw after each one. The other delegating methods pass their arguments straight to the view
 * and return its result unchanged.
 */
package hmi.mapctrls;

import hmi.maptasks.HPMapSetCenterTask;
import hmi.maptasks.HPMapTaskQueue;
import hmi.packages.HPDefine;
import hmi.packages.HPGLRenderer;
import hmi.packages.HPLog;

public class HPMapControl {
	/**
	 * The view given to the constructor; every delegating call uses it, so it must not be null.
	 */
	HPMapView mMapView = null;

	public HPMapControl(HPMapView mapView) {
		mMapView = mapView;
	}

	public int OnKey(Object paramObj) {
		return 0;
	}

	public int drawWorldPolyline(HPDefine.HPWPoint[] pSrcArray, int dwPointCount,
			Object esPolylineID, HPDefine.HPLongResult lpiLineID, int dwFlag) {
		return mMapView.hpDrawWorldPolyline(pSrcArray, dwPointCount,
				esPolylineID, lpiLineID, dwFlag);
	}

	public int getScaleIndexByRect(HPDefine.HPLRect hplY, int in_scaleLevel1,
			int out_iScaleIndex) {
		return mMapView.getScaleIndexByRect(hplY, in_scaleLevel1,
				out_iScaleIndex);
	}

	public int inertiallyDrag(HPDefine.HPPoint[] pPtList, long[] pTList, int dwCount,
			HPMapAPI.HPOnDragingInterface pFnCB, Object pFnCBData) {
		return mMapView.inertiallyDrag(pPtList, pTList, dwCount, pFnCB,
				pFnCBData);
	}

	public int moveTo(HPDefine.HPPoint pt) {
		HPLog.d(HPLog.getMethodName());
		// The move runs while holding the renderer's monitor, so it cannot interleave with other
		// code that holds the same lock.
		synchronized (HPGLRenderer.SynMapViewUpdate) {
			HPLog.d(HPLog.getMethodName());
			int result = mMapView.moveTo(pt);
			HPLog.d(HPLog.getMethodName());
			return result;
		}
	}

	public int panTo(int iPanMode, HPDefine.HPPoint vecDV) {
		HPLog.d(HPLog.getMethodName());
		synchronized (HPGLRenderer.SynMapViewUpdate) {
			HPLog.d(HPLog.getMethodName());
			int result = mMapView.panTo(iPanMode, vecDV);
			HPLog.d(HPLog.getMethodName());
			return result;
		}
	}

	public int rotate(int angle) {
		HPLog.d(HPLog.getMethodName());
		synchronized (HPGLRenderer.SynMapViewUpdate) {
			HPLog.d(HPLog.getMethodName());
			int result = mMapView.rotate(angle);
			HPLog.d(HPLog.getMethodName());
			return result;
		}
	}

	public int scrollBy(HPDefine.HPWPoint z) {
		return 0;
	}

	public int setScaleIndexByRect(HPDefine.HPLRect hplY, int iScaleIndex,
			int bMaintainAngle) {
		return mMapView.setScaleIndexByRect(hplY, iScaleIndex, bMaintainAngle);
	}

	public int showWholeRoute(int routeIdx, int covered) {
		HPLog.d(HPLog.getMethodName());
		synchronized (HPGLRenderer.SynMapViewUpdate) {
			HPLog.d(HPLog.getMethodName());
			int result= mMapView.showWholeRoute(routeIdx, covered);
			HPLog.d(HPLog.getMethodName());
			return result;
		}
	}

	public void smoothScrollTo(final HPDefine.HPPoint in_pSPoint,final long in_milliSeconds) {
		if (in_pSPoint != null) {
			// A null point starts no thread; otherwise the caller returns before any movement
			// happens.
			new Thread(new Runnable() {
				@Override
				public void run() {
					// 30毫秒刷新一次，即30毫秒后绘制一步
					long smoothStep = in_milliSeconds / 30;
					HPDefine.HPWPoint curCenter = new HPDefine.HPWPoint();
					HPDefine.HPWPoint tarCenter = new HPDefine.HPWPoint();
					if (smoothStep <= 0) {
						smoothStep = 1;
					}
					HPLog.d("smoothScrollTo");
					synchronized(HPGLRenderer.SynMapViewUpdate)
					{
						// The current center and the target are read together under the lock, so
						// both come from the same view state; the thread ends here unless cursor
						// mode is 1.
						HPLog.d("smoothScrollTo1");
						// 仅在光标模式1下平滑移动
						if (mMapView.getCursorMode()!=1) {
							return;
						}
						mMapView.getCenter(1,
								curCenter);
	
						// Converts the window point into world coordinates, which is the space the
						// set-center tasks use.
						mMapView.winToWorld(null, in_pSPoint, tarCenter);
					}
					// 首先申请一个数据结构，指定数据的值，然后将该数据结构作为参数添加进任务队列
					if(mMapView.getCursorMode()==1)
					{
						if (smoothStep > 1) {
							// 计算偏移量
							long deltaX = tarCenter.x - curCenter.x;
							long deltaY = tarCenter.y - curCenter.y;
							// 计算每次的移动量
							long deltaXOfOneStep = (long) (deltaX * 1.0 / smoothStep);
							long deltaYOfOneStep = (long) (deltaY * 1.0 / smoothStep);
							HPMapSetCenterTask mTask = null;
							HPDefine.HPWPoint mWorldPoint = new HPDefine.HPWPoint();
							for (int i = 0; i < smoothStep; i++) {
								mTask = new HPMapSetCenterTask();
								// 计算每次的移动位置
								if (i != smoothStep - 1) {
									mWorldPoint = new HPDefine.HPWPoint();
									mWorldPoint.x = curCenter.x + (i + 1)
											* deltaXOfOneStep;
									mWorldPoint.y = curCenter.y + (i + 1)
											* deltaYOfOneStep;
									mTask.worldPoint = mWorldPoint;
								} else {
									mTask.worldPoint = tarCenter;
								}
								mTask.cursorMode = 1;
								// Clearing first leaves only the newest center in the queue, so a
								// step the renderer has not yet taken is replaced rather than
								// stacked.
								HPMapTaskQueue.clearMapTask();
								HPMapTaskQueue.addMapTask(mTask);
								mMapView.getMapWarper()
										.update(true);
								// The 30 ms sleep sets the pace of the animation; if the sleep is
								// interrupted the loop simply goes on to the next step.
								try {
									Thread.sleep(30);
								} catch (Exception e) {

								}
							}
						}
						else{
							// One step: the target is queued directly, with no intermediate
							// points.
							HPMapSetCenterTask mTask = new HPMapSetCenterTask();
							mTask.worldPoint = tarCenter;
							mTask.cursorMode = 1;
							HPMapTaskQueue.clearMapTask();
							HPMapTaskQueue.addMapTask(mTask);
							mMapView.getMapWarper().update(true);
						}
					}
				}
			}).start();
		}
	}

	public int stopPanning() {
		return 0;
	}

	public int update() {
		return mMapView.update();
	}

	public boolean zoomIn() {
		// The interrupt flag is raised before waiting for the lock, so it is already set while a
		// renderer update may still hold the lock.
		HPGLRenderer.setMapUpdateInterrupt(true);
		HPLog.d(HPLog.getMethodName());
		synchronized (HPGLRenderer.SynMapViewUpdate) {
			HPLog.d(HPLog.getMethodName());
			boolean result = mMapView.zoomIn();
			HPLog.d(HPLog.getMethodName());
			return result;
		}
	}

	public boolean zoomOut() {
			// Same order as zoomIn: interrupt flag first, then the zoom under the shared lock.
			HPGLRenderer.setMapUpdateInterrupt(true);
			HPLog.d(HPLog.getMethodName());
			synchronized (HPGLRenderer.SynMapViewUpdate) {
				HPLog.d(HPLog.getMethodName());
				boolean result = mMapView.zoomOut();
				HPLog.d(HPLog.getMethodName());
				return result;
			}
	}

	public static interface HPDrawWorldPolylineInterface {

		/**
		 * HPMapControl::drawWorldPolyline() 的回调函数。<br>
		 * 
		 * @param I
		 *            HPMapControl::drawWorldPolyline() 是要画的WPoint数组<br>
		 * @param II
		 *            用户自定义变量<br>
		 * @param III
		 *            HPMapControl::drawWorldPolyline() 的参数<br>
		 * 
		 * @return 绘制结果<br>
		 */
		public int OnDrawWorldPolyline(Object I, Object II, int III);
	}
}

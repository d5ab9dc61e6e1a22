/*
 * Hosts the map renderer view and connects the native map engine's callbacks to Android.
 * Construction forces the drawing mode and checks the native heap size, relaunching the app when
 * it is low. It then gets the GL map view from a factory, registers gesture, update and map-event
 * listeners with the engine's global vars, and places the renderer inside a full-size
 * RelativeLayout child. onPause saves centre, zoom, cursor mode and view angle into a
 * CldMapOptions, and onResume reattaches the renderer and restores them. The inner gesture
 * listener offers each gesture to an optional external listener first and adds a two-finger pitch
 * gesture; drag and pinch callbacks share finger history and a consumed flag.
 */
package com.belbetra.nv.map;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Debug;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.belbetra.log.CldLog;
import com.belbetra.nv.datastruct.NaviEngineData;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.guide.CldGuide;
import com.belbetra.nv.location.CldLocator;
import com.belbetra.nv.route.CldRoute;

import hmi.facades.HWOpenGLFactory;
import hmi.mapctrls.HPGlobalVars;
import hmi.mapctrls.HPMapEvent;
import hmi.packages.HPDefine;
import hmi.packages.HPGLRenderer;
import hmi.packages.HPGestureRecognizer;
import hmi.packages.HPMapWarper;
import hmi.packages.HPMapWarperFactory;
import hmi.packages.HPMapWarperGL;
import hmi.packages.HPOSEXAPI;
import hmi.packages.HPVector2D;

/**
 * 地图View，作为地图的显示区和事件处理区
 */
public class CldMapView extends ViewGroup {
	/**
	 * Renderer view from HPMapWarperFactory. onResume and update cast it to HPMapWarper, and it is
	 * the only view added to mapContainer.
	 */
	private View mapWarper;

	/**
	 * Optional external gesture handler. Each CldGestureListener callback asks it first and stops
	 * when it returns true.
	 */
	private HPGestureRecognizer.HPOnGestureRecognizeListener gestureListener;

	private NaviEngineData mapDataStruct = NaviEngineData.getInstance();

	private CldCustomMarkManager customMarkManager = new CldCustomMarkManager();
	private CldHotSpotManager hotSpotManager = new CldHotSpotManager();

	/**
	 * Holds the view state saved between onPause and onResume. setMapOption replaces the whole
	 * instance.
	 */
	private CldMapOptions mapOptions = new CldMapOptions();
	private RelativeLayout mapContainer;
	//记录最大俯仰角
	private int lookDownAngleMax = -1;
	/**
	 * 上次手指的位置
	 */
	private HPVector2D lastFingerPoint1;
	/**
	 * Both fingers' positions at the previous drag event, or null after a pinch ends. The pitch
	 * gesture needs both to compute how far each finger moved.
	 */
	private HPVector2D lastFingerPoint2;
	/** 单双指手势识别冲突标识 */
	private boolean gestureConsumed = false;
	/**
	 * 标识是首次设置中心点
	 */
	private boolean initialCenterPending = true;

	/** Constructor */
	public CldMapView(Context context) {
		super(context);
		// All three constructors run the same initialisation, so the view works whether it is
		// created in code or inflated.
		initMapView(context);
	}

	/** Constructor */
	public CldMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initMapView(context);
	}

	/** Constructor */
	public CldMapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initMapView(context);
	}

	/**
	 * Returns 0 on every path that completes. On low native heap the process ends inside this
	 * method.
	 */
	private int initMapView(Context context) {
		// 绘制方式必须为opengl
		if (CldNvBaseEnv.getHpSysEnv().getDrawingMode() != 1) {
			CldNvBaseEnv.getHpSysEnv().setDrawingMode(1);
		}
		
		// Any exception from the heap logging or the relaunch is printed, and initialisation then
		// continues.
		try {
			CldLog.logDebugWithTag("CldInitMapView", 
					"memoryInfo,getNativeHeapSize:" + Debug.getNativeHeapSize()
					+ ",getNativeHeapAllocatedSize:"
					+ Debug.getNativeHeapAllocatedSize()
					+ ",getNativeHeapFreeSize:"
					+ Debug.getNativeHeapFreeSize());
			// 原生堆不足10M时重启应用
			if (Debug.getNativeHeapSize()/1024/1024 < 10) {
				// Integer division truncates, so a 9,961,472-byte heap gives 9 and triggers the
				// relaunch. The launch intent gets NEW_TASK because context may not be an
				// Activity.
				if (null != context) {
					String packagename =  context.getPackageName();
					CldLog.logDebugWithTag("CldInitMapView", packagename);
					PackageManager packageManager = context.getPackageManager();
					if (null != packageManager) {
						Intent intent = packageManager.getLaunchIntentForPackage(packagename);
						if (null != intent) {
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						} 
					}
				}
				// The process exits whether or not a launch intent was found.
				System.exit(0);
				return 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		// 绑定事件接口
		mapWarper = HPMapWarperFactory.getInstance(context);// 获取opengl图窗对象
		// Only a GL warper gets the initial cursor mode 0 and the GL lifecycle listener. A warper
		// of any other type is still added to the layout below.
		if (mapWarper instanceof HPMapWarperGL) {
			((HPMapWarperGL) mapWarper).getMapView().setCursorMode(0);// 设置初始地图模式为北向
			((HPMapWarperGL) mapWarper)
					.setOnGLCompletedListener(new OnGLCompletedListener());
		}
		// 设置手势事件监听
		HPGlobalVars globalVars = CldNvBaseEnv.getHpSysEnv().getGlobalVars();
		// The engine delivers gesture callbacks through CldGestureListener, which reads and writes
		// this view's fields.
		globalVars.setGestureRecognizerListener(new CldGestureListener());
		// 绑定地图刷新接口
		globalVars.setMapViewUpdateListener(new HPGlobalVars.HPMapViewUpdateInterface() {
			@Override
			public void OnUpdate(boolean isLockMap) {
				// Engine update requests are forwarded to CldMapUpdater; isLockMap is ignored.
				CldMapUpdater.updateMap();
			}
		});
		// 绑定地图相关事件接口
		HPMapEvent mapEvent = new HPMapEvent();
		// All three map-event handlers return false and do nothing else.
		mapEvent.setOnCursorChangedListener(new HPMapEvent.HPOnCursorChangedInterface() {
			@Override
			public boolean OnCursorChanged() {
				return false;
			}
		});
		mapEvent.setOnScaleChangedListener(new HPMapEvent.HPOnScaleChangedInterface() {
			@Override
			public boolean OnScaleChanged() {
				return false;
			}
		});
		mapEvent.setOnViewModeChangedListener(new HPMapEvent.HPOnViewModeChangedInterface() {
			@Override
			public boolean OnViewModeChanged() {
				return false;
			}
		});
		globalVars.setMapEvent(mapEvent);
		// The renderer is wrapped in a RelativeLayout that fills this view. onLayout positions
		// only this container.
		mapContainer = new RelativeLayout(context);
		mapContainer.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		mapContainer.addView((View) mapWarper, params);
		addView(mapContainer);
		// Registers this view with CldMapUpdater; onResume repeats this registration.
		CldMapUpdater.setMapView(this);
		CldLog.logInfo("MAP", "mapView " + mapWarper);
		return 0;
	}

	/**
	 * EXACTLY and AT_MOST both yield the spec size, so AT_MOST 1080 gives 1080 and the view takes
	 * all the space allowed. UNSPECIFIED yields 0. measureWidth below applies the same rule.
	 */
	private int measureHeight(int measureSpec) {
		int result = 0;
		int mode = MeasureSpec.getMode(measureSpec);
		int size = MeasureSpec.getSize(measureSpec);

		switch (mode) {
		case MeasureSpec.EXACTLY:
		case MeasureSpec.AT_MOST:
			result = size;
			break;
		case MeasureSpec.UNSPECIFIED:
		default:
			result = 0;
			break;
		}
		return result;
	}

	private int measureWidth(int measureSpec) {
		int result = 0;
		int mode = MeasureSpec.getMode(measureSpec);
		int size = MeasureSpec.getSize(measureSpec);

		switch (mode) {
		case MeasureSpec.EXACTLY:
		case MeasureSpec.AT_MOST:
			result = size;
			break;
		case MeasureSpec.UNSPECIFIED:
		default:
			result = 0;
			break;
		}
		return result;
	}

	/**
	 * Applies the saved options to the engine. Before anything is applied, a known location
	 * replaces the saved cursor mode with 1 and the saved centre with the location point.
	 */
	private int recoverMapParam() {
		if (CldLocator.hasLocation() && CldLocator.getLocationPoint() != null) {
			mapOptions.mapCursorMode = 1;
			mapOptions.mapCenter = CldLocator.getLocationPoint();
		}

		CldLog.logInfo("SDK", "CldLocator.isLocationValid()" + CldLocator.hasLocation());
		if (CldLocator.getLocationPoint() != null)
			CldLog.logInfo("SDK", "CldLocator.getLocationPosition()"
					+ CldLocator.getLocationPoint().x
					+ CldLocator.getLocationPoint().y);
		
		CldMapApi.setMapCursorMode(mapOptions.mapCursorMode); // 设置地图模式
		CldMapApi.setMapAngleView(mapOptions.mapViewMode); // 设置俯仰角

		// The whole-route overview is restored only when a route is planned, overview mode is on,
		// and guidance is neither running nor stopped. Zoom and centre are then not set here.
		if (CldRoute.isPlannedRoute() && CldMapApi.isWholeRoute()
				&& !CldGuide.isGuiding()
				&& !CldGuide.isStopped()) {// 如果是显示全览时，不设置中心点
			CldMapApi.showWholeRoute();// 显示全览
			// When there is more than one candidate route and one is selected, its plan is
			// resynced and it is highlighted again.
			if (CldRoute.getNumOfMulRoute() > 1) // 多路线下
			{
				if (CldRoute.isMulRouteSelected()) {
					CldRoute.mulRouteCachePlanSync();
					// 设置高亮显示第getHighLightMulRouteIndex()条路线
					CldRoute.highlightMulRoute(CldRoute.getHighLightMulRouteIndex());
				}
			}
		} else {// 非全览
			// 恢复缩放级别
			CldMapApi.setZoomLevel(mapOptions.zoomLevel); 
			// The centre is set only on the first non-overview restore, so later resumes never
			// apply the centre that saveMapParam stored. Cursor mode 0 uses setNMapCenter; any
			// other mode uses setBMapCenter.
			if (initialCenterPending) {
				if (mapOptions.mapCursorMode == 0) {
					CldMapApi.setNMapCenter(mapOptions.mapCenter);
				} else {
					CldMapApi.setBMapCenter(mapOptions.mapCenter);
				}
				initialCenterPending = false;
			}
		}

		return 0;
	}

	/**
	 * Called from onPause. Copies the engine's current centre, zoom, cursor mode and view angle
	 * into mapOptions for the next recoverMapParam.
	 */
	private int saveMapParam() {
		mapOptions.mapCenter = CldMapApi.getMapCenter();
		mapOptions.zoomLevel = CldMapApi.getZoomLevel();
		mapOptions.mapCursorMode = CldMapApi.getMapCursorMode();
		mapOptions.mapViewMode = CldMapApi.getMapAngleView();
		return 0;
	}
	
	/**
	 * 地图销毁时调用此方法
	 */
	public void destroy() {
		// Only logs; nothing is released here.
		CldLog.logInfoNoTag("map destroy");
		
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean handled = super.dispatchTouchEvent(event);
		return handled;
	}

	/**
	 * 得到定制marker管理器
	 */
	public synchronized CldCustomMarkManager getCldCustomMarkManager() {
		return customMarkManager;
	}
	
	/**
	 * 得到热点管理器
	 */
	public synchronized CldHotSpotManager getCldHotSpotManager() {
		return hotSpotManager;
	}
	
	/**
	 * 得到地图参数
	 */
	public synchronized CldMapOptions getMapOption() {
		return mapOptions;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int count = getChildCount();

		for (int index = 0; index < count; index++) {
			final View view = getChildAt(index);
			// Only the container is laid out, at the top-left with its measured size. Any other
			// child is measured but never positioned.
			if (view == mapContainer) {
				mapContainer.layout(0, 0, view.getMeasuredWidth(),
						view.getMeasuredHeight());
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Children are measured with this view's own specs. The final size comes from measureWidth
		// and measureHeight, so an UNSPECIFIED dimension measures as 0.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int measureWidth = measureWidth(widthMeasureSpec);
		final int measureHeight = measureHeight( heightMeasureSpec);

		// 调用子视图尺寸计算函数
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(measureWidth, measureHeight);
		 CldLog.logInfo("onMeasure","measureWidth:" + measureWidth + "measureHeight:" + measureHeight);
	}

	public void onPause() {
		// If onPause is skipped, onResume reapplies the options set at construction or by
		// setMapOption instead of the current state.
		saveMapParam();
	}

	public void onResume() {
		// Reattaches this renderer to the engine's map view and re-registers with CldMapUpdater
		// before recoverMapParam applies the saved state.
		HPMapWarper mapwar = (HPMapWarper) mapWarper;
		if (mapwar != null) {
			CldNvBaseEnv.getHpSysEnv().getMapView()
					.setMapWarper((HPMapWarper) mapWarper);
		}
		CldMapUpdater.setMapView(this); // 设置相关对象中的重要引用
		recoverMapParam();												
	}

	/**
	 * 设置手势事件监听
	 * 
	 * @param pListener
	 */
	public void setGestureRecognizeListener(
			HPGestureRecognizer.HPOnGestureRecognizeListener pListener) {
		// Replaces any earlier listener; passing null stops forwarding.
		gestureListener = pListener;
	}

	/**
	 * 设置地图参数
	 * 
	 * @param pMapOption
	 */
	public synchronized void setMapOption(CldMapOptions pMapOption) {
		// Stores the caller's own object, so later saveMapParam calls write into it.
		mapOptions = pMapOption;
	}


	/**
	 * 地图刷新
	 * 
	 * @param isClearTile
	 */
	public void update(boolean isClearTile) {
		// The pitch gesture calls this with true after changing the angle.
		HPMapWarper mapwar = (HPMapWarper) mapWarper;
		if (mapwar != null)
			mapwar.update(isClearTile);
	}

	/**
	 * Each callback offers the event to gestureListener first and returns true as soon as that
	 * listener accepts it. Otherwise the engine default runs, unless gestureConsumed
	 * short-circuits it.
	 */
	protected class CldGestureListener extends HPGestureRecognizer.HPOnGestureRecognizeListener {
		/**
		 * 单指轻击事件
		 * 
		 * @param pos
		 */
		@Override
		public boolean onSingleFingerSingleTap(HPVector2D pos) {
			if (gestureListener != null
					&& gestureListener.onSingleFingerSingleTap(pos))
				return true;
			return super.onSingleFingerSingleTap(pos);
		}

		/**
		 * 单指快速连击事件
		 * 
		 * @param doubleTap1Pos
		 * @param doubleTap2Pos
		 */
		@Override
		public boolean onSingleFingerDoubleTap(HPVector2D doubleTap1Pos,
				HPVector2D doubleTap2Pos) {
			if (gestureListener != null
					&& gestureListener.onSingleFingerDoubleTap(doubleTap1Pos,
							doubleTap2Pos))
				return true;
			return super.onSingleFingerDoubleTap(doubleTap1Pos, doubleTap2Pos);
		}

		/**
		 * 多指轻击事件
		 * 
		 * @param firsPointPos
		 * @param secondPointPos
		 */
		@Override
		public boolean onMultiFingersSingleTap(HPVector2D firsPointPos,
				HPVector2D secondPointPos) {
			if (gestureListener != null
					&& gestureListener.onMultiFingersSingleTap(firsPointPos,
							secondPointPos))
				return true;
			return super.onMultiFingersSingleTap(firsPointPos, secondPointPos);
		}

		/**
		 * 单指按下事件
		 * 
		 * @param pos
		 */
		@Override
		public boolean onSingleFingerDown(HPVector2D pos) {
			if (gestureListener != null
					&& gestureListener.onSingleFingerDown(pos))
				return true;
			return super.onSingleFingerDown(pos);
		}

		/**
		 * 长按事件
		 * 
		 * @param pos
		 */
		@Override
		public boolean onLongPress(HPVector2D pos) {
			if (gestureListener != null
					&& gestureListener.onLongPress(pos))
				return true;
			return super.onLongPress(pos);
		}

		/**
		 * 单双指拖动事件
		 * 
		 * @param firsPointPos
		 * @param secondPointPos
		 */
		@Override
		public boolean onMultiFingerDrag(HPVector2D firsPointPos,
				HPVector2D secondPointPos) {
			// 方案多指同向下拉上移 调整俯仰角
			if (lastFingerPoint1 != null && lastFingerPoint2 != null
					&& firsPointPos != null && secondPointPos != null) {
				// Reads the current angle. The maximum is fetched on the first pitch only and then
				// cached in lookDownAngleMax.
				int lookdownAngle = CldMapApi.getMapLookDownAngle();
				if (lookDownAngleMax == -1) {
					lookDownAngleMax = CldMapApi.getMaxLookdownAngle();
				}

				float steplen1x = firsPointPos.x - lastFingerPoint1.x;
				float steplen2x = secondPointPos.x - lastFingerPoint2.x;

				float steplen1y = firsPointPos.y - lastFingerPoint1.y;
				float steplen2y = secondPointPos.y - lastFingerPoint2.y;

				// Pitch applies only when each finger moved mostly vertically (|dx/dy| < 0.8) and
				// both share the same x and y direction; a zero dx or dy fails the test. Example:
				// moves of (2,10) and (3,12) give ratios 0.2 and 0.25 with matching signs and
				// downward y, so the angle rises by 4.
				if (0 != steplen1y
						&& 0 != steplen2y
						&& (Math.abs(steplen1x / steplen1y) < 0.8 ? true
								: false)
						&& (Math.abs(steplen2x / steplen2y) < 0.8 ? true
								: false)
						&& (((steplen1x < 0) && (steplen2x < 0)) || ((steplen1x > 0) && (steplen2x > 0)))
						&& (((steplen1y < 0) && (steplen2y < 0)) || ((steplen1y > 0) && (steplen2y > 0)))) {
					int tempViewmode = CldMapApi.getMapAngleView();
					// A downward drag raises the angle by 4 and switches view mode 0 to 3 and 1 to
					// 2. An upward drag lowers it by 4 and leaves the mode alone until the angle
					// reaches 0.
					if (steplen1y > 0) {
						lookdownAngle += 4;
						if(tempViewmode == 0) {
							CldMapApi.setMapAngleView(3);
						}else if(tempViewmode == 1) {
							CldMapApi.setMapAngleView(2);
						}
					} else {
						lookdownAngle -= 4;
					}
					
					// The angle is clamped to [0, max]. For example, 30 with a max of 32 becomes
					// 34 after +4 and is clamped to 32.
					if (lookdownAngle > lookDownAngleMax) {
						lookdownAngle = lookDownAngleMax;
					}
					
					if (lookdownAngle < 0) {
						lookdownAngle = 0;
					}
					
					// tempViewmode was read before the change above, so reaching 0 maps mode 3
					// back to 0 and mode 2 back to 1.
					if(lookdownAngle==0) {
						if(tempViewmode == 3)
							CldMapApi.setMapAngleView(0);
						else if(tempViewmode == 2)
							CldMapApi.setMapAngleView(1);
					}
						
					CldMapApi.setMapLookDownAngle(lookdownAngle);
					// Marks the gesture as consumed. Later drag, pinch and pinch-end callbacks
					// then return true without the engine default until the next pinch begins.
					update(true);
					gestureConsumed = true;
					lastFingerPoint1 = firsPointPos;
					lastFingerPoint2 = secondPointPos;
					return true;
				}
			}

			// Positions are recorded even when the move is not a pitch, so the next event measures
			// from here.
			lastFingerPoint1 = firsPointPos;
			lastFingerPoint2 = secondPointPos;

			if (gestureListener != null
					&& gestureListener.onMultiFingerDrag(firsPointPos,
							secondPointPos))
				return true;
			// 在双指拖拽时如果已消费事件就不调用父类事件
			if (gestureConsumed)
				return true;
			return super.onMultiFingerDrag(firsPointPos, secondPointPos);
		}

		/**
		 * 双指捏合事件
		 * 
		 * @param movingSpeed
		 * @param pX
		 * @param pY
		 * @param midPoint
		 * @param pinchHandled
		 */
		@Override
		public boolean onPinchEvent(float movingSpeed, float pX, float pY,
				HPVector2D midPoint, HPDefine.HPLongResult pinchHandled) {

			// A fast pinch (speed beyond ±25) switches view mode 0 to 1 or 3 to 2, sets car
			// direction 90 and reports the pinch as handled through pinchHandled. In other modes
			// nothing changes here, and the external listener and default handling still run.
			if (movingSpeed > 25 || movingSpeed < -25) {
				if (CldMapApi.getMapAngleView() == 0) // 下俯
				{
					CldMapApi.setMapAngleView(1);
					CldMapApi.setCarDir(90);
					pinchHandled.setData(1);
				} else if (CldMapApi.getMapAngleView() == 3) {
					CldMapApi.setMapAngleView(2);
					CldMapApi.setCarDir(90);
					pinchHandled.setData(1);
				}
			}

			if (gestureListener != null
					&& gestureListener.onPinchEvent(movingSpeed, pX, pY,
							midPoint, pinchHandled))
				return true;
			if (gestureConsumed)
				return true;
			return super.onPinchEvent(movingSpeed, pX, pY, midPoint,
					pinchHandled);
		}

		/**
		 * 双指捏合事件开始
		 * 
		 * @param firsPointPos
		 * @param secondPointPos
		 */
		@Override
		public boolean onPinchEventBegin(HPVector2D firsPointPos,
				HPVector2D secondPointPos) {
			// Each pinch starts unconsumed; only the pitch branch of onMultiFingerDrag sets the
			// flag true again.
			gestureConsumed = false;
			if (gestureListener != null
					&& gestureListener.onPinchEventBegin(firsPointPos,
							secondPointPos))
				return true;
			if (gestureConsumed)
				return true;
			return super.onPinchEventBegin(firsPointPos, secondPointPos);
		}

		/**
		 * 双指捏合事件结束
		 */
		@Override
		public boolean onPinchEventEnd() {
			// Clearing the finger history means the first drag of the next gesture only records
			// positions.
			lastFingerPoint1 = null;
			lastFingerPoint2 = null;
			if (gestureListener != null && gestureListener.onPinchEventEnd())
				return true;
			if (gestureConsumed)
				return true;
			return super.onPinchEventEnd();
		}

		/**
		 * 快速滑屏实现，当手指抬起时快速滑动地图
		 * 
		 * @param klickpoint
		 */
		@Override
		public boolean onFlingEvent(HPVector2D klickpoint) {
			// The external listener's result is ignored; the default fling always runs.
			if (gestureListener != null)
				gestureListener.onFlingEvent(klickpoint);
			return super.onFlingEvent(klickpoint);
		}

		/**
		 * 拖拽事件
		 * 
		 * @param oldPos
		 * @param newPos
		 */
		@Override
		public boolean onPanEvent(HPVector2D oldPos, HPVector2D newPos) {
			if (gestureListener != null
					&& gestureListener.onPanEvent(oldPos, newPos))
				return true;
			return super.onPanEvent(oldPos, newPos);
		}
	}

	// /////////////////////////////////////////////////////////////////////////
	// //接口内部类 //////

	private class OnGLCompletedListener implements HPGLRenderer.HPOnGLCompletedInterface {

		/**
		 * Runs under HPGLRenderer.SynMapViewUpdate, the same lock that onGLCreated takes. Passes
		 * the new size to the OS layer, with landscape meaning width > height.
		 */
		@Override
		public void onGLChanged(int width, int height) {
			HPOSEXAPI osexapi = CldNvBaseEnv.getHpSysEnv().getOSEXAPI();
			synchronized (HPGLRenderer.SynMapViewUpdate) {
				mapDataStruct.rotation = height;
				mapDataStruct.zoomLevel = width;
				osexapi.resetScreenSize(width, height);
				osexapi.setScreenLayout(width > height);
			}
			CldLog.logInfo("GL", "onGLChanged");
			CldLog.logInfo("GL", "gl：width" + width + "height：" + height);
		}

		@Override
		public void onGLCreated() {
			synchronized (HPGLRenderer.SynMapViewUpdate) {
				// The GL engine is initialised before mapLocked is set.
				HWOpenGLFactory.initOpenGL(null, 1);// 初始化openglES绘制引擎
				mapDataStruct.mapLocked = true;
			}
			CldLog.logInfo("GL", "onGLCreated");
		}

		@Override
		public void onGLDestroyed() {
			CldLog.logInfo("GL", "onGLDestroyed");
			// Clears mapLocked before tearing down GL, without taking the update lock.
			mapDataStruct.mapLocked = false;
			HWOpenGLFactory.UninitOpenGL();
		}
	}

	
}

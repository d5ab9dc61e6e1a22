/*
 * Holds the objects and listener slots shared by one map instance, so other parts can reach them
 * through a single holder. The constructor builds one HPMapView and binds the projection, control
 * and widget call to that same view, while the control status stands alone. The gesture recognizer
 * is created only on first request and is given this holder. Most listener fields are plain slots
 * that stay null until their setter runs, but setMapListener also passes its listener on to the
 * view.
 */
package hmi.mapctrls;

import hmi.packages.HPGestureRecognizer;
import hmi.packages.HPInitAPI;
import hmi.packages.HPSysEnv;
import hmi.packages.HPWidgetEvent;

public class HPGlobalVars {

	/*********************************************************************
	 * 变量定义区
	 *********************************************************************/
	private HPGestureRecognizer mMapGesture;
	/**
	 * Not created by the constructor, so getMapEvent returns null until setMapEvent has been
	 * called.
	 */
	private HPMapEvent mMapEvent;
	private HPMapListener mMapListener;
	private HPMapViewUpdateInterface mMapViewUpdateListener;
	private HPMapMovingPeekUpInterface mMovingPeekUpListener;
	private HPInitAPI.HPOnInitProgressInterface mOnInitProgressListener;
	private HPInitAPI.HPOnInitTaskInterface mOnInitTaskListener;
	/**
	 * Plain value slot; nothing in this holder reads it except its getter.
	 */
	private String mProjectFilePathName;
	
	private HPMapView mMapView;
	private HPMapProjection mMapProjection;
	private HPMapControl mMapControl;
	private HPMapWidgetCall mMapWidgetCall;
	private HPMapCtrlStatus mMapCtrlStatus;

	/*********************************************************************
	 * 事件定义区
	 *********************************************************************/
	public interface HPMapMovingPeekUpInterface {
		public int OnMapMovingPeekUp(HPWidgetEvent.HPWidgetEventArgument pWEArg);
	}
	
	public interface HPMapViewUpdateInterface {
		public void OnUpdate(boolean bUpdate);
	}

	/*********************************************************************
	 * 构造函数
	 * 
	 * @param mSysEnv
	 *********************************************************************/
	public HPGlobalVars(HPSysEnv mSysEnv) {
		// The view must be created first, because the projection, the control and the widget call
		// are all bound to this same instance.
		mMapView = new HPMapView(mSysEnv);
		mMapProjection = new HPMapProjection(mMapView);
		mMapControl = new HPMapControl(mMapView);
		mMapWidgetCall = new HPMapWidgetCall(mMapView);
		// The status object takes no view, so it keeps its own defaults whatever the view holds.
		mMapCtrlStatus = new HPMapCtrlStatus();
	}

	/*********************************************************************
	 * 屬性定義區
	 *********************************************************************/
	/**
	 * 
	 * 功能 ：获取GestureRecognizer<br>
	 * 参数 ： @return<br>
	 * 返回值 ：HPGestureRecognizer<br>
	 */
	public HPGestureRecognizer getGestureRecognizer() {
		// Lazy creation: the first call builds the recognizer and every later call returns that
		// same instance.
		if(mMapGesture==null)
		{
			mMapGesture = new HPGestureRecognizer(this);
		}
		return mMapGesture;
	}

	/**
	 * 
	 * 功能 ：获取MapControl<br>
	 * 参数 ： @return<br>
	 * 返回值 :HPMapControl<br>
	 */
	public HPMapControl getMapControl() {
		return mMapControl;
	}

	/**
	 * 
	 * 功能 ：获取MapCtrlStatus<br>
	 * 参数 ： @return<br>
	 * 返回值 :HPMapCtrlStatus<br>
	 */
	public HPMapCtrlStatus getMapCtrlStatus() {
		return mMapCtrlStatus;
	}

	public HPMapEvent getMapEvent() {
		// Returns exactly what setMapEvent stored, or null if it was never called.
		return mMapEvent;
	}

	public HPMapListener getMapListener() {
		// Null until setMapListener runs; the view gets its copy of the listener from that setter,
		// not from this getter.
		return mMapListener;
	}

	public HPMapProjection getMapProjection() {
		return mMapProjection;
	}

	/**
	 * 
	 * 功能 ：获取MapView<br>
	 * 参数 ： @return<br>
	 * 返回值 :HPMapView<br>
	 */
	public HPMapView getMapView() {
		return mMapView;
	}

	/**
	 * 获取监听器HPMapViewUpdateInterface
	 * 
	 * @return HPMapViewUpdateInterface监听器
	 */
	public HPMapViewUpdateInterface getMapViewUpdateListener() {
		return mMapViewUpdateListener;
	}

	/**
	 * 获取HPMapWidgetCall
	 * 
	 * @return HPMapWidgetCall对象
	 */
	protected HPMapWidgetCall getMapWidgetCall() {
		// Protected, so only this package and subclasses reach the widget call bound to the view.
		return mMapWidgetCall;
	}

	public HPMapMovingPeekUpInterface getMovingPeekUpListener() {
		return mMovingPeekUpListener;
	}

	public HPInitAPI.HPOnInitProgressInterface getOnInitProgressListener() {
		return mOnInitProgressListener;
	}

	/**
	 * 获取HPOnInitTaskInterface
	 * 
	 * @return HPOnInitTaskInterface
	 */
	public HPInitAPI.HPOnInitTaskInterface getOnInitTaskListener() {
		return mOnInitTaskListener;
	}

	public String getProjectFilePathName() {
		return mProjectFilePathName;
	}

	public void setGestureRecognizerListener(
			HPGestureRecognizer.HPOnGestureRecognizeListener OnGestureRecognizeListener) {
		// Going through the getter rather than the field ensures the recognizer exists before the
		// listener is attached to it.
		HPGestureRecognizer gestureRecognizer = getGestureRecognizer();
		if (gestureRecognizer != null)
			gestureRecognizer
					.setOnGestureRecognizeListener(OnGestureRecognizeListener);
	}

	public void setMapEvent(HPMapEvent mapEvent) {
		mMapEvent = mapEvent;
	}

	public void setMapListener(HPMapListener mapListener) {
		mMapListener = mapListener;
		// The view must receive the listener too, because it is the view that reports map
		// callbacks; passing null clears both the field and the view's listener.
		mMapView.setOnMapListener(mMapListener);
	}
	
	/**
	 * 设置监听器HPMapViewUpdateInterface
	 * 
	 * @param hpMapViewUpdate
	 *            HPMapViewUpdateInterface对象
	 */
	public void setMapViewUpdateListener(
			HPMapViewUpdateInterface hpMapViewUpdate) {
		mMapViewUpdateListener = hpMapViewUpdate;
	}
	
	public void setMovingPeekUpListener(
			HPMapMovingPeekUpInterface serverIDMapMovingPeekUp) {
		// Overwrites any earlier listener; only one moving-peek-up listener is kept.
		mMovingPeekUpListener = serverIDMapMovingPeekUp;
	}

	public void setOnInitProgressListener(
			HPInitAPI.HPOnInitProgressInterface initProgressListener) {
		mOnInitProgressListener = initProgressListener;
	}

	/**
	 * 设置HPOnInitTaskInterface
	 * 
	 * @param initTaskListener
	 *            :HPOnInitTaskInterface对象
	 */
	public void setOnInitTaskListener(HPInitAPI.HPOnInitTaskInterface initTaskListener) {
		mOnInitTaskListener = initTaskListener;
	}

	public void setProjectFilePathName(String projectFilePathName) {
		// Stores the path as given, with no check for null or empty values.
		mProjectFilePathName = projectFilePathName;
	}
}

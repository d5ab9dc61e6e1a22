/*
 * Turns raw Android touch events for the map view into gestures (tap, double tap, long press, pan,
 * fling, two-finger pinch and rotate, two-finger vertical drag and two-finger tap) and applies
 * them to the map through HPGlobalVars. HPCustomGestureDetector runs a state machine over the
 * MotionEvent stream, with modeAction set to NONE, PAN or PINCH. It offers every recognized
 * gesture first to an optional HPOnGestureRecognizeListener, and the built-in handler runs only
 * when that returns false. Taps, long press and view-mode switches act on the map directly. Pan,
 * pinch and fling are posted to one static background looper thread, whose EventHandler turns them
 * into HPMapTaskQueue tasks and requests a redraw. Pinch state such as the starting scale and
 * direction lives in the outer instance fields and is read by both threads.
 */
package hmi.packages;

import android.content.Context;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import hmi.mapctrls.HPGlobalVars;
import hmi.mapctrls.HPMapAPI;
import hmi.mapctrls.HPMapEvent;
import hmi.mapctrls.HPMapView;
import hmi.maptasks.HPMapSetCenterTask;
import hmi.maptasks.HPMapStepLessScaleTask;
import hmi.maptasks.HPMapTask;
import hmi.maptasks.HPMapTaskQueue;

/**
 * 手势识别
 */
public class HPGestureRecognizer {

	private HPCustomGestureDetector		 mCustomGestureDetector = null;
    /**
     * Static, so one flag covers every recognizer instance.
     */
    private static boolean  mGestureEnabled=true;

	private HPMapEvent mMapEvent = null;
	private HPVector2D mDownPoint1 = new HPVector2D(); // 上次接触屏幕点1的位置
	private HPVector2D mDownPoint2 = new HPVector2D(); // 上次接触屏幕点2的位置
	/**
	 * Set at the second finger's down or at a rebase in onMutiFingerDrag; with mMultiMoveTime it
	 * forms the 500 ms window for the view-mode drag.
	 */
	private long mMultiDownTime;     //多点触摸的按下时间
    private long mMultiMoveTime;       //多点拖动的时间
	/**
	 * Read from b9Direction in onPinchEventBegin; the event thread adds pinch degrees to it to get
	 * the target direction.
	 */
	private int mBeginDirection = 0;  //开始多点触摸的地图方向
	/**
	 * Captured at pinch begin; each pinch message divides it by the current scale factor.
	 */
	private int mScaleValue; //开始多点触摸的比例尺刻度
	/**
	 * Filled by winToWorld on every single-finger down; the pan handler anchors its set-center
	 * task to it.
	 */
	private HPDefine.HPWPoint mDownWorldPoint; //按下时所在的地理点
	
	/**
	 * Used on the event thread to skip pinch messages whose scale or angle barely changed; both
	 * are reset to 0 when a pinch ends.
	 */
	private float mLastScale = 0.0f;       //上次多点缩放的值
	private float mLastDegrees = 0.0f;    //上次旋转角度的值
    /**
     * Set once a pan passes the touch slop and the start listener did not veto it; cleared
     * whenever panning stop is reported, so start and stop stay paired.
     */
    private boolean movingFlag = false;    //是否平移中

     /**
      * Static: the first recognizer built with HPGlobalVars starts the thread, and later instances
      * reuse it and its handler.
      */
     private static Thread mEventThread=null;
     private static EventRunable mEventRunable=null;
    
    private HPGlobalVars mMapGvp = null;
    private HPOnGestureRecognizeListener mOnGestureRecognizeListener=null;

	/**
	 * ONLONGPRESS goes to the detector's GestureHandler; the other codes go to the event thread's
	 * EventHandler.
	 */
	private static final int ONLONGPRESS = 4;	//手势	
	private static final int ONPANEVENT = 5;					//手势
	private static final int ONPINCHEVENT = 7;					//手势
    private static final int ONFLINGEVENT = 9; //手势
	
	
	/**
	 * Builds only the detector: unlike the HPGlobalVars constructor, it sets no map globals and
	 * starts no event thread.
	 */
	public HPGestureRecognizer(Context context) {

		mCustomGestureDetector = new HPCustomGestureDetector();

	}

    /**
     * Starts the shared event thread only when none exists yet; that thread creates its handler
     * asynchronously, so events sent before then are dropped by the null checks in the senders.
     */
    public HPGestureRecognizer(HPGlobalVars vars){
        mMapGvp = vars;

        mMapEvent = mMapGvp.getMapEvent();
        mCustomGestureDetector = new HPCustomGestureDetector();
        mDownWorldPoint = new HPDefine.HPWPoint();
        if(mEventThread==null){
        	mEventRunable = new EventRunable();
            mEventThread = new Thread(mEventRunable);
            mEventThread.start();
        }
    }

	/**
	 * 触发切换显示模式事件
	 */
	private boolean changeMapViewMode() {
		// Reads the map event from mMapGvp on each call rather than using the cached mMapEvent;
		// returns false when the event or its listener is absent.
		HPMapEvent mapEvent = mMapGvp.getMapEvent();
		if (mapEvent != null && mapEvent.getOnViewModeChangedListener() != null) {
			return mapEvent.getOnViewModeChangedListener().OnViewModeChanged();
		}
		return false;
	}
	
	/**
	 * 触发切换手形状态事件
	 */
	private boolean changeMapCursorMode() {
		HPMapEvent mapEvent = mMapGvp.getMapEvent();
		if (mapEvent != null && mapEvent.getOnCursorChangedListener() != null) {
			return mapEvent.getOnCursorChangedListener().OnCursorChanged();
		}
		return false;
	}

	/**
	 * 触发切换比例尺事件
	 */
	private boolean changeMapScale() {
		HPMapEvent mapEvent = mMapGvp.getMapEvent();
		if (mapEvent != null && mapEvent.getOnScaleChangedListener() != null) {
			return mapEvent.getOnScaleChangedListener().OnScaleChanged();
		}
		return false;
	}
    
    /**
     * 使地图更新
     */
    private void updateMap(boolean bForceUpdate){
    	// Does nothing when no update listener is registered.
    	if (mMapGvp != null && mMapGvp.getMapViewUpdateListener() != null) {
    		mMapGvp.getMapViewUpdateListener().OnUpdate(bForceUpdate);
		}
    }

    public HPOnGestureRecognizeListener getOnGestureRecognizeListener() {
		return mOnGestureRecognizeListener;
	}
	/**
	 * Returns true only for a two-finger move processed after the pinch or drag has been
	 * classified.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		return mCustomGestureDetector.onTouchEvent(event);
	}

	public void setOnGestureRecognizeListener(HPOnGestureRecognizeListener mOnGestureRecognizeListener) {
		this.mOnGestureRecognizeListener = mOnGestureRecognizeListener;
	}

    /**
     * 地图视图是否可以平移
     */
    public static boolean getGestureEnabled() {
		return mGestureEnabled;
	}

	/**
     * 设置地图视图是否可以平移
     */
    public static void setGestureEnabled(boolean mGestureEnabled) {
		HPGestureRecognizer.mGestureEnabled = mGestureEnabled;
	}

	public class HPCustomGestureDetector {
		
		/**
		 * Timing thresholds in milliseconds, compared against MotionEvent event times.
		 */
		private static final long SINGLE_FINGER_LONGPRESS_TIME = 500;
        private static final long MUTI_FINGER_TAPUP_TIME = 180;
		private static final long SINGLE_FINGER_TAPUP_TIME = 150;
        private static final long DOUBLE_TAP_INTERVAL_TIME = 300;
        /**
         * PAN starts with the first down and PINCH with a second pointer; lift, cancel, long press
         * or fling return to NONE, and moves in NONE do nothing.
         */
        private static final int ACTION_NONE = 0;
        private static final int ACTION_PAN = 1;
        private static final int ACTION_PINCH = 2;
        /**
         * Raised in the constructor for denser screens: above 320 dpi it becomes 16, from 240 to
         * 320 it becomes 12, otherwise it stays 8.
         */
        private int TOUCH_SLOP = 8; //移动阀值，触屏超过这个移动范围才算移动
        /**
         * Position of the last move that produced a pan; smaller moves do not update it, so jitter
         * accumulates until it passes 2 px.
         */
        private float mLastMotionX;
        private float mLastMotionY;
        /**
         * Down time of the current press, moved to the latest event time whenever a move passes
         * the slop; tap and two-finger tap timing are measured from it.
         */
        private long downTimeMillis = 0;
        /**
         * Time of the last single tap; it is reset to 0 after a double tap so a third tap cannot
         * pair with the second.
         */
        private long tapUpTimeMillis=0;
        /**
         * Angle and spacing of the two pointers at ACTION_POINTER_DOWN; each pinch move reports
         * rotation and scale relative to them.
         */
        private float oldRotation = 0;
        private float oldDist = 1f;
        /**
         * Where the first finger went down; the slop, pan and tap tests are measured from it.
         */
        private HPVector2D firstPoint = null;
        /**
         * Set when a pointer lifts within 180 ms of the press; the final ACTION_UP then checks the
         * same window to report a two-finger tap.
         */
        private boolean multiFingerSingleTapUp=false;
        private int modeAction =ACTION_NONE ;
        PointF mid = null;
        /**
         * isPinchBegin means the first move of at least 5 px has classified the two-finger
         * gesture; isPinchDrag means it was classified as a same-direction vertical drag rather
         * than a pinch.
         */
        private boolean isPinchDrag=false;
        private boolean isPinchBegin=false;
        private int mMinimumFlingVelocity;
        private int mMaximumFlingVelocity;
        private VelocityTracker mVelocityTracker;
        /**
         * Copy of the last ACTION_DOWN, kept so the delayed long-press message can read its
         * coordinates.
         */
        private MotionEvent          mCurrentDownEvent;
        /**
         * Created with the no-argument Handler constructor, so it runs on the looper of the thread
         * that builds the detector.
         */
        private final Handler mHandler;

        /**
         * Polled from the event thread by the fling loop so it can stop when a new touch starts.
         */
        public int GetModeAction(){
        	return modeAction;
        }
        
        public HPCustomGestureDetector() {
            firstPoint = new HPVector2D();
            mid = new PointF();
            mMinimumFlingVelocity= ViewConfiguration.getMinimumFlingVelocity();
            mMaximumFlingVelocity= ViewConfiguration.getMaximumFlingVelocity();
           mHandler = new GestureHandler();
        	// Reads the screen density from the system map view to size TOUCH_SLOP; for example,
        	// uiHDPI 280 selects 12.
        	HPMapAPI.HPMapSysSettings settings = new HPMapAPI.HPMapSysSettings();
            HPMapAPI.HPMapBeforeInit beforeInit = new HPMapAPI.HPMapBeforeInit();
    		HPAppEnv.getSysEnv().getMapView().getSysSettings(settings, beforeInit);
    		if (beforeInit.uiHDPI > 320) {
    			TOUCH_SLOP = 16;
			}else if (beforeInit.uiHDPI >= 240) {
				TOUCH_SLOP = 12;
			}
        }

        // 拖动事件
        private void onPanEvent(HPVector2D from, HPVector2D to) {
        	// Only the target point travels in the message; the event thread anchors it to
        	// mDownWorldPoint, which was captured at the down.
        	if(mEventRunable!=null && mEventRunable.getHandler()!=null){
        		Message msg =mEventRunable.getHandler().obtainMessage(ONPANEVENT,0, 0,to);
        		mEventRunable.getHandler().sendMessage(msg);
        	}
        }
        
        // 多点缩放事件
        private void onPinchEvent(float r, float scaleX, float scaleY, HPVector2D midPoint) {
        	// Packs rotation and both scales into a Bundle; the event thread applies the larger of
        	// the two scales.
        	if(mEventRunable!=null && mEventRunable.getHandler()!=null){
        		Bundle b=new Bundle();
        		b.putFloat("degrees",r);
        		b.putFloat("scaleX",scaleX);
        		b.putFloat("scaleY",scaleY);
        		Message msg =mEventRunable.getHandler().obtainMessage(ONPINCHEVENT,0, 0,b);
        		mEventRunable.getHandler().sendMessage(msg);
        	}
        }

        private void onPinchEventBegin(HPVector2D mDownPoint1, HPVector2D mDownPoint2) {
			// Snapshots the current map direction and scale value; the pinch messages that follow
			// compute their targets relative to these.
			HPMapAPI.HPMapUserSettings mapUserSettings = new HPMapAPI.HPMapUserSettings();
			mMapGvp.getMapView().getUserSettings(mapUserSettings);
			mBeginDirection = mapUserSettings.b9Direction;
            mScaleValue = mMapGvp.getMapView().getScaleValue(-1);
        }

        private void onPinchEventEnd() {
            // Snaps the scale the pinch left behind with fitScaleIndex, then resets all pinch
            // state and drops queued tasks before forcing a redraw, so no pending pinch task runs
            // after the end.
            mScaleValue = mMapGvp.getMapView().getScaleValue(-1);
            mMapGvp.getMapView().fitScaleIndex(mScaleValue);
            mScaleValue = 0;
        	mLastDegrees = 0;
        	mLastScale = 0;        	
            mBeginDirection = 0;
            mMultiMoveTime = mMultiDownTime = 0;
    		mDownPoint1.set(0, 0);
    		mDownPoint2.set(0, 0);
        	HPMapTaskQueue.clearMapTask();	
        	updateMap(true);
    		changeMapScale();
        }

        private void onSingleFingerSingleTap(HPVector2D point) {
        	// Acts only in cursor mode 1, the hand mode. The jump listener sees the window point
        	// first, and returning true from it keeps the map from recentering on the tap.
        	HPDefine.HPPoint winPoint = new HPDefine.HPPoint();
        	winPoint.setXY(point.x, point.y);
        	if (mMapGvp.getMapView().getCursorMode() == 1) {//手模式下
    			HPMapEvent mapEvent = mMapEvent;
    			if (mapEvent.getOnJumpListener() == null || !mapEvent.getOnJumpListener().OnJump(winPoint)) {
					HPDefine.HPWPoint worldPoint = new HPDefine.HPWPoint();
					winPoint.setXY(point.x, point.y);
					mMapGvp.getMapProjection().winToWorld(winPoint, worldPoint);
					mMapGvp.getMapView().setCenter(1, worldPoint);
					updateMap(true);
				}			
    		}
        }

        public void onSingleFingerDoubleTap(HPVector2D last, HPVector2D current) {
        	// Zooms in through the map control, forces a redraw and then notifies scale listeners.
        	mMapGvp.getMapControl().zoomIn();
     	    updateMap(true);
    		changeMapScale();
        }

        public void onMultiFingersSingleTap(HPVector2D last, HPVector2D current) {
        	// A quick two-finger tap zooms out, the counterpart of the double tap.
        	mMapGvp.getMapControl().zoomOut();
        	updateMap(true);
        	changeMapScale();
        }

        // 两指同向拖动，切换显示模式
        public void onMutiFingerDrag(HPVector2D last, HPVector2D current) {
        	// last and current are each finger's offset from its down point. If both move more
        	// than 150 px down within 500 ms, view mode 0 becomes 2; if both move more than 200 px
        	// up, mode 2 becomes 0. For example, offsets (3,160) and (-2,170) at 300 ms switch
        	// mode 0 to 2. After a switch, the down points and clock restart from the current
        	// positions.
        	if(last.y > 150 && current.y > 150 && mMultiMoveTime-mMultiDownTime<500){   // 向下拉
                if(mMapGvp.getMapView().getViewMode()==0){
                	mMapGvp.getMapView().setViewMode(2);
                    updateMap(true);
                    mDownPoint1.set(mDownPoint1.x+last.x, mDownPoint1.y+last.y);
                    mDownPoint2.set(mDownPoint2.x+current.x, mDownPoint2.y+current.y);
                    mMultiDownTime = mMultiMoveTime;
                    changeMapViewMode();                  
                }
            }else if(last.y < -200 && current.y < -200 && mMultiMoveTime-mMultiDownTime<500){ //向上拉
                if(mMapGvp.getMapView().getViewMode()==2){
                	mMapGvp.getMapView().setViewMode(0);
                    updateMap(true);
                    mDownPoint1.set(mDownPoint1.x+last.x, mDownPoint1.y+last.y);
                    mDownPoint2.set(mDownPoint2.x+current.x, mDownPoint2.y+current.y);
                    mMultiDownTime = mMultiMoveTime;
                    changeMapViewMode();
                }
            }else if(mMultiMoveTime-mMultiDownTime>500){ //更新按下位置
                mDownPoint1.set(mDownPoint1.x+last.x, mDownPoint1.y+last.y);
                mDownPoint2.set(mDownPoint2.x+current.x, mDownPoint2.y+current.y);
                mMultiDownTime = mMultiMoveTime;
            }         
        }

        public void onSingleFingerDown(HPVector2D point){       	
        	HPDefine.HPPoint screenPoint=new HPDefine.HPPoint();
        	screenPoint.setXY(point.x,point.y);
            // Stores the world point under the finger for the pan handler, then zeroes the event
            // thread's cached screen center so its next message recomputes it.
            mMapGvp.getMapProjection().winToWorld(screenPoint, mDownWorldPoint);           	
            if(mEventRunable!=null && mEventRunable.getHandler()!=null){            	
            	mEventRunable.getHandler().setScreenCenterPoint(0, 0);
            }
        }
        
        public void onLongPress(HPVector2D point) {
            HPDefine.HPPoint winPoint = new HPDefine.HPPoint();
        	winPoint.setXY(point.x, point.y);
            HPDefine.HPWPoint worldPoint = new HPDefine.HPWPoint();
            // In cursor mode 0, a long press switches to mode 1 and centers on the pressed point.
            // In mode 1 it acts like a tap, offering the point to the jump listener before
            // recentering.
            if(mMapGvp.getMapView().getCursorMode()==0) {
				mMapGvp.getMapView().setCursorMode(1); // 手
				mMapGvp.getMapProjection().winToWorld(winPoint, worldPoint);
            	mMapGvp.getMapView().setCenter(1, worldPoint);
				changeMapCursorMode();
			}else if(mMapGvp.getMapView().getCursorMode()==1){
				HPMapEvent mapEvent = mMapEvent;
				if (mapEvent.getOnJumpListener() == null || !mapEvent.getOnJumpListener().OnJump(winPoint)) {
					mMapGvp.getMapProjection().winToWorld(winPoint, worldPoint);
	            	mMapGvp.getMapView().setCenter(1, worldPoint);
	            	updateMap(true);
				}			
			}
        }
        public void onFlingEvent(HPVector2D mVelocity) {
			// Sends nothing when mMapViewType is 1. Setting modeAction to NONE first matters
			// because the fling loop stops as soon as modeAction leaves NONE, for example on the
			// next ACTION_DOWN.
			if (mEventRunable != null && mEventRunable.getHandler() != null && HPMapView.mMapViewType != 1) {
				modeAction = ACTION_NONE;
				Message msg = mEventRunable.getHandler().obtainMessage(ONFLINGEVENT, 0, 0, mVelocity);
				mEventRunable.getHandler().sendMessage(msg);
			}
		}

		public boolean onTouchEvent(MotionEvent event) {
            // Every event goes to the velocity tracker before dispatch so ACTION_UP can compute
            // the fling velocity.
            boolean bRet = false;
            float y = event.getY();
            float x = event.getX();
            // Masking drops the pointer index bits, so ACTION_POINTER_DOWN and ACTION_POINTER_UP
            // match for any finger.
            final int action = event.getAction()&MotionEvent.ACTION_MASK;
            if(mVelocityTracker == null)
            	mVelocityTracker = VelocityTracker.obtain();
            // The map event is fetched here when the constructor left it null.
            if (mMapEvent==null) {
				mMapEvent = mMapGvp.getMapEvent();
			}
            mVelocityTracker.addMovement(event);
            switch (action) {
		        case MotionEvent.ACTION_DOWN:
		            // Each new press starts as a pan; any earlier long-press message is removed
		            // before a new one is scheduled, so only one is pending.
		            modeAction = ACTION_PAN;

		            downTimeMillis = event.getEventTime();
		            firstPoint.set(event.getX(), event.getY());
		            
		            if (mCurrentDownEvent != null) {
		                mCurrentDownEvent.recycle();
		            }
		            mCurrentDownEvent = MotionEvent.obtain(event);
		            
		            mLastMotionX = x;
		            mLastMotionY = y;
		            // sendEmptyMessageAtTime uses the uptime clock, the same base as MotionEvent
		            // down times, so the long press fires 500 ms after the finger touched.
		            mHandler.removeMessages(HPGestureRecognizer.ONLONGPRESS);
		            mHandler.sendEmptyMessageAtTime(HPGestureRecognizer.ONLONGPRESS, mCurrentDownEvent.getDownTime() + SINGLE_FINGER_LONGPRESS_TIME);

		            HPVector2D p = new HPVector2D(event.getX(), event.getY());
                    boolean gestureConsumed = false;
                    // The listener gets first refusal, and the built-in handling runs only when it
                    // returns false; every gesture below follows the same pattern.
                    if(mOnGestureRecognizeListener!=null) {
                    	gestureConsumed |= mOnGestureRecognizeListener.onSingleFingerDown(p);
                    }
                    if(!gestureConsumed){
                    	onSingleFingerDown(p);
                    }
		            break;
		        case MotionEvent.ACTION_POINTER_DOWN://有另外的触点也按下了屏幕
		            // A second finger ends any pan in progress, so panning stop is reported before
		            // switching to pinch mode, and the long press is cancelled.
		            if(modeAction == ACTION_PAN && movingFlag){
		                movingFlag = false;
		                //触发停止平移事件
		                HPMapEvent mapEvent = mMapEvent;
		                if (mapEvent != null && mapEvent.getOnPanningStopListener() != null) {
		                    mapEvent.getOnPanningStopListener().OnPanningStop();
		                }
		            }
		            modeAction = ACTION_PINCH;
		            isPinchDrag=false;
		            isPinchBegin=false;
                   mHandler.removeMessages(HPGestureRecognizer.ONLONGPRESS); //两个手指时取消长按操作
                    
                   // Pointers 0 and 1 provide the reference positions, time, angle, spacing and
                   // midpoint for every following pinch move, whichever finger went down last.
                   mDownPoint1.set(event.getX(0), event.getY(0));
                   mDownPoint2.set(event.getX(1), event.getY(1));
                   mMultiDownTime = event.getEventTime();

                   oldRotation = HPGestureCommon.getDegrees(event);
                   oldDist = HPGestureCommon.getSpacing(event);
                   //获取中点
                   HPGestureCommon.getMidPoint(mid,event);
                   break;
		        case MotionEvent.ACTION_MOVE:
		            if(modeAction == ACTION_PAN) {
		                // Moving past the slop cancels the long press and moves downTimeMillis to
		                // this event, so tap and double-tap timing start from the last
		                // slop-breaking move.
		                float xdiff = Math.abs(event.getX() -  firstPoint.x);
		                float ydiff = Math.abs(event.getY() -  firstPoint.y);
		                
		                if(xdiff >= TOUCH_SLOP || ydiff >= TOUCH_SLOP){
		                    mHandler.removeMessages(HPGestureRecognizer.ONLONGPRESS);
		                    downTimeMillis = event.getEventTime();
		                }
		                
		                float dx = mLastMotionX - x;
		                float dy = mLastMotionY - y;
		                // Moves under 2 px from the last reported position are ignored. When
		                // mMapViewType is 1, the pan carries the step since that position instead
		                // of the absolute finger point.
		                if (Math.abs(dx) >= 2 || Math.abs(dy) >= 2) {
		                    HPVector2D p1 = new HPVector2D(event.getX(), event.getY());
		                    if (HPMapView.mMapViewType == 1) {
		                    	p1.set(dx, dy);
							}
		                    // The first pan must also be past the slop. The start listener can
		                    // veto it by returning true, which leaves movingFlag false, so the
		                    // next move asks again.
		                    if(!movingFlag){
                                if(xdiff >= TOUCH_SLOP || ydiff >= TOUCH_SLOP){
                                    movingFlag=true;
                                    //触发平移开始事件
		                    		HPMapEvent mapEvent = mMapEvent;
		                    		if (mapEvent != null && mapEvent.getOnPanningStartListener() != null) {
		                    			if (mapEvent.getOnPanningStartListener().OnPanningStart()) {
		                    				movingFlag = false;
		                    				break;
										}
		                    		}
                                }else break;
                            }

                            gestureConsumed = false;
		                    if(mOnGestureRecognizeListener!=null) {
		                    	gestureConsumed |= mOnGestureRecognizeListener.onPanEvent(firstPoint, p1);
		                    }
		                    if(!gestureConsumed) {
		                    	onPanEvent(firstPoint, p1);
		                    }
		                    // Only reported moves update the last position, so dx and dy keep
		                    // growing until a pan is sent.
		                    mLastMotionX = x;
		                    mLastMotionY = y;
		                }
		            } else if(modeAction == ACTION_PINCH){
                       if (event.getPointerCount() < 2) { //如果由两点触屏降为一点触屏，退出多点触屏模式
                           modeAction = ACTION_NONE;
                           break;
                       }

                       // Rotation is relative to the angle at the second finger's down, and scale
                       // is current spacing over starting spacing: fingers 200 px apart moving to
                       // 300 px give 1.5.
                       float newRotation = HPGestureCommon.getDegrees(event) - oldRotation;
                       float newDist = HPGestureCommon.getSpacing(event);
                       float scale = newDist / oldDist;
                       HPVector2D midPoint = new HPVector2D(mid.x,mid.y);
                       mMultiMoveTime = event.getEventTime();
 		              
 		              // The first move of at least 5 px on any axis of either finger classifies
 		              // the gesture once; that move itself is not applied.
 		              if(!isPinchBegin){   //未开始
                    	   float xDiffDown1=event.getX(0)-mDownPoint1.x;
                    	   float yDiffDown1=event.getY(0)-mDownPoint1.y;
                    	   float xDiffDown2=event.getX(1)-mDownPoint2.x;
                    	   float yDiffDown2=event.getY(1)-mDownPoint2.y;
                    	   if(Math.abs(xDiffDown1) >= 5 || Math.abs(yDiffDown1) >= 5 || Math.abs(xDiffDown2) >= 5 || Math.abs(yDiffDown2) >= 5){
                    		   isPinchBegin=true;
                               // A same-direction drag needs rotation under 13, scale within 10
                               // percent, each finger moving at least 1.5 times more vertically
                               // than horizontally, and both moving the same vertical way; dy 30
                               // with dx 10 on both fingers qualifies. Down points reset here so
                               // drag offsets start from zero.
                               if(newRotation<13 && scale>0.9 && scale<1.1
                                       && Math.abs(yDiffDown1) >= Math.abs(xDiffDown1)*1.5
                                       && Math.abs(yDiffDown2) >= Math.abs(xDiffDown2)*1.5
                                       && yDiffDown1*yDiffDown2>0){
                                   //同向拖动
                                   isPinchDrag=true;
                                   mDownPoint1.set(event.getX(0), event.getY(0));
                                   mDownPoint2.set(event.getX(1), event.getY(1));
                                   break;
                               }
                    		   // Otherwise the gesture is a pinch: the reference points move to
                    		   // the current positions, and pinch begin captures the starting
                    		   // direction and scale.
                    		   isPinchDrag=false;
                    		   mDownPoint1.set(event.getX(0), event.getY(0));
                               mDownPoint2.set(event.getX(1), event.getY(1));
                               gestureConsumed = false;
		                       if(mOnGestureRecognizeListener!=null) {
		                    	   gestureConsumed |= mOnGestureRecognizeListener.onPinchEventBegin(mDownPoint1, mDownPoint2);
		                       }
		                       if (!gestureConsumed) {
	                    		   onPinchEventBegin(mDownPoint1, mDownPoint2);
	                    	   }
                    	   }
                    	   break;
                       }
 		              
 		              
                       // If the listener sets longResult above 0, the down points are rebased and
                       // the built-in begin snapshot is retaken, even when the listener consumed
                       // the pinch.
                       if(!isPinchDrag){ //同向拖不进行缩放操作
                    	   gestureConsumed = false;
                    	   if(mOnGestureRecognizeListener!=null) {
 		                	  HPDefine.HPLongResult longResult = new HPDefine.HPLongResult();
 		                	  longResult.setData(0);
 		                	  gestureConsumed |= mOnGestureRecognizeListener.onPinchEvent(newRotation, scale, scale, midPoint, longResult);
 		                	  if(longResult.getData() > 0){
 		                		  mDownPoint1.set(event.getX(0), event.getY(0));
 							      mDownPoint2.set(event.getX(1), event.getY(1));    
 		                		  onPinchEventBegin(mDownPoint1, mDownPoint2);
 		                	  }
 		  		           }
                    	   
 		                   if(!gestureConsumed){
 		                	   onPinchEvent(newRotation, scale, scale, midPoint);
 		                   }
                       }else{
                    	// Drag offsets are measured from the down points, which onMutiFingerDrag
                    	// moves when it switches mode or rebases.
                    	gestureConsumed = false;
 		                if(mOnGestureRecognizeListener!=null) {
 		                  gestureConsumed |=mOnGestureRecognizeListener.onMultiFingerDrag(new HPVector2D(event.getX(0)-mDownPoint1.x,event.getY(0)-mDownPoint1.y),
 		  		               new HPVector2D(event.getX(1)-mDownPoint2.x, event.getY(1)-mDownPoint2.y));
 		  		           }
 		                  if(!gestureConsumed){
 		                	 onMutiFingerDrag(new HPVector2D(event.getX(0)-mDownPoint1.x, event.getY(0)-mDownPoint1.y), 
 							          new HPVector2D(event.getX(1)-mDownPoint2.x, event.getY(1)-mDownPoint2.y)); 
 		                  }
                       }
                      bRet = true;
                   }
                   break;
		        case MotionEvent.ACTION_CANCEL: //移动事件被上层截下时发送
		            // Cancel drops the mode without reporting pan stop or pinch end.
		            modeAction = ACTION_NONE;
		            mHandler.removeMessages(HPGestureRecognizer.ONLONGPRESS);
		            break;
		        case MotionEvent.ACTION_POINTER_UP: //非最后一个点弹起
		            // A pointer lift within 180 ms of the press counts toward a two-finger tap; a
		            // slower lift during a pinch that was not a drag ends the pinch. Either way
		            // the mode returns to NONE, so the remaining finger does not pan.
		            if((event.getEventTime()-downTimeMillis)<MUTI_FINGER_TAPUP_TIME)
                        multiFingerSingleTapUp=true;
                    else
                    	multiFingerSingleTapUp=false;
		            if(modeAction == ACTION_PINCH && !multiFingerSingleTapUp && !isPinchDrag){
		                //触发多点缩放结束事件
		            	gestureConsumed=false;
		                 if(mOnGestureRecognizeListener!=null) {
		                	 gestureConsumed |= mOnGestureRecognizeListener.onPinchEventEnd();
		                 }
		                 if(!gestureConsumed){
		                	 onPinchEventEnd();
		                 }
		            }
                    isPinchDrag=false;
                    isPinchBegin=false;
		            modeAction = ACTION_NONE;
		            break;
		        case MotionEvent.ACTION_UP: //最后一个点弹起
		            gestureConsumed = false;
		            if(modeAction == ACTION_PAN) {
                       // A press released within the slop in under 150 ms is a tap. It is a double
                       // tap when it began within 300 ms after the previous single tap: a tap
                       // ending at 1000 and a down at 1200 give dif 200. A single tap is reported
                       // at once, without waiting for a possible second tap.
                       if(Math.abs(event.getX() - firstPoint.x) < TOUCH_SLOP && Math.abs(event.getY() - firstPoint.y) < TOUCH_SLOP) {
                           if((event.getEventTime()-downTimeMillis)<SINGLE_FINGER_TAPUP_TIME) {
                                long dif = downTimeMillis - tapUpTimeMillis;
                                if(dif > 0 && dif<= DOUBLE_TAP_INTERVAL_TIME){
                                    // 双击事件
                                   tapUpTimeMillis = 0;
                                   HPVector2D p2 = new HPVector2D(event.getX(), event.getY());

                                   if(mOnGestureRecognizeListener!=null) {
                                   	gestureConsumed |=mOnGestureRecognizeListener.onSingleFingerDoubleTap(firstPoint,p2);
                                   }
                                   if(!gestureConsumed){
                                   	onSingleFingerDoubleTap(firstPoint,p2);
                                   }
                                } else {
                                    tapUpTimeMillis = event.getEventTime();
                                    // 单击事件
                                    HPVector2D p2 = new HPVector2D(event.getX(), event.getY());

                                    if(mOnGestureRecognizeListener!=null) {
                                    	gestureConsumed |= mOnGestureRecognizeListener.onSingleFingerSingleTap(p2);
                                    }
                                    if(!gestureConsumed){
                                    	onSingleFingerSingleTap(p2);
                                    }
                                }
                           }
                       } else {
                           // Beyond the slop, the release is a fling when either velocity
                           // component exceeds the minimum fling velocity; velocities are in
                           // pixels per second and capped at the maximum.
                           mVelocityTracker.computeCurrentVelocity(1000, mMaximumFlingVelocity); // 1000 means 1000ms
                           float vY = mVelocityTracker.getYVelocity();
                           float vX = mVelocityTracker.getXVelocity();
                           // The end of a running fling reports the stop; without one it is reported here.
                           boolean flingRuns = false;
                           if ((Math.abs(vY) > mMinimumFlingVelocity) || (Math.abs(vX) > mMinimumFlingVelocity)) {
                               HPVector2D velocity = new HPVector2D(vX,vY);
                               if(mOnGestureRecognizeListener!=null) {
                               	gestureConsumed |= mOnGestureRecognizeListener.onFlingEvent(velocity);
                               }
                               if(!gestureConsumed){
                               	onFlingEvent(velocity);
                               }
                               // The fling counts as running when the built-in handler took it and
                               // mMapViewType is not 1, the same type check onFlingEvent makes
                               // before posting.
                               flingRuns = !gestureConsumed && HPMapView.mMapViewType != 1;
                           }
                           if (!flingRuns) {
                               movingFlag = false;
                               //触发停止平移事件
                               HPMapEvent mapEvent = mMapEvent;
                               if (mapEvent != null && mapEvent.getOnPanningStopListener() != null) {
                                   mapEvent.getOnPanningStopListener().OnPanningStop();
                               }
                           }
						}
                    }
                    // Reached after a quick lift of the second finger; the last finger must also
                    // come up within 180 ms of the press to make a two-finger tap.
                    if(multiFingerSingleTapUp){
                        multiFingerSingleTapUp=false;
		                if ((event.getEventTime() - downTimeMillis) < MUTI_FINGER_TAPUP_TIME) {
		                    HPVector2D p3 = new HPVector2D(event.getX(),event.getY());
		                    
		                    if(mOnGestureRecognizeListener!=null) {
		                    	gestureConsumed |= mOnGestureRecognizeListener.onMultiFingersSingleTap(firstPoint,p3);
		                    }
		                    if(!gestureConsumed){
		                    	onMultiFingersSingleTap(firstPoint,p3);
		                    }
		                }
                    }
                    // Every final release returns to NONE and cancels any pending long press.
                    modeAction = ACTION_NONE;
		            mHandler.removeMessages(HPGestureRecognizer.ONLONGPRESS);
		            break;	
		    }
			return bRet;
		}

	    private class GestureHandler extends Handler{

	        @Override
	        public void handleMessage(Message msg) {
	            switch (msg.what) {
	                case ONLONGPRESS:
	                    // Runs 500 ms after the down unless a move, second finger, cancel or
	                    // release removed it. Queued pan messages are dropped and the mode set to
	                    // NONE, so later moves in this press neither pan nor tap.
	                    HPVector2D p = new HPVector2D(mCurrentDownEvent.getX(), mCurrentDownEvent.getY());
	                    mEventRunable.getHandler().removeMessages(ONPANEVENT);
	                    boolean gestureConsumed = false;
	                    if(mOnGestureRecognizeListener!=null){
	                    	modeAction = 0;
	                    	gestureConsumed |= mOnGestureRecognizeListener.onLongPress(p);
	                    }
	                    if(!gestureConsumed){
	                        	modeAction = 0;
	                            onLongPress(p);
	                    }
	                    break;
	                default:
	                    throw new RuntimeException("Unknown message " + msg); //never
	            }
	        }
	    }

	}
	
	public class EventRunable implements Runnable{
		/**
		 * Assigned on the event thread once its looper is prepared; until then getHandler returns
		 * null and the senders drop their events.
		 */
		public EventHandler handler;
		
		EventHandler  getHandler(){
			return handler;
		}
		
        @Override
        public void run() {
        	// Looper.prepare must precede the Handler constructor so the handler binds to this
        	// thread; loop then processes messages on it.
        	Looper.prepare();
            handler = new EventHandler();
            Looper.loop();
        }
    }
	
	public class EventHandler extends Handler{
	
		 /**
		  * Window position of the map center, used as the origin for fling offsets and passed to
		  * pan tasks; zeroing it forces a recompute.
		  */
		 private HPDefine.HPPoint mScreenCenterPoint;

		 public void setScreenCenterPoint(int x,int y){
			 mScreenCenterPoint.setXY(x, y);
		 }
		 
		 /**
		  * Runs on the event thread inside run, reading mMapGvp of the recognizer that started the
		  * thread.
		  */
		 public EventHandler(){
			    HPDefine.HPWPoint worldPoint = new HPDefine.HPWPoint();
			    mScreenCenterPoint = new HPDefine.HPPoint();
				mMapGvp.getMapView().getCenter(2, worldPoint);
				mMapGvp.getMapProjection().worldToWin(worldPoint, mScreenCenterPoint);
				
		 }
		@Override
		public void handleMessage(Message msg) {
			// Recomputes the cached center when a coordinate is zero or negative, which is how
			// onSingleFingerDown and the cursor switch invalidate it.
			if (mScreenCenterPoint.x <= 0 || mScreenCenterPoint.y <= 0) {
				HPDefine.HPWPoint worldPoint = new HPDefine.HPWPoint();
				mMapGvp.getMapView().getCenter(2, worldPoint);
				mMapGvp.getMapProjection().worldToWin(worldPoint, mScreenCenterPoint);
			}
			switch(msg.what){
			case ONPINCHEVENT:{
				Bundle msgBundle=(Bundle) msg.obj;
				if (msgBundle != null) {
					float degrees = msgBundle.getFloat("degrees");
					float scaleX = msgBundle.getFloat("scaleX");
					float scaleY = msgBundle.getFloat("scaleY");
					// With mScaleValue 1000 from pinch begin and scale 1.5, the task begins at
					// 666.
					float scale = Math.max(scaleX, scaleY);
					if (mMapGvp.getMapView().getViewMode() == 0) { //只缩放
						int iScaleTmp = (int)(mScaleValue / scale);
						// Scale changes of 0.05 or less are skipped, and each accepted step clears
						// the queue first, so only the newest pinch task waits.
						if (Math.abs(mLastScale - scale) > 0.05) {
							mLastScale = scale;
							HPMapStepLessScaleTask mst = new HPMapStepLessScaleTask();
							mst.bChangeDiction = false;
							mst.mBeginScale = iScaleTmp;
							mst.mScale = scale;
							HPMapTaskQueue.clearMapTask();
							HPMapTaskQueue.addMapTask(mst);

							updateMap(true);
							changeMapScale();
						}
					}else { //缩放并旋转
						int iScaleTmp = (int)(mScaleValue / scale);
						// The task is also sent again on a rotation change of at least 1 degree.
						// Its direction is mBeginDirection plus degrees minus the current
						// direction: begin 90, degrees 20 and current 100 give 10.
						if ((Math.abs(mLastDegrees - degrees) >= 1.0f && degrees != 0) || Math.abs(mLastScale - scale) > 0.05) {
							HPMapStepLessScaleTask mst= new HPMapStepLessScaleTask();
							mLastDegrees = degrees;
							HPMapAPI.HPMapUserSettings mapUserSettings = new HPMapAPI.HPMapUserSettings();
							int iIndex = (int) (degrees + mBeginDirection);
							mMapGvp.getMapView().getUserSettings(mapUserSettings);
							iIndex = iIndex - (int)(mapUserSettings.b9Direction);
							
							mLastScale = scale;
							mst.mBeginScale = iScaleTmp;
							mst.mScale = scale;
							mst.bChangeDiction = true;
							mst.mBeginDirection = iIndex;
							HPMapTaskQueue.clearMapTask();
							HPMapTaskQueue.addMapTask(mst);

							updateMap(true);
							changeMapScale();
						}
					}
				}
			}
			break;
				case ONPANEVENT:{//平移事件
					HPVector2D delta = (HPVector2D)msg.obj;
					if (delta!=null&&mMapGvp.getMapView().getCursorMode() == 1) {
						HPMapSetCenterTask msc = new HPMapSetCenterTask();
						HPDefine.HPPoint wp=new HPDefine.HPPoint();
						HPDefine.HPWPoint mp = new HPDefine.HPWPoint();
 
						wp.setXY(delta.x, delta.y);
						mp.x=mDownWorldPoint.x;
						mp.y=mDownWorldPoint.y;
					    
						// 累加队列中尚未处理的平移量
						if(HPMapView.mMapViewType == 1){   
							try {
								for (int i = 0; i < HPMapTaskQueue.getTaskCount(); i++) {
									HPMapTask.HPMapTaskInterface mt = HPMapTaskQueue.getMapTask(i);
									if (mt==null) {
										continue;
									}
									if(mt.getMapTaskType() == 1){
										HPMapSetCenterTask panTask = (HPMapSetCenterTask)mt;
										wp.setXY((wp.x+(int)panTask.winPoint.x), (wp.y+(int)panTask.winPoint.y));	
									}
								}
							} catch (Exception e) {
								
							}
						}
						
						// The task carries the finger position, the world point captured at the
						// down and the cached screen center, and it replaces anything queued.
						msc.winPoint = wp;
						msc.worldPoint = mp;
				         msc.screenWinCenter = mScreenCenterPoint;
						
						msc.cursorMode=1;
						HPMapTaskQueue.clearMapTask();
				        HPMapTaskQueue.addMapTask(msc);
				        updateMap(true);
					}else {
						// Outside cursor mode 1, a pan does not move the map. Once the finger is
						// 10 px or more from where the down point now projects, cursor mode 0
						// switches to 1, the current center is set and the cached screen center is
						// invalidated.
						HPDefine.HPPoint winPoint = new HPDefine.HPPoint();
						mMapGvp.getMapProjection().worldToWin(mDownWorldPoint, winPoint);
						if (delta!=null&&(Math.abs(delta.x-winPoint.x) >= 10 ||
		                		Math.abs(delta.y-winPoint.y) >= 10) &&mMapGvp.getMapView().getCursorMode() == 0) { // 手型
							mMapGvp.getMapView().setCursorMode(1);
							HPDefine.HPWPoint worldPoint = new HPDefine.HPWPoint();
							mMapGvp.getMapView().getCenter(0, worldPoint);
			            	mMapGvp.getMapView().setCenter(1, worldPoint);
			            	mScreenCenterPoint.setXY(0, 0);
		                	changeMapCursorMode();
						}
					}				
			return;
		}
				case ONFLINGEVENT:{// 拖动事件
					HPVector2D delta = (HPVector2D)msg.obj;

					if (delta!=null&&mMapGvp.getMapView().getCursorMode() == 1) {

						// The velocity magnitude picks the first step: 300 above 10000, 200 above
						// 5000, otherwise 150. Each step offsets the center by time_flag along the
						// unit direction, then shrinks time_flag by sleep_unit until it falls
						// below twice that, and by 3 after that.
						final float distance = (float) Math.sqrt(delta.x * delta.x + delta.y * delta.y);
						final double ax = delta.x / distance;
						final double ay = delta.y / distance;

						HPDefine.HPPoint p = new HPDefine.HPPoint();

						long time_flag = 0;

						final int totalPix = 200;
						final long time_unit = 40;
						if (distance > 10000) {
							time_flag = 300;
						} else if (distance > 5000) {
							time_flag = 200;
						} else {
							time_flag = 150;
						}

						// Example: velocity (3000, 4000) gives distance 5000, so time_flag is 150
						// and sleep_unit is 200*150/5000 = 6; the steps go 150, 144, ..., 12, 6, 3
						// and stop at 0.
						long sleep_flag = (long) (totalPix * time_flag / distance);
						long sleep_unit = sleep_flag;

						// distance does not change inside the loop, so the condition only admits
						// flings of at least 1000, and the loop ends through the break when the
						// step reaches 0 or a new touch moves modeAction off NONE.
						while (distance >= 1000) {

							/**
							 * 当事件打断之后立即停止循环
							 */
							if (mCustomGestureDetector.GetModeAction() != HPCustomGestureDetector.ACTION_NONE || time_flag <= 0) {
								HPMapTaskQueue.clearMapTask();
								break;
							}

							// Each step is padded to 40 ms; other messages to this thread wait
							// until the fling finishes.
							final long startTime = System.currentTimeMillis();

							// Offsets are subtracted, so the window point moves opposite the
							// velocity.
							p.x = (short) (mScreenCenterPoint.x - time_flag * ax);
							p.y = (short) (mScreenCenterPoint.y - time_flag * ay);

							if (time_flag >= sleep_unit + sleep_unit) {
								time_flag -= sleep_unit;
							} else {
								time_flag -= 3;
							}

							HPMapSetCenterTask msc = new HPMapSetCenterTask();
							msc.winPoint = p;
							msc.cursorMode = 1;
							// Each step replaces the queue and forces a redraw.
							HPMapTaskQueue.clearMapTask();
							HPMapTaskQueue.addMapTask(msc);
							updateMap(true);

							final long endTime = System.currentTimeMillis();
							final long costTime = endTime - startTime;
							if (costTime < time_unit) {
								try {
									Thread.sleep(time_unit - costTime);
								} catch (Exception e) {
								}
							}
						}
						
						// Reports panning stop when the loop ends, closing the pair that ACTION_UP
						// leaves open when a fling runs.
						movingFlag = false;
						if (mMapEvent!=null && mMapEvent.getOnPanningStopListener() != null) {
							mMapEvent.getOnPanningStopListener().OnPanningStop();
						}
					}
					return;
				}
			}
		}
	}
 
        
    /*
     * 此接口定义地图视图手势操作（平移，多点缩放,旋转）方法 
     */
    public interface HPOnGestureRecognizeInterface
    {
        /**
         * Each method returns true to claim the gesture and suppress the recognizer's built-in
         * handling.
         */
        public boolean onSingleFingerDown(HPVector2D position);
        public boolean onSingleFingerDoubleTap(HPVector2D last,HPVector2D current);
        public boolean onSingleFingerSingleTap(HPVector2D position);
        public boolean onLongPress(HPVector2D position) ;
        public boolean onPanEvent(HPVector2D last,HPVector2D current);
        public boolean onMultiFingersSingleTap(HPVector2D last,HPVector2D current);
        public boolean onPinchEventBegin(HPVector2D firstPoint, HPVector2D secondPoint);
        /**
         * longResult is an out value: setting it above 0 makes the recognizer rebase the pinch and
         * retake its begin snapshot.
         */
        public boolean onPinchEvent(float grandRotation,float xScale,float yScale,HPVector2D midPoint, HPDefine.HPLongResult longResult);
        public boolean onPinchEventEnd();
        public boolean onMultiFingerDrag(HPVector2D last,HPVector2D current);
        /**
         * Receives the fling velocity in pixels per second, not a position.
         */
        public boolean onFlingEvent(HPVector2D position);
        
    }
    
    /**
     * HPOnGestureRecognizeListener类  
     * 此类实现了地图视图手势操作接口(单点双击，长按，平移，多点双击，多点缩放)
     *
     */
    public static class HPOnGestureRecognizeListener implements HPOnGestureRecognizeInterface{

		/**
		 * Every default returns false, so a subclass overrides only the gestures it wants to take
		 * over, and the rest keep the built-in behaviour.
		 */
		@Override
		public boolean onSingleFingerDown(HPVector2D position) {
			return false;
		}

		@Override
		public boolean onSingleFingerDoubleTap(HPVector2D last, HPVector2D current) {
			return false;
		}

		@Override
		public boolean onSingleFingerSingleTap(HPVector2D position) {
			return false;
		}

	    @Override
	    public boolean onLongPress(HPVector2D position) {
	        return false;
	    }

	    @Override
	    public boolean onPanEvent(HPVector2D last, HPVector2D current) {
	        return false;
	    }

		@Override
		public boolean onFlingEvent(HPVector2D position) {
			return false;
		}

	    @Override
	    public boolean onMultiFingersSingleTap(HPVector2D last, HPVector2D current) {
	        return false;
	    }

	    @Override
	    public boolean onPinchEvent(float grandRotation, float xScale, float yScale, HPVector2D midPoint, HPDefine.HPLongResult longResult) {
	        return false;
	    }

	    @Override
	    public boolean onPinchEventBegin(HPVector2D firstPoint, HPVector2D secondPoint) {
	        return false;
	    }

	    @Override
	    public boolean onPinchEventEnd() {
	        return false;
	    }

	    @Override
	    public boolean onMultiFingerDrag(HPVector2D last, HPVector2D current) {
	        return false;
	    }
    }
       
}

/*
 * Holds one map's event settings: a configuration object, an event-type code and one slot per
 * callback kind. Each setter overwrites its slot and each getter returns whatever is stored, which
 * is null until it has been set; nothing here calls the listeners, so whoever fetches them must
 * check for null. The event type starts at 0, which equals enumMAPEVENT_CC, and the configuration
 * is created once in the constructor and handed out by reference.
 */
package hmi.mapctrls;

import hmi.packages.HPDefine;
import hmi.packages.HPVector2D;
import hmi.packages.HPWidgetEvent;

public class HPMapEvent {

	/* 地图事件类型 */
	public static final class HPMapEventType {

		/** 传动配置方案 */
		public static final int enumMAPEVENT_CC = 0;

		/** 跳车移车配置方案 */
		public static final int enumMAPEVENT_CM = 1;
	}

	/* 事件定义区 */
	public interface HPOnCursorChangedInterface {

		/**
		 * HPMapEvent::setOnCursorChanged的回调函数。<br>
		 * 
		 * @return 成功返回true，失败返回false<br>
		 */
		public boolean OnCursorChanged();
	}

	public interface HPOnGestureEventInterface {

		/**
		 * HPMapEvent的手势事件监听器。<br>
		 * 
		 * @param I
		 *            地图上的点<br>
		 * @param II
		 *            保存手势用到的点的数量<br>
		 * @param III
		 *            已经进行的点的数量<br>
		 * @return 成功返回非零的值，失败返回零<br>
		 */
		public int OnGestureEvent(HPDefine.HPPoint[] I, int II, int III);
	}

	public interface HPOnJumpInterface {

		/**
		 * HPMapEvent的抬起手指事件的回调函数。<br>
		 * 
		 * @param I
		 *            点到的地图上的位置<br>
		 * @return 成功返回true，失败返回false<br>
		 */
		public boolean OnJump(HPDefine.HPPoint I);
	}

	public interface HPOnKeyDownInterface {

		/**
		 * HPMapEvent的键盘按键的回调函数。<br>
		 * 
		 * @param I
		 *            点到的地图上的位置<br>
		 * @return 成功返回非零的值，失败返回零<br>
		 */
		public int OnKeyDown(HPWidgetEvent.HPWidgetEventArgument I);
	}

	public interface HPOnKeyUpInterface {
		/**
		 * HPMapEvent的键盘鼠标弹出事件的回调函数<br>
		 * 
		 * @param I
		 *            点到的地图上的位置<br>
		 * @return 成功返回非零的值，失败返回零<br>
		 */
		public int OnKeyUp(HPWidgetEvent.HPWidgetEventArgument I);
	}

	public interface HPOnViewModeChangedInterface {

		/**
		 * HPMapEvent的改变地图的方向的回调函数<br>
		 * 
		 * @return 成功返回true，失败返回false<br>
		 */
		public boolean OnViewModeChanged();
	}

	public interface HPOnPanningStartInterface {

		/**
		 * HPMapEvent的视图中的心的监听器。<br>
		 * 
		 * @return 成功返回true，失败返回false<br>
		 */
		public boolean OnPanningStart();
	}

	public interface HPOnPanningStopInterface {

		/**
		 * HPMapEvent的视图中的心的监听器鼠标弹出事件。<br>
		 * 
		 * @return 成功返回非零的值，失败返回零<br>
		 */
		public int OnPanningStop();
	}

	public interface HPOnScaleChangedInterface {

		/**
		 * HPMapEvent的比例改变的监听器<br>
		 * 
		 * @return 成功返回true，失败返回false<br>
		 */
		public boolean OnScaleChanged();
	}

	/**
	 * The misspelt name is the one used throughout this file's setters and getters, so renaming it
	 * means changing all of them.
	 */
	public interface HPOnToucnInterface {

		/**
		 * HPMapEvent的触摸事件的回调函数<br>
		 * 
		 * @param I
		 *            当前事件<br>
		 * @return 成功返回true，失败返回false<br>
		 */
		public boolean OnTouch(HPWidgetEvent.HPWidgetEventArgument I);
	}

	public interface HPOnSingleFingerSingleTapInterface {

		/**
		 * HPMapEvent的鼠标点击事件的回调函数<br>
		 * 
		 * @param I
		 *            当前点<br>
		 * @return 成功返回true，失败返回false<br>
		 */
		public boolean onSingleFingerSingleTap(HPVector2D I);
	}

	/* 类结构定义区 */
	public static class HPCCMapEventConfig {

		/* 每次拖动的最小步长 */
		public int minMoveMapStep;

		/* 每次拖动的最大步长 */
		public int maxMoveMapStep;

		/* 每次拖动的时间间隔 */
		public int moveMapInterval;

		/* 长按事件 */
		public int longPressTime;

		/* 点击事件 */
		public int clickTime;

		/* 拖动模式 */
		public int onPanType;
		
		/* 是否启用捏合手势 */
		public boolean isPinch;
		
		/**
		 * Default values: steps 50 to 80, interval 0, long press 500, click 200, pan type 2 and
		 * pinch enabled; nothing here checks that the minimum step stays at or below the maximum.
		 */
		public HPCCMapEventConfig() {
			minMoveMapStep = 50;
			maxMoveMapStep = 80;
			moveMapInterval = 0;
			longPressTime = 500;
			clickTime = 200;
			onPanType = 2;
			isPinch=true;
		}
	}

	/** HPCCMapEventConfig对象引用 */
	private HPCCMapEventConfig mCCMapEventConfig;

	/** 事件类型 */
	private int mEventType;

	/** 改变地图的方向的监听器 */
	private HPOnViewModeChangedInterface mOnViewModeChanged;

	/** 改变地图比例的监听器 */
	private HPOnScaleChangedInterface mOnScaleChanged;

	/** 鼠标按键的监听器 */
	private HPOnKeyDownInterface mOnKeyDown;

	/** 鼠标抬起的监听器 */
	private HPOnKeyUpInterface mOnKeyUp;

	/** 手势监听器 */
	private HPOnGestureEventInterface mOnGesture;

	/** 触摸事件的监听器 */
	private HPOnToucnInterface mOnTouch;

	/** 鼠标点击事件的监听器 */
	private HPOnSingleFingerSingleTapInterface mSingleFingerSingleTap;

	/** 中心监听器 */
	private HPOnPanningStartInterface mOnPanningStart;

	/** 中心监听器 */
	private HPOnPanningStopInterface mOnPanningStop;

	/** 当前点监听器 */
	private HPOnCursorChangedInterface mOnCursorChanged;

	/** 跳车事件监听器 */
	private HPOnJumpInterface mOnJump;

	/*********************************************************************
	 * 构造函数
	 *********************************************************************/
	public HPMapEvent() {
		// The config is created once; getCCMapEventConfig returns this same object, so changing
		// its fields changes this event's settings directly.
		mCCMapEventConfig = new HPCCMapEventConfig();
	}

	/*********************************************************************
	 * 屬性定義區
	 *********************************************************************/

	public HPCCMapEventConfig getCCMapEventConfig() {
		return mCCMapEventConfig;
	}

	/**
	 * 功能 ：获取EventType<br>
	 * 参数 ：@return<br>
	 *      返回值 ：int<br>
	 */
	public int getEventType() {
		// Reads 0 (enumMAPEVENT_CC) until setEventType has been called.
		return mEventType;
	}

	public HPOnCursorChangedInterface getOnCursorChangedListener() {
		return mOnCursorChanged;
	}

	public HPOnGestureEventInterface getOnGestureListener() {
		return mOnGesture;
	}

	/**
	 * 获取HPOnJumpInterface
	 * 
	 * @return HPOnJumpInterface
	 */
	public HPOnJumpInterface getOnJumpListener() {
		return mOnJump;
	}

	public HPOnKeyDownInterface getOnKeyDownListener() {
		return mOnKeyDown;
	}

	public HPOnKeyUpInterface getOnKeyUpListener() {
		return mOnKeyUp;
	}

	public HPOnPanningStartInterface getOnPanningStartListener() {
		return mOnPanningStart;
	}

	public HPOnPanningStopInterface getOnPanningStopListener() {
		return mOnPanningStop;
	}

	public HPOnScaleChangedInterface getOnScaleChangedListener() {
		return mOnScaleChanged;
	}

	public HPOnSingleFingerSingleTapInterface getOnSingleFingerSingleTap() {
		return mSingleFingerSingleTap;
	}

	public HPOnToucnInterface getOnTouchListener() {
		return mOnTouch;
	}

	public HPOnViewModeChangedInterface getOnViewModeChangedListener() {
		return mOnViewModeChanged;
	}

	/**
	 * 
	 * 功能 ：设置EventType<br>
	 * 参数 ：eventType<br>
	 * 返回值 ：void<br>
	 */
	public void setEventType(int eventType) {
		// The value is not checked against the two HPMapEventType constants, so any int is stored.
		mEventType = eventType;
	}

	public void setOnCursorChangedListener(
			HPOnCursorChangedInterface OnCursorChanged) {
		// Passing null clears the slot, after which the getter returns null.
		mOnCursorChanged = OnCursorChanged;
	}

	public void setOnGestureListener(HPOnGestureEventInterface OnGesture) {
		mOnGesture = OnGesture;
	}

	/**
	 * 设置HPOnJumpInterface
	 * 
	 * @param jumpListener
	 *            jumpListener
	 */
	public void setOnJumpListener(HPOnJumpInterface jumpListener) {
		// Only one jump listener is kept; a second call replaces the first.
		mOnJump = jumpListener;
	}

	public void setOnKeyDownListener(HPOnKeyDownInterface OnKeyDown) {
		mOnKeyDown = OnKeyDown;
	}

	public void setOnKeyUpListener(HPOnKeyUpInterface OnKeyUp) {
		mOnKeyUp = OnKeyUp;
	}

	public void setOnPanningStartListener(
			HPOnPanningStartInterface OnPanningStart) {
		mOnPanningStart = OnPanningStart;
	}

	public void setOnPanningStopListener(HPOnPanningStopInterface OnPanningStop) {
		mOnPanningStop = OnPanningStop;
	}

	public void setOnScaleChangedListener(HPOnScaleChangedInterface scaleChanged) {
		mOnScaleChanged = scaleChanged;
	}

	public void setOnSingleFingerSingleTap(
			HPOnSingleFingerSingleTapInterface singleFingerSingleTap) {
		// Its getter, getOnSingleFingerSingleTap, has no "Listener" suffix, unlike most of the
		// others.
		mSingleFingerSingleTap = singleFingerSingleTap;
	}

	public void setOnTouchListener(HPOnToucnInterface OnTouch) {
		// Replaces any earlier touch listener; null clears it.
		mOnTouch = OnTouch;
	}

	public void setOnViewModeChangedListener(
			HPOnViewModeChangedInterface viewModeChanged) {
		// Last slot setter; like the others, it does not notify any listener it replaces.
		mOnViewModeChanged = viewModeChanged;
	}
}

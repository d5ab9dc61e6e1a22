/*
 * Keeps the mutable state used for map control as public fields: step counts, timings, a bitmask
 * of enabled control modes and a buffer of gesture points. The constructor sets the defaults,
 * including a switch that enables pan, browser change, moving and jump but not gesture.
 * HPPointArray is a point list that overwrites existing slots in place and appends when the index
 * is past the end, so the points it holds can be reused between gestures.
 */
package hmi.mapctrls;

import hmi.packages.HPDefine;

import java.util.ArrayList;

public class HPMapCtrlStatus {
	/* MapControl模式枚举类型 */
	public static final class HPMapControlMode {

		/** 跳车 */
		public static final int eMCMJump = 0x0001;

		/** 移车 */
		public static final int eMCMMoving = 0x0002;

		/** 手势 */
		public static final int eMCMGesture = 0x0004;

		/** 无 */
		public static final int eMCMNone = 0x0000;
		
		/** 切换到全局地图 */
		public static final int eMCMChangeToBrowser = 0x0008;

		/** 拖动地图 */
		public static final int eMCMPan = 0x0010;

	}

	protected static final int MIN_OF_GESTURE_DISTANCE = 20;

	protected static final int MIN_OF_TOUCHMOVING_DISTANCE = 40;

	protected static final int NAVI_HP_MAXOFDOWNTIME = 5000;

	protected static final int NAVI_HP_NUMOFGESTUREPOINTS = 1024;

	/* 多指运动的步数 */
	public short iMaxOfMovingStep;

	/* 多指运动的当前步数 */
	public short iCurrOfMovingStep;

	/* 多指运动的延迟时间 */
	public short iPeekSleepTime;

	/* 跳车缓冲时间 */
	public short iJumpInternalTime;

	/* 切换模式时间*/
	public short iChangeCursorModeTime;
	/* 多指记录的点数 */
	public short iNumOfGesturePoint;

	/* 是否处于移车状态 */
	public boolean iIsMoving;

	/* 多路开关 */
	public long ulEventSwitch;

	/* 保存当前的手势点 */
	public HPPointArray parrGesturePoint;

	/* 移车步长 */
	public short iMovingEvent;

	/* 非上抬事件 */
	public short iNoUpEvent;

	/* 上抬步长 */
	public short iMovingDelta;

	public HPMapCtrlStatus() {
		iMaxOfMovingStep = 30;
		iCurrOfMovingStep = 2;
		iPeekSleepTime = 10;
		iJumpInternalTime = 350;
		iChangeCursorModeTime = 200;
		// Default mask 0x10|0x08|0x02|0x01 = 0x1B; the gesture bit 0x04 is left clear.
		ulEventSwitch = HPMapControlMode.eMCMPan
				| HPMapControlMode.eMCMChangeToBrowser
				| HPMapControlMode.eMCMMoving | HPMapControlMode.eMCMJump;
		parrGesturePoint = new HPPointArray();
	}

	/**
	 * Non-static inner class, so each instance belongs to an HPMapCtrlStatus; the constructor
	 * creates the one held in parrGesturePoint.
	 */
	public class HPPointArray {
		// 点的集合
		private ArrayList<HPDefine.HPPoint> mPoints;

		public HPPointArray() {
			mPoints = new ArrayList<HPDefine.HPPoint>();
		}

		public boolean add(int index, int x, int y) {
			boolean bRet = false;
			HPDefine.HPPoint pt = null;
			// An existing slot is reused by overwriting its coordinates. Any index at or past the
			// size appends at the end instead, so with size 2, add(5, x, y) fills slot 2.
			if (index < mPoints.size()) {
				pt = mPoints.get(index);
			} else {
				pt = new HPDefine.HPPoint();
				bRet = mPoints.add(pt);
			}
			if (pt != null) {
				pt.setXY(x, y);
				bRet = true;
			}
			return bRet;
		}

		public void clear() {
			mPoints.clear();
		}

		public int count() {
			return mPoints.size();
		}

		public HPDefine.HPPoint get(int index) {
			HPDefine.HPPoint point = null;
			// Out-of-range indexes, negative ones included, give null rather than an exception.
			if (index >= 0 && index < mPoints.size()) {
				point = mPoints.get(index);
			}
			return point;
		}

		public int indexOf(Object object) {
			return mPoints.indexOf(object);
		}

		public HPDefine.HPPoint remove(int index) {
			// Unlike get, an out-of-range index here makes ArrayList throw
			// IndexOutOfBoundsException.
			return mPoints.remove(index);
		}

		public HPDefine.HPPoint[] toArray() {
			HPDefine.HPPoint[] vecPoint = null;
			// An empty list gives null, not a zero-length array, so callers must check for null.
			if (count() > 0) {
				vecPoint = new HPDefine.HPPoint[count()];
				vecPoint = mPoints.toArray(vecPoint);
			}
			return vecPoint;
		}
	}
}

/*
 * Base class for map animations: it turns elapsed uptime into a 0-to-1 fraction, eases it with the
 * interpolator, and has the subclass write that frame's values into mAnimationFrame for
 * AnimationDispatcher to apply. It also owns the lifecycle side effects: on the first in-range
 * frame it disables gestures and, if isNeedForbidTitle, sets title switch 0; on the end it
 * restores gestures, sets title switch 3 and notifies the listener. start records the start time
 * and posts the first frame, and the dispatcher schedules every later one.
 */
package com.belbetra.nv.anim;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.belbetra.log.CldLog;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.map.CldMapApi;
import com.belbetra.nv.test.R;

import hmi.packages.HPGestureRecognizer;

public abstract class CldMapAnimation {

	public ICldMapAnimationListener mListener;
	/**
	 * Milliseconds; 0 makes the animation jump straight to its end once the start time is reached.
	 */
	public long mDuration = 1000;

	public Interpolator mInterpolator;
	public long mStartTime = 0;

	public static final int INFINITE = -1;
	public static final int RESTART = 1;

	/**
	 * repeatCount 0 plays once and a positive N plays N+1 times as the counter climbs to N; the
	 * counter grows only for positive counts, so INFINITE never equals it and repeats forever.
	 */
	private int repeatCount = 0;
	private int repeatCounter = 0;

	private int repeatMode = RESTART;
	private boolean hasStarted;
	private boolean hasEnded;

	/**
	 * One frame per animation, reused on every frame; subclasses overwrite its Bundle keys each
	 * time.
	 */
	public CldAnimationFrame mAnimationFrame = new CldAnimationFrame();
	private float lastFraction;
	private boolean gestureWasEnabled = true;
	
	/**
	 * Milliseconds between frames when the dispatcher reposts; 30 gives about 33 frames over the
	 * default 1000 ms.
	 */
	public int refreshRate=30;
	public boolean isNeedForbidTitle=true;

	public CldMapAnimation() {
		initialize();
	}

	public CldMapAnimation(Context context, AttributeSet attrs) {
		TypedArray a =
				context.obtainStyledAttributes(attrs, R.styleable.CldMapAnimation);

		// Styled attributes are read by index: 0 duration, 1 repeat count, 2 repeat mode, 3 start
		// time, each with a default when absent.
		mDuration = a.getInt(0, (int) 1000);
		repeatCount = a.getInt(1, repeatCount);
		repeatMode = a.getInt(2, RESTART);
		mStartTime = a.getInt(3, 0);

		a.recycle();

		initialize();
	}

	protected abstract void applyNextFrame(float interpolatedTime, CldAnimationFrame frame, boolean isNeedSnap);

	/**
	 * 每帧回调(AnimationDispatcher)：根据startTime和currentTime计算动画进度，
	 * 返回false表示动画已结束
	 */
	protected boolean getNextFrame(long currentTime, CldAnimationFrame frame) {
		boolean ended = true;
		float normalizedTime;
		if (mDuration != 0) {
			// Example: start 5000, duration 1000; now 5500 gives 0.5, and now 6030 gives 1.03,
			// past the end.
			normalizedTime = (currentTime - mStartTime) / (float) mDuration;
		} else {
			normalizedTime = currentTime < mStartTime ? 0.0f : 1.0f;
		}
		ended = normalizedTime >= 1.0f;
		
		// The start effects fire once, on the first frame whose fraction lies in 0..1; the gesture
		// state seen then is saved, so the end restores it rather than forcing it on.
		if (normalizedTime >= 0.0f && normalizedTime <= 1.0f) {
			if (!hasStarted) {
				hasStarted = true;
				gestureWasEnabled = HPGestureRecognizer.getGestureEnabled();
				HPGestureRecognizer.setGestureEnabled(false);
				if (this.isNeedForbidTitle) {
					CldMapApi.setTitleSwitch(0);
				}
				if (mListener != null) {
					mListener.onAnimationStart(this);
				}
			}
		}
		
		// 首次越过终点时先补一帧终点值
		boolean needSnap = false;
		// Trace: at 1.03 with lastFraction 0.5, this call clears ended, writes exact end values
		// and returns true; the next call sees lastFraction 1.03, so ended stays true and the end
		// branch runs.
		if (lastFraction < 1.0f && normalizedTime >= 1.0f) {
			needSnap = true;
			ended = false;
		}
		
		if (ended) {
			if (repeatCount == repeatCounter) {
				if (!hasEnded) {
					hasEnded = true;
					
					// Scale animations pass their target, toScale or endScaleValue, to
					// fitScaleIndex before the rest of the cleanup.
					if (this instanceof MapScaleAnimation) {
						CldNvBaseEnv.getHpSysEnv().getMapView().fitScaleIndex(((MapScaleAnimation)this).toScale);
					} else if (this instanceof RotateScaleAnimation) {
						CldNvBaseEnv.getHpSysEnv().getMapView().fitScaleIndex(((RotateScaleAnimation)this).endScaleValue);
					}
					
					if (gestureWasEnabled) {
						HPGestureRecognizer.setGestureEnabled(true);
					}
					 gestureWasEnabled =  HPGestureRecognizer.getGestureEnabled();
					 
					if (this.isNeedForbidTitle) {
						CldMapApi.setTitleSwitch(3);
					}
					if (mListener != null) {
						mListener.onAnimationEnd(this);
					}
					// False tells the dispatcher to stop reposting; applyNextFrame is not called
					// on this path.
					return false;
				}
			} else {
				if (repeatCount > 0) {
					repeatCounter++;
				}
				mStartTime = SystemClock.uptimeMillis();
				
				lastFraction = 0.0f;
				if (mListener != null) {
					mListener.onAnimationRepeat(this);
				}
			}
		}

		lastFraction = normalizedTime;
		// The default AccelerateDecelerateInterpolator starts and ends slowly: 0.5 stays 0.5,
		// while 0.25 becomes about 0.15.
		float interpolatedTime = mInterpolator.getInterpolation(normalizedTime);
		CldLog.logInfo("AN", "interpolatedTime:" + interpolatedTime);
		applyNextFrame(interpolatedTime, frame, needSnap);
		return true;
	}

	protected abstract int getType();

	protected void initialize() {

		if (mInterpolator == null) {
			mInterpolator = new AccelerateDecelerateInterpolator();
		}
	}

	/**
	 * 从当前时间开始播放动画，delay为首帧延迟(毫秒)
	 */
	public void start(int delay) {
		// The start time is taken before the delay, so the delay eats into the duration: delay 100
		// with duration 1000 puts the first frame at fraction 0.1.
		this.mStartTime = SystemClock.uptimeMillis();
		AnimationDispatcher.postAnimationFrame(this.getType(), this,delay);
	}

	public interface ICldMapAnimationListener {
		void onAnimationStart(CldMapAnimation animation);

		void onAnimationEnd(CldMapAnimation animation);

		void onAnimationRepeat(CldMapAnimation animation);
	}

}

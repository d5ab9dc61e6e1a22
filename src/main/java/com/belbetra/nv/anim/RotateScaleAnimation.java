/*
 * Adds a scale change to the rotation, writing both the rotation delta and an interpolated scale
 * value into one frame for the dispatcher's combined task.
 */
package com.belbetra.nv.anim;

import com.belbetra.log.CldLog;
import com.belbetra.nv.env.CldNvBaseEnv;

public class RotateScaleAnimation extends RotateAnimation2 {
	
	
	private int startScaleValue;

	/**
	 * Public because CldMapAnimation reads it at the end and passes it to fitScaleIndex.
	 */
	public  int endScaleValue;
	public int targetIndex;
	public RotateScaleAnimation(int startAngle, int endAngle,int startScaleIndex,int targetScaleIndex) {
		super(startAngle, endAngle);

		targetIndex=targetScaleIndex;
		// Indices become scale values up front, so interpolation runs between values, not indices.
		startScaleValue=CldNvBaseEnv.getHpSysEnv().getMapView().getScaleValue(startScaleIndex);
		endScaleValue=CldNvBaseEnv.getHpSysEnv().getMapView().getScaleValue(targetScaleIndex);
	
	}

	@Override
	protected int getType() {
		return AnimationDispatcher.TASK_ROTATE_SCAL_BOTH;
	}

	@Override
	protected void applyNextFrame(float interpolatedTime, CldAnimationFrame frame,boolean isNeedSnap) {
		
		// The parent writes rotateAngle first; scalValue then goes into the same Bundle.
		super.applyNextFrame(interpolatedTime, frame,isNeedSnap);

		int value=0;
		
		if (isNeedSnap) {
			value=endScaleValue;
		}else {
			value = (int) (startScaleValue + (endScaleValue-startScaleValue)*interpolatedTime);
		}
		
		frame.bundle.putInt("scalValue", value);
		CldLog.logInfo("AN", "scalValue:"+value);


	}
}

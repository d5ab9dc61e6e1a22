/*
 * The constructor rewrites endAngle onto the short arc, and applyNextFrame tracks the last emitted
 * angle so the frame deltas add up to the whole turn.
 */
package com.belbetra.nv.anim;

/**
 * 根据起止角度计算每一帧的旋转增量，旋转方向按就近原则选择
 */
public class RotateAnimation2 extends CldMapAnimation {

	private int startAngle;
	private int endAngle;
	
	private int previousAngle;
	private boolean hasPreviousAngle;
	private int currentAngle;
	
	public RotateAnimation2(int startAngle ,int endAngel){
		this.startAngle=startAngle;
		this.endAngle=endAngel;
		//计算角度扭转的角度：endAngle-startAngel的绝对值在0-360之间，且正负方向由 左右就近原则选择
		int angle =endAngel- startAngle;
		if (angle > 180) {
			angle -= 360;
		}else if (angle < -180) {
			angle += 360;
		}
		
		endAngle = startAngle + angle%360;
		
	}
	@Override
	protected int getType() {
		return AnimationDispatcher.TASK_ROTATE;
	}


	@Override
	protected void applyNextFrame(float interpolatedTime, CldAnimationFrame frame,boolean isNeedSnap) {

		if (isNeedSnap) {
			currentAngle=endAngle;
		}else {
			currentAngle= (int) (startAngle + (endAngle-startAngle)*interpolatedTime);
		}
		
		// Without a previous frame, the first delta is measured from startAngle.
		if (!hasPreviousAngle) {
			previousAngle = startAngle;
			hasPreviousAngle = true;
		}
		// Each delta is a difference of truncated absolute angles, so rounding does not
		// accumulate: the deltas sum to currentAngle minus startAngle.
		frame.bundle.putInt("rotateAngle", currentAngle-previousAngle);
		previousAngle = currentAngle;
		
		
	}

}

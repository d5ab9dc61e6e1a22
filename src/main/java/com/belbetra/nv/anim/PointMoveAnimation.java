/*
 * Moves the map center in a straight line between two world points; the dispatcher sets each
 * interpolated point as the center.
 */
package com.belbetra.nv.anim;

import android.os.Bundle;

import hmi.packages.HPDefine.HPWPoint;

public class PointMoveAnimation extends  CldMapAnimation{
	public HPWPoint startPoint;
	public HPWPoint endPoint;

	public PointMoveAnimation(HPWPoint startPoint,HPWPoint endPoint){
		this.startPoint=startPoint;
		this.endPoint=endPoint;
		
		
		
	}

	@Override
	protected void applyNextFrame(float interpolatedTime,CldAnimationFrame frame,boolean isNeedSnap) {
		
		Bundle  bundle =frame.bundle;
		long pointX=0;
		long pointY=0;
		
		if (isNeedSnap) {
			pointX=endPoint.x;
			pointY=endPoint.y;
		}else {
			// Computed in float, then truncated to long: (1000, 2000) to (3000, 2000) at eased 0.5
			// gives (2000, 2000).
			pointX= (long) (startPoint.x +  (endPoint.x - startPoint.x) * interpolatedTime );
			pointY= (long) (startPoint.y +  (endPoint.y - startPoint.y) * interpolatedTime );
		}
		
		bundle.putLong("curPoint_x",pointX );
		bundle.putLong("curPoint_y",pointY );

	}

	@Override
	protected int getType() {
		return  AnimationDispatcher.TASK_MOVE;
	}


}

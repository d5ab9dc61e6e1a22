/*
 * Interpolates the map's look-down angle as a short, which the dispatcher passes to
 * setMapLookDownAngle.
 */
package com.belbetra.nv.anim;

import android.os.Bundle;

public class MapLookDownAnimation extends  CldMapAnimation{
	
	
	/**
	 * Package-private and set by no constructor; both stay 0 until a caller in this package
	 * assigns them.
	 */
	short startLookAngle;
	short endLookAngle;
	
	@Override
	protected void applyNextFrame(float interpolatedTime,CldAnimationFrame frame,boolean isNeedSnap) {
		Bundle  bundle =frame.bundle;
		short angle=0;
		
		if (isNeedSnap) {
			angle=endLookAngle;
		}else {
			
			angle=(short) (startLookAngle+(endLookAngle-startLookAngle)*interpolatedTime);
		}
		bundle.putShort("mapLookAngle",angle );
		
	}

	@Override
	protected int getType() {

		return AnimationDispatcher.TASK_MAP_LOOKDOWN;
	}

}

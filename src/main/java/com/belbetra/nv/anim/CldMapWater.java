/*
 * Manages one shared water marker on the map and three animations that move or scale it. showWater
 * removes any previous marker and adds a fresh one to the custom mark manager; setWaterScale and
 * setWaterPosition act on that marker, or create it first when none exists. Each animation only
 * writes values into its frame Bundle; AnimationDispatcher reads them and calls the static
 * setters.
 */
package com.belbetra.nv.anim;

import android.os.Bundle;

import com.belbetra.nv.location.CoordinateConverter2;
import com.belbetra.nv.map.CldCustomMarkManager;
import com.belbetra.nv.map.MapMarker;
import com.belbetra.nv.map.MapMarker.MarkImageDesc;

import hmi.packages.HPDefine.HPWPoint;

public class CldMapWater {
	/**
	 * Static, so every caller and animation shares one marker; null means none is on the map.
	 */
	private static MapMarker waterMarker;
	private static MarkImageDesc markImageDesc;
	
	public static void removeWater(){
		CldCustomMarkManager.getInstatnce().remove(waterMarker);
		waterMarker=null;
	}
	
	protected static void setWaterScale(float value){
		// With no marker, this call only creates one and does not apply this value; the next
		// frame's call reaches setScal.
		if (waterMarker==null) {
			showWater();
		}else {
			waterMarker.setScal(value);
		}
	}
	
	public static void setWaterPosition(HPWPoint point){
		if (waterMarker==null) {
			showWater();
		}else {
			waterMarker.setPosition(point);
		}
	}

	public static void showWater(){
		// Removing first keeps at most one water marker on the map.
		removeWater();

		waterMarker = new MapMarker();
		// The image description is built once and reused by every later marker.
		if (markImageDesc == null) {
			markImageDesc = new MarkImageDesc();
			markImageDesc.setImageData(new Integer(1494000));
		}
		
		waterMarker.setImageDesc(markImageDesc)
		.setCanClick(false);
		waterMarker.setAlignType(512);

		CldCustomMarkManager.getInstatnce().addOverlay(waterMarker);

	}

	/**
	 * Window coordinates are converted to world points once, at construction, so map moves during
	 * the drop do not change its path.
	 */
	protected static class CldMapWaterDropAnimation extends CldMapAnimation{

		private HPWPoint startPoint;
		private HPWPoint endPoint;

		CldMapWaterDropAnimation(short viewX, short startY, short endY){
			 startPoint=CoordinateConverter2.winToWorld(viewX, startY);
			 endPoint=CoordinateConverter2.winToWorld(viewX, endY);
		}

		@Override
		protected void applyNextFrame(float interpolatedTime,CldAnimationFrame frame,boolean isNeedSnap) {

			// With a failed conversion nothing is written, the dispatcher reads 0s, and no frame
			// moves the marker.
			if (startPoint==null||endPoint==null) {
				return;
			}
			
			Bundle bundle = frame.bundle;


			if (isNeedSnap) {
				long x=(long) (endPoint.x);
				long y=(long) (endPoint.y);
				bundle.putLong("water_x", x);
				bundle.putLong("water_y", y);
			}else {
				long x=(long) (endPoint.x);
				// Only y interpolates and x stays at endPoint.x: start y 1000, end y 2000 at eased
				// 0.25 gives 1250.
				long y=(long) (startPoint.y + (endPoint.y - startPoint.y) * interpolatedTime);
				bundle.putLong("water_x", x);
				bundle.putLong("water_y", y);
			}
		}

		@Override
		protected int getType() {
			return AnimationDispatcher.TASK_WATER_DROP;
		}


	}


	/**
	 * Scales the marker between two floats: 0.5 to 1.5 at eased 0.5 gives 1.0, and the snap frame
	 * writes exactly 1.5.
	 */
	protected static class CldMapWaterScalAnimation extends CldMapAnimation{

		private float startScale;
		private float endScale;

		CldMapWaterScalAnimation(float startScale, float endScale){
			this.startScale=startScale;
			this.endScale=endScale;
		}

		@Override
		protected void applyNextFrame(float interpolatedTime,CldAnimationFrame frame,boolean isNeedSnap) {

			Bundle bundle = frame.bundle;
			float value=0;
		
			if (isNeedSnap) {
				value=endScale;
				
			}else {
				value =  startScale + (endScale - startScale) * interpolatedTime;
			}
			bundle.putFloat("water_scalValue", value);
		}

		@Override
		protected int getType() {
			return AnimationDispatcher.TASK_WATER_SCAL;
		}
	}

    /**
     * Works in window coordinates; the dispatcher converts each frame's position to world
     * coordinates, so the path follows the screen even if the map moves meanwhile.
     */
    protected static class CldMapWaterTranslateAnimation extends CldMapAnimation{

    	
    	private short  startX,startY;
		private short  endX,endY;

		CldMapWaterTranslateAnimation(short startX, short startY,short endX, short endY){
			this.startX=startX;
			this.endX=endX;
			this.startY = startY;
			this.endY=endY;
		}

		@Override
		protected void applyNextFrame(float interpolatedTime,CldAnimationFrame frame,boolean isNeedSnap) {

			Bundle bundle = frame.bundle;
			
			short deltaX;
			short deltaY;
			if (isNeedSnap) {
				deltaX = (short) (endX);
				deltaY = (short) (endY);
			}else{
				// deltaX and deltaY hold the absolute window position, not a difference; the short
				// cast truncates, so 100 to 300 at 0.333 gives 166.
				deltaX = (short) (startX + (endX - startX) * interpolatedTime);
				deltaY = (short) (startY + (endY - startY) * interpolatedTime);
			}
			bundle.putShort("water_x", deltaX);
			bundle.putShort("water_y", deltaY);
		}

		@Override
		protected int getType() {
			return AnimationDispatcher.TASK_WATER_TRANSLATE;
		}
	}

}

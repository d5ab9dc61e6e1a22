/*
 * Drives every map animation frame by frame on one Android Handler. Starting an animation posts a
 * message whose what is the task type and whose obj is the animation. The handler asks it for the
 * next frame, reads that frame's Bundle, pushes the values into the map, redraws with updateMap,
 * and reposts the same animation after refreshRate milliseconds. An animation's loop stops when
 * getNextFrame returns false or when cancelAll removes the pending messages.
 */
package com.belbetra.nv.anim;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.belbetra.log.CldLog;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.location.CoordinateConverter2;
import com.belbetra.nv.map.CldMapApi;
import com.belbetra.nv.map.CldMapController;

import hmi.packages.HPDefine.HPWPoint;
import hmi.packages.HPGestureRecognizer;

public class AnimationDispatcher {
	/**
	 * Task codes double as Message.what values; each CldMapAnimation subclass returns one from
	 * getType, and the switch casts msg.obj to the class for that code, so a mismatched code
	 * throws ClassCastException.
	 */
	public final static int TASK_MAP_SCALE=1;
	public final static int TASK_MOVE=2;
	public final static int TASK_ROTATE=3;
	public final static int TASK_ROTATE_SCAL_BOTH=4;
	public final static int TASK_WATER_SCAL=5;
	public final static int TASK_WATER_TRANSLATE=6;
	public final static int TASK_WATER_DROP=7;
	public final static int TASK_MAP_LOOKDOWN=8;
	/**
	 * Built with no Looper argument, so it binds to the Looper of the thread that first
	 * initializes this class; that thread must have a Looper, and every frame runs on it.
	 */
	private static Handler handler=new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case TASK_MAP_SCALE:
				
				MapScaleAnimation mapScaleAnimation = (MapScaleAnimation) msg.obj;

				long currTime = SystemClock.uptimeMillis();
				CldAnimationFrame aniFrame=mapScaleAnimation.mAnimationFrame;
				// getNextFrame fills aniFrame.bundle and returns false once the animation has
				// finished; then nothing is applied and no further frame is posted.
				boolean moreNeed=mapScaleAnimation.getNextFrame(currTime, aniFrame);
				if (moreNeed) {
					Bundle bundle=aniFrame.bundle;
					// Bundle getters return 0 for an absent key, so key names and types here must
					// match what the animation writes.
					int value=bundle.getInt("scalValue");
					CldNvBaseEnv.getHpSysEnv().getMapView().steplessScale(value);
					
					
					CldMapController.getInstatnce().updateMap(true);
					
					
					// Reposting the same object keeps its start time and frame Bundle, so progress
					// follows the clock rather than a frame count and late frames do not stretch
					// the animation.
					postAnimationFrame(msg.what,mapScaleAnimation ,mapScaleAnimation.refreshRate);
					
				}
				
				break;
			case TASK_MOVE:
				
				PointMoveAnimation pointMoveAnimation=(PointMoveAnimation) msg.obj;

				currTime = SystemClock.uptimeMillis();
				aniFrame=pointMoveAnimation.mAnimationFrame;
				moreNeed=pointMoveAnimation.getNextFrame(currTime, aniFrame);
				if (moreNeed) {
					Bundle bundle=aniFrame.bundle;
						
					HPWPoint point=new HPWPoint();
					point.x=bundle.getLong("curPoint_x");
					point.y=bundle.getLong("curPoint_y");
					// Cursor mode is written only when it differs from 1, so steady frames make no
					// extra call.
					if (CldMapApi.getMapCursorMode() != 1) {
	            		CldMapApi.setMapCursorMode(1);
					}

					CldMapApi.setBMapCenter(point);
					CldMapController.getInstatnce().updateMap(true);
					postAnimationFrame(msg.what,pointMoveAnimation ,pointMoveAnimation.refreshRate);
					CldLog.logInfo("AN", "TASK_MOVE");

				}
				
				
				break;
				
			case TASK_ROTATE:
				
				RotateAnimation2 rotateAnimation=(RotateAnimation2) msg.obj;
				
				currTime = SystemClock.uptimeMillis();
				aniFrame=rotateAnimation.mAnimationFrame;
				moreNeed=rotateAnimation.getNextFrame(currTime, aniFrame);
				if (moreNeed) {
					Bundle bundle=aniFrame.bundle;
					// rotateAngle is the change since the previous frame, not an absolute heading,
					// so each call rotates incrementally; in this task it is applied negated.
					int angle=bundle.getInt("rotateAngle");
					
					CldNvBaseEnv.getHpSysEnv().getGlobalVars().getMapControl().rotate(-angle);
					
					CldMapController.getInstatnce().updateMap(true);

					
					postAnimationFrame(msg.what,rotateAnimation ,rotateAnimation.refreshRate);
					CldLog.logInfo("AN", "rotateAngle"+angle);
				}
				
				break;
				
				
			case TASK_ROTATE_SCAL_BOTH:
				
				RotateScaleAnimation rotateScaleAnimation=(RotateScaleAnimation) msg.obj;
				currTime = SystemClock.uptimeMillis();
				aniFrame=rotateScaleAnimation.mAnimationFrame;
				moreNeed=rotateScaleAnimation.getNextFrame(currTime, aniFrame);
				if (moreNeed) {
					Bundle bundle=aniFrame.bundle;
					int value=bundle.getInt("scalValue");
					CldNvBaseEnv.getHpSysEnv().getMapView().steplessScale(value);
					
					
					int angle=bundle.getInt("rotateAngle");
					// Here the same per-frame delta is passed with its own sign, unlike the pure
					// rotate task.
					CldNvBaseEnv.getHpSysEnv().getGlobalVars().getMapControl().rotate(angle);
					
					CldMapController.getInstatnce().updateMap(true);
					
					postAnimationFrame(msg.what,rotateScaleAnimation ,rotateScaleAnimation.refreshRate);
					CldLog.logInfo("AN", "TASK_ROTATE_SCAL_BOTH");

				}
				
				break;
				
			case TASK_WATER_SCAL:
				
				CldMapWater.CldMapWaterScalAnimation waterScaleAnimation =(CldMapWater.CldMapWaterScalAnimation) msg.obj;

				currTime = SystemClock.uptimeMillis();
				aniFrame= waterScaleAnimation.mAnimationFrame;
				moreNeed= waterScaleAnimation.getNextFrame(currTime, aniFrame);
				if (moreNeed) {
					Bundle bundle=aniFrame.bundle;
					float value=bundle.getFloat("water_scalValue");
					
					CldMapWater.setWaterScale(value);
					
					
					CldMapController.getInstatnce().updateMap(true);
					
					
					postAnimationFrame(msg.what,waterScaleAnimation ,waterScaleAnimation.refreshRate);
					
				}
				
				break;
				
			case TASK_WATER_TRANSLATE:
				
				CldMapWater.CldMapWaterTranslateAnimation waterTranslateAnimation =(CldMapWater.CldMapWaterTranslateAnimation) msg.obj;

				currTime = SystemClock.uptimeMillis();
				aniFrame= waterTranslateAnimation.mAnimationFrame;
				moreNeed= waterTranslateAnimation.getNextFrame(currTime, aniFrame);
				if (moreNeed) {
					Bundle bundle=aniFrame.bundle;
					
					short Xvalue=bundle.getShort("water_x");
					short Yvalue=bundle.getShort("water_y");
					
					// water_x and water_y are window coordinates in this task; they are converted
					// to world coordinates every frame, and the marker moves only when the
					// conversion returns a point with both coordinates positive.
					HPWPoint p=CoordinateConverter2.winToWorld(Xvalue, Yvalue);
					if (p!=null&&p.x>0&&p.y>0) {
						CldMapWater.setWaterPosition(p);
						CldMapController.getInstatnce().updateMap(true);
					}
					
					
					CldLog.logInfo("AN", "water_x:"+Xvalue+"water_y:"+Yvalue);
					if (p != null) {
						CldLog.logInfo("AN", "P_X:"+p.x+"P_y:"+p.y);
					}

					// The next frame is posted even when the conversion failed, so one unusable
					// frame does not stop the animation.
					postAnimationFrame(msg.what,waterTranslateAnimation ,waterTranslateAnimation.refreshRate);
					
				}
				
				break;
			
			case TASK_WATER_DROP:
				CldMapWater.CldMapWaterDropAnimation waterDropAnimation =(CldMapWater.CldMapWaterDropAnimation) msg.obj;

				currTime = SystemClock.uptimeMillis();
				aniFrame= waterDropAnimation.mAnimationFrame;
				moreNeed= waterDropAnimation.getNextFrame(currTime, aniFrame);
				if (moreNeed) {
					Bundle bundle=aniFrame.bundle;
					
					long Xvalue=bundle.getLong("water_x");
					long Yvalue=bundle.getLong("water_y");
					
					// These are already world coordinates; when the drop animation's endpoints are
					// null it writes nothing, getLong returns 0, and this check skips placement.
					if (Xvalue>0&&Yvalue>0) {
						
					HPWPoint p=new HPWPoint();
					p.x=Xvalue;
					p.y=Yvalue;
						
					CldMapWater.setWaterPosition(p);
					CldMapController.getInstatnce().updateMap(true);
					}
					
					
					CldLog.logInfo("AN", "water_x:"+Xvalue+"water_y:"+Yvalue);

					postAnimationFrame(msg.what,waterDropAnimation ,waterDropAnimation.refreshRate);
					
				}
				
				break;
				
			case TASK_MAP_LOOKDOWN:
				
				MapLookDownAnimation lookdownAnimation =(MapLookDownAnimation) msg.obj;

				currTime = SystemClock.uptimeMillis();
				aniFrame= lookdownAnimation.mAnimationFrame;
				moreNeed= lookdownAnimation.getNextFrame(currTime, aniFrame);
				if (moreNeed) {
					Bundle bundle=aniFrame.bundle;
					short value=bundle.getShort("mapLookAngle");
					
					
					CldMapApi.setMapLookDownAngle(value);
					
					
					CldMapController.getInstatnce().updateMap(true);
					
				   postAnimationFrame(msg.what,lookdownAnimation ,lookdownAnimation.refreshRate);
					
				}

				break;
			default:
				break;
			}
			
			
			super.handleMessage(msg);
		}
	};

	/**
	 * Removes every pending frame of every task type, so running animations stop where they are
	 * with no snap frame and no onAnimationEnd callback; it then re-enables gestures and sets
	 * title switch 3.
	 */
	public static void cancelAll(){

		handler.removeMessages(TASK_MAP_SCALE);
		handler.removeMessages(TASK_MOVE);
		handler.removeMessages(TASK_ROTATE);
		handler.removeMessages(TASK_ROTATE_SCAL_BOTH);
		handler.removeMessages(TASK_WATER_SCAL);
		handler.removeMessages(TASK_WATER_TRANSLATE);
		handler.removeMessages(TASK_WATER_DROP);
		handler.removeMessages(TASK_MAP_LOOKDOWN);
		if (!HPGestureRecognizer.getGestureEnabled()) {
			HPGestureRecognizer.setGestureEnabled(true);
		}
		CldMapApi.setTitleSwitch(3);
	}


	public static void postAnimationFrame(int type,CldMapAnimation animation,int delay){

		// sendMessageAtTime takes an uptimeMillis timestamp, so delay is added to now: delay 30 at
		// uptime 10000 schedules the frame for 10030.
		long currTime = SystemClock.uptimeMillis()+delay;
		Message msg=Message.obtain();
		msg.what=type;
		msg.obj=animation;
		handler.sendMessageAtTime(msg,currTime );
	}



}

/*
 * Steps a marker through precomputed lists on a Handler: a GrowTimerTask or DropTimerTask posts
 * message 5 or 6, and each handled message applies the entry at currentIndex to waterMarker,
 * redraws the map and posts the next step. On the last entry it clears pending messages, sets
 * title switch 3, re-enables gestures and reports 0 to the listener.
 */
package com.belbetra.nv.anim;

import android.os.Handler;
import android.os.Message;

import com.belbetra.nv.map.CldMapApi;
import com.belbetra.nv.map.CldMapController;
import com.belbetra.nv.map.MapMarker;

import hmi.packages.HPDefine.HPWPoint;
import hmi.packages.HPGestureRecognizer;

import java.util.ArrayList;
import java.util.TimerTask;

public class Water extends AnimationHolder {

	private MapMarker waterMarker;
	private ArrayList<Object> scaleList;
	private ArrayList<Object> pointList;
	/**
	 * Static, so one lock is shared by every Water instance; timer threads and the handler both
	 * hold it.
	 */
	private static Object lock = new Object();
	private int durationMs = 500;

	/**
	 * Runs on a Timer thread, so it only posts a message and leaves marker work to the handler's
	 * thread.
	 */
	class GrowTimerTask extends TimerTask {

		@Override
		public void run() {
			synchronized (lock) {

				if (handler != null) {
					handler.sendEmptyMessage(5);
				}
			}
		}

	}

	class DropTimerTask extends TimerTask {
		@Override
		public void run() {
			synchronized (lock) {

				if (handler != null) {
					handler.sendEmptyMessage(6);
				}
			}
		}
	}

	int stepCount = 10;
	private int frameRate = 20;

	private int currentIndex = 0;

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message message) {
			
			switch (message.what) {
			case 5:

				synchronized (lock) {
					
					// scaleList entries must be Float, and waterMarker must be set, before message
					// 5 arrives; a null or empty list throws here.
					float value = (Float) scaleList.get(currentIndex);
					waterMarker.setScal(value);
					CldMapController.getInstatnce().updateMap(true);
					if (currentIndex == scaleList.size() - 1) {
						
						CldMapApi.setTitleSwitch(3);
						if (handler != null) {
							handler.removeMessages(5);
							handler.removeMessages(6);
						}
						HPGestureRecognizer.setGestureEnabled(true);
						if (getListener() != null) {
							getListener().onValueChanged(0);	
						}
					} else {
						// The step delay is durationMs / frameRate = 500 / 20 = 25 ms.
						// Incrementing after posting works because the delayed message runs later
						// on this same thread, after the lock is released.
						handler.sendEmptyMessageDelayed(5, durationMs / frameRate);
						currentIndex++;
					}
				}
				break;
			case 6:

				synchronized (lock) {
					
					HPWPoint point = (HPWPoint) pointList.get(currentIndex);
					waterMarker.setPosition(point);
					CldMapController.getInstatnce().updateMap(true);
					if (currentIndex == pointList.size() - 1) {
						
						CldMapApi.setTitleSwitch(3);
						if (handler != null) {
							handler.removeMessages(5);
							handler.removeMessages(6);
						}
						HPGestureRecognizer.setGestureEnabled(true);  
						if (getListener() != null) {
							getListener().onValueChanged(0);
						}
					} else {
						handler.sendEmptyMessageDelayed(6, durationMs / frameRate);
						currentIndex++;
					}
				}
				break;
			default:
				break;
			}
		}
	};

}

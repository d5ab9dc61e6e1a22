/*
 * Runs queued Runnable and CldSyncPost work on a Looper's thread, each kind in its own queue
 * drained by its own message code. The enqueue methods add work under the queue's lock and send a
 * message only when none is pending, which the scheduled flags track. handleMessage then runs
 * items until the queue empties or maxLoopMillis passes, and in the latter case posts a fresh
 * message so other messages on the same Looper can run in between.
 */
package com.belbetra.mapapi.search.app.api;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import java.util.LinkedList;
import java.util.Queue;

public class CldHandlerPoster extends Handler {
	
	private final Queue<Runnable> runnableQueue;
	private final Queue<CldSyncPost> syncPostQueue;
	/**
	 * Time budget per handled message; with 10, items keep running until 10 ms have passed, then
	 * the rest waits for the next message.
	 */
	private final int maxLoopMillis;
	private boolean runnableScheduled;
	private boolean syncPostScheduled;
	
	CldHandlerPoster(Looper looper, int maxLoopMillis){
		super(looper);
		this.RUNNABLE_WHAT = 1;
		this.SYNC_POST_WHAT = 2;
		this.maxLoopMillis = maxLoopMillis;
		this.runnableQueue = new LinkedList<Runnable>();
		this.syncPostQueue = new LinkedList<CldSyncPost>();
	}

	/**
	 * Drops pending messages first, then empties both queues and resets the flags so the next
	 * enqueue posts a new message.
	 */
	void clearQueues() {
		removeCallbacksAndMessages(null);
		synchronized (this.runnableQueue) {
			this.runnableQueue.clear();
			this.runnableScheduled = false;
		}
		synchronized (this.syncPostQueue) {
			this.syncPostQueue.clear();
			this.syncPostScheduled = false;
		}
	}

	void enqueueSyncPost(CldSyncPost syncPost) {
		synchronized (this.syncPostQueue) {
			this.syncPostQueue.offer(syncPost);
			if (!this.syncPostScheduled) {
				this.syncPostScheduled = true;
				if (!sendMessage(obtainMessage(this.SYNC_POST_WHAT))) {
					 Log.e("HandlerPoster", "Could not send handler message");
				}
			}
		}
	}
	
	void enqueueRunnable(Runnable runnable) {
		synchronized (this.runnableQueue) {
			this.runnableQueue.offer(runnable);
			if (!this.runnableScheduled) {
				this.runnableScheduled = true;
				if (!sendMessage(obtainMessage(this.RUNNABLE_WHAT))) {
					Log.e("HandlerPoster", "Could not send handler message");
				}
			}
		}
	}

	private final int RUNNABLE_WHAT;
	private final int SYNC_POST_WHAT;
	@Override
	public void handleMessage(Message msg) {
		
		if(msg.what == RUNNABLE_WHAT){
			try {
				Runnable publicQueue;
				long started = SystemClock.uptimeMillis();
				do{
					synchronized(this.runnableQueue) {
						publicQueue = this.runnableQueue.poll();
					}
					if(publicQueue != null){
						publicQueue.run();
					}else{
						// Polling again under the lock closes the gap with enqueueRunnable: an
						// item offered after the unlocked poll saw the flag still true and sent no
						// message, so it must be picked up here or it would wait for some later
						// enqueue.
						synchronized(this.runnableQueue) {
							publicQueue = this.runnableQueue.poll();
							if(publicQueue == null) {
								runnableScheduled = false;
								return;
							}
						}
						publicQueue.run();
					}
				}while (SystemClock.uptimeMillis() - started < this.maxLoopMillis);
				if(!sendMessage(obtainMessage(RUNNABLE_WHAT))){
					 Log.e("HandlerPoster", "Could not send handler message");
				}
			}catch(Throwable e){
				runnableScheduled = false;
				throw e;
			}
			// time slice used up: the next batch is already posted
			runnableScheduled = true;
			return;
			
		}else if(msg.what == SYNC_POST_WHAT){
			try {
				CldSyncPost publicQueue1;
				long started = SystemClock.uptimeMillis();
				do{
					synchronized(this.syncPostQueue) {
						publicQueue1 = this.syncPostQueue.poll();
					}
					if(publicQueue1 != null) {
						publicQueue1.run();
					}else{
						synchronized(this.syncPostQueue) {
							publicQueue1 = this.syncPostQueue.poll();
							if(publicQueue1 == null) {
								syncPostScheduled = false;
								return;
							}
						}
					publicQueue1.run();
					}
				}while (SystemClock.uptimeMillis() - started < this.maxLoopMillis);
				if(!sendMessage(obtainMessage(SYNC_POST_WHAT))){
					Log.e("HandlerPoster", "Could not send handler message");
				}
			}catch(Throwable e){
				syncPostScheduled = false;
				throw e;
			}
			syncPostScheduled = true;
			return;
			
		}else{
			super.handleMessage(msg);
		}
	}
}

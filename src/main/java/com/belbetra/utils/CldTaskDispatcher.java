/*
 * A single worker thread that runs queued runnables one at a time, in the order they were added,
 * at background priority.
 */
package com.belbetra.utils;

import android.os.Process;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class CldTaskDispatcher extends Thread {
	private final BlockingQueue<Runnable> taskQueue;
	private volatile boolean quitting = false;

	private final Object lock;
	private volatile boolean started = false;

	public CldTaskDispatcher() {
		taskQueue = new LinkedBlockingQueue<Runnable>();
		lock = new Object();
	}

	public void add(Runnable run) {
		// The lock makes the started check and start() atomic, so that concurrent first adds never
		// call Thread.start twice, which would throw.
		synchronized (lock) {
			taskQueue.add(run);
			if (false == started) {
				started = true;
				start();
			}
		}
	}

	public void quit() {
		quitting = true;
		// The interrupt wakes a blocked take() so the loop can see quitting and exit.
		interrupt();
	}
	public void remove(Runnable r){
		synchronized (lock) {
			taskQueue.remove(r);
		}
	}

	@Override
	public void run() {
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

		while (!quitting) {
			try {
				// take() blocks while the queue is empty; an exception from a task is swallowed,
				// and the loop keeps going unless it is quitting.
				final Runnable run = taskQueue.take();
				run.run();
			} catch (Exception e) {
				if (quitting) {
					return;
				}
				continue;
			}
		}
	}
}

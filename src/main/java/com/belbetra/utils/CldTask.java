/*
 * Static front end that queues runnables on one shared dispatcher thread, which the first add
 * starts.
 */
package com.belbetra.utils;

public class CldTask {
	private static final CldTaskDispatcher dispatcher = new CldTaskDispatcher();
	public static void add(Runnable r){
		dispatcher.add(r);
	}
	public static void remove(Runnable r){
		dispatcher.remove(r);
	}
}

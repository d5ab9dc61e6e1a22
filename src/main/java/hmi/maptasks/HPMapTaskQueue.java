/*
 * Holds pending map tasks in one static list shared by every caller. Each method locks the same
 * object, so adds from one thread and removals by doMapTask never interleave. getMapTask() takes
 * from the head, so tasks run in insertion order.
 */
package hmi.maptasks;

import java.util.ArrayList;

public class HPMapTaskQueue {
	private static ArrayList<HPMapTask.HPMapTaskInterface> mTaskQueue = new ArrayList<HPMapTask.HPMapTaskInterface>();

	/**
	 * This is the lock object for every access to mTaskQueue.
	 */
	private static String mTaskSynchronize = "MapTaskSynchronize";

	public static void addMapTask(HPMapTask.HPMapTaskInterface mapTask) {

		synchronized (mTaskSynchronize) {
			if (mTaskQueue != null)
				mTaskQueue.add(mapTask);
		}
	}

	/**
	 * Peeks without removing and returns null when index is past the end; only the upper bound is
	 * tested.
	 */
	public static HPMapTask.HPMapTaskInterface checkMapTask(int index) {
		HPMapTask.HPMapTaskInterface task = null;

		synchronized (mTaskSynchronize) {

			if (mTaskQueue != null && index < mTaskQueue.size()) {
				task = mTaskQueue.get(index);
			}
		}
		return task;
	}

	public static void clearMapTask() {
		synchronized (mTaskSynchronize) {
			if (mTaskQueue != null && mTaskQueue.size() > 0)
				mTaskQueue.clear();
		}
	}

	/**
	 * Removes and returns the oldest task, or null when the list is empty.
	 */
	public static HPMapTask.HPMapTaskInterface getMapTask() {
		HPMapTask.HPMapTaskInterface task = null;

		synchronized (mTaskSynchronize) {

			if (mTaskQueue != null && mTaskQueue.size() > 0) {
				task = mTaskQueue.remove(0);
			}
		}
		return task;
	}

	/**
	 * Same as checkMapTask: it reads the task at index without removing it.
	 */
	public static HPMapTask.HPMapTaskInterface getMapTask(int index) {
		HPMapTask.HPMapTaskInterface task = null;

		synchronized (mTaskSynchronize) {

			if (mTaskQueue != null && index < mTaskQueue.size()) {
				task = mTaskQueue.get(index);
			}
		}
		return task;
	}

	/**
	 * The count can change as soon as the lock is released.
	 */
	public static int getTaskCount() {
		int size = 0;

		synchronized (mTaskSynchronize) {
			if (mTaskQueue != null)
				size = mTaskQueue.size();
		}
		return size;
	}
}

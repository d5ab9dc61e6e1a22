/*
 * Manages repeating timers keyed by an integer id, all run on one shared java.util.Timer thread
 * that is created lazily. setTimer first cancels any task with the same id through killTimer, then
 * schedules a new HPTimerTask at a fixed rate and records it in mTimerTasks. On each tick a task
 * calls the native hpOnTimerproc when it holds a native procedure handle, or the Java listener
 * when it holds one, passing message id 6, the timer id and the interval. destory cancels every
 * task and the shared Timer, and the next setTimer builds a fresh Timer through getTimer.
 */
package hmi.packages;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class HPTimerFactory
{	
	/**
	 * Holds the scheduled tasks. setTimer removes any entry with the same id before adding a new
	 * one, so a lookup by id finds at most one task.
	 */
	private static final ArrayList<HPTimerTask> mTimerTasks = new ArrayList<HPTimerFactory.HPTimerTask>();
	
	private static final String TIMER_TAG = "hpTimersManager";
	
	private static Timer mTimerMans = null;
	
	/**
	 * A cancelled java.util.Timer cannot schedule again, so clearing mTimerMans lets getTimer
	 * create a new one on the next setTimer.
	 */
	public static void destory()
	{
		synchronized(TIMER_TAG) {
			for(int i=0;i<mTimerTasks.size();i++)
			{
				HPTimerTask timerTask = mTimerTasks.get(i);
				
				timerTask.cancel();
			}
			
			mTimerTasks.clear();
			
			if(mTimerMans != null)
				mTimerMans.cancel();
		
			mTimerMans = null;
		}
	}
	
	/**
	 * Linear scan that returns the index of the first task with a matching id, or -1; killTimer
	 * calls it while holding the TIMER_TAG lock.
	 */
	private static int find(int timerId)
	{
		int retTimerIndex = -1;
		
		for(int i=0;i<mTimerTasks.size();i++)
		{
			HPTimerTask timerTask = mTimerTasks.get(i);
			
			if(timerTask.getTimerId() == timerId)
			{
				retTimerIndex = i;
				break;
			}
		}
		
		return retTimerIndex;
	}
	
	/**
	 * Returns null instead of throwing when the index is out of range, for example -1.
	 */
	private static HPTimerTask get(int timerIndex)
	{
		HPTimerTask retTimerTask = null;
		
		if(timerIndex >= 0 && timerIndex < mTimerTasks.size())
		{
			retTimerTask = mTimerTasks.get(timerIndex);
		}
		
		return retTimerTask;
	}
	
	public static Timer getTimer()
	{
		if(mTimerMans == null) {

			mTimerMans = new Timer(TIMER_TAG);
			
		}

		return mTimerMans;
	}
	
	public static native int hpOnTimerproc(long threadId, int msgId, int wParam, int lParam, long nativeProc);
	
	/**
	 * threadId plays no part in the lookup, so timer ids are shared across threads. The method
	 * returns true only when a task with the id was found; the task is cancelled before it is
	 * removed so it stops running.
	 */
	public static boolean killTimer(int threadId, int timerID)
	{
		boolean bSuccess = false;
		
		synchronized(TIMER_TAG) {
			
			int timerIndex = find(timerID);

			if(timerIndex != -1)
			{
				HPTimerTask timerTask = get(timerIndex);
				
				if(timerTask != null)
				{
					timerTask.cancel();
				}
			
				mTimerTasks.remove(timerIndex);
				
				bSuccess = true;
			}

		}
		
		return bSuccess;
	}

	/**
	 * The int nativeProc is widened to the task's long field. The method returns 0 on success and
	 * -1 if scheduling throws, for example when elapse is 0, because a zero period is rejected.
	 */
	protected static int setTimer(int threadId, int timerID, int elapse, int nativeProc)
	{		
		try {
			
			synchronized(mTimerTasks) {

				killTimer(threadId, timerID);
				
				synchronized(TIMER_TAG)
				{					
					Timer timer = getTimer();
					
					if(timer == null) return 0;
					
					HPTimerTask timerTask = new HPTimerTask(threadId, timerID, elapse, nativeProc);
							
					if(timerTask == null) return 0;
					
					timer.scheduleAtFixedRate(timerTask, elapse, elapse);
					
					mTimerTasks.add(timerTask);
				}
			}
			
		} catch (Exception e) {
			return -1;
		}
		
		return 0;
	}
	
	public static int setTimer(int threadId, int timerId, int elapse, HPOnTimerProcListener onTimerProcListener)
	{
		try {
			
			synchronized(mTimerTasks) {

				killTimer(threadId, timerId);
				
				synchronized(TIMER_TAG)
				{					
					Timer timer = getTimer();
					
					if(timer == null) return 0;
					
					HPTimerTask timerTask = new HPTimerTask(threadId, timerId, elapse, onTimerProcListener);
							
					if(timerTask == null) return 0;
					
					// elapse serves as both the delay and the period: with 500, the first run
					// comes after 500 ms and the next ones every 500 ms.
					timer.scheduleAtFixedRate(timerTask, elapse, elapse);
					
					mTimerTasks.add(timerTask);
				}
			}
			
		} catch (Exception e) {
			return -1;
		}
		
		return 0;
	}
	
	public static class HPTimerTask extends TimerTask
	{
		private final static int INVALID_TIMER_ID = -1;
		
		private final static int MSG_ID_TIMER_EVENT = 6;
		
		private long mThreadId = 0;
		private int mTimerId = INVALID_TIMER_ID;
		private boolean mActived = false;
		private boolean mExecuted = false;
		private int mElapse = 1000;
		private long mNativeProc = 0;
		private HPOnTimerProcInterface mOnTimerProcListener = null;
		
		public HPTimerTask(long threadId, int timerId, int elapse, long nativeProc)
		{
			mThreadId = threadId;
			mTimerId = timerId;
			mElapse = elapse;
			mNativeProc = nativeProc;
			mOnTimerProcListener = null;
			mActived = true;
			mExecuted = true;
		}
		
		public HPTimerTask(long threadId, int timerId, int elapse, HPOnTimerProcInterface onTimerProcListener)
		{
			mThreadId = threadId;
			mTimerId = timerId;
			mElapse = elapse;
			mNativeProc = 0;
			mOnTimerProcListener = onTimerProcListener;
			mActived = true;
			mExecuted = true;
		}
		
		public int getElapse()
		{
			return mElapse;
		}
		
		public HPOnTimerProcInterface getOnTimerProcListener()
		{
			return mOnTimerProcListener;
		}
		
		public long getThreadId()
		{
			return mThreadId;
		}
		
		public int getTimerId()
		{
			return mTimerId;
		}
		
		public boolean isActived()
		{
			return mActived;
		}
		
		public boolean isExecuted()
		{
			return mExecuted;
		}

		@Override
		public void run()
		{
			// Each constructor sets only one of the two callbacks, so each tick takes one path.
			if(mNativeProc != 0)
			{
				hpOnTimerproc(mThreadId, MSG_ID_TIMER_EVENT, mTimerId, mElapse, mNativeProc);
			}
			
			if(mOnTimerProcListener != null)
			{
				mOnTimerProcListener.onTimerProc(mThreadId, MSG_ID_TIMER_EVENT, mTimerId, mElapse);
			}
		}
	}

	public static interface HPOnTimerProcInterface
	{
		public int onTimerProc(long threadId, int messageId, int timerId, int elapse);
	}
	
	/**
	 * Has no members; it is the parameter type of the public listener overload of setTimer.
	 */
	public abstract static class HPOnTimerProcListener implements HPOnTimerProcInterface
	{
		
	}
}

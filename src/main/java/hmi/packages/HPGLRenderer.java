/*
 * Drives a map view from a GL render thread. Surface callbacks record which thread owns rendering,
 * invalidate the map and clear textures, and notify a static listener of created, changed and
 * destroyed events. onDrawFrame runs pending map tasks and updates the map control while holding a
 * lock that it shares with texture teardown. Static volatile flags let other threads pause map
 * updates or wait on UI synchronization. When a new thread takes over rendering, it first waits
 * briefly for the previous thread's teardown to signal completion. setMapView must be called
 * before the surface callbacks, because they dereference the view without a null check.
 */
package hmi.packages;

import hmi.mapctrls.HPMapControl;
import hmi.mapctrls.HPMapProjection;
import hmi.mapctrls.HPMapView;
import hmi.maptasks.HPMapTask;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class HPGLRenderer implements HPGLSurfaceView.Renderer {

	private static HPOnGLCompletedInterface	mOnGLCompletedListener = null;
	private static boolean					isInit = false;

	/**
	 * This string literal is the lock shared by teardown and drawing, so clearing textures never
	 * overlaps a frame's map update.
	 */
	public static String SynMapViewUpdate = "SynMapViewUpdate";

    private static volatile boolean mapUpdateEnable = true;
	private static volatile boolean mapUpdateInterrupt = false;

	private static volatile boolean mapGLRenderer = true;

	private static volatile boolean mapUISynchronized = false;

	/**
	 * Holds the id of the thread that owns GL rendering. A value of 0 means no owner, and
	 * onSurfaceCreated then claims ownership.
	 */
	private static volatile long mCurrentRendererThreadID	= 0;

    public static void doMapUISynchronized()
    {
        doMapUISynchronized(1000);
    }

    /**
     * Polls every 5 ms until another thread clears mapUISynchronized or timeout ms pass. With 1000
     * ms that is at most 200 polls. On timeout it clears the flag itself, so later callers return
     * at once. An interrupt is only logged and polling continues.
     */
    public static void doMapUISynchronized(long timeout) {

		if(mapUISynchronized) {

			long wait = 0;

			while(mapUISynchronized && wait < timeout) {

				try {

					Thread.sleep(5);

					wait += 5;

				} catch (InterruptedException e) {

					e.printStackTrace();
				}
			}

			if(mapUISynchronized)
				mapUISynchronized = false;
		}
	}

	public static long getCurrentRendererThreadID() {

		return mCurrentRendererThreadID;
	}

	public static boolean isMapGLRenderer() {

		return mapGLRenderer;
	}

	public static boolean isMapUISynchronized() {

		return mapUISynchronized;
	}

	public static boolean isMapUpdateEnable() {
		
		return mapUpdateEnable;
	}

	public static boolean isMapUpdateInterrupt() {
		
		return mapUpdateInterrupt;
	}

	public static void reset() {

		isInit = false;
	}

	public static void setCurrentRendererThreadID(long currentRendererThreadID) {

		mCurrentRendererThreadID = currentRendererThreadID;
	}

	public static void setMapGLRenderer(boolean mapGLRenderer) {

		HPGLRenderer.mapGLRenderer = mapGLRenderer;

	}

	public static void setMapUISynchronized(boolean mapUISynchronized) {

		HPGLRenderer.mapUISynchronized = mapUISynchronized;

	}

	public static void setMapUpdateEnable(boolean mapUpdateEnable) {
		
		HPGLRenderer.mapUpdateEnable = mapUpdateEnable;
	}

	public static void setMapUpdateInterrupt(boolean mapUpdateInterrupt) {
		
		HPGLRenderer.mapUpdateInterrupt = mapUpdateInterrupt;
	}

	public static void setOnGLCompletedListener(HPOnGLCompletedInterface changedListener) {

		mOnGLCompletedListener = changedListener;
	}
		
	private static boolean              mRefreshFlag            = false;
    private static volatile boolean     mClearTextureFinished   = false;

	/**
	 * Sleeps in 2 ms steps, up to 500 times, until the previous owner's teardown sets
	 * mClearTextureFinished. It then resets the flag, so the next handover must wait for its own
	 * teardown.
	 */
	private void waitClearTexture() {

		int wait = 0;

		while(mClearTextureFinished == false && wait < 500) {

			try {

				Thread.sleep(2);

			} catch (InterruptedException e) {

				e.printStackTrace();
			}

			wait ++;
		}

		mClearTextureFinished = false;
	}

	/**
	 * Acts only when called on the owning render thread; calls from any other thread do nothing.
	 */
	public void clearTextures() {

		long currentRendererThreadID = Thread.currentThread().getId();

		if(mCurrentRendererThreadID == currentRendererThreadID) {

            HPLog.d(HPLog.getMethodName());

            synchronized (SynMapViewUpdate) {

                HPLog.d(HPLog.getMethodName());

                mMapView.refreshFlagEx(true, true, 2147483647L);

                HPAppEnv.getSysEnv().getGLAPI().clearTextures();
                HPAppEnv.getSysEnv().getOSEXAPI().resetScreenSize(10, 10);

                // isInit is cleared only when a listener exists, so onGLCreated can fire again
                // only after onGLDestroyed has been delivered.
                if(mOnGLCompletedListener != null) {

                    mOnGLCompletedListener.onGLDestroyed();

					isInit = false;
                }

				// Stops onDrawFrame from drawing and makes onDestroyThread skip a second teardown,
				// until onSurfaceChanged clears it.
				isRenderDestroy = true;

                // Releases a new render thread that is blocked in waitClearTexture.
                mClearTextureFinished = true;
            }
        }
	}

	public HPMapView getMapView() {
		
		return mMapView;
	}

	public boolean getRefreshFlag() {

		return mRefreshFlag;
	}

	protected boolean isIsUpdateMap() {
		
		return mIsUpdateMap;
	}

	private boolean							isRenderDestroy = false;

	/**
	 * Runs the teardown only if clearTextures has not already done it, then removes a warper
	 * instance. The owner id is reset to 0 unless map views remain and a different thread owns
	 * rendering.
	 */
	@Override
	public void onDestroyThread(GL10 gl)
    {
		if(!isRenderDestroy) {

			HPLog.d(HPLog.getMethodName());

			synchronized (SynMapViewUpdate) {

				HPLog.d(HPLog.getMethodName());

				mMapView.refreshFlagEx(true, true, 2147483647L);

				HPAppEnv.getSysEnv().getGLAPI().clearTextures();
                HPAppEnv.getSysEnv().getOSEXAPI().resetScreenSize(10, 10);

				if (mOnGLCompletedListener != null) {

					mOnGLCompletedListener.onGLDestroyed();

					isInit = false;
				}

				mRefreshFlag = false;

				mClearTextureFinished = true;
			}
		}

		HPMapWarperFactory.removeInstance();

		if(HPMapWarperFactory.getNumOfMapView() > 0 &&
		   mCurrentRendererThreadID != Thread.currentThread().getId()) {

		} else {

			mCurrentRendererThreadID = 0;
		}
    }

	@Override
	public void onDrawFrame(GL10 gl) {

		long currentRendererThreadID = Thread.currentThread().getId();

		boolean isUpdateEnable = isMapUpdateEnable();

		// A frame draws only when updates are enabled, this thread owns rendering, and no teardown
		// has happened since the last surface change.
		if(isUpdateEnable && mCurrentRendererThreadID == currentRendererThreadID && !isRenderDestroy) {
			
			HPLog.d(HPLog.getMethodName());		

			synchronized (SynMapViewUpdate) {
				
				HPLog.d(HPLog.getMethodName());	
				
				// Clears any interrupt request at the start of each frame, before the map tasks
				// run.
				setMapUpdateInterrupt(false);
		
				HPMapTask.doMapTask(mMapView, mMapProjection);
		
				if(mMapView != null) {
				
					mMapControl.update();
					
					// A nonzero shot flag copies this frame into a bitmap, using the current GL
					// context.
					if(mMapView.getMapShotFlag() != 0) {
						
						mMapView.getMapBitmap(gl);
					}
				}
			}
		}

	}

	private HPMapProjection	mMapProjection	= null;

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		
		long currentRendererThreadID = Thread.currentThread().getId();
		
		// A different thread arriving here means rendering has moved to it. It waits for the old
		// teardown, takes ownership, fires onGLCreated once per init cycle, and invalidates the
		// textures.
		if(mCurrentRendererThreadID != currentRendererThreadID) {

			waitClearTexture();

			mCurrentRendererThreadID = Thread.currentThread().getId();

			if(mOnGLCompletedListener != null && isInit == false) {

				mOnGLCompletedListener.onGLCreated();

				isInit = true;
			}
			
			mMapView.refreshFlagEx(true, true, 2147483647L);

			HPAppEnv.getSysEnv().getGLAPI().clearTextures();
		}
		
		// Re-enables drawing after clearTextures or an earlier teardown had blocked it.
		isRenderDestroy = false;

		gl.glViewport(0, 0, width, height);

		if(mOnGLCompletedListener != null) {

			mOnGLCompletedListener.onGLChanged(width, height);
		}
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {

		// The first thread to create a surface claims ownership. A later, different thread must
		// wait for the previous teardown before it takes over.
		if(mCurrentRendererThreadID == 0) {

			mCurrentRendererThreadID = Thread.currentThread().getId();
		}

		if(mCurrentRendererThreadID != Thread.currentThread().getId()) {

			waitClearTexture();

			mCurrentRendererThreadID = Thread.currentThread().getId();
		}

		// Together with isInit, this fires onGLCreated only once until a destroy or reset() clears
		// the flag.
		if(mOnGLCompletedListener != null && isInit == false) {

			mOnGLCompletedListener.onGLCreated();

			isInit = true;
		}
		
		mMapView.refreshFlagEx(true, true, 2147483647L);
		
		HPAppEnv.getSysEnv().getGLAPI().clearTextures();

	}

	private HPMapControl	mMapControl		= null;
	private HPMapView		mMapView		= null;
	private boolean         mIsUpdateMap    = false;

	public void setIsUpdateMap(boolean isUpdateMap) {

		mIsUpdateMap = isUpdateMap;
	}

	public void setMapControl(HPMapControl mapCtrl) {

		mMapControl = mapCtrl;
	}

	public void setMapProjection(HPMapProjection mapProjection) {
		
		mMapProjection = mapProjection;
	}

	public void setMapView(HPMapView mapView) {
		
		mMapView = mapView;
	}

	public void setRefreshFlag(boolean refresh) {

		mRefreshFlag = refresh;
	}

	/**
	 * Static listener callbacks run on the render thread. onGLDestroyed is called while the
	 * SynMapViewUpdate lock is held.
	 */
	public interface HPOnGLCompletedInterface {
		
		public void onGLChanged(int width, int height);	
		
		public void onGLCreated();
		
		public void onGLDestroyed();
	}

}

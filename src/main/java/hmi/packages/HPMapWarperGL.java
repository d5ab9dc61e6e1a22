/*
 * Renders the shared map in a GL surface view and passes touch gestures on to it. Construction
 * reads the map view, projection, control and buffer from the global vars in HPAppEnv's system
 * environment and binds the map view to this warper. create then installs an HPGLRenderer and
 * hands it the same map objects. setMapView, update and setOnGLCompletedListener each queue
 * renderer work and then call requestRender, because the view draws only on request. Anything that
 * touches mRenderer needs setRenderer to have received an HPGLRenderer first, as create ensures.
 */
package hmi.packages;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import hmi.mapctrls.HPGlobalVars;
import hmi.mapctrls.HPMapAPI;
import hmi.mapctrls.HPMapControl;
import hmi.mapctrls.HPMapProjection;
import hmi.mapctrls.HPMapView;

public class HPMapWarperGL extends HPGLSurfaceView implements HPMapWarper {
	private HPMapBuffer mMapBuffer = null;
	HPSysEnv  mSysEnv     = null;	
	private HPGlobalVars       mHP_gvp = null;

	private HPMapView           mMapView = null;
	private HPMapProjection     mMapProjection = null;
	private HPMapControl        mMapControl = null;

    protected SurfaceHolder mHolder;
    private boolean mIsDisableEvents = false;
    
    private HPGLRenderer mRenderer = null;
    
	public HPMapWarperGL(Context context) {
		super(context);
		setMapAPI(context);
	}

	public HPMapWarperGL(Context context, AttributeSet attrs){
		super(context, attrs);
		setMapAPI(context);
	}
	
	/**
	 * setRenderer must run before setMapView, because the task that setMapView queues uses
	 * mRenderer and only setRenderer assigns it.
	 */
	public static HPMapWarperGL create(Context context) {
		HPMapWarperGL result = null;
		
		result = new HPMapWarperGL(context);
		
		if (result != null) {
			result.setEGLConfigChooser(8, 8, 8, 0, 16, 0);
			result.setRenderer(new HPGLRenderer());
			result.setPreserveEGLContextOnPause(true);
			result.getHolder().setFormat(PixelFormat.TRANSLUCENT);
			// render only when requested
			result.setRenderMode(0);
			result.setMapView();
		}
		return result;
	}
	
	/**
	 * Builds a fresh view through create on every call; nothing is cached, so repeated calls give
	 * distinct instances.
	 */
	public static HPMapWarperGL getInstance(Context context) {
		return create(context);
	}
	
	public static void reset() {
		HPGLRenderer.reset();
	}

	@Override
	public void bindMapView() {
		// This registration is what makes isCanMoving return true; with no map view nothing is
		// bound and isCanMoving stays false.
		if (mMapView != null) {
			mMapView.setMapWarper(this);
		}
	}
	@Override
	public void clearUpdateEvent(){
		clearEvent();
	}
    @Override
	public void destroyThread(){
    	super.onDestroy();
    }
    
	@Override
	public boolean dispatchTouchEvent(MotionEvent event){
	    HPGestureRecognizer recognizer = mHP_gvp.getGestureRecognizer();
	    if (recognizer != null) {
	        // A touch reaches the recognizer only when all three static checks pass; otherwise the
	        // event is dropped.
	        if ( HPMapAPI.isContainMapView() && HPGestureRecognizer.getGestureEnabled() && HPGLRenderer.isMapUpdateEnable() ) {
	        	recognizer.onTouchEvent(event);
	        }
	    }
		// Returns true in every case, so the view consumes touches even when they were dropped
		// above.
		return true;
	}
	
	@Override
	public void draw(Canvas canvas) {
		// The drawing cache wins when it exists and is not recycled, and the background is used
		// only when there is no cache at all. A recycled cache therefore draws nothing, and a
		// background whose bitmap is recycled is cleared so later draws skip it.
		Bitmap mBitmap = this.getDrawingCache();
		if (mBitmap != null && !mBitmap.isRecycled()) {
			canvas.drawBitmap(mBitmap, 0, 0, null);
		}
		else if (mBitmap == null) {
			Drawable d = this.getBackground();
			BitmapDrawable bd;
			
			if (d != null) {
				if (d instanceof BitmapDrawable) {
					bd = (BitmapDrawable)d;
					if (bd != null && !bd.getBitmap().isRecycled()) {
						canvas.drawBitmap(bd.getBitmap(), 0, 0, null);
					}
					else {
						this.setBackgroundDrawable(null);
					}
				}
			}
		}
	}

	@Override
	public int getDrawingMode() {
		return mSysEnv.getDrawingMode();
	}

	@Override
	public HPMapBuffer getMapBuffer() {
		return mMapBuffer;
	}

	@Override
	public HPMapControl getMapControl() {
		return mMapControl;
	}

	@Override
	public HPMapProjection getMapProjection() {
		return mMapProjection;
	}

	@Override
	public HPMapView getMapView() {
		return mMapView;
	}
	
	public boolean isCanMoving() {
		if (mMapView != null && mMapView.getMapWarper() == this) {
			return true;
		}
		else {
			return false;
		}
	}

	@Override
	public boolean isDisableEvents() {
		return mIsDisableEvents;
	}
	
    public boolean isOpenGLMode() {
    	// Drawing mode 0 counts as non-GL and any other value counts as GL; onPause and onResume
    	// both rely on this split.
    	if (mSysEnv.getDrawingMode() != 0) {
    		return true;
    	}
    	else {
    		return false;
    	}
    }
	
	@Override
	public void onPause() {

        // In drawing mode 0 neither pause nor resume is forwarded, so the superclass handling is
        // skipped as a pair and stays symmetric.
        if (isOpenGLMode() == true) {
        	super.onPause();
        }
    }
	
	@Override
	public void onResume() {

        if (isOpenGLMode() == true) {
        	super.onResume();
        }
    }
	
	@Override
	public void setIsDisableEvents(boolean isDisableEvents) {
		mIsDisableEvents = isDisableEvents;
	}
	
	protected void setMapAPI(Context context) {
		
		mSysEnv = HPAppEnv.getSysEnv();
		// 22: id of the global vars object in the system environment
		mHP_gvp = (HPGlobalVars) mSysEnv.getObject(22);
		
        mHP_gvp.getGestureRecognizer();
        
        setMapBuffer(mSysEnv.getMapBuffer());
        mMapView = mHP_gvp.getMapView();
        mMapProjection = mHP_gvp.getMapProjection();
        mMapControl = mHP_gvp.getMapControl();

		bindMapView();
	}

	@Override
	public void setMapBuffer(HPMapBuffer buffer) {
		mMapBuffer = buffer;
	}
	
    protected void setMapView() {
    	queueEvent(new Runnable() {
    		@Override
    		public void run() {
    			mRenderer.setMapView(mMapView);
    			mRenderer.setMapProjection(mMapProjection);
    			mRenderer.setMapControl(mMapControl);
    		}
    	});
    	requestRender();
    }

	public void setOnGLCompletedListener(final HPGLRenderer.HPOnGLCompletedInterface listener) {
		if (listener != null) {
	    	// A null listener is ignored: no event is queued and no render is requested. The
	    	// listener goes to a static HPGLRenderer setter, not to mRenderer.
	    	queueEvent(new Runnable() {
	    		@Override
	    		public void run() {
	                HPGLRenderer.setOnGLCompletedListener(listener);
	    		}
	    	});
	    	requestRender();
		}
	}
	@Override
	public void setRenderer (Renderer renderer) {
		super.setRenderer(renderer);
		
		// Any other renderer is still installed by the superclass but leaves mRenderer as it was,
		// so later queued tasks keep using the previous value.
		if (renderer instanceof HPGLRenderer) {
			mRenderer = (HPGLRenderer)renderer;
		}
	}
	@Override
	public void update(final boolean isUpdateMap) {
		// The synchronized flag is cleared even when map updates are disabled; only the queued
		// isUpdateMap flag and the render request depend on isMapUpdateEnable.
		HPGLRenderer.setMapUISynchronized(false);
		if (HPGLRenderer.isMapUpdateEnable()) {
	    	queueEvent(new Runnable() {
	    		@Override
	    		public void run() {
	                mRenderer.setIsUpdateMap(isUpdateMap);
	    		}
	    	});
	    	requestRender();
		}
	}
}

package hmi.packages;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGL11;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * Surface view with its own GL render thread, in the manner of android.opengl.GLSurfaceView. The
 * thread runs the queued events first, then creates the EGL context and surface once a surface
 * exists, and calls the renderer: onSurfaceCreated for a new context, onSurfaceChanged for a new
 * size, onDrawFrame on each requested frame and onDestroyThread when the thread ends. The thread
 * lives until onDestroy(), not only while the view is attached.
 */
public class HPGLSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
	public final static int RENDERMODE_WHEN_DIRTY = 0;
	public final static int RENDERMODE_CONTINUOUSLY = 1;

	public interface Renderer {
		void onSurfaceCreated(GL10 gl, EGLConfig config);

		void onSurfaceChanged(GL10 gl, int width, int height);

		void onDrawFrame(GL10 gl);

		/**
		 * Called on the render thread just before it ends.
		 */
		void onDestroyThread(GL10 gl);
	}

	private GLThread mGLThread;
	private int[] mConfigSpec = { 8, 8, 8, 0, 16, 0 };
	private boolean mPreserveEGLContextOnPause;

	public HPGLSurfaceView(Context context) {
		super(context);
		getHolder().addCallback(this);
	}

	public HPGLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
	}

	/**
	 * Sizes of the red, green, blue, alpha, depth and stencil components of the EGL config. Must be
	 * called before setRenderer.
	 */
	public void setEGLConfigChooser(int redSize, int greenSize, int blueSize, int alphaSize,
			int depthSize, int stencilSize) {
		mConfigSpec = new int[] { redSize, greenSize, blueSize, alphaSize, depthSize, stencilSize };
	}

	/**
	 * Starts the render thread. May be called once.
	 */
	public void setRenderer(Renderer renderer) {
		if (mGLThread != null) {
			throw new IllegalStateException("setRenderer has already been called for this instance.");
		}
		mGLThread = new GLThread(renderer);
		mGLThread.start();
	}

	public void setPreserveEGLContextOnPause(boolean preserveOnPause) {
		mPreserveEGLContextOnPause = preserveOnPause;
	}

	public boolean getPreserveEGLContextOnPause() {
		return mPreserveEGLContextOnPause;
	}

	/**
	 * RENDERMODE_WHEN_DIRTY (0) draws on requestRender() only, RENDERMODE_CONTINUOUSLY (1) draws
	 * all the time.
	 */
	public void setRenderMode(int renderMode) {
		mGLThread.setRenderMode(renderMode);
	}

	public int getRenderMode() {
		return mGLThread.getRenderMode();
	}

	public void requestRender() {
		mGLThread.requestRender();
	}

	/**
	 * Runs r on the render thread, before any frame that is still to be drawn.
	 */
	public void queueEvent(Runnable r) {
		if (r == null) {
			throw new IllegalArgumentException("r must not be null");
		}
		mGLThread.queueEvent(r);
	}

	/**
	 * Drops the events that are queued and not yet run.
	 */
	public void clearEvent() {
		if (mGLThread != null) {
			mGLThread.clearEvent();
		}
	}

	public void onPause() {
		mGLThread.onPause();
	}

	public void onResume() {
		mGLThread.onResume();
	}

	/**
	 * Ends the render thread and waits for it (unless called on that thread).
	 */
	public void onDestroy() {
		if (mGLThread != null) {
			mGLThread.requestExitAndWait();
		}
	}

	public Thread getGLThread() {
		return mGLThread;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mGLThread.surfaceCreated();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		mGLThread.onWindowResize(w, h);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mGLThread.surfaceDestroyed();
	}

	/**
	 * EGL display, context and window surface of the render thread.
	 */
	private class EglHelper {
		EGL10 mEgl;
		EGLDisplay mEglDisplay;
		EGLConfig mEglConfig;
		EGLContext mEglContext;
		EGLSurface mEglSurface;

		/**
		 * Creates the display connection and the context.
		 */
		void start() {
			mEgl = (EGL10) EGLContext.getEGL();
			mEglDisplay = mEgl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
			if (mEglDisplay == EGL10.EGL_NO_DISPLAY) {
				throw new RuntimeException("eglGetDisplay failed");
			}
			int[] version = new int[2];
			if (!mEgl.eglInitialize(mEglDisplay, version)) {
				throw new RuntimeException("eglInitialize failed");
			}
			mEglConfig = chooseConfig();
			mEglContext = mEgl.eglCreateContext(mEglDisplay, mEglConfig, EGL10.EGL_NO_CONTEXT, null);
			if (mEglContext == null || mEglContext == EGL10.EGL_NO_CONTEXT) {
				mEglContext = null;
				throw new RuntimeException("createContext failed: " + mEgl.eglGetError());
			}
			mEglSurface = null;
		}

		/**
		 * Picks a config with exactly the asked colour sizes and at least the asked depth and
		 * stencil sizes.
		 */
		private EGLConfig chooseConfig() {
			int[] spec = { EGL10.EGL_RED_SIZE, mConfigSpec[0], EGL10.EGL_GREEN_SIZE, mConfigSpec[1],
					EGL10.EGL_BLUE_SIZE, mConfigSpec[2], EGL10.EGL_ALPHA_SIZE, mConfigSpec[3],
					EGL10.EGL_DEPTH_SIZE, mConfigSpec[4], EGL10.EGL_STENCIL_SIZE, mConfigSpec[5],
					EGL10.EGL_NONE };
			int[] numConfig = new int[1];
			if (!mEgl.eglChooseConfig(mEglDisplay, spec, null, 0, numConfig) || numConfig[0] <= 0) {
				throw new IllegalArgumentException("No configs match configSpec");
			}
			EGLConfig[] configs = new EGLConfig[numConfig[0]];
			if (!mEgl.eglChooseConfig(mEglDisplay, spec, configs, numConfig[0], numConfig)) {
				throw new IllegalArgumentException("eglChooseConfig#2 failed");
			}
			for (EGLConfig config : configs) {
				if (attrib(config, EGL10.EGL_DEPTH_SIZE) >= mConfigSpec[4]
						&& attrib(config, EGL10.EGL_STENCIL_SIZE) >= mConfigSpec[5]
						&& attrib(config, EGL10.EGL_RED_SIZE) == mConfigSpec[0]
						&& attrib(config, EGL10.EGL_GREEN_SIZE) == mConfigSpec[1]
						&& attrib(config, EGL10.EGL_BLUE_SIZE) == mConfigSpec[2]
						&& attrib(config, EGL10.EGL_ALPHA_SIZE) == mConfigSpec[3]) {
					return config;
				}
			}
			throw new IllegalArgumentException("No config chosen");
		}

		private int attrib(EGLConfig config, int attribute) {
			int[] value = new int[1];
			if (mEgl.eglGetConfigAttrib(mEglDisplay, config, attribute, value)) {
				return value[0];
			}
			return 0;
		}

		/**
		 * Creates the window surface and makes the context current. False when the surface cannot
		 * be created.
		 */
		boolean createSurface() {
			destroySurface();
			mEglSurface = mEgl.eglCreateWindowSurface(mEglDisplay, mEglConfig, getHolder(), null);
			if (mEglSurface == null || mEglSurface == EGL10.EGL_NO_SURFACE) {
				mEglSurface = null;
				return false;
			}
			return mEgl.eglMakeCurrent(mEglDisplay, mEglSurface, mEglSurface, mEglContext);
		}

		GL10 getGL() {
			return (GL10) mEglContext.getGL();
		}

		/**
		 * Shows the drawn frame. False when the context was lost.
		 */
		boolean swap() {
			if (!mEgl.eglSwapBuffers(mEglDisplay, mEglSurface)) {
				return mEgl.eglGetError() != EGL11.EGL_CONTEXT_LOST;
			}
			return true;
		}

		void destroySurface() {
			if (mEglSurface != null && mEglSurface != EGL10.EGL_NO_SURFACE) {
				mEgl.eglMakeCurrent(mEglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE,
						EGL10.EGL_NO_CONTEXT);
				mEgl.eglDestroySurface(mEglDisplay, mEglSurface);
			}
			mEglSurface = null;
		}

		void finish() {
			destroySurface();
			if (mEglContext != null) {
				mEgl.eglDestroyContext(mEglDisplay, mEglContext);
				mEglContext = null;
			}
			if (mEglDisplay != null) {
				mEgl.eglTerminate(mEglDisplay);
				mEglDisplay = null;
			}
		}
	}

	/**
	 * The render thread. All state is guarded by the thread object itself.
	 */
	private class GLThread extends Thread {
		private final Renderer mRenderer;
		private final ArrayList<Runnable> mEventQueue = new ArrayList<Runnable>();
		private EglHelper mEglHelper;
		private GL10 mGL;

		private boolean mShouldExit;
		private boolean mExited;
		private boolean mPaused;
		private boolean mHasSurface;
		private boolean mWaitingForSurface;
		private boolean mSurfaceIsBad;
		private boolean mHaveEglContext;
		private boolean mHaveEglSurface;
		private boolean mSizeChanged = true;
		private boolean mRequestRender = true;
		private int mWidth;
		private int mHeight;
		private int mRenderMode = RENDERMODE_CONTINUOUSLY;

		GLThread(Renderer renderer) {
			mRenderer = renderer;
		}

		@Override
		public void run() {
			setName("GLThread " + getId());
			try {
				guardedRun();
			} catch (InterruptedException e) {
				// leaves the thread
			} finally {
				try {
					mRenderer.onDestroyThread(mGL);
				} finally {
					synchronized (this) {
						releaseEgl();
						mExited = true;
						notifyAll();
					}
				}
			}
		}

		private void releaseEgl() {
			if (mEglHelper != null) {
				mEglHelper.finish();
				mEglHelper = null;
			}
			mHaveEglSurface = false;
			mHaveEglContext = false;
		}

		private boolean readyToDraw() {
			return !mPaused && mHasSurface && !mSurfaceIsBad && mWidth > 0 && mHeight > 0
					&& (mRequestRender || mRenderMode == RENDERMODE_CONTINUOUSLY);
		}

		private void guardedRun() throws InterruptedException {
			while (true) {
				Runnable event = null;
				boolean createContext = false;
				boolean createSurface = false;
				boolean sizeChanged = false;
				int w = 0;
				int h = 0;
				synchronized (this) {
					while (true) {
						if (!mEventQueue.isEmpty()) {
							event = mEventQueue.remove(0);
							break;
						}
						if (mShouldExit) {
							return;
						}
						// a lost surface is released before the view is told it may go
						if (!mHasSurface && !mWaitingForSurface) {
							if (mHaveEglSurface) {
								mEglHelper.destroySurface();
								mHaveEglSurface = false;
							}
							mWaitingForSurface = true;
							notifyAll();
						}
						if (mHasSurface && mWaitingForSurface) {
							mWaitingForSurface = false;
							notifyAll();
						}
						if (mPaused && mHaveEglSurface) {
							mEglHelper.destroySurface();
							mHaveEglSurface = false;
							if (!mPreserveEGLContextOnPause) {
								releaseEgl();
							}
						}
						if (readyToDraw()) {
							if (!mHaveEglContext) {
								createContext = true;
							}
							if (!mHaveEglSurface) {
								createSurface = true;
							}
							if (mSizeChanged) {
								sizeChanged = true;
								mSizeChanged = false;
							}
							w = mWidth;
							h = mHeight;
							mRequestRender = false;
							break;
						}
						wait();
					}
				}

				if (event != null) {
					event.run();
					continue;
				}

				if (createContext) {
					mEglHelper = new EglHelper();
					mEglHelper.start();
					mHaveEglContext = true;
				}
				if (createSurface) {
					if (!mEglHelper.createSurface()) {
						synchronized (this) {
							// no drawing until the surface is created again
							mSurfaceIsBad = true;
							if (createContext) {
								// the new context is built again with the surface
								releaseEgl();
							}
						}
						continue;
					}
					mHaveEglSurface = true;
					mGL = mEglHelper.getGL();
					// a new surface needs the size again
					sizeChanged = true;
				}
				if (createContext) {
					mRenderer.onSurfaceCreated(mGL, mEglHelper.mEglConfig);
				}
				if (sizeChanged) {
					mRenderer.onSurfaceChanged(mGL, w, h);
				}
				mRenderer.onDrawFrame(mGL);
				if (!mEglHelper.swap()) {
					synchronized (this) {
						// the context was lost: build a new one on the next frame
						releaseEgl();
						mSizeChanged = true;
						mRequestRender = true;
					}
				}
			}
		}

		synchronized void setRenderMode(int renderMode) {
			if (renderMode < RENDERMODE_WHEN_DIRTY || renderMode > RENDERMODE_CONTINUOUSLY) {
				throw new IllegalArgumentException("renderMode");
			}
			mRenderMode = renderMode;
			notifyAll();
		}

		synchronized int getRenderMode() {
			return mRenderMode;
		}

		synchronized void requestRender() {
			mRequestRender = true;
			notifyAll();
		}

		synchronized void queueEvent(Runnable r) {
			mEventQueue.add(r);
			notifyAll();
		}

		synchronized void clearEvent() {
			mEventQueue.clear();
		}

		synchronized void surfaceCreated() {
			mHasSurface = true;
			mSurfaceIsBad = false;
			mSizeChanged = true;
			notifyAll();
		}

		synchronized void surfaceDestroyed() {
			mHasSurface = false;
			notifyAll();
			// the surface must not be used once this returns
			while (!mWaitingForSurface && !mExited && Thread.currentThread() != this) {
				try {
					wait();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					return;
				}
			}
		}

		synchronized void onWindowResize(int w, int h) {
			mWidth = w;
			mHeight = h;
			mSizeChanged = true;
			mRequestRender = true;
			notifyAll();
		}

		synchronized void onPause() {
			mPaused = true;
			notifyAll();
		}

		synchronized void onResume() {
			mPaused = false;
			mRequestRender = true;
			notifyAll();
		}

		void requestExitAndWait() {
			synchronized (this) {
				mShouldExit = true;
				notifyAll();
				while (!mExited && Thread.currentThread() != this) {
					try {
						wait();
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
						return;
					}
				}
			}
		}
	}
}

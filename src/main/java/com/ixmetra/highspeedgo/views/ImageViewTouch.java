package com.ixmetra.highspeedgo.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.ixmetra.highspeedgo.views.drawable.ImageBitmapDrawable;

/**
 * A picture that can be zoomed (pinch, double tap) and dragged. The picture is placed after the display
 * type; the user's zoom and drag lie on top, between the minimum and maximum zoom.
 */
public class ImageViewTouch extends ImageView {

	public interface SingleTapListener {
		void onSingleTap(MotionEvent e);
	}

	private DisplayTypes.DisplayType displayType = DisplayTypes.DisplayType.FIT_IF_BIGGER;
	private final Matrix baseMatrix = new Matrix();
	private final Matrix userMatrix = new Matrix();
	private final Matrix initialMatrix = new Matrix();
	private final Matrix displayMatrix = new Matrix();
	private final float[] values = new float[9];
	private float minZoom = 1f;
	private float maxZoom = 3f;
	private DisplayTypes.OnImageSizeChangeListener sizeChangeListener;
	private DisplayTypes.OnDrawableChangedListener drawableChangedListener;
	private SingleTapListener singleTapListener;
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;

	public ImageViewTouch(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (!scaleDetector.isInProgress()) {
					userMatrix.postTranslate(-distanceX, -distanceY);
					applyMatrix(false);
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				float zoom = getZoom();
				zoomBy((zoom < maxZoom ? Math.min(zoom * 2, maxZoom) : minZoom) / zoom, e.getX(), e.getY());
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (singleTapListener != null) {
					singleTapListener.onSingleTap(e);
				}
				return true;
			}
		});
	}

	public void setDisplayType(DisplayTypes.DisplayType type) {
		displayType = type;
		layoutPicture();
	}

	public void setOnImageSizeChangeListerner(DisplayTypes.OnImageSizeChangeListener listener) {
		sizeChangeListener = listener;
	}

	public void setOnDrawableChangedListener(DisplayTypes.OnDrawableChangedListener listener) {
		drawableChangedListener = listener;
	}

	public void setSingleTapListener(SingleTapListener listener) {
		singleTapListener = listener;
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		setImageBitmap(bitmap, null, 1f, 3f);
	}

	/**
	 * Shows the bitmap with the given starting transformation (null: none) on top of the display type.
	 */
	public void setImageBitmap(Bitmap bitmap, Matrix matrix, float minZoom, float maxZoom) {
		this.minZoom = minZoom;
		this.maxZoom = maxZoom;
		initialMatrix.reset();
		if (matrix != null) {
			initialMatrix.set(matrix);
		}
		setImageDrawable(bitmap == null ? null : new ImageBitmapDrawable(bitmap));
		if (drawableChangedListener != null) {
			drawableChangedListener.onDrawableChanged(getDrawable());
		}
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		layoutPicture();
	}

	/** Where the picture lies on the view now; empty when there is none. */
	public RectF getBitmapRect() {
		RectF rect = new RectF();
		Drawable drawable = getDrawable();
		if (drawable != null) {
			rect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			displayMatrix.mapRect(rect);
		}
		return rect;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		layoutPicture();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		return true;
	}

	private float getZoom() {
		userMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	private void zoomBy(float factor, float x, float y) {
		float zoom = getZoom();
		float target = Math.max(minZoom, Math.min(maxZoom, zoom * factor));
		userMatrix.postScale(target / zoom, target / zoom, x, y);
		applyMatrix(true);
	}

	private void layoutPicture() {
		Drawable drawable = getDrawable();
		baseMatrix.reset();
		if (drawable != null && getWidth() > 0 && getHeight() > 0
				&& displayType == DisplayTypes.DisplayType.FIT_IF_BIGGER) {
			float w = drawable.getIntrinsicWidth();
			float h = drawable.getIntrinsicHeight();
			float scale = Math.min(1f, Math.min(getWidth() / w, getHeight() / h));
			baseMatrix.postScale(scale, scale);
			baseMatrix.postTranslate((getWidth() - w * scale) / 2, (getHeight() - h * scale) / 2);
		}
		userMatrix.set(initialMatrix);
		applyMatrix(true);
	}

	/** Keeps the picture on the view (centred where it is smaller) and tells the listener. */
	private void applyMatrix(boolean sizeChanged) {
		displayMatrix.set(baseMatrix);
		displayMatrix.postConcat(userMatrix);
		RectF rect = getBitmapRect();
		float dx = 0, dy = 0;
		if (rect.width() <= getWidth()) {
			dx = displayType == DisplayTypes.DisplayType.NONE ? -rect.left : (getWidth() - rect.width()) / 2 - rect.left;
		} else if (rect.left > 0) {
			dx = -rect.left;
		} else if (rect.right < getWidth()) {
			dx = getWidth() - rect.right;
		}
		if (rect.height() <= getHeight()) {
			dy = displayType == DisplayTypes.DisplayType.NONE ? -rect.top : (getHeight() - rect.height()) / 2 - rect.top;
		} else if (rect.top > 0) {
			dy = -rect.top;
		} else if (rect.bottom < getHeight()) {
			dy = getHeight() - rect.bottom;
		}
		if (getWidth() > 0 && getHeight() > 0) {
			userMatrix.postTranslate(dx, dy);
			displayMatrix.postTranslate(dx, dy);
		}
		setImageMatrix(displayMatrix);
		if (sizeChangeListener != null) {
			if (sizeChanged) {
				sizeChangeListener.onImageSizeChanged();
			} else {
				sizeChangeListener.onImageMoved();
			}
		}
	}
}

package com.ixmetra.highspeedgo.views;

import android.graphics.drawable.Drawable;

/**
 * How ImageViewTouch places its picture, and what it tells its listeners.
 */
public class DisplayTypes {

	public enum DisplayType {
		/** The picture at its own size, from the top left corner. */
		NONE,
		/** A picture larger than the view is shrunk to fit it; a smaller one keeps its size. Centred. */
		FIT_IF_BIGGER
	}

	public interface OnImageSizeChangeListener {
		void onImageSizeChanged();

		void onImageMoved();
	}

	public interface OnDrawableChangedListener {
		void onDrawableChanged(Drawable drawable);
	}
}

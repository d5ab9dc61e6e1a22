package com.ixmetra.highspeedgo.views;

import android.content.Context;
import android.view.View;

/**
 * A marker over a zoomable picture, fixed to a point of the picture's own pixels. Its centre sits at
 * left + x / scaleX, top + y / scaleY, where scale is picture size / shown size and left/top are where
 * the picture lies on screen.
 */
public class MarkerView extends View {
	private final float x;
	private final float y;
	private float scaleX = 1f;
	private float scaleY = 1f;
	private float left;
	private float top;

	public MarkerView(Context context, float x, float y) {
		super(context);
		this.x = x;
		this.y = y;
	}

	public void setScaleAndOffset(float scaleX, float scaleY, float left, float top) {
		this.scaleX = scaleX;
		this.scaleY = scaleY;
		setOffset(left, top);
	}

	public void setOffset(float left, float top) {
		this.left = left;
		this.top = top;
		place();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		place();
	}

	private void place() {
		setTranslationX(left + x / scaleX - getWidth() / 2f);
		setTranslationY(top + y / scaleY - getHeight() / 2f);
	}
}

/*
 * A builder for marker settings, in which each setter stores a value and returns this so that
 * calls can be chained. icon, imageNdzResouceId and layout also write into one shared
 * MarkImageDesc, so whichever of them runs last decides its image data. The separate fields still
 * keep every value that was passed in.
 */
package com.belbetra.mapapi.map;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.belbetra.mapapi.model.LatLng;
import com.belbetra.nv.map.MapMarker;

public class MarkerOptions extends OverlayOptions {
	protected int xOffset;
	protected int yOffset;
	/**
	 * Markers are fully opaque unless alpha is given a valid value.
	 */
	protected float alpha = 1.0F;
	private MapMarker.MarkImageDesc imageDesc;
	private int rotate;
	private int imageNdzResourceId;
	private Drawable icon;
	private View layout;

	public MarkerOptions() {
		imageDesc = new MapMarker.MarkImageDesc();
	}

	public MarkerOptions alpha(float alpha) {
		// Only values in (0, 1] are kept; anything else, e.g. 0 or 1.5, resets to 1.0.
		if (alpha > 0.0F && alpha <= 1.0F) {
			this.alpha = alpha;
		} else {
			this.alpha = 1.0F;
		}
		return this;
	}

	@Override
	public MarkerOptions extraInfo(Bundle extra) {
		super.extraInfo = extra;
		return this;
	}

	public float getAlpha() {
		return alpha;
	}

	public Drawable getIcon() {
		return icon;
	}

	public MapMarker.MarkImageDesc getImageDesc() {
		return imageDesc;
	}

	public int getImageNdzResourceId() {
		return imageNdzResourceId;
	}

	public View getLayout() {
		return layout;
	}

	public int getRotate() {
		return rotate;
	}

	public int getXOffset() {
		return xOffset;
	}

	public int getYOffset() {
		return yOffset;
	}

	public MarkerOptions icon(Drawable icon) {
		this.icon = icon;
		// A null icon is stored in the field but leaves the descriptor's image data untouched, and
		// a non-null icon must be a BitmapDrawable to pass the cast.
		if (icon != null)
			imageDesc.setImageData((BitmapDrawable) icon);
		return this;
	}

	/**
	 * 设置资源id。
	 * 
	 * 
	 */
	public MarkerOptions imageNdzResouceId(int imageNdzResourceId) {
		this.imageNdzResourceId = imageNdzResourceId;
		// The id is stored boxed, so getImageData on the descriptor returns an Integer in this
		// case.
		Integer renderId = new Integer(imageNdzResourceId);
		imageDesc.setImageData(renderId);
		return this;
	}

	/**
	 * 设置Marker layout View。
	 * 
	 * 
	 */
	public MarkerOptions layout(View layout) {
		this.layout = layout;
		// As with icon, a null layout is recorded in the field but does not clear the descriptor.
		if (layout != null)
			imageDesc.setImageData(layout);
		return this;
	}

	/**
	 * 设置图层的图片地理位置。
	 * 
	 * 
	 */
	public MarkerOptions position(LatLng position) {
		super.position = position;
		return this;
	}
	
	public MarkerOptions rotate(int rotate) {
		this.rotate = rotate;
		return this;
	}

	public MarkerOptions xOffset(int xOffset) {
		this.xOffset = xOffset;
		return this;
	}

	public MarkerOptions yOffset(int yOffset) {
		this.yOffset = yOffset;
		return this;
	}
	
	@Override
	public MarkerOptions zIndex(int zIndex) {
		super.zIndex = zIndex;
		return this;
	}
}

/*
 * Lets a MapMarker be placed by LatLng and restyled at runtime with alpha and rotation. setAlpha
 * and setRotate store their value and then call resetImageDesc. That method rebuilds the shown
 * image from the image saved by setInitImage, so each effect is applied to the original and not
 * stacked on earlier output. A Drawable source goes from drawable to bitmap, is rotated, and then
 * faded; a View source is measured, rendered to a bitmap and passed through the same two steps.
 * Each rebuild replaces the image descriptor and asks CldMapController to redraw the map.
 */
package com.belbetra.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.View.MeasureSpec;

import com.belbetra.mapapi.frame.CldSdkCxt;
import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.util.CoordinateConverter;
import com.belbetra.nv.map.CldMapController;
import com.belbetra.nv.map.MapMarker;
import com.belbetra.nv.map.OverlayUtil;

import hmi.packages.HPDefine.HPWPoint;

public class Marker extends MapMarker {
	/**
	 * The source image that every rebuild starts from; it must be set before setAlpha or
	 * setRotate, since resetImageDesc reads its image data.
	 */
	private MarkImageDesc initImage;
	/**
	 * Opacity in 0..1, scaled by 255 in resetImageDesc, e.g. 0.5 becomes 127 after the int cast;
	 * it starts at 0, so a setRotate before any setAlpha renders with alpha 0.
	 */
	private float alphaValue;
	private float angle;

	private static Bitmap drawableToBitmap(Drawable drawable) {
		// Opaque drawables use the 16-bit RGB_565 format, while anything with transparency needs
		// ARGB_8888 to keep its alpha channel.
		Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Config.ARGB_8888
				: Config.RGB_565;
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight(), config);
		Canvas canvas = new Canvas(bitmap);
		// The bounds match the bitmap, so the drawable fills it exactly at its intrinsic size.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	private float getAlphaValue() {
		return alphaValue;
	}

	private float getAngle() {
		return angle;
	}

	private static Bitmap getTransparentBitmap(Bitmap bitmap, int alphaVlue) {
		// Always ARGB_8888, so the alpha applied below survives even when the source bitmap is
		// RGB_565.
		Bitmap sourceImg = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Config.ARGB_8888);
		Canvas canvas = new Canvas(sourceImg);
		Paint paint = new Paint();
		// Paint alpha runs 0..255 and scales every pixel drawn through this paint.
		paint.setAlpha(alphaVlue);
		paint.setStyle(Style.STROKE);
		paint.setAntiAlias(true);
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return sourceImg;
	}

	private void resetImageDesc(float alpha, float angle) {
		Object markIconObj = getInitImage().getImageData();
		if (markIconObj != null) {
			if (markIconObj instanceof BitmapDrawable) {
				Drawable drawable = (Drawable) markIconObj;
				Bitmap bitmap = drawableToBitmap(drawable);

				// Rotate first, then fade; both work on a fresh bitmap made from the initial
				// image, so repeated calls never compound earlier rotations or fades.
				Bitmap bitmap1 = rotateBitmap(bitmap, angle);
				Bitmap bitmap2 = getTransparentBitmap(bitmap1, (int) (alpha * 255));
				// The intermediate bitmaps are released once bitmap2 holds its own pixels; only
				// bitmap2 lives on inside the new icon.
				if (bitmap != null) {
					bitmap.recycle();
				}
				if (bitmap1 != null) {
					bitmap1.recycle();
				}
				setIcon(new BitmapDrawable(CldSdkCxt.getAppContext()
						.getResources(), bitmap2));
			} else if (markIconObj instanceof View) { // 判断是否为自定义图标
				View view = (View) markIconObj;
				// ==== 保持View布局完整，防止Mark显示不全
				view.measure(MeasureSpec.makeMeasureSpec(0,
						MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(
						0, MeasureSpec.UNSPECIFIED));
				view.layout(0, 0, view.getMeasuredWidth(),
						view.getMeasuredHeight());
				// ====end
				view.buildDrawingCache();
				Bitmap bitmap = OverlayUtil.loadBitmapFromView(view); // 加载View为bitmap
				bitmap = rotateBitmap(bitmap, angle);
				bitmap = getTransparentBitmap(bitmap, (int) (alpha * 255));
				BitmapDrawable drawable = new BitmapDrawable(bitmap);
				setImageDesc(new MarkImageDesc(drawable));
			}
			// Redraw after the descriptor has been replaced, for either source type.
			CldMapController.getInstatnce().updateMap(true);
		}
	}

	private static Bitmap rotateBitmap(Bitmap bitmap, float angle) {
		Matrix matrix = new Matrix();
		// The pivot is the centre, and createBitmap enlarges the output to the rotated bounding
		// box, e.g. a 40x20 image at 90 degrees comes out 20x40.
		matrix.setRotate(angle, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
		Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
		return bitmap1;
	}

	private void setAlphaValue(float alpha) {
		this.alphaValue = alpha;
	}

	private void setAngle(float angle) {
		this.angle = angle;
	}

	/**
	 * Returns whatever the current descriptor holds: a Drawable, View or Integer, depending on
	 * which setter ran last.
	 */
	public Object getIcon() {
		return getImageDesc().getImageData();
	}

	public MarkImageDesc getInitImage() {
		return initImage;
	}

	public LatLng getLatLng() {
		// When no position is set, a default LatLng is returned, not null.
		LatLng latLng = new LatLng();
		HPWPoint position = getPosition();
		if (position != null) {
			// x holds longitude and y latitude, the same mapping setPosition writes, read back
			// exactly as stored.
			latLng.longitude = position.x;
			latLng.latitude = position.y;
		}
		return latLng;
	}

	public void setAlpha(float alpha) {
		setAlphaValue(alpha);
		resetImageDesc(getAlphaValue(), getAngle());
	}

	public void setIcon(Drawable iconDrawable) {
		MarkImageDesc imageDesc = new MarkImageDesc();
		// The cast requires a BitmapDrawable; any other Drawable type throws ClassCastException.
		imageDesc.setImageData((BitmapDrawable) iconDrawable);
		setImageDesc(imageDesc);
	}

	public void setImageNdzResouceId(int resourceId) {
		MarkImageDesc imgDesc = new MarkImageDesc();
		Integer renderId = new Integer(resourceId);
		imgDesc.setImageData(renderId);
		setImageDesc(imgDesc);
	}

	public void setInitImage(MarkImageDesc initImage) {
		this.initImage = initImage;
	}

	public void setLayout(View layout) {
		MarkImageDesc imageDesc = new MarkImageDesc();
		imageDesc.setImageData(layout);
		setImageDesc(imageDesc);
	}

	public void setPosition(LatLng latlng) {
		if (latlng != null) {
			// The point is converted into the map's own coordinate system before it is stored; a
			// null LatLng leaves the current position unchanged.
			LatLng latlng2 = CoordinateConverter.LatLngConvertCld(latlng);
			HPWPoint point = new HPWPoint();
			// The long cast drops any fractional part of the converted values.
			point.x = (long) latlng2.longitude;
			point.y = (long) latlng2.latitude;
			setPosition(point);
		}
	}

	public void setRotate(float rotate) {
		setAngle(rotate);
		resetImageDesc(getAlphaValue(), getAngle());
	}

}

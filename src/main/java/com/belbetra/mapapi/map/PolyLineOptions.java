/*
 * A chainable builder for polyline colour, width, dotted flag and points, which also offers two
 * bitmap helpers. One helper fills a solid colour texture and the other joins two bitmaps side by
 * side. points keeps its own list and fills it by copying the caller's list.
 */
package com.belbetra.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;

import com.belbetra.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PolyLineOptions extends OverlayOptions {
	public static final int COLORLINE_WIDTH = 20;
	public static final int DOTTEDLINE_WIDTH = 10;
	private int color;
	private List<LatLng> points;
	private int width;
	private boolean dottedLine;

	public PolyLineOptions color(int color) {
		this.color = color;
		return this;
	}

	/**
	 * The output width is the sum of the two widths and the height is the larger height, e.g.
	 * 10x20 and 30x5 give 40x20, with the area below the shorter image left transparent. Returns
	 * null if either input is null.
	 */
	public Bitmap combineBitmap(Bitmap first, Bitmap second) {
		if (first == null || second == null) {
			return null;
		} else {
			int width = first.getWidth();
			int height = first.getHeight();

			Bitmap bitmap = Bitmap.createBitmap(second.getWidth() + width,
					(height > second.getHeight() ? height : second.getHeight()),
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			canvas.drawBitmap(first, 0, 0, null);
			canvas.drawBitmap(second, width, 0, null);
			canvas.save(Canvas.ALL_SAVE_FLAG);
			canvas.restore();
			return bitmap;
		}
	}

	public Bitmap createTexture(int color, int widh, int height) {
		Bitmap bm = Bitmap.createBitmap(widh, height, Bitmap.Config.ARGB_8888);
		// One int per pixel in row-major order, e.g. a 4x2 texture needs 8 entries, all set to the
		// same colour; setPixels then writes the whole array using widh as the stride.
		int[] b = new int[widh * height];
		for (int y = 0; y < height; y++)
			for (int x = 0; x < widh; x++)
				b[y * widh + x] = color;

		bm.setPixels(b, 0, widh, 0, 0, widh, height);
		return bm;
	}

	public PolyLineOptions dottedLine(boolean dottedLine) {
		this.dottedLine = dottedLine;
		return this;
	}

	@Override
	public PolyLineOptions extraInfo(Bundle extraInfo) {
		super.extraInfo = extraInfo;
		return this;
	}

	/**
	 * 
	 * @return 分段颜色
	 * 
	 * 
	 */
	public int getColor() {
		return color;
	}

	/**
	 * 
	 * @return 经纬度 list
	 * 
	 * 
	 */
	public List<LatLng> getPoints() {
		return points;
	}

	/**
	 * 
	 * @return 线宽
	 * 
	 * 
	 */
	public int getWidth() {
		return width;
	}

	public boolean isDottedLine() {
		return dottedLine;
	}

	public PolyLineOptions points(List<LatLng> points) {
		// The list is created on first use and then reused. Clearing it first makes each call
		// replace the points, and a null argument leaves the list empty.
		if (this.points == null) {
			this.points = new ArrayList<LatLng>();
		}
		this.points.clear();
		if (points != null) {
			this.points.addAll(points);
		}

		return this;
	}

	/**
	 * 设置颜色分段折线的宽度，单位像素。
	 * 
	 * 
	 */
	public PolyLineOptions width(int width) {
		this.width = width;
		return this;
	}

	@Override
	public PolyLineOptions zIndex(int zIndex) {
		super.zIndex = zIndex;
		return this;
	}
}

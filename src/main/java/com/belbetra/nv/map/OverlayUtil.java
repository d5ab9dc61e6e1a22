/*
 * Draws map overlays through the navigation engine's graphics calls, finds which overlay a screen
 * point falls on, and provides image-size and view-to-bitmap helpers. The list form of drawOverlay
 * walks the visible overlays in list order and sends each to a routine chosen by its runtime type.
 * After drawing, it calls the overlay's draw listener if one is set. The sort method orders the
 * list by zIndex. isClickHotSpot scans that same list from the end, so the overlay drawn last wins
 * a hit test. getImageSize stores image sizes in an engine-side cache so later lookups can skip
 * the picture resource API.
 */
package com.belbetra.nv.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.belbetra.log.CldLog;
import com.belbetra.nv.datastruct.NaviEngineData;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.location.CoordinateConverter2;
import com.belbetra.nv.map.overlay.impl.CldKUMarker;
import com.belbetra.nv.map.overlay.impl.CldParkMarker;

import hmi.facades.HWPicresAPI;
import hmi.mapctrls.HPMapControl;
import hmi.mapctrls.HPMapView;
import hmi.packages.HPDefine;
import hmi.packages.HPGraphicAPI;
import hmi.packages.HPSysEnv;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class OverlayUtil {


	/**
	 * Image data may be an Integer resource id, a Bitmap or a BitmapDrawable. Any other type draws
	 * nothing.
	 */
	protected static void drawMapMarker(int mapHandle, MapMarker mapMarker) {
		// The final scale is the marker's own scale times the global engine scale, applied to both
		// axes; for example 1.5 times 2 gives 3.0.
		float scal2 = mapMarker.getScal()
				* NaviEngineData.getInstance().scale;
		if (CldMapApi.getMapAngleView() == 3) {
		} else if (CldMapApi.getMapAngleView() == 2) {
		}
		if (mapMarker.getImageDesc() == null) {
			return;
		}
		Object value = (Object) mapMarker.getImageDesc().getImageData();
		if (value instanceof Integer) {
			HPDefine.HPIRect hpiRect = mapMarker.getRect();
			int vl = (Integer) value;
			// A rect whose right and bottom are both zero is skipped, so an Integer image is only
			// drawn once the rect has a nonzero right or bottom.
			if (hpiRect.bottom != 0 || hpiRect.right != 0) {
				if (CldMapApi.getMapAngleView() != 3 && CldMapApi.getMapAngleView() != 2) {
					// A rotation of 0 is passed as -2, the same value given in the next argument.
					CldMapApi.drawPng(CldNvBaseEnv.getHpSysEnv(), (int) vl,
							mapMarker.getDrawX(), mapMarker.getDrawY(),
							mapMarker.getAlignType(), mapHandle, mapMarker.getRotateAngle() == 0 ? -2 : mapMarker.getRotateAngle(), -2, scal2, scal2);
				} else {
					CldMapApi.drawPng(CldNvBaseEnv.getHpSysEnv(), (int) vl,
							mapMarker.getDrawX(), mapMarker.getDrawY(),
							mapMarker.getAlignType(), mapHandle, mapMarker.getRotateAngle() == 0 ? -2 : mapMarker.getRotateAngle(), -2, scal2, scal2);
				}
			}
		} else if (value instanceof Bitmap) {
			Bitmap bitmap = (Bitmap) value;
			CldMapApi.drawBitmap(CldNvBaseEnv.getHpSysEnv(), bitmap,
					mapMarker.getDrawX(), mapMarker.getDrawY(),
					mapMarker.getAlignType(), mapHandle);

		} else if (value instanceof BitmapDrawable) {
			BitmapDrawable bitmapDrawable = (BitmapDrawable) value;
			Bitmap bitmap = bitmapDrawable.getBitmap();
			CldMapApi.drawBitmap(CldNvBaseEnv.getHpSysEnv(), bitmap,
					mapMarker.getDrawX(), mapMarker.getDrawY(),
					mapMarker.getAlignType(), mapHandle);

		}

	}

	/**
	 * Draws the scaled icon. When the show level is 1, it also draws the border image above the
	 * icon and writes the speed value inside that border.
	 */
	protected static void drawKUMarker(int mapHandle, CldKUMarker kuMarker) {
		float scal2 = kuMarker.getScal() * NaviEngineData.getInstance().scale;
		MapMarker.MarkImageDesc markImageDesc = kuMarker.getImageDesc();

		if (markImageDesc == null) {
			return;
		}
		Object value = (Object) markImageDesc.getImageData();
		if (value != null && value instanceof Integer) {
			HPDefine.HPIRect hpiRect = kuMarker.getRect();
			int imageId = (Integer) value;
			if (hpiRect.bottom != 0 || hpiRect.right != 0) {
				// An image id of 0 only skips the icon draw; the border and text steps below still
				// run.
				if (imageId != 0)
					CldMapApi.draw2dScalPng(CldNvBaseEnv.getHpSysEnv(),
							(Integer) imageId, kuMarker.getDrawX(),
							kuMarker.getDrawY(), kuMarker.getAlignType(),
							mapHandle, scal2, scal2);

				if (kuMarker.getShowLevel() == 1) {
					HPDefine.HPSize size = getImageSize(mapHandle, (Integer) imageId);
					// If the icon's size is unknown, the border and text are not drawn, because
					// their position depends on the icon height.
					if (size == null || size.width <= 0) {
						return;
					}

					Integer marker2 = (Integer) kuMarker.getBorderImg();
					HPDefine.HPSize mark2Size = getImageSize(mapHandle, marker2);
					if (mark2Size != null && mark2Size.width > 0) {
						int alignType = 512;
						int centerX = kuMarker.getDrawX();
						// The border's bottom edge sits half the scaled icon height above drawY.
						// For example, drawY 400, icon height 40 and scale 1.5 give 400 - 40*1.5/2
						// = 370.
						int outerBottom = (int) (kuMarker.getDrawY() - (size.height * 1.0f)
								* scal2 / 2);
						CldMapApi.draw2dScalPng(CldNvBaseEnv.getHpSysEnv(),
								marker2, centerX, outerBottom, alignType,
								mapHandle, scal2, scal2);

						// The text box is the border image's scaled bounds, centred on centerX and
						// extending upward from outerBottom. For example, a 60x30 border at scale
						// 1.5 gives a 90x45 box whose top is outerBottom - 45. Each coordinate is
						// truncated to short.
						HPDefine.HPIRect kuRect = new HPDefine.HPIRect();
						int width = (int) (mark2Size.width * scal2);
						int height = (int) (mark2Size.height * scal2);
						kuRect.left = (short) (centerX - width / 2);
						kuRect.top = (short) (outerBottom - height);
						kuRect.right = (short) (centerX + width / 2);
						kuRect.bottom = (short) outerBottom;
						// Speeds of 100 or more use base font 16 instead of 20 so three digits
						// fit; the base is then scaled, for example 20*1.5 = 30.
						int uWeight = 20;
						if (kuMarker.getSpeed() >= 100)
							uWeight = 16;
						CldMapApi.drawText(mapHandle,
								String.valueOf(kuMarker.getSpeed()), kuRect,
								kuMarker.getSpeedTextColor(), 0,
								(int) (uWeight * scal2), 3);
					}
				}
			}

		}
	}

	/**
	 * Orders overlays by ascending zIndex. Equal values compare as 0, and because Collections.sort
	 * is stable, ties keep their existing order.
	 */
	protected static class overlayComparator implements Comparator<Overlay> {

		@Override
		public int compare(Overlay lhs, Overlay rhs) {
			if (lhs.getzIndex() < rhs.getzIndex()) {
				return -1;
			} else if (lhs.getzIndex() > rhs.getzIndex()) {
				return 1;
			} else {
				return 0;
			}
		}

	}

	/**
	 * Sorts the list in place, so later draws and hit tests follow zIndex order. The return value
	 * is always 0.
	 */
	public static int sort(ArrayList<Overlay> datas) {
		Collections.sort(datas, new overlayComparator());
		return 0;
	}

	/**
	 * The kind of line depends on mTexture: null draws a solid line in the fill colour and line
	 * width, a Bitmap draws a textured line in screen coordinates, and an Integer draws a line
	 * using that image id.
	 */
	protected static void drawMapPolyLine(int mapHandle, MapPolyLine polyLine) {
		HPSysEnv hpSysEnv = CldNvBaseEnv.getHpSysEnv();
		HPGraphicAPI cGdApi = hpSysEnv.getGraphicAPI();
		ArrayList<HPDefine.HPWPoint> wPoints = polyLine.getCldWorldPoints();
		Object imageData = polyLine.mTexture;
		if (imageData == null) {
			// The array is sized to the full list, but only the first i slots hold non-null
			// points, and only i is passed to the engine.
			HPDefine.HPWPoint[] hpwPoints = new HPDefine.HPWPoint[wPoints
					.size()];
			int i = 0;
			for (HPDefine.HPWPoint lpPoint : wPoints) {
				if (lpPoint != null) {
					hpwPoints[i] = lpPoint;
					i++;
				}
			}

			CldMapApi.drawWorldPolyLine(CldNvBaseEnv.getHpSysEnv(), hpwPoints,
					i, polyLine.mFillColor, polyLine.mLineWidth, mapHandle);
		} else if (imageData instanceof Bitmap) {
			// Points for which screen conversion returns null are dropped, so the line joins the
			// remaining points directly.
			HPDefine.HPPoint[] point = new HPDefine.HPPoint[wPoints.size()];
			int i = 0;
			for (HPDefine.HPWPoint hpwPoint : wPoints) {
				HPDefine.HPPoint lpPoint2 = CoordinateConverter2
						.worldToScreenIfVisible(mapHandle, hpwPoint, false);
				if (lpPoint2 != null) {
					point[i] = new HPDefine.HPPoint();
					point[i] = lpPoint2;
					i++;
				}
			}

			Bitmap image = ((Bitmap) imageData);
			int w = image.getWidth();
			int h = image.getHeight();
			// The whole texture is copied into a w*h pixel array on every draw, and each pixel is
			// converted to the engine colour format; a 32x8 texture gives 256 values.
			int r[] = new int[w * h];
			int i1 = 0;
			image.getPixels(r, 0, w, 0, 0, w, h);
			for (; i1 < w * h; i1++) {
				r[i1] = CldMapApi.androidColor2EnginColor(r[i1]);
			}

			// Only the i converted points are copied into long-coordinate points for the texture
			// call.
			HPDefine.HPLPoint[] pts = new HPDefine.HPLPoint[i];
			for (int j = 0; j < i; j++) {
				HPDefine.HPPoint lpPoint = point[j];
				pts[j] = new HPDefine.HPLPoint();
				pts[j].x = lpPoint.x;
				pts[j].y = lpPoint.y;
			}
			cGdApi.drawPolyLineOfTexture(pts, i, r, w, h, 1, mapHandle);
			
		} else if(imageData instanceof Integer){
				HPDefine.HPWPoint[] hpwPoints = new HPDefine.HPWPoint[wPoints
						.size()];
				int i = 0;
				for (HPDefine.HPWPoint lpPoint : wPoints) {
					if (lpPoint != null) {
						hpwPoints[i] = lpPoint;
						i++;
					}
				}
			CldMapApi.drawWorldPolyLineOfPng(mapHandle, hpwPoints, i , (Integer) imageData);
		}
	}

	/**
	 * Approximates the circle with a closed polygon. Smooth levels 0, 1 and 2 give 30, 60 and 90
	 * segments, and any other level keeps 30.
	 */
	private static void drawMapCircle(int mapHandle, MapCircle mapCircle) {
		int smoothLevel = mapCircle.getSmoothLevel();
		int c_radian = 30;
		switch (smoothLevel) {
		case 0:
			c_radian = 30;
			break;
		case 1:
			c_radian = 60;
			break;
		case 2:
			c_radian = 90;
			break;
		default:
			break;
		}

		HPMapView mapView = CldNvBaseEnv.getHpSysEnv().getMapView();
		HPDefine.HPLongResult lResultX = new HPDefine.HPLongResult();
		HPDefine.HPLongResult lResultY = new HPDefine.HPLongResult();
	            mapView.getMapUnitsPerVSNPixel(mapHandle,  lResultX, lResultY);
				long resultX = lResultX.getData();
		long resultY = lResultY.getData();
		// The larger of the per-pixel map unit values in x and y is used, so the pixel radius is
		// rounded down by integer division. For example, 3000 units at 10 units per pixel gives
		// 300 pixels.
		int px = resultX > resultY ? (int) resultX : (int) resultY;
		
		int radius = mapCircle.getRadiusInMapUnits() / px;
		HPDefine.HPPoint sCenter = CoordinateConverter2.worldToScreenIfVisible(
				mapHandle, mapCircle.getPosition(), false);
		// If the centre does not convert to a screen point, nothing is drawn, even when part of
		// the circle would be on screen.
		if (sCenter == null) {
			return;
		}

		// There are c_radian+1 points because the angle runs from 2π down to 0, which makes the
		// first and last points coincide and close the ring. With 30 segments, each step is 12
		// degrees.
		HPDefine.HPLPoint[] hppoint = new HPDefine.HPLPoint[c_radian + 1];
		for (int i = 0; i <= c_radian; i++) {
			hppoint[i] = new HPDefine.HPLPoint();
			hppoint[i].x = (long) (sCenter.x + radius
					* Math.cos(2 * Math.PI * (c_radian - i) / c_radian));
			hppoint[i].y = (long) (sCenter.y + radius
					* Math.sin(2 * Math.PI * (c_radian - i) / c_radian));

		}
		CldMapApi.drawPolygon(CldNvBaseEnv.getHpSysEnv(), hppoint,
				hppoint.length, mapCircle.getBorderWidth(),
				mapCircle.getBorderColor(), mapCircle.getFillColor(),
				5, 5,
				0, null, mapHandle);

	}

	private static void drawMapPolygon(int mapHandle, MapPolygon polygon) {

		ArrayList<HPDefine.HPWPoint> wPoints = polygon.getCldWorldPoints();
		// One extra slot leaves room for the closing point added below.
		HPDefine.HPLPoint[] points = new HPDefine.HPLPoint[wPoints.size() + 1];
		int existPointsNum = 0;
		for (int i = 0; i < wPoints.size(); i++) {
			HPDefine.HPWPoint point = wPoints.get(i);
			if (point != null) {
				HPDefine.HPPoint icPoint = CoordinateConverter2
						.worldToScreenIfVisible(mapHandle, point, false);
				if (icPoint != null) {
					points[existPointsNum] = new HPDefine.HPLPoint();
					points[existPointsNum].x = (long) icPoint.x;
					points[existPointsNum].y = (long) icPoint.y;
					existPointsNum++;
				}
			}
		}
		// Fewer than two on-screen points cannot form an outline, so nothing is drawn.
		if (existPointsNum < 2) {
			return;
		}
		// If the first and last points differ, a copy of the first point is appended to close the
		// ring.
		if (points[0].x != points[existPointsNum - 1].x
				|| points[0].y != points[existPointsNum - 1].y) {
			points[existPointsNum] = new HPDefine.HPLPoint();
			points[existPointsNum].x = points[0].x;
			points[existPointsNum].y = points[0].y;
			++existPointsNum;
		}
		if (existPointsNum > 0) {
			CldMapApi.drawPolygon(CldNvBaseEnv.getHpSysEnv(), points,
					existPointsNum, polygon.getBorderWidth(),
					polygon.getBorderColor(), polygon.getFillColor(),
					5,
					5, 0, null, mapHandle);
		}
	}
	
	
	
	/**
	 * Only a line with exactly two world points is drawn. The map control hands the points back to
	 * the callback as an HPLPoint array, and the callback draws a segment only if two points come
	 * back.
	 */
	private static void drawMapLine(int mapHandle, final MapLine line) {
		HPSysEnv hpSysEnv = CldNvBaseEnv.getHpSysEnv();
		final HPGraphicAPI graphicAPI = hpSysEnv.getGraphicAPI();
		ArrayList<HPDefine.HPWPoint> wPoints = line.mCldWorldPoints;
		
		if(wPoints == null || wPoints.size() != 2){
			return;
		}
		
		HPDefine.HPWPoint startPoint = wPoints.get(0);
		HPDefine.HPWPoint endPoint = wPoints.get(1);
		

		HPDefine.HPWPoint[]  pts = new HPDefine.HPWPoint[2];
		
		pts[0] = new HPDefine.HPWPoint();
		pts[0].x = (startPoint.x);
		pts[0].y = (startPoint.y);
		
		pts[1] = new HPDefine.HPWPoint();
		pts[1].x = (endPoint.x);
		pts[1].y = (endPoint.y);
		
		hpSysEnv.getGlobalVars().getMapControl().drawWorldPolyline(pts, 2, new HPMapControl.HPDrawWorldPolylineInterface() {			
			@Override
			public int OnDrawWorldPolyline(Object gdiPlusGraphics, Object drawPoints, int polygonRopLineInnerMode) {
				HPDefine.HPLPoint[] pts = (HPDefine.HPLPoint[])drawPoints;
				if(pts.length == 2){
					graphicAPI.drawLine(pts[0], pts[1], line.mFillColor, line.mborderColor, line.mLineWidth, line.mborderWidth, polygonRopLineInnerMode);
				}
				return 0;
			}
		}, null, mapHandle);
	}
	

	/**
	 * Places the text box at the text's screen position plus its screen offsets. Its width is the
	 * measured text width and its height is the font metrics' bottom minus top.
	 */
	protected static void drawMapText(int mapHandle, MapText mapText) {
		int fontSizeHp = mapText.getFontsize();
		int Unicode = mapText.measureText(mapText.getContent());

		Paint.FontMetrics fm = mapText.getFontMetrics();

		HPDefine.HPPoint spt = CoordinateConverter2.worldToScreenIfVisible(
				mapHandle, mapText.getPosition(), false);

		if (spt != null) {
			spt.x += mapText.getxScreenOffset();
			spt.y += mapText.getyScreenOffset();
			// The rect returned by getRect is updated in place, so later reads of it, such as the
			// hit test, see the bounds from the last draw. For example, point (100,200), text
			// width 80 and metrics top -20, bottom 5 give a box from (100,200) to (180,225).
			HPDefine.HPIRect hpiRect = mapText.getRect();
			hpiRect.left = (spt.x);
			hpiRect.top = (spt.y);

			hpiRect.right = (short) (Unicode + spt.x);
			hpiRect.bottom = (short) (spt.y + (int) (fm.bottom - fm.top));
			HPDefine.HPLPoint[] pts = new HPDefine.HPLPoint[5];
			pts[0] = new HPDefine.HPLPoint();
			pts[0].x = hpiRect.left;
			pts[0].y = hpiRect.top;

			pts[1] = new HPDefine.HPLPoint();
			pts[1].x = hpiRect.left;
			pts[1].y = hpiRect.bottom;

			pts[2] = new HPDefine.HPLPoint();
			pts[2].x = hpiRect.right;
			pts[2].y = hpiRect.bottom;

			pts[3] = new HPDefine.HPLPoint();
			pts[3].x = hpiRect.right;
			pts[3].y = hpiRect.top;

			pts[4] = new HPDefine.HPLPoint();
			pts[4].x = hpiRect.left;
			pts[4].y = hpiRect.top;
			// A nonzero rotation uses the call that also takes the anchor point, the angle and the
			// map's look-down angle.
			if(mapText.getRotationAngel() != 0){
				CldMapApi.drawText(mapHandle, mapText.getContent(), hpiRect,
						mapText.getTextColor(), mapText.getBgColor(),
						fontSizeHp, mapText.getAlignType(), spt,
						mapText.getRotationAngel(), CldMapApi.getMapLookDownAngle());
			}else{
				CldMapApi.drawText(mapHandle, mapText.getContent(), hpiRect,
						mapText.getTextColor(), mapText.getBgColor(),
						fontSizeHp, mapText.getAlignType());
			}

		}

	}
	
	
	/**
	 * Draws only the scaled icon, under the same id and rect rules as the icon step of
	 * drawKUMarker; no border or text is drawn.
	 */
	protected static void drawParkMarker(int mapHandle, CldParkMarker kuMarker) {
		float scal2 = kuMarker.getScal() * NaviEngineData.getInstance().scale;
		MapMarker.MarkImageDesc markImageDesc = kuMarker.getImageDesc();

		if (markImageDesc == null) {
			return;
		}
		Object value = (Object) markImageDesc.getImageData();
		
		if (value != null && value instanceof Integer) {
			HPDefine.HPIRect hpiRect = kuMarker.getRect();
			int imageId = (Integer) value;
			if (hpiRect.bottom != 0 || hpiRect.right != 0) {
				if (imageId != 0)
					CldMapApi.draw2dScalPng(CldNvBaseEnv.getHpSysEnv(),
							(Integer) imageId, kuMarker.getDrawX(),
							kuMarker.getDrawY(), kuMarker.getAlignType(),
							mapHandle, scal2, scal2);
			}

		}
	}

	/**
	 * 获取指定id图片的尺寸
	 * @param mapHandle
	 * @param resId
	 */
	public static HPDefine.HPSize getImageSize(int mapHandle, int resId) {
		HPSysEnv hpSysEnv = CldNvBaseEnv.getHpSysEnv();
		HPDefine.HPSize size = null;
		HWPicresAPI picCache = (HWPicresAPI) hpSysEnv.getPicresAPI();

		// If the graphics API reports a cache entry for this id on this map handle, the size is
		// read from CldMapApi's stored sizes. Otherwise it is taken from the picture resource API
		// and stored there. An unknown id returns null.
		if (CldNvBaseEnv
				.getHpSysEnv()
				.getGraphicAPI()
				.getPicCacheByUID(resId,
						mapHandle) != 0) {
			size = CldMapApi
					.getEnginePicCache(resId);
		} else {

			HWPicresAPI.HWPRImage image = picCache
					.getImageInfoByUId(resId);
			if (image == null) {
				return null;
			}
			size = new HPDefine.HPSize(image.uiWidth,
					image.uiHeight);
			CldMapApi.setEnginePicCache(resId, size);
		}
		return size;
	}
	
	/**
	 * The CldKUMarker and CldParkMarker checks come before MapMarker, so those types get their own
	 * routine even if they would also match a later check. The listener runs after drawing, even
	 * when no type matched.
	 */
	protected static void drawOverlay(int mapHandle, Overlay overlay) {
		
		if (overlay instanceof CldKUMarker) {
			drawKUMarker(mapHandle, (CldKUMarker) overlay);
		} else if (overlay instanceof CldParkMarker) {
			drawParkMarker(mapHandle, (CldParkMarker) overlay);
		} else if (overlay instanceof MapMarker) {
			drawMapMarker(mapHandle, (MapMarker) overlay);
		} else if (overlay instanceof MapText) {
			drawMapText(mapHandle, (MapText) overlay);
		} else if (overlay instanceof MapCircle) {
			drawMapCircle(mapHandle, (MapCircle) overlay);
		} else if (overlay instanceof MapPolygon) {
			drawMapPolygon(mapHandle, (MapPolygon) overlay);
		} else if (overlay instanceof MapLine) {
			drawMapLine(mapHandle, (MapLine) overlay);
		} else if (overlay instanceof MapPolyLine) {
			drawMapPolyLine(mapHandle, (MapPolyLine) overlay);
		}
		Overlay.IOverlayDrawListener listener = overlay.getOnDrawListener();
		if (listener != null)
			listener.onDrawEx(mapHandle, overlay);

	}

	protected static void drawOverlay(int mapHandle, ArrayList<Overlay> overlays) {
		
		{
			for (Overlay overlay : overlays) {
				// Overlays are drawn in list order; after sort, that is ascending zIndex.
				if(overlay.isVisible())
					drawOverlay(mapHandle, overlay);
			}
		}
	}

	/**
	 * 判断锚点是否在一个区域里
	 * 
	 * @param x
	 *            锚点x坐标
	 * @param y
	 *            锚点y坐标
	 * @param hpiRect
	 *            区域
	 */
	public static boolean inRect(int x, int y, HPDefine.HPIRect hpiRect) {

		/** 区域宽和高 */
		int width = hpiRect.right - hpiRect.left;
		int high = hpiRect.bottom - hpiRect.top;
		// A rect with zero or negative width or height is never hit.
		if (width <= 0 || high <= 0) {
			return false;
		}
		// Edges are inclusive: for a rect from 10 to 20, x = 20 counts as inside.
		if (x < (hpiRect.left - 0) || x > (hpiRect.right + 0)
				|| y < hpiRect.top - 0 || y > (hpiRect.bottom + 0)) {
			return false;
		}

		return true;

	}
	
	/**
	 * Renders the view at its own size into an ARGB_8888 bitmap. The canvas is shifted by the
	 * scroll offsets so the scrolled content lands at the origin.
	 */
	public static Bitmap loadBitmapFromView(View v) {
		if (v == null) {
			return null;
		}
		Bitmap screenshot = null;
		try {
			// 创建对应大小的bitmap
			screenshot = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(screenshot);
			canvas.translate(-v.getScrollX(), -v.getScrollY());
			v.draw(canvas);// 将View中的内容画到canvas中，也就对应bitmap
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			CldLog.logErrorNoTag("convert view to bitmap error");
		} finally {
			// When allocation fails, a blank 50x50 bitmap is returned, so a non-null view never
			// yields null from this path.
			if (screenshot == null) {
				screenshot = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
			}
		}

		return screenshot;
	}

	/**
	 * 判断是否触碰到某个overlay，点击热区覆盖物判断
	 * 
	 * @param x
	 * @param y
	 * @param overlayList
	 */
	public static Overlay isClickHotSpot(float x, float y,
			ArrayList<Overlay> overlayList) {
		Overlay retOverlay = null;
		// Touch coordinates are rounded to whole pixels; for example, 10.5 becomes 11.
		int xi = Math.round(x);
		int yi = Math.round(y);

		// A null list gives null. The scan runs from the end, so where overlays overlap, the one
		// drawn last wins. Invisible or unclickable overlays are skipped.
		if (overlayList != null)
			for (int j = overlayList.size() - 1; j >= 0; j--) {
				Overlay overlay = overlayList.get(j);
				if (overlay.isVisible() && overlay.isCanClick()&& inRect(xi, yi, overlay.getRect())) {
					return overlay;
				}
			}
		return retOverlay;
	}
}

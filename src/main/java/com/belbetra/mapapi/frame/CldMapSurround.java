/*
 * Draws the overlays of a navigation map: a scale bar on an Android view, and, through the native
 * map engine, distance lines, a location-accuracy circle, car icons, camera and safety icons, and
 * route start, destination and pass markers. All state is static and shared across calls. The
 * scaleRatios cache holds pixels per metre for each zoom index; calScalLen fills it lazily, and
 * both the scale bar and the accuracy circle read it. Engine-drawn icons follow a fixed order: set
 * a transform with sameMapToDraw, draw the PNG, then reset the transform so later drawing is not
 * affected.
 */
package com.belbetra.mapapi.frame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;

import com.belbetra.mapapi.view.ScaleView;
import com.belbetra.navisdk.utils.CldDataFromat;
import com.belbetra.navisdk.utils.CldGuideRecord;
import com.belbetra.navisdk.utils.CldGuideUtil;
import com.belbetra.navisdk.utils.CldModeUtils;
import com.belbetra.navisdk.utils.CldNaviSdkUtils;
import com.belbetra.nv.auth.AuthUtil;
import com.belbetra.nv.datastruct.NaviEngineData;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.location.CldLocator;
import com.belbetra.nv.location.CoordinateConverter2;
import com.belbetra.nv.map.CldCustomMarkManager;
import com.belbetra.nv.map.CldMapApi;
import com.belbetra.nv.map.MapMarker;
import com.belbetra.nv.route.CldRoute;
import com.belbetra.nv.route.rule.RouteValidator;

import hmi.mapctrls.HPMapAPI;
import hmi.mapctrls.HPMapControl;
import hmi.mapctrls.HPMapView;
import hmi.packages.HPCommonAPI;
import hmi.packages.HPDefine;
import hmi.packages.HPGraphicAPI;
import hmi.packages.HPMathAPI;
import hmi.packages.HPSysEnv;

public class CldMapSurround {

	/**
	 * Receives message 1000 from drawScale; while it is null, drawScale does nothing.
	 */
	private static Handler updateHandler;

	private static boolean enableDrawSpecialMark = true;

	/**
	 * Scale used for camera and safety icons. It is latched from the engine scale on the first
	 * such draw that finds it below 1e-6, and is kept after that.
	 */
	public static float cameraIconScal = 0f;

	/**
	 * When false, drawLocCircle, drawCarCircle and drawCarIcon return before drawing anything.
	 */
	private static boolean locationIconEnable = true;

	/**
	 * Accuracy radius for the location circle. drawLocCircle clamps it to at most 200 and writes
	 * the clamped value back here.
	 */
	public static int locAccuracy = 100;

	/**
	 * Zero means not yet computed. On first use it becomes 1 / sqrt(1 - 0.4 * 0.4) = 1 /
	 * sqrt(0.84), about 1.091.
	 */
	private static float scaleFactor = 0f;

	private static float perspectiveRatio = 0.4f;

	public static void setUpdateHandler(Handler updateHandler) {
		CldMapSurround.updateHandler = updateHandler;
	}

	public static boolean isEnableDrawSpecielMark() {
		return enableDrawSpecialMark;
	}

	public static void setEnableDrawSpecielMark(boolean enableDrawSpecialMark) {
		CldMapSurround.enableDrawSpecialMark = enableDrawSpecialMark;
	}

	public static void setLocationIconEnable(boolean b) {
		CldMapSurround.locationIconEnable = b;
	}

	/**
	 * 比例尺，每一个级别对应一个实际比例
	 */
	private static double scaleRatios[] = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0 };

	/**
	 * Maps zoom index 0..16 to the distance in metres that the bar represents; for example, index
	 * 6 gives 1000. Any index outside 0..16 throws ArrayIndexOutOfBoundsException.
	 */
	public static int getScaleValue(int zoomIndex) {
		int[] scales = { 10, 25, 50, 100, 200, 500, 1000, 2000, 3000, 5000,
				10000, 20000, 50000, 100000, 200000, 500000, 1000000 };
		return scales[zoomIndex];
	}

	/**
	 * Label for the same index, so it must stay aligned with getScaleValue; index 6 gives "1km".
	 */
	public static String getScaleText(int zoomIndex) {
		String[] values = { "10m", "25m", "50m", "100m", "200m", "500m", "1km",
				"2km", "3km", "5km", "10km", "20km", "50km", "100km", "200km",
				"500km", "1000km" };
		return values[zoomIndex];
	}

	/**
	 * Returns the cached pixels-per-metre value for the zoom index. The 17-entry cache holds 0
	 * until calScalLen measures that level.
	 */
	public static double getScaleRatioValue(int zoomIndex) {
		return scaleRatios[zoomIndex];
	}

	/**
	 * 比例尺控件回调函数
	 */
	public static class ScalDrawner implements ScaleView.DrawInterface {
		// 上一次有效比例尺长度
		private double lastScaleLength = 0;

		/**
		 * Fills the cache for the current zoom first, then computes the bar length in pixels as
		 * ratio × metres. For example, if 400 px span 800 m, the ratio is 0.5, and at index 3 (100
		 * m) the bar is 50 px long.
		 */
		@Override
		public boolean onDraw(View scaleView, Canvas canvas) {

			int zoomIndex = CldMapApi.getZoomLevel();
			double scaleLength = 0;
			calScalLen();
			scaleLength = getScaleRatioValue(zoomIndex)
					* getScaleValue(zoomIndex);
			// A zero ratio means measuring failed. The last nonzero length is reused so the bar
			// does not collapse; before any success it stays 0.
			if (Math.abs(scaleLength) < 0.00001) {
				scaleLength = lastScaleLength;
			} else {
				lastScaleLength = scaleLength;
			}

			// getWidth() / 2 is integer division. Together with half the bar length, it centres
			// the bar horizontally.
			double start = scaleView.getWidth() / 2 - scaleLength / 2;

			// A white pass drawn 2 px larger on each side, followed by a black pass, gives the
			// black bar a white outline.
			Paint paint = new Paint();
			paint.setColor(Color.WHITE);
			paint.setStrokeWidth(3);
			RectF rect = new RectF();

			// 两端竖线
			rect.left = (float) start - 2;
			rect.right = (float) start + 2 + 2;
			// End ticks start 5 px below two-thirds of the view height and reach the bottom
			// margin.
			rect.top = scaleView.getHeight() * 2f / 3f - 4 - 2 + 5f;
			rect.bottom = scaleView.getHeight() - 4 + 2;
			canvas.drawRect(rect, paint);

			rect = new RectF();
			rect.left = (float) (start + scaleLength - 2) - 2;
			rect.right = (float) (start + scaleLength) + 2;
			rect.top = scaleView.getHeight() * 2f / 3f - 4 - 2 + 5f;
			rect.bottom = scaleView.getHeight() - 4 + 2;
			canvas.drawRect(rect, paint);

			// 底边
			rect = new RectF();
			rect.left = (float) (2 + start - 2);
			rect.right = (float) (start + scaleLength - 2 + 2);
			rect.top = scaleView.getHeight() - 2 - 4 - 2;
			rect.bottom = scaleView.getHeight() - 4 + 2;
			canvas.drawRect(rect, paint);

			// The black bars below sit inside the white rectangles drawn above.
			paint.setColor(Color.BLACK);

			// 两端竖线
			rect = new RectF();
			rect.left = (float) start;
			rect.right = (float) start + 2;
			rect.top = scaleView.getHeight() * 2f / 3f - 4 + 5f;
			rect.bottom = scaleView.getHeight() - 4;
			canvas.drawRect(rect, paint);

			rect = new RectF();
			rect.left = (float) (start + scaleLength - 2);
			rect.right = (float) (start + scaleLength);
			rect.top = scaleView.getHeight() * 2f / 3f - 4 + 5f;
			rect.bottom = scaleView.getHeight() - 4;
			canvas.drawRect(rect, paint);

			// 底边
			rect = new RectF();
			rect.left = (float) (2 + start);
			rect.right = (float) (start + scaleLength - 2);
			rect.top = scaleView.getHeight() - 2 - 4;
			rect.bottom = scaleView.getHeight() - 4;
			canvas.drawRect(rect, paint);

			// A top of -10 raises the text's centring box by 10 px so the label sits above the
			// bar.
			Rect textRect = new Rect(0, -10, scaleView.getWidth(), scaleView.getHeight());
			Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			textPaint.setStrokeWidth(3);
			textPaint.setTextSize(25);
			String text = getScaleText(zoomIndex);

			// 画背景
			textPaint.setColor(Color.TRANSPARENT);
			// A transparent fill leaves the canvas unchanged.
			canvas.drawRect(textRect, textPaint);

			textPaint.setColor(Color.BLACK);
			Paint.FontMetricsInt fmi = textPaint.getFontMetricsInt();
			// fmi.top is negative. The baseline is placed so the glyph box is centred vertically
			// in textRect: top + (box height - text height) / 2 - fmi.top.
			int dy = textRect.top
					+ ((textRect.bottom - textRect.top - fmi.bottom + fmi.top) / 2)
					- fmi.top;
			textPaint.setTextAlign(Paint.Align.CENTER);

			canvas.drawText(text, textRect.centerX(), dy, textPaint);

			return true;
		}

	}

	/**
	 * Measures only when the cache entry for the current zoom is zero, so each level is measured
	 * once. It projects the map centre to screen, converts the screen points 200 px left and 200
	 * px right of it to world coordinates, and stores 400 / (their distance in metres). It returns
	 * 0 on every path; the useful result is the cache entry. If any conversion yields null, the
	 * entry stays zero and the next call retries.
	 */
	public static int calScalLen() {
		int zoomIndex = CldMapApi.getZoomLevel();
		double scaRatio = 0;
		if (Math.abs(getScaleRatioValue(zoomIndex)) < 0.00001) {
			HPDefine.HPWPoint point = CldMapApi.getMapCenter();
			HPDefine.HPPoint mapCenterPt = CoordinateConverter2.winToPoint(point.x, point.y);
			if (null == mapCenterPt) {
				return 0;
			}

			HPDefine.HPWPoint worldStartPt = CoordinateConverter2.winToWorld(mapCenterPt.x - 200, mapCenterPt.y);
			HPDefine.HPPoint endPt = new HPDefine.HPPoint();
			endPt.setXY(mapCenterPt.x + 200, mapCenterPt.y);
			HPDefine.HPWPoint worldEndPt = CoordinateConverter2.winToWorld(endPt.x, endPt.y);
			if (null == worldStartPt || null == worldEndPt) {
				return 0;
			}

			// World coordinates are truncated to int before the metre distance is computed.
			float scaleMiter = (float) CldNvBaseEnv.getHpSysEnv().getMathAPI().getLengthByMeter((int) worldStartPt.x, (int) worldStartPt.y, (int) worldEndPt.x, (int) worldEndPt.y);
			scaRatio = 400.0 / scaleMiter;
			scaleRatios[zoomIndex] = scaRatio;

		}

		return 0;
	}

	/**
	 * 绘制比例尺
	 */
	public static void drawScale() {
		// Nothing is drawn here. Message 1000 is only posted to the handler, which runs later on
		// that handler's thread.
		if (null != updateHandler) {
			updateHandler.sendEmptyMessage(1000);
		}
	}

	/**
	 * Gates the first branch of drawToDestLine and starts out false.
	 */
	private static boolean destLineEnable = false;

	/**
	 * 绘制本图中心与主图中心的连线，以及两者之间的直线距离；否则在非全程状态下绘制本图中心到目的地的连线。
	 */
	public static void drawToDestLine(HPSysEnv env, int layerIndex) {
		// The first branch draws a 1 dp line between the two map centres plus a distance label.
		// Otherwise, when a route is planned and the whole-route view is off, it draws a 2 dp line
		// from the centre to the destination.
		if (CldMapSurround.destLineEnable
				&& AuthUtil.isBasicVersion()
				&& CldRoute.isPlannedRoute()) {
			final HPDefine.HPWPoint ptWorldStart = CldMapApi.getNMapCenter();
			final HPDefine.HPWPoint ptWorldEnd = CldMapApi.getBMapCenter();

			HPDefine.HPWPoint pt[] = { new HPDefine.HPWPoint(),
					new HPDefine.HPWPoint() };
			pt[0].x = ptWorldStart.x;
			pt[0].y = ptWorldStart.y;

			pt[1].x = ptWorldEnd.x;
			pt[1].y = ptWorldEnd.y;

			final HPGraphicAPI graphicApi = env.getGraphicAPI();
			HPSysEnv hpSysEnv = CldNvBaseEnv.getHpSysEnv();
			// The engine projects the two world points and calls back with screen points. The line
			// is drawn only when exactly two points come back.
			hpSysEnv.getGlobalVars().getMapControl()
					.drawWorldPolyline(pt, 2, new HPMapControl.HPDrawWorldPolylineInterface() {
						@Override
						public int OnDrawWorldPolyline(Object userdata, Object wPointData, int layer) {
							HPDefine.HPLPoint[] lpPoint = (HPDefine.HPLPoint[]) wPointData;

							if (lpPoint.length == 2) {
								graphicApi.drawLine(lpPoint[0], lpPoint[1],
										0xff0000ff, 0, CldModeUtils.dip2px(1), 0, layer);
							}
							return 0;
						}
					}, null, layerIndex);

			// 画中心点之间的直线长度,单位是米
			double scaleMeter = (double) (new HPMathAPI().getLengthByMeter(
					(int) ptWorldEnd.x, (int) ptWorldEnd.y, (int) ptWorldStart.x,
					(int) ptWorldStart.y));

			// The metre distance is truncated to int before formatting.
			String txt = CldDataFromat.meterDis2String((int) scaleMeter, true, true);
			HPDefine.HPIRect rect = new HPDefine.HPIRect();
			float scale = CldNaviSdkUtils.getDisplayScale();
			float scaleFont = CldNaviSdkUtils.getDisplayScale();
			if (!(scale > scaleFont))
				scaleFont = scale;
			// The label's top-left corner is the projected end point, with a 150 × 30 box and a
			// font of 28 × the display scale. It is skipped if projection fails.
			HPDefine.HPPoint mapPoint = CoordinateConverter2.winToPoint(ptWorldEnd.x, ptWorldEnd.y);
			if (null != mapPoint) {
				rect.left = mapPoint.x;
				rect.top = mapPoint.y;
				rect.right = (short) (mapPoint.x + 150);
				rect.bottom = (short) (mapPoint.y + 30);
				graphicApi.drawTextW(layerIndex, txt, rect,
						524428, 0x00000000,
						(int) (scaleFont * 28), 0);
			}
		} else if (!CldMapApi.isWholeRoute() && CldRoute.isPlannedRoute()) {
			/* 放大状态下,全局状态隐藏 */
			final HPDefine.HPWPoint ptWorldStart = CldMapApi.getNMapCenter();
			final HPDefine.HPWPoint ptWorldEnd = CldRoute.getDestination().getPoint();

			HPDefine.HPWPoint pt[] = { new HPDefine.HPWPoint(),
					new HPDefine.HPWPoint() };
			pt[0].x = ptWorldStart.x;
			pt[0].y = ptWorldStart.y;

			pt[1].x = ptWorldEnd.x;
			pt[1].y = ptWorldEnd.y;

			final HPGraphicAPI graphicApi = env.getGraphicAPI();
			HPSysEnv hpSysEnv = CldNvBaseEnv.getHpSysEnv();
			hpSysEnv.getGlobalVars().getMapControl()
					.drawWorldPolyline(pt, 2, new HPMapControl.HPDrawWorldPolylineInterface() {
						@Override
						public int OnDrawWorldPolyline(Object userdata, Object wPointData, int layer) {
							HPDefine.HPLPoint[] lpPoint = (HPDefine.HPLPoint[]) wPointData;

							if (lpPoint.length == 2) {
								graphicApi.drawLine(lpPoint[0], lpPoint[1],
										0xff0000ff, 0, CldModeUtils.dip2px(2), 0, layer);
							}
							return 0;
						}
					}, null, layerIndex);
		}
	}

	/**
	 * 绘制定位circle
	 */
	public static void drawLocCircle(HPSysEnv env, int nlayerIndex) {
		// The location state is read before the enable check, but it is used only in the final
		// block.
		final boolean isLocated = CldLocator.hasLocation();
		if (!locationIconEnable) {
			return;
		}
		HPMapView mapView = env.getMapView();

		HPMapAPI.HPMapCarIconInfo carIconInfo = new HPMapAPI.HPMapCarIconInfo();
		mapView.getCarIconInfo(true, false, carIconInfo);

		// A car point with neither x nor y positive is treated as having no position, so nothing
		// is drawn.
		if (!(carIconInfo.getCarPoint().x > 0 || carIconInfo.getCarPoint().y > 0)) {
			return;
		}

		int zoomIndex = CldMapApi.getZoomLevel();
		// The circle scale is the pixel radius divided by 320. For example, 100 m at 0.5 px/m
		// gives 50 px, so r = 0.15625. An accuracy of 0 keeps r at 1.0 instead of 0.
		locAccuracy = locAccuracy > 200 ? 200 : locAccuracy;
		float carRadius = calCarIconRadius(locAccuracy, zoomIndex);
		float r = 1.0f;
		if (locAccuracy != 0) {
			r = carRadius / 320;
		}
		if (CldMapApi.getMapAngleView() != 3
				&& CldMapApi.getMapAngleView() != 2) {
		}
		// In views 1 and 2 during navigation, an extra image is drawn rotated by (450 - heading) %
		// 360. A heading of 0 gives 90; a heading of 90 gives 0.
		if ((CldMapApi.getMapAngleView() == 1 || CldMapApi
				.getMapAngleView() == 2)
				&& CldGuideRecord.getInStance().isNaviStatu()) {
			float scale = NaviEngineData.getInstance().scale;
			mapView.sameMapToDraw((360 + 90 - carIconInfo.iCarDir) % 360, -1, scale, scale);
			CldMapApi
					.drawPng(env, 1561000, carIconInfo.getCarPoint().x, carIconInfo.getCarPoint().y, 32, nlayerIndex, 0, 0);
			mapView.sameMapToDraw(0, 0, 1, 1);
		}

		// 已定位时绘制定位圈
		if (isLocated) {
			if (Math.abs(scaleFactor) <= 1e-6) {
				scaleFactor = (float) (1 / Math.sqrt(1 - perspectiveRatio * perspectiveRatio));
			}

			if (CldMapApi.getMapAngleView() == 3
					|| CldMapApi.getMapAngleView() == 2) {
			}

			// The circle is not rotated, only scaled by r.
			mapView.sameMapToDraw(0, -1, r, r);

			CldMapApi.drawPng(env, 1492000, carIconInfo.getCarPoint().x, carIconInfo.getCarPoint().y,
					32, nlayerIndex, 0, 0);
			mapView.sameMapToDraw(0, 0, 1, 1);
		}
	}

	/**
	 * 绘制车标圆圈
	 */
	public static void drawCarCircle(HPSysEnv env, int layerIndex) {
		HPMapView mapView = env.getMapView();

		int angleMode = CldMapApi.getMapAngleView();
		// Views 3 and 0 get no car circle.
		if (angleMode == 3 || angleMode == 0) {
			return;
		}

		if (!locationIconEnable) {
			return;
		}

		HPMapAPI.HPMapCarIconInfo carIconInfo = new HPMapAPI.HPMapCarIconInfo();
		mapView.getCarIconInfo(true, false, carIconInfo);

		if (!(carIconInfo.getCarPoint().x > 0 || carIconInfo.getCarPoint().y > 0)) {
			return;
		}
		float scale = NaviEngineData.getInstance().scale;
		if (CldMapApi.getMapAngleView() != 3 && CldMapApi.getMapAngleView() == 2) {
		}

		if (Math.abs(scaleFactor) <= 1e-6) {
			scaleFactor = (float) (1 / Math.sqrt(1 - perspectiveRatio * perspectiveRatio));
		}

		if (CldMapApi.getMapAngleView() == 3 || CldMapApi.getMapAngleView() == 2) {
		}

		float scaleAll = scale;

		int degree = 0;

		// 仅在视角 1、2 下随地图旋转
		if (CldMapApi.getMapAngleView() == 1
				|| CldMapApi.getMapAngleView() == 2) {
			// 720 - rotation keeps the value non-negative for rotations up to 720 before the
			// modulo. For example, a rotation of 30 gives 330.
			degree = (720 - mapView.getRotationAngle()) % 360;
		}

		mapView.sameMapToDraw(degree, -1, scaleAll, scaleAll);
		CldMapApi.drawPng(env, 1489000,
				carIconInfo.getCarPoint().x,
				carIconInfo.getCarPoint().y,
				32, layerIndex, 0, 0);
		mapView.sameMapToDraw(0, 0, 1.0f, 1.0f);
	}

	/**
	 * 绘制车标
	 */
	public static void drawCarIcon(HPSysEnv env, int nlayerIndex) {
		if (!locationIconEnable) {
			return;
		}
		HPMapAPI.HPMapCarIconInfo carIconInfo = new HPMapAPI.HPMapCarIconInfo();
		HPMapView mapView = env.getMapView();
		mapView.getCarIconInfo(true, false, carIconInfo);

		if (!(carIconInfo.getCarPoint().x > 0 || carIconInfo.getCarPoint().y > 0)) {
			return;
		}

		float scale = NaviEngineData.getInstance().scale;

		// While navigating in views 0 to 3, this default image is kept. When not navigating, views
		// 0 and 1 use one alternative and views 2 and 3 another. Any other view always uses
		// 1490000.
		int imgid = 1493000;
		CldLocator.hasLocation();

		switch (CldMapApi.getMapAngleView()) {
		case 0:
		case 1:
			if (!CldGuideRecord.getInStance().isNaviStatu()) {
				imgid = 1490000;
			}
			break;
		case 2:
		case 3:
			if (!CldGuideRecord.getInStance().isNaviStatu()) {
				imgid = 1562000;
			}
			break;
		default:
			imgid = 1490000;
			break;
		}

		// Only cursor modes 0 and 1 draw the icon; mode 2 and any other mode draw nothing.
		switch (mapView.getCursorMode()) {

		case 0:
		case 1:
			if (CldMapApi.getMapAngleView() != 3
					&& CldMapApi.getMapAngleView() == 2) {
			}

			if (Math.abs(scaleFactor) <= 1e-6) {
				scaleFactor = (float) (1 / Math.sqrt(1 - perspectiveRatio * perspectiveRatio));
			}

			// Uses the same heading rotation as drawLocCircle: (450 - iCarDir) % 360, then resets
			// the transform.
			mapView.sameMapToDraw(((360 + 90 - carIconInfo.iCarDir) % 360), -1, scale, scale);
			CldMapApi.drawPng(env, imgid, carIconInfo.getCarPoint().x,
					carIconInfo.getCarPoint().y, 32, nlayerIndex, 0, 0);

			mapView.sameMapToDraw(0, 0, 1, 1);
			break;

		case 2:
			break;
		default:
			break;
		}
	}

	/**
	 * 计算车标半径，遵循比例尺公式： L/R=S/D
	 * 
	 * @param R 误差半径
	 * @param zoomIndex 比例尺级别
	 * @return L = R*S/D
	 */
	private static float calCarIconRadius(int R, int zoomIndex) {
		calScalLen();
		double s = getScaleRatioValue(zoomIndex);
		return (float) (R * s);
	}

	/**
	 * cameraIconScal is latched before the status check, so it is set even when nothing is drawn.
	 * Outside navigation and emulation the method returns, and an image ID of 0 also skips
	 * drawing. It draws a base image, then the camera symbol (ID × 100) 37 × scale px higher.
	 * Coordinates are cast to short.
	 */
	public static void drawRouteCamra(HPCommonAPI.HPCamera camera, HPDefine.HPPoint hPoint,
			int layer) {
		float scale = NaviEngineData.getInstance().scale;
		if (cameraIconScal < 1e-6) {
			cameraIconScal = scale;
		}
		if (!CldGuideRecord.getInStance().isNaviStatu() && !CldGuideRecord.getInStance().isNaviEmulate()) {
			return;
		}
		
		int nImgID = CldGuideUtil.getCameraImageID(camera);
		if (nImgID == 0)
			return;

		HPSysEnv hpSysEnv = CldNvBaseEnv.getHpSysEnv();
		HPMapView mapView = hpSysEnv.getMapView();

		mapView.sameMapToDraw(-2, -2, cameraIconScal, cameraIconScal);

		short x = (short) hPoint.x;
		short y = (short) hPoint.y;
		CldMapApi.drawPng(hpSysEnv, 835000, x, y,
				512, layer, 0, 0);
		CldMapApi.drawPng(hpSysEnv, nImgID * 100, x, y - (int) (37 * scale),
				512, layer, 0, 0);

		mapView.sameMapToDraw(0, 0, -1, -1);
	}

	/**
	 * Same flow as drawRouteCamra, but the safety symbol is raised by 47 × scale px.
	 */
	public static void drawRouteSafety(HPCommonAPI.HPSafety safety,
			HPDefine.HPPoint hPoint, int layer) {
		float scale = NaviEngineData.getInstance().scale;
		if (cameraIconScal < 1e-6) {
			cameraIconScal = NaviEngineData.getInstance().scale;
		}
		if (!CldGuideRecord.getInStance().isNaviStatu() && !CldGuideRecord.getInStance().isNaviEmulate()) {
			return;
		}
		
		int nImgID = CldGuideUtil.getSafetyImageID(safety);
		
		if (nImgID == 0)
			return;

		HPSysEnv hpSysEnv = CldNvBaseEnv.getHpSysEnv();
		HPMapView mapView = hpSysEnv.getMapView();

		mapView.sameMapToDraw(-2, -2, cameraIconScal, cameraIconScal);

		short x = (short) hPoint.x;
		short y = (short) hPoint.y;

		CldMapApi.drawPng(hpSysEnv, 835000, x, y,
				512, layer, 0, 0);

		CldMapApi.drawPng(hpSysEnv, nImgID *100, x, y
				- (int) (47 * scale), 512, layer, 0,
				0);
		mapView.sameMapToDraw(0, 0, -1, -1);
	}

	/**
	 * The start, destination and pass markers are created once, registered with the custom mark
	 * manager, and reused on every call.
	 */
	private static MapMarker startMarker;

	private static MapMarker destMarker;

	private static MapMarker passMarker;

	/**
	 * With a planned route, each present point gets its marker. The marker is added to the manager
	 * only if absent, its position is refreshed on every call, and a shadow is drawn under it.
	 * Only pass index 0 is shown. Without a route, all three markers are removed from the manager.
	 */
	public static void drawRouteSymbol(HPSysEnv env, int nlayerIndex) {
		if (CldRoute.isPlannedRoute()) {
			if (CldRoute.getStart() != null) {
				if (startMarker == null) {
					startMarker = new MapMarker();
					MapMarker.MarkImageDesc startDesc = new MapMarker.MarkImageDesc();
					startDesc.setImageData(new Integer(1066000));
					startMarker.setImageDesc(startDesc);
					startMarker.setAlignType(512);
					startMarker.setPosition(CldRoute.getStart().getPoint());
				}
				if (!(CldCustomMarkManager.getInstatnce().contains(startMarker))) {
					CldCustomMarkManager.getInstatnce().addOverlay(startMarker);
				}
				HPDefine.HPWPoint pt = CldRoute.getStart().getPoint();
				startMarker.setPosition(pt);
				drawMarkShadow(env, nlayerIndex, 1065000, pt);
			}
			if (CldRoute.getDestination() != null) {
				if (destMarker == null) {
					destMarker = new MapMarker();
					MapMarker.MarkImageDesc desDesc = new MapMarker.MarkImageDesc();
					desDesc.setImageData(new Integer(1070000));
					destMarker.setImageDesc(desDesc);
					destMarker.setAlignType(512);
					destMarker.setPosition(CldRoute.getDestination().getPoint());
				}
				if (!(CldCustomMarkManager.getInstatnce().contains(destMarker))) {
					CldCustomMarkManager.getInstatnce().addOverlay(destMarker);
				}
				HPDefine.HPWPoint pt = CldRoute.getDestination().getPoint();
				destMarker.setPosition(pt);
				drawMarkShadow(env, nlayerIndex, 1065000, pt);
			}
			if (RouteValidator.isValidPosition(CldRoute.getPass(0))) {
				if (passMarker == null) {
					passMarker = new MapMarker();
					MapMarker.MarkImageDesc desDesc = new MapMarker.MarkImageDesc();
					desDesc.setImageData(new Integer(1067000));
					passMarker.setAlignType(512);
					passMarker.setImageDesc(desDesc);
					// This initial position is replaced with the pass point later in the same
					// call.
					passMarker.setPosition(CldRoute.getStart().getPoint());
				}
				if (!(CldCustomMarkManager.getInstatnce().contains(passMarker))) {
					CldCustomMarkManager.getInstatnce().addOverlay(passMarker);
				}
				HPDefine.HPWPoint pt = CldRoute.getPass(0).getPoint();
				passMarker.setPosition(pt);
				drawMarkShadow(env, nlayerIndex, 1065000, pt);
			} else {
				// If there is no valid first pass point, its marker is taken off the map.
				CldCustomMarkManager.getInstatnce().remove(passMarker);
			}
		} else {
			CldCustomMarkManager.getInstatnce().remove(startMarker);
			CldCustomMarkManager.getInstatnce().remove(destMarker);
			CldCustomMarkManager.getInstatnce().remove(passMarker);
		}
	}

	/**
	 * 画标记阴影。
	 * 
	 * @param nlayerIndex 图层
	 * @param imgId 图元
	 * @param wPoint 世界坐标
	 */
	private static void drawMarkShadow(HPSysEnv env, int nlayerIndex, int imgId,
			HPDefine.HPWPoint wPoint) {
		// The shadow is skipped when projection fails or when either screen coordinate is not
		// positive. Views 2 and 3 use the (-2, -2) transform, other views use (0, -1), and the
		// transform is reset afterwards.
		HPMapView mapView = env.getMapView();
		float scale = NaviEngineData.getInstance().scale;
		HPDefine.HPPoint lPoint = CoordinateConverter2.winToPoint(wPoint.x, wPoint.y);
		if (null == lPoint || lPoint.x <= 0 || lPoint.y <= 0) {
			return;
		}
		if (CldMapApi.getMapAngleView() == 3
				|| CldMapApi.getMapAngleView() == 2) {
			mapView.sameMapToDraw(-2, -2, scale, scale);
		} else {
			mapView.sameMapToDraw(0, -1, scale, scale);
		}
		CldMapApi.drawPng(env, imgId, lPoint.x, lPoint.y, 512, nlayerIndex, 0, 0);
		mapView.sameMapToDraw(0, 0, 1, 1);
	}

	/**
	 * 将 Drawable 按指定宽高绘制为 Bitmap
	 */
	private static Bitmap drawableToBitmap(Drawable drawable, int orgWidth,
			int orgHeight, int margin) {

		// Returns null for a null drawable. Otherwise it creates a bitmap of exactly orgWidth ×
		// orgHeight: ARGB_8888 when the drawable may be transparent, RGB_565 (no alpha) when it is
		// opaque. The drawable is stretched to fill the bitmap through setBounds.
		Bitmap bitmap = null;
		if (drawable != null) {
			drawable.getIntrinsicWidth();
			drawable.getIntrinsicHeight();
			bitmap = Bitmap
					.createBitmap(
							orgWidth,
							orgHeight,
							(drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
									: Bitmap.Config.RGB_565));

			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, orgWidth, orgHeight);
			drawable.draw(canvas);
		}
		return bitmap;
	}

}

/*
 * Static helpers over the map engine objects reached through CldNvBaseEnv.getHpSysEnv(), covering
 * drawing on map layers and reading or changing map state. The drawing helpers turn Android ARGB
 * colors into the engine's byte order and work out an aligned, scaled draw position. They draw a
 * picture from the engine's picture cache when it already holds it; otherwise they load the
 * picture's info and record its size in a local size table for the next cached draw. The state
 * helpers handle the map center, cursor mode, view mode, look-down angle, zoom index, symbol set
 * and whole-route view. The static fields are shared by all callers: wholeRouteShown pairs
 * showWholeRoute with cancelWholeRoute, and overlookAngleChanged is set by setMapAngleView and
 * consumed by notifyOverlookAngleChange, which a caller must invoke afterwards to reach the
 * listener.
 */
package com.belbetra.nv.map;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Display;

import com.belbetra.log.CldLog;
import com.belbetra.nv.datastruct.NaviEngineData;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.geometry.GeometryUtil;
import com.belbetra.nv.location.CoordinateConverter2;
import com.belbetra.nv.route.CldRoute;

import hmi.facades.HWDrawableLauncher;
import hmi.facades.HWPicresAPI;
import hmi.mapctrls.HPMapAPI;
import hmi.mapctrls.HPMapControl;
import hmi.mapctrls.HPMapView;
import hmi.packages.HPDefine;
import hmi.packages.HPGraphicAPI;
import hmi.packages.HPMapWarper;
import hmi.packages.HPSysEnv;
import hmi.packages.HPWindowManager;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class CldMapApi {

	/**
	 * Read only by the no-argument showWholeRoute(); while it is null that method returns false
	 * without touching the map.
	 */
	protected static HPMapAPI.HPMapScreenSettings screenSettings;
	
	/** 图片资源尺寸缓存 */
	private static Hashtable<Integer, HPDefine.HPSize> enginePicCache;
	
	/**
	 * 最大视角角度
	 */
	private static int maxLookDownAngle = -1;
	/** 视角是否已经改变 */
	private static boolean overlookAngleChanged = false;
	/**
	 * A single listener slot: a new registration replaces the old one, and while it is null,
	 * notifyOverlookAngleChange keeps the pending change flag set.
	 */
	private static OnOverlookAngleChangeListener overlookAngleListener;
	/**
	 * The last value applied through setMapAngleView. It is never read back from the engine, so a
	 * direct setMapViewMode call leaves it stale.
	 */
	private static int mapAngleView = CldMapAngleView.HmiMapViewMode_north_2D;
	
	/**
	 * True from a successful showWholeRoute until cancelWholeRoute. Each of the two methods
	 * refuses to act when the flag is in the wrong state.
	 */
	private static boolean wholeRouteShown = false;
	
	/**
	 * Numeric switch modes; DRAW_TIME_SHARE_VECTOR is the bitwise union of the two single modes (1
	 * | 2 = 3).
	 */
	public static class TitleSWithWord {
	    public final static int DRAW_NONE = 0;
	    public final static int DRAW_TIME_SHARE = 1;
	    public final static int DRAW_VECTOR = 2;
	    public final static int DRAW_TIME_SHARE_VECTOR = 3;
	}
	
	/**
	 * Values held in mapSymbolType and accepted by switchMapSymbol; any other value loads nothing.
	 */
	public static class MapSymbolType {
		public final static int map = 0;
		public final static int navi = 1;
	}
    
	/**
	 * These values equal the view-mode numbers that setMapAngleView passes to setMapViewMode.
	 * getMapLookDownAngle treats modes 0 and 1 (the 2D ones) as having no look-down angle.
	 */
	public static class CldMapAngleView {
		public static final int HmiMapViewMode_north_2D = 0;//北首向2d地图
		public static final int HmiMapViewMode_turn_2D = 1;//车首向2d地图
		public static final int HmiMapViewMode_turn_3D = 2;//车首向3d地图地图
		public static final int HmiMapViewMode_north_3D = 3;//北首向3d地图
	}
	
	/**
	 * Receives the value of getMapLookDownAngle(), which is 0 while the map is in a 2D view mode.
	 */
	public interface OnOverlookAngleChangeListener {
		public void onOverlookAngleChange(int mapOverlookAngle);	
	}
	/**
	 * Thrown by switchMapSymbol with the text "loadSymbol ret" followed by the last load result,
	 * or followed by 10000 when loadSymbol itself threw.
	 */
	@SuppressWarnings("serial")
	static public class MapSymbolChangeException extends Exception {
		MapSymbolChangeException(){
		}
		MapSymbolChangeException(String value){
			super(value);
		}
	}
	
	private static byte[] byteTable = new byte[] { (byte) 0x4c, (byte) 0x48,
			(byte) 0x44, (byte) 0x40, (byte) 0x28, (byte) 0x26, (byte) 0x28,
			(byte) 0x28, (byte) 0x28, (byte) 0x28, (byte) 0x28, (byte) 0x28,
			(byte) 0x28, (byte) 0x28, (byte) 0x28, (byte) 0x28, (byte) 0x28,
			(byte) 0x28, (byte) 0x28, (byte) 0x28 };
	
	/** 视角 */
	private static int lookDownAngle = -1;
	/**
	 * The symbol set last loaded successfully. It starts as map, so a request for map before any
	 * load returns 1 and loads nothing.
	 */
	private static int mapSymbolType = MapSymbolType.map;
	
	/**
	 * Keeps the alpha and green bytes and swaps the red and blue bytes; for example, 0xFF112233
	 * becomes 0xFF332211. The signed >>24 on the alpha byte is harmless because the following <<24
	 * shifts out the sign-extended bits.
	 */
	protected static int androidColor2EnginColor(int ccolor){
		return ((((ccolor&0xff000000)>>24)<<24) | ((ccolor&0xff)<<16) |(((ccolor&0xff00)>>8)<<8) | (((ccolor&0xff0000)>>16)));
	}
	
	
	/**
	 * Applies the same red/blue swap in place to every pixel, with alpha and green unchanged; for
	 * example, 0x80FF0000 becomes 0x800000FF. An empty array is left as it is.
	 */
	static void argb2Rgba(int[] intArray) {
        for (int i = 0; i < intArray.length; i++) {
        	int data = intArray[i];
        	data = ((((data&0xff000000)>>24)<<24) | ((data&0xff)<<16) |(((data&0xff00)>>8)<<8) | (((data&0xff0000)>>16)));
        	intArray[i] = data;
        }
	}
	
	
	
	/**
	 * 取消全览
	 * @return 操作是否成功
	 */
	public static boolean cancelWholeRoute(){
		boolean ret = false;
		// The view, control, engine data and warper are fetched before the state check, so the map
		// view must already exist even when nothing will change.
		HPMapView hpMapView = CldNvBaseEnv.getHpSysEnv().getMapView();
		HPMapControl hpMapControl = CldNvBaseEnv.getHpSysEnv().getGlobalVars().getMapControl();
		NaviEngineData engineData = NaviEngineData.getInstance();
		HPMapWarper mapWarper = hpMapView.getMapWarper();
		
		// Acts only while the whole-route view is on. It restores the full-screen view rect and
		// cursor, re-enables map events, and returns true; otherwise it returns false.
		if (hpMapControl != null && wholeRouteShown) {
			Display display = new HPWindowManager(CldNvBaseEnv.getAppContext()).getDefaultDisplay();
			
			// viewRect and cursorPoint are the shared NaviEngineData objects, changed in place. On
			// a 1280x720 display the rect becomes (0,0)-(1279,719) and the cursor (639,359).
			HPDefine.HPLRect rect = engineData.viewRect;	
			rect.top = 0;
			rect.left = 0;
			rect.right = display.getWidth() - 1;
			rect.bottom = display.getHeight() - 1;
			HPDefine.HPPoint cursorPoint = engineData.cursorPoint;
			cursorPoint.x = (short) ((display.getWidth() - 1) / 2);
			cursorPoint.y = (short) ((display.getHeight() - 1) / 2);

			// The flag is cleared before the engine call, so a later showWholeRoute is accepted
			// again.
			wholeRouteShown = false;
			if (mapWarper != null) {
				mapWarper.setIsDisableEvents(false);
			}
			hpMapControl.showWholeRoute(0, 0);
			ret = true;
		}
		
		return ret;
	}
	
	/**
	 * Empties the size table under its own lock but keeps the table object. Nothing happens when
	 * the table has not been created yet.
	 */
	private static void cleartEnginePicCache() {
		if (enginePicCache != null) {
			synchronized (enginePicCache) {
				enginePicCache.clear();
			}
		}
	}
	
	/**
	 * Drops the size table entirely; the next getEnginePicCache or setEnginePicCache recreates it
	 * empty. System.gc() is only a request to the runtime.
	 */
	public static void destroy() {
		cleartEnginePicCache();
		enginePicCache = null;
		System.gc();
	}
	
	/**
	 * 以固定大小、指定比例绘制图片
	 * @param env
	 * @param nUID 图片sid
	 * @param nX
	 * @param nY
	 * @param alignMode 以绘制点为中心的对齐模式
	 * @param cacheId 缓存静态地图， 为1，非静态地图设置为0
	 * @param xScale
	 * @param yScale
	 */
	public static void draw2dScalPng(HPSysEnv env, int nUID, int nX, int nY, int alignMode,
			int cacheId, float xScale, float yScale) {
		// Puts the view into its scaled-draw state at (-2,-2) with the given scales, draws the
		// picture the same way drawPng does, then resets the state to (0,0) with scale 1.0.
		HPMapView mapView = env.getMapView();
		mapView.sameMapToDraw(-2, -2, xScale, yScale);
		
		HWPicresAPI hwPicresAPI = (HWPicresAPI)env.getPicresAPI();
		HPGraphicAPI pGraphicAPI = env.getGraphicAPI();
		// A nonzero handle means the engine has already cached this picture for cacheId. In that
		// case the size must come from the local table, and if no size was recorded, nothing is
		// drawn.
		int nBmpCacheUid = pGraphicAPI.getPicCacheByUID(nUID, cacheId);
		if (0 != nBmpCacheUid) {
			HPDefine.HPSize size = getEnginePicCache(nUID);
			if (size != null) {
				int nWidth = size.width;
				int nHeight = size.height;
				float scale = NaviEngineData.getInstance().scale;
				float s;
				// The alignment scale is the smaller of the two scales when both are nonzero; for
				// example, 1.5 and 0.8 give 0.8. If either is 0, the engine-wide NaviEngineData
				// scale is used.
				if (0.0f != xScale && 0.0f != yScale) {
					s = Math.min(xScale, yScale);
				} else {
					s = scale;
				}
				HPDefine.HPPoint posPoint = getDrawPngPosition(nX, nY, nWidth, nHeight, alignMode, s);
				// The cached draw is given the unscaled recorded size; only the position takes the
				// scale into account.
				pGraphicAPI.drawPicInCache(posPoint.x, posPoint.y, size.width, size.height, nBmpCacheUid, cacheId);
			}	
		} else {
			// First draw of this picture: its size is recorded so that later cached draws can
			// position it. If the picture is unknown, nothing is drawn.
			HWPicresAPI.HWPRImage imageInfo = hwPicresAPI.getImageInfoByUId(nUID);
			if (null != imageInfo) {
	            int nWidth = imageInfo.uiWidth;
	            int nHeight = imageInfo.uiHeight;
	            float scale = NaviEngineData.getInstance().scale;
	            float s;
				if (0.0f != xScale && 0.0f != yScale) {
					s = Math.min(xScale, yScale);
				} else {
					s = scale;
				}
	            HPDefine.HPPoint posPoint = getDrawPngPosition(nX, nY, nWidth, nHeight, alignMode, s);
	            setEnginePicCache(nUID, new HPDefine.HPSize(imageInfo.uiWidth, imageInfo.uiHeight));
	            pGraphicAPI.drawPng(posPoint.x, posPoint.y, nUID, cacheId);
	        }
		}
		
		// The release runs in both branches, including with handle 0 when the picture was not
		// cached.
		pGraphicAPI.releasePicCache(nBmpCacheUid, cacheId);
		mapView.sameMapToDraw(0, 0, 1.0f, 1.0f);
	}
	
	/**
	 * Positions the bitmap with scale 1. For that scale, modes 1, 16 and 256 put the left edge at
	 * nX, while modes 4, 64 and 1024 put it at nX minus the full width. The pixels are copied row
	 * by row, their red and blue bytes are swapped, and they are handed to the engine as a matrix.
	 */
	public static void drawBitmap(HPSysEnv env, Bitmap bitmap, int nX, int nY, int alignMode, int nLayer) {
		HPGraphicAPI pGraphicAPI = env.getGraphicAPI();
		int nWidth = bitmap.getWidth();
		int nHeight = bitmap.getHeight();
		HPDefine.HPPoint posPoint = getDrawPngPosition(nX, nY, nWidth, nHeight, alignMode, 1);
		int pixels[] = new int[nWidth * nHeight];
		bitmap.getPixels(pixels, 0, nWidth, 0, 0, nWidth, nHeight);
		argb2Rgba(pixels);
		pGraphicAPI.drawRgbMatrix(posPoint.x, posPoint.y, bitmap.getWidth(), bitmap.getHeight(), pixels, nLayer, 4);
	}

	public static void drawLine(HPSysEnv env, HPDefine.HPLPoint pt1, HPDefine.HPLPoint pt2, int color, int lineWidth, int drawLayer) {
		HPGraphicAPI pGraphicAPI = env.getGraphicAPI();
		// Only the stroke color is converted to engine byte order.
		pGraphicAPI.drawLine(pt1, pt2, androidColor2EnginColor(color), 0, lineWidth, 0, drawLayer);
	}

	/**
	 * 以指定宽高绘制图片（固定大小）
	 * @param env
	 * @param nUID 图片sid
	 * @param nX
	 * @param nY
	 * @param alignMode 以绘制点为中心的对齐模式
	 * @param cacheId 缓存静态地图， 为1，非静态地图设置为0
	 * @param xScale
	 * @param yScale
	 */
	public static void drawPng(HPSysEnv env, int nUID, int nX, int nY, int alignMode,
			int cacheId, float xScale, float yScale) {
		HWPicresAPI hwPicresAPI = (HWPicresAPI)env.getPicresAPI();
		HPGraphicAPI pGraphicAPI = env.getGraphicAPI();
		
		// Same cache-or-load flow as draw2dScalPng, but the view's scaled-draw state is left
		// untouched.
		int nBmpCacheUid = pGraphicAPI.getPicCacheByUID(nUID, cacheId);
		if (0 != nBmpCacheUid) {
			HPDefine.HPSize size = getEnginePicCache(nUID);
			if (size != null) {
				int nWidth = size.width;
				int nHeight = size.height;
				float scale = NaviEngineData.getInstance().scale;
				float s;
				if (0.0f != xScale && 0.0f != yScale) {
					s = Math.min(xScale, yScale);
				} else {
					s = scale;
				}
				HPDefine.HPPoint posPoint = getDrawPngPosition(nX, nY, nWidth, nHeight, alignMode, s);
				// The cached picture is drawn at its recorded, unscaled width and height.
				pGraphicAPI.drawPicInCache(posPoint.x, posPoint.y, nWidth, nHeight, nBmpCacheUid, cacheId);
			}
		} else {
			HWPicresAPI.HWPRImage imageInfo = hwPicresAPI.getImageInfoByUId(nUID);
			if (null != imageInfo) {
	            int nWidth = imageInfo.uiWidth;
	            int nHeight = imageInfo.uiHeight;
	            float scale = NaviEngineData.getInstance().scale;
	            float s;
				if (0.0f != xScale && 0.0f != yScale) {
					s = Math.min(xScale, yScale);
				} else {
					s = scale;
				}
	            HPDefine.HPPoint posPoint = getDrawPngPosition(nX, nY, nWidth, nHeight, alignMode, s);
	            // The size is stored before drawPng, so the next call for this id and cacheId can
	            // take the cached branch.
	            setEnginePicCache(nUID, new HPDefine.HPSize(imageInfo.uiWidth, imageInfo.uiHeight));
	            pGraphicAPI.drawPng(posPoint.x, posPoint.y, nUID, cacheId);
	        }
		}
		
		// This runs whether or not a cache handle was obtained.
		pGraphicAPI.releasePicCache(nBmpCacheUid, cacheId);
	}

	/**
	 * 以指定宽高绘制图片，指定动静地图状态及动静地图缩放比
	 * @param env
	 * @param nUID 图片sid
	 * @param nX
	 * @param nY
	 * @param alignMode 以绘制点为中心的对齐模式
	 * @param cacheId 缓存静态地图， 为1，非静态地图设置为0
	 * @param x 静态地图窗口左上角点象素x
	 * @param y 静态地图窗口左上角点象素y
	 * @param xScale
	 * @param yScale
	 */
	public static void drawPng(HPSysEnv env, int nUID, int nX, int nY, int alignMode,
			int cacheId, int x, int y, float xScale, float yScale) {
		HPMapView mapView = env.getMapView();
		// The window origin x,y and the scales are set only for this draw and are reset to the
		// default state afterwards. The same scales also choose the alignment scale inside
		// drawPng.
		mapView.sameMapToDraw(x, y, xScale, yScale);
		drawPng(env, nUID, nX, nY, alignMode, cacheId, xScale, yScale);
		mapView.sameMapToDraw(0, 0, 1.0f, 1.0f);
	}
	
	/**
	 * 以指定线颜色画折线
	 * @param points
	 *            象素点数组
	 * @param color
	 *            象素点颜色
	 * @param width
	 *            线宽
	 * @param nLayer
	 *            绘制层
	 */
	public static void drawPolyLine(HPSysEnv env, HPDefine.HPLPoint[] points, int nSize, int color, int width, int nLayer) {
		HPGraphicAPI pGraphicAPI = env.getGraphicAPI();
		// The color is converted to engine byte order; nSize tells the engine how many points of
		// the array to use.
		pGraphicAPI.drawPolyLine(points, nSize, androidColor2EnginColor(color), 0, width, 0, nLayer);
	}
	
	/**
	 * 使用指定的纹理图片绘制多段线
	 * @param pp
	 * @param nSize
	 * @param nRid
	 * @param nLayer
	 * @return
	 */
	public static int drawPolyLineOfTexture(int nLayer, HPDefine.HPLPoint[] pp, int nSize, int nRid){
		int Ret = -1;
		HPGraphicAPI gApi = CldNvBaseEnv.getHpSysEnv().getGraphicAPI();
		HWPicresAPI mApi = (HWPicresAPI)CldNvBaseEnv.getHpSysEnv().getPicresAPI();
		int clrbk = 1;
		// The image is looked up under nRid*100; for example, nRid 37 reads id 3700. A null result
		// returns -1, and a Drawable of another type makes the cast throw ClassCastException.
		BitmapDrawable bitmapDrawable=(BitmapDrawable) mApi.loadImageByUId(nRid*100);
		if(bitmapDrawable == null){
			return -1;
		}
        int nWidth = bitmapDrawable.getBitmap().getWidth();
        int nHeight = bitmapDrawable.getBitmap().getHeight();
        Bitmap bt=bitmapDrawable.getBitmap();
        int pixels[] = new int[nWidth * nHeight];
        // The pixels are passed as Android ARGB without the red/blue swap that drawBitmap applies.
        // On success the method returns 0.
        bt.getPixels(pixels, 0, nWidth, 0, 0, nWidth, nHeight);
        gApi.drawPolyLineOfTexture(pp, nSize, pixels, nWidth, nHeight, clrbk, nLayer);
        Ret = 0;
        
		return Ret;
	}
	
	/**
	 * 使用指定的纹理图片绘制多段线
	 * 
	 * @param nLayer
	 * @param pp
	 * @param nSize
	 * @param nRid
	 */
	public static int drawPolyLineofPng(int nLayer, HPDefine.HPLPoint[] pp, int nSize, int nRid) {
		HPGraphicAPI pGraphicAPI = CldNvBaseEnv.getHpSysEnv().getGraphicAPI();
		HWPicresAPI pPicresAPI = (HWPicresAPI)CldNvBaseEnv.getHpSysEnv().getPicresAPI();
		
		// 获取缓存句柄
		int nBmpCacheUid = pGraphicAPI.getPicCacheByUID(nRid, nLayer);
		if (0 != nBmpCacheUid) {
			// 绘制已经缓存的资源
			HPDefine.HPSize size = getEnginePicCache(nRid);
			if (size != null) {
				// The cached texture is drawn with the recorded size narrowed to short. If no size
				// was recorded, nothing is drawn.
				pGraphicAPI.drawPolyLineInCache(pp, nSize, nBmpCacheUid, (short) size.width, (short) size.height,
						1, nLayer);
			}
		} else {
			// 使用OEM提供的缓存句柄添加缓存
			HWPicresAPI.HWPRImage imginfo = pPicresAPI.getImageInfoByUId(nRid);
			if (imginfo != null) {
				setEnginePicCache(nRid, new HPDefine.HPSize(imginfo.uiWidth, imginfo.uiHeight));
				pGraphicAPI.drawPolyLineOfPngEx(pp, nSize, nRid, 1, nLayer);
			}
		}
		pGraphicAPI.releasePicCache(nBmpCacheUid, nLayer);
		// This returns the cache handle fetched above, not a draw status. The handle is 0 when the
		// picture was not yet cached.
		return nBmpCacheUid;

	}
	
	/**
	 * Both the fill and the outline colors are converted to engine byte order; the engine's return
	 * value is passed through.
	 */
	protected static int drawPolygon(HPSysEnv env, HPDefine.HPLPoint[] pPoint, int nNbPoint,
			int mode, int nFillColor, int nOutLineColor,
			int nLineWidth, int nDrawLayer, int type, byte[] fillBitmapData,
			int pixMap) {
		HPGraphicAPI pGraphicAPI = env.getGraphicAPI();
		return pGraphicAPI.drawPolygon(pPoint, nNbPoint, mode,
				androidColor2EnginColor(nFillColor), androidColor2EnginColor(nOutLineColor),
				nLineWidth, nDrawLayer, type, fillBitmapData, pixMap);
	}

	public static void drawRect(HPSysEnv env, HPDefine.HPLRect rect, int color, int fillColor, int lineWidth, int nLayer) {
		HPGraphicAPI pGraphicAPI = env.getGraphicAPI();
		// Unlike the other draw helpers, both colors are passed unconverted, so callers must
		// supply them already in engine byte order.
		pGraphicAPI.drawRectangle(rect, color, fillColor, lineWidth, nLayer);
	}
	
	/**
	 * 静态字符串
	 * 
	 * @param nFont
	 *            字体大小 HPDefine.LEN_FONT_SIZE_10/12/14/16
	 * @param strText
	 * @param rect
	 *            区域
	 * @param crFont
	 *            文字颜色
	 * @param crBk
	 * @param nAlign
	 *            文字对齐方式
	 * @param nLayer
	 *            层顺序
	 */
	public static void drawText(int nFont, String strText, HPDefine.HPIRect rect, int crFont, int crBk, int nAlign, int nLayer) {
		HPGraphicAPI pGraphicAPI = CldNvBaseEnv.getHpSysEnv().getGraphicAPI();
		// The text and background colors are both converted to engine byte order before drawing.
		pGraphicAPI.drawTextW(nFont, strText, rect, androidColor2EnginColor(crFont), androidColor2EnginColor(crBk), nAlign, nLayer);
	}

	/**
	 * 旋转文字
	 * @param nFont
	 * @param strText
	 *            字符串
	 * @param rect
	 *            文字显示范围
	 * @param crFont
	 *            文字颜色
	 * @param crBk
	 * @param nAlign
	 *            文字对齐位置
	 * @param nLayer
	 *            层顺序
	 * @param ptRotation
	 * @param nOffestX
	 * @param nOffestY
	 */
	public static void drawText(int nFont, String strText, HPDefine.HPIRect rect, int crFont, int crBk, int nAlign, int nLayer, HPDefine.HPPoint ptRotation,
			int nOffestX, int nOffestY) {
		HPGraphicAPI pGraphicAPI = CldNvBaseEnv.getHpSysEnv().getGraphicAPI();
		// The offsets are narrowed to short, so values outside -32768..32767 wrap.
		pGraphicAPI.drawRotationTextW(nFont, strText, rect, androidColor2EnginColor(crFont), androidColor2EnginColor(crBk), nAlign, nLayer, ptRotation, 
				(short) nOffestX, (short)nOffestY);
	}

	/**
	 * 以指定线颜色画折线
	 * 
	 * @param pWPoint
	 *            经纬点数组
	 * @param color
	 *            象素点颜色
	 * @param width
	 *            线宽
	 * @param nDrawLayer
	 *            绘制层
	 */
	public static void drawWorldPolyLine(final HPSysEnv env, HPDefine.HPWPoint[] pWPoint, int nSize, final int color, final int width, int nDrawLayer) {
		// The engine projects the world points and calls back with pixel polylines. Each callback
		// draws the whole array it receives, whatever nSize was, on the layer the engine passes
		// back. That is why env, color and width are final.
		CldNvBaseEnv.getHpSysEnv().getGlobalVars().getMapControl().drawWorldPolyline(pWPoint, nSize, new HPMapControl.HPDrawWorldPolylineInterface() {

					@Override
					public int OnDrawWorldPolyline(Object param, Object pPolylinelist, int drawLayer) {
						HPDefine.HPLPoint[] pLPoint = (HPDefine.HPLPoint[]) pPolylinelist;
						drawPolyLine(env, pLPoint, pLPoint.length, color, width, drawLayer);
						return 0;
					}
				}, null, nDrawLayer);
	}
	
	/**
	 * 以指定图片形状的丝带绘制折线
	 * @param nLayer
	 * @param pp
	 * @param nSize
	 * @param nRid
	 */
	public static int drawWorldPolyLineOfPng(int nLayer, HPDefine.HPWPoint[] pp, int nSize, int nRid) {
		HPGraphicAPI pGraphicAPI = CldNvBaseEnv.getHpSysEnv().getGraphicAPI();
		HWPicresAPI pPicresAPI = (HWPicresAPI)CldNvBaseEnv.getHpSysEnv().getPicresAPI();
		
		// 获取缓存句柄
		int nBmpCacheUid = pGraphicAPI.getPicCacheByUID(nRid, nLayer);
		if (0 != nBmpCacheUid) {
			// 绘制已经缓存的资源
			HPDefine.HPSize size = getEnginePicCache(nRid);
			if (size != null) {
				pGraphicAPI.drawWorldPolyLineInCache(pp, nSize, nBmpCacheUid,
						(short) size.width, (short) size.height, (byte) 1,
						(byte) 1, (byte) 1, (short) nLayer);
			}
		} else {
			// 使用OEM提供的缓存句柄添加缓存
			HWPicresAPI.HWPRImage imginfo = pPicresAPI.getImageInfoByUId(nRid);
			if (imginfo != null) {
				setEnginePicCache(nRid,new HPDefine.HPSize(imginfo.uiWidth, imginfo.uiHeight));
				pGraphicAPI.drawWorldPolyLineOfPngEx(pp, nSize, nRid, (byte) 1, (byte) 1, (byte) 1, (short) nLayer) ;
			}
		}
		// Returns the result of the release call rather than a draw status or the cache handle.
		return pGraphicAPI.releasePicCache(nBmpCacheUid, nLayer);
	}

	public static int drawWorldPolygon(HPSysEnv env, ArrayList<HPDefine.HPWPoint> pWPoint, int nSize, int mode, int nFillColor, int nOutLineColor, int nLineWidth, int nDrawLayer, int type,
			byte[] fillBitmapData, int pixMap) {
		// A null or empty point list returns -1 without projecting anything.
		if (pWPoint == null || pWPoint.size() == 0) {
			return -1;
		}

		/* 拷贝到新数组 */
		ArrayList<HPDefine.HPPoint> saltPoint = new ArrayList<HPDefine.HPPoint>();
		// Each world point is projected to window pixels. A pixel that equals any earlier kept
		// pixel, not just the previous one, is dropped; for example, projections A, B, A, C keep
		// A, B, C.
		for (HPDefine.HPWPoint point : pWPoint) {
			HPDefine.HPPoint mousePoint = new HPDefine.HPPoint();
			CldNvBaseEnv.getHpSysEnv().getGlobalVars().getMapProjection().worldToWinByVsn(pixMap, point, mousePoint);
			if (mousePoint != null) {
				boolean isSame = false;
				for (HPDefine.HPPoint tempPoint : saltPoint) {
					if (mousePoint.x == tempPoint.x && mousePoint.y == tempPoint.y) {
						isSame = true;
						break;
					}
				}
				if (!isSame)
					saltPoint.add(mousePoint);
			}
		}

		HPDefine.HPLPoint[] tPPoint;
		if (saltPoint.size() > 0) {
			// 闭合丝带
			tPPoint = new HPDefine.HPLPoint[saltPoint.size() + 1];
			int nCount = 0;
			int i = 0;
			for (i = 0; i < saltPoint.size(); i++) {
				HPDefine.HPPoint mousePoint = saltPoint.get(i);
				tPPoint[i] = new HPDefine.HPLPoint();
				tPPoint[i].x = mousePoint.x;
				tPPoint[i].y = mousePoint.y;
				nCount++;
			}

			// 判断多边形是否闭合
			if ((tPPoint[nCount - 1].x != tPPoint[0].x) || (tPPoint[nCount - 1].y != tPPoint[0].y)) {
				tPPoint[i] = new HPDefine.HPLPoint();
				tPPoint[i].x = tPPoint[0].x;
				tPPoint[i].y = tPPoint[0].y;
				nCount++;
			}
			return drawPolygon(env, tPPoint, nCount, mode, nFillColor,nOutLineColor, nLineWidth, nDrawLayer, type, fillBitmapData, pixMap);
		}
		return -1;
	}
	

	/**
	 * Reads the center of kind 1, the same kind setBMapCenter writes; getNMapCenter and
	 * getMapCenter use kinds 0 and 2.
	 */
	public static HPDefine.HPWPoint getBMapCenter(){
		HPDefine.HPWPoint point=new HPDefine.HPWPoint();
		CldNvBaseEnv.getHpSysEnv().getMapView().getCenter(1, point);
		return point;
	}

	/**
	 * 根据对齐模式和缩放比计算图片的绘制位置
	 */
	private static HPDefine.HPPoint getDrawPngPosition(int nX, int nY, int nWidth, int nHeight, int alignMode,
													   float scal) {
		HPDefine.HPPoint drawPos = new HPDefine.HPPoint();
		// The mode picks a column and a row. For x: 1, 16 and 256 give nX+w*(s-1)/2; 2, 32 and 512
		// give nX-w/2; 4, 64 and 1024 give nX-w*(s+1)/2. The row follows the same pattern for y
		// (1-2-4, 16-32-64, 256-512-1024). With w=40, h=20 and s=1, mode 1024 gives (nX-40, nY-20)
		// and mode 32 gives (nX-20, nY-10). Any other mode returns the newly constructed point
		// unchanged, and all results are narrowed to short.
		switch(alignMode){
		case 1:
			drawPos.x = (short) (nX + (nWidth * 0.5 * (scal - 1)));
			drawPos.y = (short) (nY + (nHeight * 0.5 * (scal - 1)));
			break;
        case 2:
        	drawPos.x = (short) (nX - (nWidth / 2));
			drawPos.y = (short) (nY + (nHeight * 0.5 * (scal - 1)));
			break;
        case 4:
			drawPos.x = (short) (nX - (nWidth * 0.5 * (scal + 1)));
			drawPos.y = (short) (nY + (nHeight * 0.5 * (scal - 1)));
			break;
        case 16:
        	drawPos.x = (short) (nX + (nWidth * 0.5 * (scal - 1)));
			drawPos.y = (short) (nY - (nHeight / 2));
			break;
        case 32:
        	drawPos.x = (short) (nX - (nWidth / 2));
			drawPos.y = (short) (nY - (nHeight / 2));
			break;
        case 64:
        	drawPos.x = (short) (nX - (nWidth * 0.5 * (scal + 1)));
			drawPos.y = (short) (nY - (nHeight / 2));
			break;
        case 256:
        	drawPos.x = (short) (nX + (nWidth * 0.5 * (scal - 1)));
			drawPos.y = (short) (nY - (nHeight * 0.5 * (scal + 1)));
			break;
        case 512:
        	drawPos.x = (short) (nX - (nWidth / 2));
			drawPos.y = (short) (nY - (nHeight * 0.5 * (scal + 1)));
			break;
        case 1024:
        	drawPos.x = (short) (nX - (nWidth * 0.5 * (scal + 1)));
			drawPos.y = (short) (nY - (nHeight * 0.5 * (scal + 1)));
			break;
    	}
		return drawPos;
	}

	/**
	 * Creates the table on first use. Returns null when no size has been recorded for uId.
	 */
	public static HPDefine.HPSize getEnginePicCache(int uId) {
		if (enginePicCache == null) {
			enginePicCache = new Hashtable<Integer, HPDefine.HPSize>();
		}
		synchronized (enginePicCache) {
			HPDefine.HPSize obj = null;
			if (enginePicCache.containsKey(uId)) {
				obj = enginePicCache.get(uId);
			}
			return obj;
		}
	}
	
    /**
     * Returns the cached angle-view value; the engine is not queried.
     */
    public static int getMapAngleView() {
    	return mapAngleView;
	}
    
    /**
     * 获取地图中心
     * @return
     */
    public static HPDefine.HPWPoint getMapCenter() {
		HPDefine.HPWPoint point = new HPDefine.HPWPoint();
		CldNvBaseEnv.getHpSysEnv().getMapView().getCenter(2, point);
		return point;
    }
	
	/**
	 * 获取地图模式：HPMapCursormode_global, HPMapCursormode_align, HPMapCursormode_free,
	 */
	public static int getMapCursorMode() {
		// Returns 0 when there is no map view.
		HPMapView mapView = CldNvBaseEnv.getHpSysEnv().getMapView();
        int mode = 0;
        if(mapView!=null){
        	mode =  mapView.getCursorMode();
        }
        return mode;
	}

	/**
	 * 获取当前地图视角
	 */
	public static int getMapLookDownAngle() {
		// In view modes 0 and 1 the result is 0 and nothing is cached. In other modes the max
		// angle is refreshed, and a cached angle that is not positive or exceeds the max is
		// replaced by the max. With a max of 60, a cached -1 or 80 becomes 60, while 45 stays 45.
		int result = 0;
		
		int mapViewMode = getMapViewMode();
		if(mapViewMode != 0 && mapViewMode != 1){
			maxLookDownAngle = getMaxLookdownAngle();
			if (lookDownAngle <= 0 || lookDownAngle > maxLookDownAngle){
				lookDownAngle = maxLookDownAngle;
			}
			result = lookDownAngle;
		}
		
		return result;
	}
	/**
	 * 获取当前地图视角
	 */
	public static int getMapLookDownAngle(HPMapAPI.HPMapScreenSettings mHPMapScreenSettings) {
			// Same clamping as the no-argument version, but the max is taken with the caller's
			// screen settings.
			int result = 0;
			
			int mapViewMode = getMapViewMode();
			if(mapViewMode != 0 && mapViewMode != 1){
				maxLookDownAngle = getMaxLookdownAngle(mHPMapScreenSettings);
				if (lookDownAngle <= 0 || lookDownAngle > maxLookDownAngle){
					lookDownAngle = maxLookDownAngle;
				}
				result = lookDownAngle;
			}
			
			return result;
	}

	/**
	 * 获取地图角度
	 * @return
	 */
	public static int getMapRotationAngle() {
		HPMapView mapView = CldNvBaseEnv.getHpSysEnv().getMapView();
        // Returns 0 when there is no map view.
        return mapView != null ? mapView.getRotationAngle() : 0;
	}
	
	public static int getMapSymbol() {
		return mapSymbolType;
	}

	public static int getMapViewMode() {
		HPMapView mapView = CldNvBaseEnv.getHpSysEnv().getMapView();
        // Returns -1 when there is no map view. getMapLookDownAngle treats -1 like a 3D mode.
        return mapView != null ? mapView.getViewMode() : -1;
	}
	
	public static int getMaxLookdownAngle() {
		return getMaxLookdownAngle(null);
	}
	
	/**
	 * A null settings argument is replaced by a default-constructed object. Without a view the
	 * result is 0, and a negative engine result becomes 70.
	 */
	public static int getMaxLookdownAngle(HPMapAPI.HPMapScreenSettings mHPMapScreenSettings) {
		HPMapView mapView = CldNvBaseEnv.getHpSysEnv().getMapView();
		int ret = 0;
		if (null == mHPMapScreenSettings) {
			mHPMapScreenSettings = new HPMapAPI.HPMapScreenSettings();
		}
		if(mapView != null ) {
			ret =  mapView.getMaxLookdownAngle(mHPMapScreenSettings);
		}
		if (ret < 0) {
			return 70;
		}
		return ret;
	}

	public static HPDefine.HPWPoint getNMapCenter() {
		HPDefine.HPWPoint point = new HPDefine.HPWPoint();
		CldNvBaseEnv.getHpSysEnv().getMapView().getCenter(0, point);
		return point;
	}

	public static Drawable getPicDrawable(int resId) {
		Drawable drawable = null;
		HWDrawableLauncher dLauncher = (HWDrawableLauncher)CldNvBaseEnv.getHpSysEnv().getDrawableLauncher();
		if (dLauncher != null) {
			// resId is integer-divided by 100 before the search; for example, 3705 looks up 37.
			// The result is null when there is no drawable launcher.
			drawable = dLauncher.SearchBitmapOffset(resId/100);
		}
		return drawable;
	}

	/**
	 * 通过屏幕视图范围坐标得到经纬范围的点坐标
	 * [0] - 左上角经纬点坐标信息
     * [1] - 右下角经纬点坐标信息
	 * @param left 左坐标
	 * @param top 上坐标
	 * @param right 右坐标
	 * @param bottom 下坐标
	 * @return
	 */
	public static HPDefine.HPWPoint[] getWinWorldRect(long left, long top, long right, long bottom){
		HPDefine.HPWPoint[] res = new HPDefine.HPWPoint[2];
		HPDefine.HPWPoint[] base_point = new HPDefine.HPWPoint[4];
		res[0] = new HPDefine.HPWPoint();
		res[1] = new HPDefine.HPWPoint();
		// All four corners are converted because taking the min and max over every corner gives a
		// box that encloses the window even when the corners do not map onto an axis-aligned
		// rectangle.
		base_point[0] = CoordinateConverter2.winToWorld(left, top);
		base_point[1] = CoordinateConverter2.winToWorld(left, bottom);
		base_point[2] = CoordinateConverter2.winToWorld(right, top);
		base_point[3] = CoordinateConverter2.winToWorld(right, bottom);
		// Sentinels for the min/max scan. If every conversion returns null, res[0] stays
		// (0xffffffff, 0xffffffff) and res[1] stays (0,0).
		long top_s = 0xffffffffl;
		long left_s = 0xffffffffl;
		long right_l = 0l;
		long bottom_l = 0l;
		for(int i=0;i<4;i++){
			if(base_point[i]!=null){
				left_s = Math.min(base_point[i].x, left_s);
				top_s = Math.min(base_point[i].y, top_s);
				right_l = Math.max(base_point[i].x, right_l);
				bottom_l = Math.max(base_point[i].y, bottom_l);
			}
		}
		res[0].x = left_s;
		res[0].y = top_s;

		res[1].x = right_l;
		res[1].y = bottom_l;
		return res;
	}


	public static int getZoomLevel() {
		HPMapView mapView = CldNvBaseEnv.getHpSysEnv().getMapView();
		
		// Returns the engine's scale index directly; there is no null check on the view here.
		return mapView.getScaleIndex();
	}
	
	public static boolean isMaxScal() {
		HPMapView mapView = CldNvBaseEnv.getHpSysEnv().getMapView();
		// Scale index 0 is what this code calls the max scale.
		return mapView.getScaleIndex() == 0;
	}
	
	public static boolean isMinScal() {
		HPMapView mapView = CldNvBaseEnv.getHpSysEnv().getMapView();
		// The highest scale index is what this code calls the min scale.
		return mapView.getScaleIndex() == mapView.getMaxScaleIndex();
	}
	
	public static boolean isWholeRoute() {
		return wholeRouteShown;
	}
	
	public static void notifyOverlookAngleChange() {
		// Fires at most once per recorded change. The flag is cleared before the callback, so
		// calling this again without a new change does nothing. While no listener is set, the flag
		// stays set for a later call.
		if (overlookAngleChanged && overlookAngleListener != null) {
			overlookAngleChanged = false;
			int mapOverlookAngle = CldMapApi.getMapLookDownAngle();
			overlookAngleListener.onOverlookAngleChange(mapOverlookAngle);
		}
    }
	
	public static int rotate(int angle) {
		HPMapView maMapView = CldNvBaseEnv.getHpSysEnv().getMapView();
		// Returns the engine's result for the inner rotation; the view must exist.
		return maMapView.innerRotate(angle);
	}
	
	public static void setBMapCenter(HPDefine.HPWPoint point){
		if(point != null){
			HPMapView mapView = CldNvBaseEnv.getHpSysEnv().getMapView();
			// Switches the cursor to mode 1 before setting the kind-1 center, then refreshes the
			// map. A null point is ignored.
			if(mapView.getCursorMode() != 1){
				mapView.setCursorMode(1);
			}
			mapView.setCenter(1, point);
			CldMapController.getInstatnce().updateMap(true);
		}
	}
	
	
	
	public static int setCarDir(int  currentGpsAngle){
		
		// A read-modify-write of the user settings, so only the direction field changes. The angle
		// is narrowed to short, and the engine's set result is returned.
		HPMapAPI.HPMapUserSettings pSettings=new HPMapAPI.HPMapUserSettings();
		CldNvBaseEnv.getHpSysEnv().getMapView().getUserSettings(pSettings);
		pSettings.b9Direction=(short) currentGpsAngle;
		return CldNvBaseEnv.getHpSysEnv().getMapView().setUserSettings(pSettings);
	}
	
	public static void setEnginePicCache(int id, HPDefine.HPSize size) {
		if (enginePicCache == null) {
			enginePicCache = new Hashtable<Integer, HPDefine.HPSize>();
		}
		synchronized (enginePicCache) {
			// A null size is ignored. For an existing id, the remove-then-put ends the same way as
			// a plain put: the new size replaces the old one.
			if (size != null) {
				if (enginePicCache.containsKey(id)) {
					enginePicCache.remove(id);
					enginePicCache.put(id,size);
				} else {
					enginePicCache.put(id,size);
				}
			}
		}
	}
	
	public static void setMapAngleView(int view) {
    	// Setting the current value is a no-op. Otherwise the change flag is raised and the engine
    	// view mode is set, but no listener is called here; call notifyOverlookAngleChange
    	// afterwards. An unknown value makes no engine call yet is still stored and flagged, and
    	// the engine's result is not checked.
    	if (getMapAngleView() != view) {
    		overlookAngleChanged = true;
    		
    		switch (view) {
			case CldMapAngleView.HmiMapViewMode_north_2D:
				setMapViewMode(0);
				break;
			case CldMapAngleView.HmiMapViewMode_north_3D:
				setMapViewMode(3);
				break;	
			case CldMapAngleView.HmiMapViewMode_turn_2D:
				setMapViewMode(1);
				break;
			case CldMapAngleView.HmiMapViewMode_turn_3D:
				setMapViewMode(2);
				break;
				
			}
			mapAngleView = view;
    	}

	}
	public static void setMapCenter(HPDefine.HPWPoint point){
		if(point != null){
			// Sets the kind-2 center without changing the cursor mode, then refreshes the map; a
			// null point is ignored.
			CldNvBaseEnv.getHpSysEnv().getMapView().setCenter(2, point);
			CldMapController.getInstatnce().updateMap(true);
		}
	}
	

	
	public static boolean setMapCursorMode(int mode) {
		HPMapView mapView = CldNvBaseEnv.getHpSysEnv().getMapView();
		int curMode = getMapCursorMode();
		// Always returns true, including when there is no view or the mode was already set.
		if (curMode != mode) {
			if(mapView != null){
				mapView.setCursorMode(mode);
			}
		}
		
		return true;
	}
	
	/**
	 * 设置地图视角
	 */
	public static void setMapLookDownAngle(int lookDownAngle) {
		// 缓存视角
		CldMapApi.lookDownAngle = lookDownAngle;
		
	}

	public static int setMapViewMode(int view) {
		HPMapView mapView = CldNvBaseEnv.getHpSysEnv().getMapView();
		int ret = -1;
		if(mapView != null ) {
			// Returns -1 without a view. This does not update mapAngleView or the change flag.
			ret =  mapView.setViewMode(view);
		}
		return ret;
		
	}

	public static void setNMapCenter(HPDefine.HPWPoint point){
		if(point != null){
			// Sets the kind-0 center without changing the cursor mode, then refreshes; a null
			// point is ignored.
			CldNvBaseEnv.getHpSysEnv().getMapView().setCenter(0, point);
			CldMapController.getInstatnce().updateMap(true);
		}
	}
	
	public static void setOnOverlookAngleChangeListener(OnOverlookAngleChangeListener listener) {
		// Passing null stops notifications.
		overlookAngleListener = listener;
	}
	
	/**
	 * 设置地图注记
	 * 
	 * @param mode
	 */
	public static void setTitleSwitch(int mode) {
		// Passes the mode straight to the engine's tileSwitch.
		CldNvBaseEnv.getHpSysEnv().getMapView().tileSwitch(mode);
	}

	/**
	 * 设置地图缩放级别
	 * @param level
	 */
	public static int setZoomLevel(int level) {
		HPMapView mapView = CldNvBaseEnv.getHpSysEnv().getMapView();
		
		// Returns the engine's result for the new index; there is no range check here.
		return mapView.setScaleIndex(level);
	}	
	
	public static boolean showWholeRoute() {
		if (screenSettings == null)
			return false;

		// The master rect's width and height are narrowed to short before the sized overload
		// adjusts them.
		short width = (short) (screenSettings.getMaster().right - screenSettings.getMaster().left);
		short height = (short) (screenSettings.getMaster().bottom - screenSettings.getMaster().top);
		return showWholeRoute((int) screenSettings.getMaster().left, (int) screenSettings.getMaster().top, width, height);
	}
	
	public static boolean showWholeRoute(int x, int y, int width, int height) {
		boolean ret = true;
		HPMapView mapView = CldNvBaseEnv.getHpSysEnv().getMapView();
		HPMapControl mapControl = CldNvBaseEnv.getHpSysEnv().getGlobalVars().getMapControl();
		NaviEngineData engineData = NaviEngineData.getInstance();
		HPMapWarper mapWarper = mapView.getMapWarper();

		
		// Requires a map control, a warper, a planned route and the whole-route view not already
		// on; otherwise it returns false and changes nothing.
		if (mapControl != null && mapWarper != null && !wholeRouteShown && CldRoute.isPlannedRoute()) {
			
			HPDefine.HPLRect rect = engineData.viewRect;
			// The size is rounded down to even and then reduced by 1 so the rect edges are
			// inclusive. A width of 801 becomes 799, giving right = x+799 and cursor x = x+399.
			width = (width >> 1) << 1;
			height = (height >> 1) << 1;
			width--;
			height--;
			rect.top = y;
			rect.left = x;
			rect.right = x + width;
			rect.bottom = y + height;
			HPDefine.HPPoint cursorPoint = engineData.cursorPoint;
			cursorPoint.x = (short) (width / 2 + x);
			cursorPoint.y = (short) (height / 2 + y);

			wholeRouteShown = true;
			// Map events stay disabled until cancelWholeRoute re-enables them.
			mapWarper.setIsDisableEvents(true);
			mapControl.showWholeRoute(width, height);
		} else {
			ret = false;
		}
		
		return ret;
	}
	
	/**
	 * Returns 1 when the requested set is already loaded, and -1 when there is no view or the
	 * value is unknown. Otherwise it returns 0 after a successful load, or throws
	 * MapSymbolChangeException.
	 */
	public static int  switchMapSymbol(int mapSymbol) throws MapSymbolChangeException {
		int reult = -1;
		HPMapView mapView = CldNvBaseEnv.getHpSysEnv().getMapView();
		if (mapView!=null) {
			if (mapSymbol == getMapSymbol()) {
				reult = 1;
			} else {
				switch (mapSymbol) {
				case MapSymbolType.map: {
					int count = 0;
					try{
						do {
							// Loading is attempted up to 5 times, stopping at the first result of
							// 0. The navi case loads the file pair whose names end in 1.
							reult = mapView.loadSymbol(CldNvBaseEnv.getAppPath() + "/carelandnavisymbol.dll", CldNvBaseEnv.getAppPath()
									+ "/carelandnavirender.dll");
							count++;
						} while (reult != 0 && count < 5);
					}catch(Exception e){
						throw new MapSymbolChangeException("loadSymbol ret" +10000);
					}
					// mapSymbolType changes only after a successful load, so a failed switch keeps
					// the previous set recorded.
					if (reult != 0) {
						throw new MapSymbolChangeException("loadSymbol ret" +reult);
					} 
					mapSymbolType = MapSymbolType.map;
					break;
				}
				case MapSymbolType.navi: {
					int count = 0;
					try{
						do {
							reult = mapView.loadSymbol(CldNvBaseEnv.getAppPath() + "/carelandnavisymbol1.dll", CldNvBaseEnv.getAppPath()
									+ "/carelandnavirender1.dll");
							count++;
						} while (reult != 0 && count < 5);
					}catch(Exception e){
						throw new MapSymbolChangeException("loadSymbol ret" +10000);
					}
					if (reult != 0) {
						throw new MapSymbolChangeException("loadSymbol ret" +reult);
					}
					mapSymbolType = MapSymbolType.navi;
				}
					break;

				default:
					break;
				}
				CldLog.logInfo("Map", "switchMapSymbol result:" + reult);
			}
		}
		return reult;
	}
	/**
	 * 放大地图
	 */
	public static void zoomIn() {// 放大
		// Delegates to the map controller.
		CldMapController.getInstatnce().zoomIn();
	}

	/**
	 * 缩小地图
	 */
	public static void zoomOut() {// 缩小
		// Delegates to the map controller.
		CldMapController.getInstatnce().zoomOut();
	}

	public static void zoomProperScal(long left, long right, long top, long bottom, int width, int height, boolean isForce, int scal) {
		HPDefine.HPLRect rect = new HPDefine.HPLRect();
		// Each side is padded by span/scal. For left 1000, right 2000 and scal 4, the pad is 250,
		// giving 750..2250. A scal of 0 throws ArithmeticException.
		long width_b=(right - left)/scal;
		long height_b=(bottom - top)/scal;
		rect.left = left-width_b;
		rect.right = right + width_b;
		rect.top = top - height_b;
		rect.bottom = bottom + height_b;
		HPMapView mapView = CldNvBaseEnv.getHpSysEnv().getMapView();

		//比例尺
		mapView.setScaleIndex(mapView.getScaleIndexByRect(rect, width, height));
		
		// Recentering goes through setBMapCenter, which also switches the cursor to mode 1 and
		// refreshes the map.
		if (isForce) {
			//中心点
			HPDefine.HPWPoint point = new HPDefine.HPWPoint();
			point.x = (rect.left + rect.right) / 2;
			point.y = (rect.top + rect.bottom) / 2;
			setBMapCenter(point);
		}
	}
	
	/**
	 * 传入去掉有效除数
	 * @param left 左坐标
	 * @param right 右坐标
	 * @param top 上坐标
	 * @param bottom 下坐标
	 * @param width 宽度
	 * @param height 高度
	 * @param isForce 是否调整中心点
	 * @param scal 有效除数
	 * @param maxScalIndex 最大的比例尺
	 */
	public static void zoomProperScal(long left, long right, long top, long bottom, int width, int height, boolean isForce, int scal, int maxScalIndex) {
		HPDefine.HPLRect rect = new HPDefine.HPLRect();
		long width_b=(right - left)/scal;
		long height_b=(bottom - top)/scal;
		rect.left = left-width_b;
		rect.right = right + width_b;
		rect.top = top - height_b;
		rect.bottom = bottom + height_b;
		HPMapView mapView = CldNvBaseEnv.getHpSysEnv().getMapView();

		//比例尺
		int scalIndex=mapView.getScaleIndexByRect(rect, width, height);
		CldLog.logDebugWithTag("zoomProperScal", "maxScalIndex:"+maxScalIndex+"scalIndex:"+scalIndex);
		// Indexes above maxScalIndex are capped at it; smaller indexes are used as computed.
		if(scalIndex > maxScalIndex){
			mapView.setScaleIndex(maxScalIndex);
		}else{
			mapView.setScaleIndex(scalIndex);
		}
		
		if (isForce) {
			//中心点
			HPDefine.HPWPoint point = new HPDefine.HPWPoint();
			point.x = (rect.left + rect.right) / 2;
			point.y = (rect.top + rect.bottom) / 2;
			setBMapCenter(point);
		}
	}
	
	public static void zoomProperScal(ArrayList<HPDefine.HPWPoint> pointList, int width, int height, int Scal) {
		// At least two points are needed. x values go to lefts and y values to rights, which
		// become left/right and top/bottom of the box; the map is not recentered.
		if(pointList.size() > 1){
			long lefts[] = new long[pointList.size()];
			long rights[] = new long[pointList.size()];
			for(int  i = 0;i < pointList.size( );i++){
				lefts[i] = pointList.get(i).x;
				rights[i] = pointList.get(i).y;
			}
			zoomProperScal(GeometryUtil.minValue(lefts),GeometryUtil.maxValue(lefts),GeometryUtil.minValue(rights),GeometryUtil.maxValue(rights) ,width,height,false, Scal);
		}
	}

	public static void zoomProperScal(ArrayList<HPDefine.HPWPoint> pointList, int width, int height, boolean isForce, int Scal) {
		// Same as the overload above, but isForce decides whether the map is recentered on the
		// padded box.
		if(pointList.size() > 1){
			long lefts[] = new long[pointList.size()];
			long rights[] = new long[pointList.size()];
			for(int  i = 0;i < pointList.size( );i++){
				lefts[i] = pointList.get(i).x;
				rights[i] = pointList.get(i).y;
			}
			zoomProperScal(GeometryUtil.minValue(lefts),GeometryUtil.maxValue(lefts),GeometryUtil.minValue(rights),GeometryUtil.maxValue(rights) ,width,height,isForce, Scal);
		}
	}

	/**
	 * 根据out最小矩形图像行，根据全体图像大小调整
	 * @param out
	 * @param poi
	 * @param width
	 * @param height
	 */
	public static void zoomProperScal(List<HPDefine.HPWPoint> out, HPDefine.HPWPoint poi, int width, int height) {
		// A null or empty list leaves the map unchanged.
		if (out == null || out.size() <= 0 ) {
			return;
		}
		long lMinX = out.get(0).x;
		long lMinY = out.get(0).y;
		long lMaxX = out.get(0).x;
		long lMaxY = out.get(0).y;
		for (int i = 1; i < out.size();i++) {
			HPDefine.HPWPoint p  = out.get(i);
			if (p.x < lMinX) {
				lMinX = p.x;
			}
			if (p.x > lMaxX) {
				lMaxX = p.x;
			}
			if (p.y < lMinY) {
				lMinY = p.y;
			}
			if (p.y > lMaxY) {
				lMaxY = p.y;
			}
		}
		
		long lw = lMaxX - lMinX;
		long lh = lMaxY - lMinY;
		if (lw < lh) {
			lw = lw + lMinY;
		} else {
			lh = lMinX + lh;
		}

		long lCenX = poi.x;
		long lCenY = poi.y;

		// 将范围平移到以poi为中心
		long lOffsetX = lCenX - (lMaxX + lMinX) / 2;
		long lOffsetY = lCenY - (lMaxY + lMinY) / 2;
		lMinX += lOffsetX;
		lMinY += lOffsetY;
		lMaxX += lOffsetX;
		lMaxY += lOffsetY;

		// Every side is pulled in by one eighth of the box width, on both axes. A 800x400 box
		// loses 100 per side and becomes 600x200.
		long lClip = Math.abs(lMaxX - lMinX) / 8;
		lMinX += lClip;
		lMinY += lClip;
		lMaxX -= lClip;
		lMaxY -= lClip;

		HPDefine.HPLRect rect = new HPDefine.HPLRect();
		rect.left = lMinX;
		rect.right = lMaxX;
		rect.top = lMinY;
		rect.bottom = lMaxY;
		HPMapView mapView = CldNvBaseEnv.getHpSysEnv().getMapView();
		mapView.setScaleIndex(mapView.getScaleIndexByRect(rect, width, height));

		// set center
		HPDefine.HPWPoint point = new HPDefine.HPWPoint();
		point.x = (rect.left + rect.right) / 2;
		point.y = (rect.top + rect.bottom) / 2;
		// The map is always recentered on the shrunken box through setBMapCenter, which also
		// switches the cursor to mode 1.
		setBMapCenter(point);
	}

	

}

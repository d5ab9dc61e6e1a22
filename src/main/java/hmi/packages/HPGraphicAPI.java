package hmi.packages;

/**
 * Native 2-D drawing on the map surface (lines, polygons, text, pictures) and the callbacks the
 * engine uses to copy and scale images.
 */
public class HPGraphicAPI {

	public HPGraphicAPI() {
	}

	public interface HPCopyScreenToTargetInterface {
		int OnCopyScreenToTarget(int nFixPos, int eDataType, byte[] pData, HPDefine.HPIRect rtDisplay,
				int iWidth, int iHeight, HPDefine.HPIRect rtCompleteDisplay);
	}

	public interface HPScaleJpegToRgb565Interface {
		void OnScaleJpegToRgb565(Object aJEPGData, int aJEPGSize, Object aImage, int nMaxWidth,
				int nMaxHeight, Object results, Object iLooks, boolean bFilter);
	}

	public interface HPScaleRgb565Interface {
		void OnScaleRgb565(Object src, int srcWidth, int srcHeight, Object dest, int destWidth,
				int destHeight, int destStride, boolean bNight);
	}

	/**
	 * The callbacks handed to the engine by setGraphicListener; an unset one is null.
	 */
	public static class HPGraphicListener {
		private Object mOnCopyScreenToTargetListener = null;
		private Object mOnScaleJpegToRgb565Listener = null;
		private Object mOnScaleRgb565Listener = null;

		public HPGraphicListener() {
		}

		public HPCopyScreenToTargetInterface getOnCopyScreenToTargetListener() {
			return (HPCopyScreenToTargetInterface) mOnCopyScreenToTargetListener;
		}

		public HPScaleJpegToRgb565Interface getOnScaleJpegToRgb565Listener() {
			return (HPScaleJpegToRgb565Interface) mOnScaleJpegToRgb565Listener;
		}

		public HPScaleRgb565Interface getOnScaleRgb565Listener() {
			return (HPScaleRgb565Interface) mOnScaleRgb565Listener;
		}

		public void setOnCopyScreenToTargetListener(HPCopyScreenToTargetInterface listener) {
			mOnCopyScreenToTargetListener = listener;
		}

		public void setOnScaleJpegToRgb565Listener(HPScaleJpegToRgb565Interface listener) {
			mOnScaleJpegToRgb565Listener = listener;
		}

		public void setOnScaleRgb565Listener(HPScaleRgb565Interface listener) {
			mOnScaleRgb565Listener = listener;
		}
	}

	public int setGraphicListener(HPGraphicListener listener) {
		return hpSetGraphicListener(listener);
	}

	private native int hpSetGraphicListener(Object listener);

	public int drawLine(HPDefine.HPLPoint ptStart, HPDefine.HPLPoint ptEnd, int color, int style, int width, int eMode, int layer) {
		return hpDrawLine(ptStart, ptEnd, color, style, width, eMode, layer);
	}

	private native int hpDrawLine(Object ptStart, Object ptEnd, int color, int style, int width, int eMode, int layer);

	public int drawPolyLine(HPDefine.HPLPoint[] points, int numOfPoints, int color, int style, int width, int eMode, int layer) {
		return hpDrawPolyLine(points, numOfPoints, color, style, width, eMode, layer);
	}

	private native int hpDrawPolyLine(Object points, int numOfPoints, int color, int style, int width, int eMode, int layer);

	public int drawPolyLineInCache(HPDefine.HPLPoint[] points, int numOfPoints, int cacheUid, short width, short height, int eMode, int layer) {
		return hpDrawPolyLineInCache(points, numOfPoints, cacheUid, width, height, eMode, layer);
	}

	private native int hpDrawPolyLineInCache(Object points, int numOfPoints, int cacheUid, short width, short height, int eMode, int layer);

	public int drawPolyLineOfPngEx(HPDefine.HPLPoint[] points, int numOfPoints, int resId, int eMode, int layer) {
		return hpDrawPolyLineOfPngEx(points, numOfPoints, resId, eMode, layer);
	}

	private native int hpDrawPolyLineOfPngEx(Object points, int numOfPoints, int resId, int eMode, int layer);

	public int drawPolyLineOfTexture(HPDefine.HPLPoint[] points, int numOfPoints, int[] pixels, int width, int height, int eMode, int layer) {
		return hpDrawPolyLineOfTexture(points, numOfPoints, pixels, width, height, eMode, layer);
	}

	private native int hpDrawPolyLineOfTexture(Object points, int numOfPoints, Object pixels, int width, int height, int eMode, int layer);

	public int drawPolygon(HPDefine.HPLPoint[] points, int numOfPoints, int eMode, int fillColor, int borderColor, int borderWidth, int style, int layer, byte[] pattern, int patternSize) {
		return hpDrawPolygon(points, numOfPoints, eMode, fillColor, borderColor, borderWidth, style, layer, pattern, patternSize);
	}

	private native int hpDrawPolygon(Object points, int numOfPoints, int eMode, int fillColor, int borderColor, int borderWidth, int style, int layer, Object pattern, int patternSize);

	public int drawRectangle(HPDefine.HPLRect rect, int color, int fill, int width, int layer) {
		return hpDrawRectangle(rect, color, fill, width, layer);
	}

	private native int hpDrawRectangle(Object rect, int color, int fill, int width, int layer);

	public int drawTextW(int font, String text, HPDefine.HPIRect rect, int fgColor, int bgColor, int align, int layer) {
		return hpDrawTextW(font, text, rect, fgColor, bgColor, align, layer);
	}

	private native int hpDrawTextW(int font, String text, Object rect, int fgColor, int bgColor, int align, int layer);

	public int drawRotationTextW(int font, String text, HPDefine.HPIRect rect, int fgColor, int bgColor, int align, int layer, HPDefine.HPPoint center, short angle, short reserved) {
		return hpDrawRotationTextW(font, text, rect, fgColor, bgColor, align, layer, center, angle, reserved);
	}

	private native int hpDrawRotationTextW(int font, String text, Object rect, int fgColor, int bgColor, int align, int layer, Object center, short angle, short reserved);

	public int drawWorldPolyLineInCache(HPDefine.HPWPoint[] points, int numOfPoints, int cacheUid, short width, short height, byte eMode, byte eStyle, byte eLayer, short lineWidth) {
		return hpDrawWorldPolyLineInCache(points, numOfPoints, cacheUid, width, height, eMode, eStyle, eLayer, lineWidth);
	}

	private native int hpDrawWorldPolyLineInCache(Object points, int numOfPoints, int cacheUid, short width, short height, byte eMode, byte eStyle, byte eLayer, short lineWidth);

	public int drawWorldPolyLineOfPngEx(HPDefine.HPWPoint[] points, int numOfPoints, int resId, byte eMode, byte eStyle, byte eLayer, short lineWidth) {
		return hpDrawWorldPolyLineOfPngEx(points, numOfPoints, resId, eMode, eStyle, eLayer, lineWidth);
	}

	private native int hpDrawWorldPolyLineOfPngEx(Object points, int numOfPoints, int resId, byte eMode, byte eStyle, byte eLayer, short lineWidth);

	public int getPicCacheByUID(int uid, int cache) {
		return hpGetPicCacheByUID(uid, cache);
	}

	private native int hpGetPicCacheByUID(int uid, int cache);

	public int releasePicCache(int uid, int cache) {
		return hpReleasePicCache(uid, cache);
	}

	private native int hpReleasePicCache(int uid, int cache);

	public int drawPicInCache(short x, short y, int width, int height, int cacheUid, int cache) {
		return hpDrawPicInCache(x, y, width, height, cacheUid, cache);
	}

	private native int hpDrawPicInCache(short x, short y, int width, int height, int cacheUid, int cache);

	public int drawPng(short x, short y, int resId, int layer) {
		return hpDrawPng(x, y, resId, layer);
	}

	private native int hpDrawPng(short x, short y, int resId, int layer);

	public int drawRgbMatrix(short x, short y, int width, int height, int[] pixels, int eMode, int layer) {
		return hpDrawRgbMatrix(x, y, width, height, pixels, eMode, layer);
	}

	private native int hpDrawRgbMatrix(short x, short y, int width, int height, Object pixels, int eMode, int layer);

	public int copy16To32(byte[] src, int width, int height, int[] dest) {
		return hpCopy16To32(src, width, height, dest);
	}

	private native int hpCopy16To32(Object src, int width, int height, Object dest);
}

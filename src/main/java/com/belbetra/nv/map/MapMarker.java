/*
 * Map marker overlay whose image may be a resource id, Bitmap, BitmapDrawable or View, with screen
 * offsets, alignment and rotation. setImageDesc works out both the raw image size and the display
 * size. Resource images are scaled by the global NaviEngineData scale, other images are shown at
 * raw size, and Views are first rendered into a bitmap. setScal later recomputes the display size
 * from the raw size.
 */
package com.belbetra.nv.map;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.belbetra.nv.datastruct.NaviEngineData;
import com.belbetra.nv.env.CldNvBaseEnv;

import hmi.facades.HWPicresAPI;
import hmi.packages.HPDefine;

/**
 * 地图标注,可通过setImageDesc修改不同的image资源(setImageDesc需要计算图像尺寸,view比Bitmap耗性能)
 */
public class MapMarker extends Overlay {
	/**
	 * Holds one image source as an untyped object, and setImageDesc picks its sizing path by the
	 * object's runtime type. The no-argument form holds a plain Object that matches no path, so
	 * sizes stay unchanged.
	 */
	public static class MarkImageDesc {
		private Object imageData;

		public MarkImageDesc() {
			this.imageData = new Object();
		}

		public MarkImageDesc(int resid) {
			this.imageData = new Integer(resid);
		}

		public MarkImageDesc(Bitmap pViewBitmap) {
			this.imageData = pViewBitmap;
		}

		public MarkImageDesc(BitmapDrawable bitmapDrable) {
			this.imageData = bitmapDrable;
		}

		public MarkImageDesc(View v) {
			this.imageData = v;
		}

		public Object getImageData() {
			return this.imageData;
		}

		public MarkImageDesc setImageData(Object data) {
			this.imageData = data;
			return this;
		}
	}

	private int alignType = 32; // 设置mark的指点与地图对象对齐方式

	private int xScreenOffset = 0; // 屏幕像素偏移

	private int yScreenOffset = 0;

	private int rotateAngle;

	private MarkImageDesc imageDesc = null;

	/**
	 * Raw image size. width and height below hold the displayed size after scaling.
	 */
	private int imageHeight;

	private int imageWidth;

	private int width; // 显示宽

	private int height; // 显示高

	private int drawX; // 绘制屏幕X

	private int drawY; // 绘制屏幕Y

	private View layout;

	public int getAlignType() {
		return alignType;
	}

	protected int getDrawX() {
		return drawX;
	}

	protected int getDrawY() {
		return drawY;
	}

	protected int getHeight() {
		return height;
	}

	public MarkImageDesc getImageDesc() {
		return imageDesc;
	}

	public View getLayout() {
		return this.layout;
	}

	@Override
	public HPDefine.HPWPoint getPosition() {
		return super.getPosition();
	}

	public int getRotateAngle() {
		return this.rotateAngle;
	}

	protected int getWidth() {
		return width;
	}

	public int getxScreenOffset() {
		return xScreenOffset;
	}

	public int getyScreenOffset() {
		return yScreenOffset;
	}

	public MapMarker setAlignType(int screenSharpAlign) {
		this.alignType = screenSharpAlign;
		return this;
	}

	protected void setDrawX(int x) {
		this.drawX = x;
	}

	protected void setDrawY(int y) {
		this.drawY = y;
	}

	public MapMarker setImageDesc(MarkImageDesc imageDesc) {
		this.imageDesc = imageDesc;
		// imageDesc must not be null, because its data is read directly.
		Object img = imageDesc.getImageData();
		float mapScale = NaviEngineData.getInstance().scale;
		if (img instanceof Integer) {
			// Resource ids are sized from the engine picture cache. On a miss, the size is looked
			// up by id and cached for later markers. If neither source knows the id, the previous
			// raw size stays in use.
			HPDefine.HPSize size = CldMapApi
					.getEnginePicCache((Integer) img);
			if (size != null) {
				imageWidth = size.width;
				imageHeight = size.height;
			} else {
				HWPicresAPI apicRes = (HWPicresAPI) CldNvBaseEnv.getHpSysEnv()
						.getPicresAPI();
				HWPicresAPI.HWPRImage image = apicRes.getImageInfoByUId((Integer) img);
				if (image != null) {
					//缓存pic size
					HPDefine.HPSize cachesize = new HPDefine.HPSize(image.uiWidth, image.uiHeight);
					CldMapApi.setEnginePicCache(
							(Integer) img, cachesize);

					imageWidth = image.uiWidth;
					imageHeight = image.uiHeight;
				}
			}

			// Display size is raw size × global scale, truncated. For example, 40×20 at scale 1.5
			// gives 60×30.
			this.width = (int) (imageWidth * mapScale);
			this.height = (int) (imageHeight * mapScale);
		} else if (img instanceof Bitmap) {
			Bitmap bitmap = (Bitmap) img;
			this.imageWidth = bitmap.getWidth();
			this.imageHeight = bitmap.getHeight();
			this.width = imageWidth;
			this.height = imageHeight;
		} else if (img instanceof BitmapDrawable) {
			BitmapDrawable bd = (BitmapDrawable) img;
			this.imageWidth = bd.getBitmap().getWidth();
			this.imageHeight = bd.getBitmap().getHeight();
			this.width = imageWidth;
			this.height = imageHeight;
		} else if (img instanceof View) {
			View layout = (View) img;
			
			// UNSPECIFIED specs let the View take its natural size before it is laid out and drawn
			// into a bitmap.
			int widthSpec = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
			int heightSpec = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
			layout.measure(widthSpec, heightSpec);

			// view尺寸
			layout.layout(0, 0, layout.getMeasuredWidth(),
					layout.getMeasuredHeight());
			layout.buildDrawingCache();

			Bitmap bitmap = OverlayUtil.loadBitmapFromView(layout);

			BitmapDrawable bd = new BitmapDrawable(bitmap);
			this.imageWidth = bitmap.getWidth();
			this.imageHeight = bitmap.getHeight();
			this.width = imageWidth;
			this.height = imageHeight;
			this.layout = layout;

			// The recursive call replaces imageDesc with the BitmapDrawable form, so getImageDesc
			// returns that while getLayout keeps the original View.
			setImageDesc(new MarkImageDesc(bd));
		}

		return this;
	}

	@Override
	public Overlay setPosition(HPDefine.HPWPoint point) {
		return super.setPosition(point);
	}

	public void setRotateAngle(int rotateAngle) {
		this.rotateAngle = rotateAngle;
	}

	@Override
	public void setScal(float scalfactor) {
		super.setScal(scalfactor);
		// Display size becomes raw size × global scale × factor, applied only once a raw size is
		// known. For example, 40×20 at scale 1.5 and factor 2 gives 120×60.
		float fscal = NaviEngineData.getInstance().scale
				* scalfactor;
		if (imageHeight != 0 && imageHeight != 0) {
			width = (int) (imageWidth * fscal);
			height = (int) (imageHeight * fscal);
		}
	}

	public void setxScreenOffset(int xScreenOffset) {
		this.xScreenOffset = xScreenOffset;
	}

	public void setyScreenOffset(int yScreenOffset) {
		this.yScreenOffset = yScreenOffset;
	}
}

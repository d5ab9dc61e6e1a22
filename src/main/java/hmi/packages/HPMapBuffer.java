/*
 * Owns an off-screen Android bitmap for the map and draws or measures text on it. The constructor
 * and changeOrientation choose the bitmap config from the depth: RGB_565 for 16 and ARGB_8888
 * otherwise. changeOrientation recycles and replaces the bitmap only when the size differs.
 * Canvas, Paint, Typeface and Rect are created lazily and reused, so text settings carry over
 * between calls. After free, the helpers return on demand but the map bitmap stays null, so
 * drawText draws nothing until a new bitmap is created.
 */
package hmi.packages;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

public class HPMapBuffer
{
	private		int			mWidth;							//位图宽度
	private		int			mHeight;						//位图高度
	private		int			mDepth;							//位图深度

	private		Bitmap		mMapBitmap	=	null;				//地图位图
	private		Bitmap		mDrawBitmap	=	null;				//绘制位图
	private		Canvas		mCanvas		=	null;
	private		Paint		mPaint		=	null;
	private		Typeface	mTypeface	=	null;
	private		Rect		mRect		=	null;
	private		HPDefine.HPIRect	mIRect		=	null;

	//构造函数
	public HPMapBuffer(int width, int height, int depth)
	{
		mWidth = width;
		mHeight = height;
		mDepth = depth;

		initMapBuffer(width, height, depth);	//创建位图
		mCanvas = new Canvas();
		mIRect = getIRect();
	}

	// 创建位图
	private void initMapBuffer(int width, int height, int depth)
	{
		if (depth == 16)
		{
			mMapBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		}
		else
		{
			mMapBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		}
	}

	/**
	 * 计算文本的范围以即文本的大小
	 * @param txt			要显示的文本
	 * @param textSize		文本的大小
	 * @param irect 		计算写字文本框
	 */
	public void calcTextRect(String txt, int textSize, HPDefine.HPIRect irect)
	{
		// Does nothing for null or zero-length text or a null rectangle; only right and bottom are
		// written.
		if(  (txt != null) && (txt.length() > 0) && (irect != null) )
		{
			Rect rtext = null;
			Paint paint = getPaint();

			if(paint != null)
			{
				rtext = getRect();

				paint.setTextSize(textSize);
				paint.getTextBounds(txt, 0, txt.length(), rtext);

				// Adds the measured width and height to the rectangle's origin: with left 10, top
				// 20 and text bounds left 1, right 51, top -12, bottom 3, right becomes 60 and
				// bottom 35.
				int right = irect.left + rtext.right - rtext.left;
				int bottom = irect.top + rtext.bottom - rtext.top;

				irect.right = (short) right;
				irect.bottom = (short) bottom;
			}
		}
	}

	@SuppressWarnings("static-access")
	public void changeOrientation(int newWidth, int newHeight)
	{
		// When both sizes already match nothing happens, and the current bitmap and its contents
		// are kept.
		if(getWidth() != newWidth || getHeight() != newHeight)
		{
			setWidth(newWidth);
			setHeight(newHeight);

			//释放背景位图
			if (mMapBitmap != null)
			{
				mMapBitmap.recycle();
			}
			//创建新位图
			mMapBitmap = null;

			if (getDepth() == 16)
			{
				// createBitmap is static, so calling it through the field just set to null does
				// not throw.
				mMapBitmap = mMapBitmap.createBitmap(newWidth, newHeight, Bitmap.Config.RGB_565);
			}
			else
			{
				mMapBitmap = mMapBitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
			}
		}
	}

	public void drawText(String txt, HPDefine.HPIRect iRect, int textColor, int effectColor, int textSize,Paint.Align mode)
	{
		// 获取背景位图		
		Canvas canvas = getCanvas();
		Paint paint = getPaint();
		Typeface typeface = getTypeface();
		// The rectangle's left and top are the anchor, and iRect must not be null; Canvas.drawText
		// treats y as the text baseline, and the Align mode decides whether x is the left edge,
		// centre or right edge of the text.
		float x = iRect.left, y = iRect.top;

		if (mMapBitmap != null && canvas != null && paint != null && typeface != null)
		{
			//设置字体以绘制
			canvas.setBitmap(mMapBitmap);
			paint.setTextAlign(mode);
			paint.setColor(textColor);
			paint.setAntiAlias(true);
			paint.setTextSize((float) textSize);
			paint.setTypeface(typeface);
			canvas.drawText(txt, x, y, paint);
		}
	}
	
	/**
	 * Both Object-typed entry points cast to HPDefine.HPIRect and forward; any other argument type
	 * throws ClassCastException.
	 */
	protected void hpDrawText(String txt, Object iRect, int textColor, int effectColor, int textSize,Paint.Align mode)
	{
		HPDefine.HPIRect mRect = (HPDefine.HPIRect) iRect;
		
		drawText(txt, mRect, textColor, effectColor, textSize, mode);
	}
	
	protected void hpCalcTextRect(String txt, int textSize, Object irect)
	{
		HPDefine.HPIRect mRect = (HPDefine.HPIRect) irect;
		
		calcTextRect(txt, textSize, mRect);
	}

	public void inflate()
	{
	}

	//获取背景位图
	public Bitmap getMapBitmap()
	{
		return mMapBitmap;
	}

	//获取绘制位图
	public Bitmap getDrawBitmap()
	{
		return mDrawBitmap;
	}

	//获取背景位图的深度
	public int getDepth()
	{
		return mDepth;
	}

	//获取背景位图的宽度
	public int getWidth()
	{
		return mWidth;
	}

	//获取背景位图的高度
	public int getHeight()
	{
		return mHeight;
	}

	//设置背景位图的深度
	public void setDepth(int depth)
	{
		mDepth = depth;
	}

	//设置背景位图的宽度
	public void setWidth(int width)
	{
		mWidth = width;
	}

	//设置背景位图的高度
	public void setHeight(int height)
	{
		mHeight = height;
	}

	//释放位图内存
	protected void free()
	{
		if (mMapBitmap != null)
		{
			mMapBitmap.recycle();
		}
		mMapBitmap = null;

		if (mDrawBitmap != null)
		{
			mDrawBitmap.recycle();
		}
		mDrawBitmap = null;

		mCanvas = null;
		mPaint = null;
		mTypeface = null;
		mRect = null;
		mIRect = null;
	}

	protected Canvas getCanvas()
	{
		if(mCanvas == null)
			mCanvas = new Canvas();
		return mCanvas;
	}

	protected Paint getPaint()
	{
		if(mPaint == null)
			mPaint = new Paint();
		return mPaint;
	}

	protected Typeface getTypeface()
	{
		if(mTypeface == null)
			mTypeface = Typeface.DEFAULT;
		return mTypeface;
	}

	protected Rect getRect()
	{
		if(mRect == null)
			mRect = new Rect();
		return mRect;
	}

	protected HPDefine.HPIRect getIRect()
	{
		if(mIRect == null)
			mIRect = new HPDefine.HPIRect();
		return mIRect;
	}

	public void setTypeface(String name)
	{
		if(name == null || name == "")
			mTypeface = Typeface.DEFAULT;
		else
			mTypeface = Typeface.create(name, Typeface.NORMAL);

		// Falls back to the default face if Typeface.create returned null.
		if(mTypeface == null)
			mTypeface = Typeface.DEFAULT;
	}
}

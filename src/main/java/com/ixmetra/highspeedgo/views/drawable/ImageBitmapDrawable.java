/*
 * Drawable that wraps a single bitmap and scales it into its bounds with dithering and bitmap
 * filtering. Intrinsic and minimum sizes are fixed at construction from the bitmap, or 0 by 0 when
 * it is null. Alpha and colour filter are applied through the shared Paint.
 */
package com.ixmetra.highspeedgo.views.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class ImageBitmapDrawable extends Drawable
{
    protected Bitmap bitmap;
    protected Paint paint;
    protected int   width;
    protected int   height;

    public ImageBitmapDrawable(Bitmap bitmap)
    {
        this.bitmap = bitmap;
        // Size is captured once here, so a later change to the protected bitmap field is not
        // reflected in the reported sizes.
        if (this.bitmap != null)
        {

            width = this.bitmap.getWidth();
            height = this.bitmap.getHeight();
        } else
        {
            width = 0;
            height = 0;
        }
        paint = new Paint();
        paint.setDither(true);
        paint.setFilterBitmap(true);
    }

    @Override
    public void draw(Canvas canvas)
    {
        // A null or recycled bitmap draws nothing, since Canvas refuses to draw a recycled bitmap.
        if ((bitmap != null) && !bitmap.isRecycled())
        {
            Rect bounds = getBounds();
            // Non-empty bounds stretch the whole bitmap to fill them; with empty bounds the bitmap
            // is drawn unscaled at the canvas origin.
            if (!bounds.isEmpty())
            {
                canvas.drawBitmap(bitmap, null, bounds, paint);
            } else
            {
                canvas.drawBitmap(bitmap, 0, 0, paint);
            }
        }
    }

    @Override
    public int getIntrinsicHeight()
    {
        return height;
    }

    @Override
    public int getIntrinsicWidth()
    {
        return width;
    }

    @Override
    public int getMinimumHeight()
    {
        return height;
    }

    @Override
    public int getMinimumWidth()
    {
        return width;
    }

    @Override
    public int getOpacity()
    {
        // Reported as translucent whatever the bitmap's content or the alpha set.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha)
    {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter)
    {
        paint.setColorFilter(colorFilter);
    }
}

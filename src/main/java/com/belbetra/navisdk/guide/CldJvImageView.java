/*
 * Lets outside code take over how an image view paints: onDraw hands the canvas to a registered
 * JvDrawInterface, and it paints the normal ImageView content only when there is no listener, the
 * listener returns false, or the listener throws.
 */
package com.belbetra.navisdk.guide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CldJvImageView extends ImageView
{
    private JvDrawInterface onDrawListener;

    /**
     * Return true when the canvas is fully painted; false makes the view also draw its own image
     * afterwards.
     */
    public interface JvDrawInterface
    {
        boolean onDraw(CldJvImageView jvImageView, Canvas canvas);
    }

    public CldJvImageView(Context context)
    {
        super(context);
    }

    public CldJvImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CldJvImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }


    public JvDrawInterface getOnDrawListener()
    {
        return onDrawListener;
    }

    @Override
    @SuppressLint("WrongCall")
    protected void onDraw(Canvas canvas)
    {
        // The catch below swallows any exception and leaves this false, so a failing listener
        // still leads to the default drawing.
        boolean succ = false;
        if (onDrawListener != null)
        {
            try {
                succ = onDrawListener.onDraw(this, canvas);
            } catch(Exception e) {}
        }
        if(!succ)
        {
            super.onDraw(canvas);
        }
    }


    public void setOnDrawListener(JvDrawInterface onDrawListener)
    {
        this.onDrawListener = onDrawListener;
    }

}

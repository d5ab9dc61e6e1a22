/*
 * A relative layout whose draw() can be replaced: with a MirrorDrawListener set, all drawing of
 * the layout and its children goes through that listener. The listener calls superDraw to run the
 * normal RelativeLayout drawing on whatever canvas it has prepared.
 */
package com.belbetra.navisdk.guide;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class CldMirrorView extends RelativeLayout {

    public interface MirrorDrawListener {
        public void draw(Canvas canvas, RelativeLayout child);
    }

    private MirrorDrawListener mirrorDrawListener;

    public CldMirrorView(Context context) {
        super(context);
    }

    public CldMirrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CldMirrorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void draw(Canvas canvas) {
        if(mirrorDrawListener != null) {
            mirrorDrawListener.draw(canvas, this);
        }
        else {
            super.draw(canvas);
        }
    }

    public void setOnMirrorDrawListener(MirrorDrawListener mirrorDrawListener) {
        this.mirrorDrawListener = mirrorDrawListener;
    }

    /**
     * Gives the listener the base draw. Calling draw() here instead would route back into the
     * listener and recurse. A null canvas draws nothing.
     */
    public void superDraw(Canvas canvas) {
        if(canvas != null) {
            super.draw(canvas);
        }
    }
}

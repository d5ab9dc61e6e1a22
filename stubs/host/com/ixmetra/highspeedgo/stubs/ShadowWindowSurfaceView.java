/*
 * Stands for the window manager's surface of a SurfaceView: Robolectric's SurfaceView shadow keeps
 * the holder's callbacks but never calls them; as on a device, this one tells them the surface is
 * created when the view is attached to a window, changed (requested format, size) when a layout
 * gives the view a new size, and destroyed when the view is detached.
 */
package com.ixmetra.highspeedgo.stubs;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.ArrayList;

@Implements(SurfaceView.class)
public class ShadowWindowSurfaceView extends ShadowSurfaceView {
    private boolean created;
    private int width;
    private int height;

    @Implementation
    @Override
    protected void onAttachedToWindow() {
        created = true;
        for (SurfaceHolder.Callback c : new ArrayList<>(getFakeSurfaceHolder().getCallbacks())) {
            c.surfaceCreated(getHolder());
        }
    }

    @Implementation
    protected boolean setFrame(int left, int top, int right, int bottom) {
        boolean changed = reflector(SurfaceViewReflector.class, realView).setFrame(left, top, right, bottom);
        if (created && (right - left != width || bottom - top != height)) {
            width = right - left;
            height = bottom - top;
            for (SurfaceHolder.Callback c : new ArrayList<>(getFakeSurfaceHolder().getCallbacks())) {
                c.surfaceChanged(getHolder(), getFakeSurfaceHolder().getRequestedFormat(), width, height);
            }
        }
        return changed;
    }

    @Implementation
    protected void onDetachedFromWindow() {
        created = false;
        width = 0;
        height = 0;
        for (SurfaceHolder.Callback c : new ArrayList<>(getFakeSurfaceHolder().getCallbacks())) {
            c.surfaceDestroyed(getHolder());
        }
        reflector(SurfaceViewReflector.class, realView).onDetachedFromWindow();
    }

    @ForType(SurfaceView.class)
    interface SurfaceViewReflector {
        @Direct
        boolean setFrame(int left, int top, int right, int bottom);

        @Direct
        void onDetachedFromWindow();
    }
}

/*
 * Abstract base for map overlays that only holds per-overlay state: an Android Bundle, an untyped
 * extra object, click and draw listeners, visibility and clickability flags, a world position, a
 * rectangle, a scale and a z-order. New instances start visible and clickable at scale 1.0 and
 * z-index 0, with fresh position, rect and Bundle objects. The getters hand back the stored
 * objects themselves, so changing a returned point or rect changes this overlay. It holds no
 * drawing or hit-test logic of its own.
 */
package com.belbetra.nv.map.overlay;

import android.os.Bundle;

import hmi.packages.HPDefine;

/**
 * 覆盖物的基本描述信息
 */
public abstract class Overlay {

    private Bundle                          bundle          = new Bundle();
    private Object                          dataEx;
    /**
     * The listener types are nested in com.belbetra.nv.map.Overlay, a different class with the
     * same simple name as this one, so they are written fully qualified here.
     */
    private com.belbetra.nv.map.Overlay.IOverlayOnClickListener onClickListener;
    private boolean                         visible         = true;
    private boolean                         canClick        = true;
    private HPDefine.HPWPoint               position        = new HPDefine.HPWPoint();  // 覆盖物的位置

    /**
     * 覆盖物的大小信息
     */
    private HPDefine.HPIRect                rect            = new HPDefine.HPIRect();
    /**
     * 覆盖物的缩放信息
     */
    private float                           scal            = 1.0f;

    /**
     * 覆盖物与其他覆盖物的绘制前后
     */
    private int                             zIndex;

    private com.belbetra.nv.map.Overlay.IOverlayDrawListener onDrawListener;

    /**
     * default constructor
     */
    protected Overlay() {

    }

    public Bundle getBundle() {
        return bundle;
    }

    public Object getDataEx() {
        return dataEx;
    }

    public com.belbetra.nv.map.Overlay.IOverlayOnClickListener getOnClickListener() {
        return onClickListener;
    }

    public com.belbetra.nv.map.Overlay.IOverlayDrawListener getOnDrawListener() {
        return onDrawListener;
    }

    public HPDefine.HPWPoint getPosition() {
        return position;
    }

    public HPDefine.HPIRect getRect() {
        return rect;
    }

    public float getScal() {
        return scal;
    }

    public int getzIndex() {
        return zIndex;
    }

    public boolean isCanClick() {
        return canClick;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    /**
     * Only setCanClick, setPosition, setVisible and setzIndex return this for chaining; the other
     * setters return void.
     */
    public Overlay setCanClick(boolean canClick) {
        this.canClick = canClick;
        return this;
    }

    public void setDataEx(Object dataEx) {
        this.dataEx = dataEx;
    }

    public void setOnClickListener(com.belbetra.nv.map.Overlay.IOverlayOnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setOnDrawListener(com.belbetra.nv.map.Overlay.IOverlayDrawListener onDrawListener) {
        this.onDrawListener = onDrawListener;
    }

    /**
     * Stores the reference as given and replaces the default point; passing null makes getPosition
     * return null.
     */
    public Overlay setPosition(HPDefine.HPWPoint position) {
        this.position = position;
        return this;
    }

    public void setRect(HPDefine.HPIRect rect) {
        this.rect = rect;
    }

    public void setScal(float scal) {
        this.scal = scal;
    }

    public Overlay setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public Overlay setzIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }
}

/*
 * Base state for map overlays: position, screen rect, scale, z-index, visibility, clickability, a
 * Bundle, an extra object, and optional draw and click listeners. An instance initializer sets the
 * defaults before any constructor body runs, so a subclass constructor can change them afterwards.
 * setCanClick, setPosition, setVisible and setzIndex return this for chaining.
 */
package com.belbetra.nv.map;

import android.os.Bundle;

import hmi.packages.HPDefine;

/**
 * Overlay基类
 */
public abstract class Overlay {

    /**
     * Draw callback that receives an index and the overlay being drawn.
     */
    public interface IOverlayDrawListener {
        void onDrawEx(int nIndex, Overlay overlay);
    }

    public interface IOverlayOnClickListener {
        boolean onClick(Overlay overlay, int nIndex);
    }

    public Bundle getBundle() {
        return bundle;
    }

    public Object getDataEx() {
        return dataEx;
    }

    public IOverlayOnClickListener getOnClickListener() {
        return onClickListener;
    }
    public IOverlayDrawListener getOnDrawListener() {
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
    

    public Overlay setCanClick(boolean canClick) {
        this.canClick = canClick;
        return this;
        
    }

    public void setDataEx(Object dataEx) {
        this.dataEx = dataEx;
    }

    public void setOnClickListener(IOverlayOnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setOnDrawListener(IOverlayDrawListener onDrawListener) {
        this.onDrawListener = onDrawListener;
    }


    /**
     * Stores the reference without copying it, so later edits to the point are seen through
     * getPosition.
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



    /**
     * Protected, so only subclasses can create overlays; the field defaults come from the
     * initializer block below.
     */
    protected Overlay() {
    }

    private Bundle bundle;

    private boolean canClick;

    private Object dataEx;

    private IOverlayOnClickListener onClickListener;

    private IOverlayDrawListener onDrawListener;

    private HPDefine.HPWPoint position;

    private HPDefine.HPIRect rect;

    private float scal;

    private boolean visible;

    private int zIndex;

{
        // Defaults: visible, clickable, scale 1, and newly created position, rect and Bundle
        // objects. zIndex stays 0, and dataEx and both listeners stay null.
        this.visible = true;
        this.canClick = true;
        this.position = new HPDefine.HPWPoint();
        this.bundle = new Bundle();
        this.rect = new HPDefine.HPIRect();
        this.scal = 1f;
}

}

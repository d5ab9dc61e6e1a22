/*
 * Line style fields shared by line overlays; every instance is made non-clickable when
 * constructed.
 */
package com.belbetra.nv.map;

/**
 * 线图层
 * 
 */
public class MapLineBase extends Overlay {

	public int mFillColor = 0xFF000000;
	public int mLineWidth = 1;
	public Object mTexture;
	public int mborderWidth = 0;
	public int mborderColor = 0;

	public MapLineBase() {
		setCanClick(false);
	}
}

/*
 * A chainable builder for a text label, covering content, font size, text and background colours,
 * alignment, rotation, offsets and position. Every value is stored as given, with no range checks;
 * only alignType has a non-zero default.
 */
package com.belbetra.mapapi.map;

import android.os.Bundle;

import com.belbetra.mapapi.model.LatLng;

public class TextOptions extends OverlayOptions {
	/**
	 * The offsets are plain ints stored without scaling, and both default to 0.
	 */
	protected int xOffset;
	protected int yOffset;

	private int bgColor;
	private int textColor;
	private int fontsize;
	private String content;

	/**
	 * 设置bitmap显示在point的位置
	 * 
	 * 
	 */
	private int alignType = 3;

	/**
	 * alignType starts at 3 when it is never set, and any other value is stored unchecked.
	 */
	public TextOptions alignType(int alignType) {
		this.alignType = alignType;
		return this;
	}

	public TextOptions bgColor(int bgColor) {
		this.bgColor = bgColor;
		return this;
	}

	public TextOptions content(String content) {
		this.content = content;
		return this;
	}

	@Override
	public TextOptions extraInfo(Bundle extraInfo) {
		super.extraInfo = extraInfo;
		return this;
	}

	public TextOptions fontsize(int fontsize) {
		this.fontsize = fontsize;
		return this;
	}

	public int getAlignType() {
		return alignType;
	}

	public int getBgColor() {
		return bgColor;
	}

	public String getContent() {
		return content;
	}

	public int getFontsize() {
		return fontsize;
	}

	/**
	 * rotationAngel is 0 unless the rotationAngel setter has been called.
	 */
	public int getRotationAngel() {
		return rotationAngel;
	}

	public int getTextColor() {
		return textColor;
	}

	public int getXOffset() {
		return xOffset;
	}

	public int getYOffset() {
		return yOffset;
	}

	/**
	 * 设置文字标注的地理坐标。
	 * 
	 */
	public TextOptions position(LatLng position) {
		super.position = position;
		return this;
	}

	/**
	 * 设置文字的上下左右偏移的角度； 即文字旋转量为 (rotationAngel-90) 如： * rotationAngel <= 90 表示将文本
	 * 向右旋转 rotationAngel-90 角度。 * rotationAngel > 90 表示将文本 向右旋转
	 * rotationAngel+90/-270/ 角度。
	 * 
	 * rotationAngel的vb中数值范围是0-360.
	 * 
	 */
	private int rotationAngel;

	/**
	 * The angle is stored unchecked, so nothing here keeps it within 0-360.
	 */
	public TextOptions rotationAngel(int rotationAngel) {
		this.rotationAngel = rotationAngel;
		return this;
	}

	/**
	 * 文字显示的颜色。
	 * 
	 * 
	 */
	public TextOptions textColor(int textColor) {
		this.textColor = textColor;
		return this;
	}

	/**
	 * 设置x轴偏移量。
	 * 
	 * 
	 */
	public TextOptions xOffset(int xOffset) {
		this.xOffset = xOffset;
		return this;
	}

	/**
	 * 设置y轴偏移量。
	 * 
	 * 
	 */
	public TextOptions yOffset(int yOffset) {
		this.yOffset = yOffset;
		return this;
	}

	@Override
	public TextOptions zIndex(int zIndex) {
		super.zIndex = zIndex;
		return this;
	}

}

/*
 * Describes a text label overlay anchored at a world position. initData sets the defaults and
 * creates an anti-aliased Paint whose text size follows fontsize. measureText and getFontMetrics
 * read their sizes from that Paint. The getters expose content, colours, alignment and offsets.
 * Most setters return this for chaining; setxScreenOffset and setyScreenOffset return nothing.
 */
package com.belbetra.nv.map;

import android.graphics.Paint;

import hmi.packages.HPDefine;

public class MapText extends Overlay {

    public MapText() {
        this.initData();
    }

    public MapText(String content) {
        this.content = content;
        this.initData();
    }

    /**
     * initData runs first because it resets alignType to 3; calling it after these assignments
     * would overwrite the alignment passed in.
     */
    public MapText(String content, int alignType) {
        this.initData();
        this.content = content;
        this.alignType = alignType;
    }

    protected int getAlignType() {
        return this.alignType;
    }

    protected int getBgColor() {
        return this.bgColor;
    }

    protected String getContent() {
        return this.content;
    }

    protected Paint.FontMetrics getFontMetrics() {
        return this.paint.getFontMetrics();
    }

    protected int getFontsize() {
        return this.fontsize;
    }

    public int getRotationAngel() {
        return this.rotationAngel;
    }

    protected int getTextColor() {
        return this.textColor;
    }

    public int getxScreenOffset() {
        return this.xScreenOffset;
    }

    public int getyScreenOffset() {
        return this.yScreenOffset;
    }

    /**
     * Returns the width of the text plus the width of one extra character, at the Paint's current
     * text size. The first width is truncated before the addition: widths of 100.7 and 30.4 give
     * 100 + 30.4 = 130.4, which is returned as 130.
     */
    protected int measureText(String text) {
        return (int) ((int) this.paint.measureText(text) + this.paint.measureText("一"));
    }

    public MapText setAlignType(int alignType) {
        this.alignType = alignType;
        return this;
    }

    public MapText setBgColor(int bgColor) {
        this.bgColor = bgColor;

        return this;
    }

    public MapText setContent(String content) {
        this.content = content;

        return this;
    }

    /**
     * Also updates the Paint, so measureText and getFontMetrics use the new size; every
     * constructor creates the Paint through initData.
     */
    public MapText setFontsize(int fontsize) {
        this.fontsize = fontsize;

        if(paint != null)
            this.paint.setTextSize(fontsize);

        return this;
    }

    @Override
    public Overlay setPosition(HPDefine.HPWPoint position) {
        return super.setPosition(position);
    }

    public MapText setRotationAngel(int rotationAngel) {
        this.rotationAngel = rotationAngel;

        return this;
    }

    public MapText setTextColor(int textColor) {
        this.textColor = textColor;

        return this;
    }

    public void setxScreenOffset(int xScreenOffset) {
        this.xScreenOffset = xScreenOffset;
    }

    public void setyScreenOffset(int yScreenOffset) {
        this.yScreenOffset = yScreenOffset;
    }

    /**
     * Resets the offsets, alignment, colours and font size, then builds a new Paint at that size;
     * content and rotationAngel are left untouched. It always returns 0.
     */
    private int initData() {
        this.xScreenOffset = 0;
        this.yScreenOffset = 0;
        this.alignType = 3;
        this.textColor = 0xFF000000;
        this.fontsize = 30;
        this.bgColor = 0x00000000;
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setTextSize(this.fontsize);

        return 0;
    }

    // 字符内容
    private String content;

    // 字符位置与坐标点对齐类型,左上,居中,右下等
    private int alignType;

    // 字符颜色
    private int textColor;

    // 字符大小
    private int fontsize;

    // 字符背景颜色，需要包含透明色通道，不需要表示为0
    private int bgColor;

    // 旋转角度
    private int rotationAngel;

    // 在X轴上的像素偏移量
    private int xScreenOffset;

    // 在Y轴上的像素偏移量
    private int yScreenOffset;

    // paint 类型
    private Paint paint;
}

/*
 * Describes a filled polygon overlay as plain state: a list of world points plus a fill colour, a
 * border width and a border colour. The defaults are fill 0xFFFFFFFF, border width 1 and border
 * colour 0xFF000000.
 */
package com.belbetra.nv.map;

import hmi.packages.HPDefine;

import java.util.ArrayList;

public class MapPolygon extends Overlay {
    private int fillColor = 0xFFFFFFFF;
    private int borderWidth = 1;
    private int borderColor =  0xFF000000;

    private ArrayList<HPDefine.HPWPoint> cldWorldPoints;

    public MapPolygon() {
        cldWorldPoints = new ArrayList<HPDefine.HPWPoint>();
    }
    public int getBorderColor() {
        return borderColor;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    /**
     * Returns the live list, so points the caller adds go straight into this polygon.
     */
    public ArrayList<HPDefine.HPWPoint> getCldWorldPoints() {
        return cldWorldPoints;
    }

    public int getFillColor() {
        return fillColor;
    }


    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }


    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }


    /**
     * Stores the given list by reference, so later changes to that list show up here.
     */
    public void setCldWorldPoints(ArrayList<HPDefine.HPWPoint> cldWorldPoints) {
        this.cldWorldPoints = cldWorldPoints;
    }



    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

}

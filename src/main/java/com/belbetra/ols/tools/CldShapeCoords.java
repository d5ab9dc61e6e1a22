package com.belbetra.ols.tools;

/**
 * A point in the coordinates of the transit service.
 */
public class CldShapeCoords {
    private long x;
    private long y;

    public CldShapeCoords() {
    }

    public CldShapeCoords(long x, long y) {
        this.x = x;
        this.y = y;
    }

    public long getX() {
        return x;
    }

    public long getY() {
        return y;
    }

    public void setX(long x) {
        this.x = x;
    }

    public void setY(long y) {
        this.y = y;
    }

    /** The request form "x+y". */
    public String valueOf() {
        return x + "+" + y;
    }
}

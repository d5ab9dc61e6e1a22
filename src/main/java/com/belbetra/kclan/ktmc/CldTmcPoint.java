package com.belbetra.kclan.ktmc;

/**
 * World position of the start or end of a traffic event or road segment. getX() gives x, getY()
 * gives y.
 */
public class CldTmcPoint {
    public long x;
    public long y;

    public CldTmcPoint() {
    }

    public long getX() {
        return x;
    }

    public long getY() {
        return y;
    }
}

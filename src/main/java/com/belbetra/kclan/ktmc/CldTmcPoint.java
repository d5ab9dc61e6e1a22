package com.belbetra.kclan.ktmc;

/**
 * World position of the start or end of a traffic event or road segment. a() gives x, b() gives y.
 */
public class CldTmcPoint {
    public long x;
    public long y;

    public CldTmcPoint() {
    }

    public long a() {
        return x;
    }

    public long b() {
        return y;
    }
}

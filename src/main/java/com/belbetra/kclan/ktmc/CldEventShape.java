package com.belbetra.kclan.ktmc;

/**
 * Filled or read by the native layer; no Java code uses its members.
 */
public class CldEventShape {
    public CldEventShape() {
    }
}

/*
 * Plain mutable holder: every setter stores its argument as given, with no range check or null
 * guard, so a null passed to a string setter replaces the "" default and is later returned by its
 * getter.
 */
package com.belbetra.locationex.model;

/**
 * Device and display details, and one GSM cell (mcc, mnc, lac, cid, signalDbm) of LocationService.
 * Strings default to "" and numbers to 0, except signalDbm, which starts at -113 like
 * LocationState.signalStrength.
 */
public class LocationMeta {

    private String deviceId = "";
    private String carrier = "";
    /**
     * Width and height are kept in whatever order the caller sets them; nothing here makes one of
     * them the longer side.
     */
    private int width = 0;
    private int height = 0;
    private int signalDbm = -113;
    /**
     * Country and network codes are strings here but ints in LocationState, so leading zeros are
     * kept here and copying between the two needs a conversion.
     */
    private String mcc = "";
    private String mnc = "";
    private int lac = 0;
    private int cid = 0;

    public String getDeviceId() {
        return deviceId;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public int getWidth() {
        return width;
    }

    public void setSignalDbm(int signalDbm) {
        this.signalDbm = signalDbm;
    }

    public int getHeight() {
        return height;
    }

    public int getSignalDbm() {
        return signalDbm;
    }

    public String getMcc() {
        return mcc;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public String getMnc() {
        return mnc;
    }

    public void setMnc(String mnc) {
        this.mnc = mnc;
    }

    public int getLac() {
        return lac;
    }

    public void setLac(int lac) {
        this.lac = lac;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }
}

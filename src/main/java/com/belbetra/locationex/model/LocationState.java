/*
 * Mutable record of one location request: a request id and signature, cell identifiers, signal
 * readings, system, network and base station ids, and an integer latitude and longitude, each
 * behind a getter and setter. Only setMcc and setMnc filter their input; every other setter stores
 * what it receives, including null for the two strings.
 */
package com.belbetra.locationex.model;

public class LocationState {

    private String requestId = "";
    private String signature = "";
    private int mcc = 0;
    private int mnc = 0;
    private int lac = 0;
    private int cid = 0;
    private int rssi = 0;
    /**
     * Starts at -113 like signalDbm in LocationMeta, not at 0 like rssi.
     */
    private int signalStrength = -113;
    private int systemId = 0;
    private int networkId = 0;
    private int baseStationId = 0;
    /**
     * Coordinates are ints and no scale factor is kept here, so whoever sets them and whoever
     * reads them must agree on it.
     */
    private int latitude = 0;
    private int longitude = 0;

    public String getRequestId() {
        return requestId;
    }

    public String getSignature() {
        return signature;
    }

    public int getMcc() {
        return mcc;
    }

    public int getMnc() {
        return mnc;
    }

    public int getLac() {
        return lac;
    }

    public int getCid() {
        return cid;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * Integer.MAX_VALUE is dropped and leaves the previous code, 0 if never set; any other int,
     * negatives included, is stored. For example setMcc(250) then setMcc(Integer.MAX_VALUE) leaves
     * 250.
     */
    public void setMcc(int mcc) {
        if (mcc < Integer.MAX_VALUE) {
            this.mcc = mcc;
        }
    }

    /**
     * Same filter as setMcc.
     */
    public void setMnc(int mnc) {
        if (mnc < Integer.MAX_VALUE) {
            this.mnc = mnc;
        }
    }

    public void setLac(int lac) {
        this.lac = lac;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public int getSignalStrength() {
        return signalStrength;
    }

    public void setSignalStrength(int signalStrength) {
        this.signalStrength = signalStrength;
    }

    public int getSystemId() {
        return systemId;
    }

    public void setSystemId(int systemId) {
        this.systemId = systemId;
    }

    public int getNetworkId() {
        return networkId;
    }

    public void setNetworkId(int networkId) {
        this.networkId = networkId;
    }

    public int getBaseStationId() {
        return baseStationId;
    }

    public void setBaseStationId(int baseStationId) {
        this.baseStationId = baseStationId;
    }

    public int getLatitude() {
        return latitude;
    }

    public void setLatitude(int latitude) {
        this.latitude = latitude;
    }

    public int getLongitude() {
        return longitude;
    }

    public void setLongitude(int longitude) {
        this.longitude = longitude;
    }
}

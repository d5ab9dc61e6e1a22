package com.belbetra.kclan.ktmc;

/**
 * Traffic state of one road segment, filled by the native layer.
 */
public class CldRoadStatus {
    public long RoadUID;
    public int EventType;
    public int Status;
    public int Degree;
    public int Length;
    public int CellID;
    public int Distance;
    public String CityName;
    public String RoadName;
    public String StartDesc;
    public String EndDesc;
    public String GuideDesc;
    public CldTmcPoint Start = new CldTmcPoint();
    public CldTmcPoint End = new CldTmcPoint();

    public CldRoadStatus() {
    }
}

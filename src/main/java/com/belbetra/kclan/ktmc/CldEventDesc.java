package com.belbetra.kclan.ktmc;

/**
 * Text description of a traffic event, filled by the native layer.
 */
public class CldEventDesc {
    public long EventID;
    public int Distance;
    public String DistDesc;
    public String RoadDesc;
    public String StartDesc;
    public String EndDesc;
    public String EventDesc;

    public CldEventDesc() {
    }
}

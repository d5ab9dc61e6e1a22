package com.belbetra.kclan.ktmc;

/**
 * A traffic event, filled by the native layer. Callers allocate it (with its description and
 * points) before the native call.
 */
public class CldEventInfo {
    public long ID;
    public int Type;
    public int Reason;
    public int Level;
    public int Direction;
    public int Property;
    public int IsOnRoad;
    public int Source;
    public int SubSource;
    public int RefCount;
    public CldTmcPoint Start;
    public CldTmcPoint End;
    public long StartTime;
    public long Expired;
    public int Length;
    public int Distance;
    public int ShapePointNum;
    public int UIDNum;
    public CldEventDesc eventDesc;

    public CldEventInfo() {
        Reset();
    }

    /**
     * Clears every field and gives fresh points and description.
     */
    public void Reset() {
        ID = 0;
        Type = Reason = Level = Direction = Property = IsOnRoad = 0;
        Source = SubSource = RefCount = 0;
        Start = new CldTmcPoint();
        End = new CldTmcPoint();
        StartTime = Expired = 0;
        Length = Distance = ShapePointNum = UIDNum = 0;
        eventDesc = new CldEventDesc();
    }
}

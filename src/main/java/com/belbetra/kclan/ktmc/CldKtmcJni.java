/*
 * Exposes a native traffic-event engine to Java through one lazily created shared instance.
 * Callers use the native methods to initialise, update and query road status and events, and the
 * public On* methods relay results to a single registered listener. The constructor runs the
 * native initMethodAndField before the instance is handed out. The listener field is the only
 * Java-side state, and while it is null each On* method does nothing, so results that arrive
 * before setListener are dropped.
 */
package com.belbetra.kclan.ktmc;

public class CldKtmcJni {

    /**
     * Shared instance; null until getInstance first runs, then never replaced.
     */
    private static CldKtmcJni instance;

    private ICldKtmcListener locListener;

    private CldKtmcJni() {
        locListener = null;
        // Runs the native setup step once, inside the constructor, so it comes before every other
        // native call made through the shared instance.
        initMethodAndField();
    }

    private native int initMethodAndField();

    /**
     * Synchronized, with a second null check, so threads that race past the unsynchronized check
     * in getInstance still end up with a single instance.
     */
    private static synchronized void createInstance() {
        if (instance == null) {
            instance = new CldKtmcJni();
        }
    }

    public static CldKtmcJni getInstance() {
        if (instance == null) {
            createInstance();
        }
        return instance;
    }

    /**
     * Replaces any earlier listener; passing null silences every On* relay below.
     */
    public void setListener(ICldKtmcListener listener) {
        this.locListener = listener;
    }


    public native int init(CldKtmcInitParam initParam);

    public native int uninit();

    public native int update(int f_Property, int f_UseTileCache, int f_DownShape, int f_EventTpyes);

    public native int localUpdate(int f_Property);

    public native int getUpdateStatus(int f_Property);

    public native int navigate();

    public native int getAllRoadStatus(CldRoadStatus[] a_Status, Integer a_Count);

    public native int getRoadStatusCount();

    public native int getRoadStatusDepth();

    public native int getRDStatus(int a_RDID, CldRoadStatus[] a_Status, Integer a_Count);

    public native int getEventCount(int f_Property);

    public native int getAllEventInfos(int a_AdmID, CldEventInfo[] a_EventArray, Integer a_Size);

    public native int getRoadEventDepth();

    public native int getRDEvents(int a_RDID, CldEventInfo[] a_Events, Integer a_Size);

    public native int getEventByID(long a_EventID, CldEventInfo a_Event);

    public native int getEventUID(long a_EventID, CldRoadUID[] a_UIDs, Integer a_Size);

    public native int getTileEventCount(String a_uTileID);

    public native int getTileEventInfos(String a_uTileID, CldEventInfo[] a_EventArray, Integer a_Size, Long a_UpRev);

    public native int getEventDetail(long a_EventID, CldEventDetail a_Detail);

    public native int getEventDesc(long a_EventID, CldEventDesc a_Desc);

    public native String getEvtDescText(long a_EventID);

    public native int getEventShape(long a_EventID, CldEventShape a_Shape);

    public native String getEvtURLs(long a_EventID, int a_ID);

    public native int getRoamEvtCount();

    public native int getRoamEvt(CldRoamEvent[] a_Events, Integer a_Size);

    public native int updateRoamBroadcast();

    public native int auditEvent(CldAuditEventInfo a_AuditEventInfo);

    public native int reportEvent(CldReportEventInfo a_ReportEventInfo);

    /**
     * Each On* method is a plain relay: it passes its arguments unchanged to the listener method
     * with the matching name, and does nothing when no listener is set.
     */
    public void OnAuditEvent(int f_ErrCode, CldEventInfo a_Event) {
        if (locListener != null) {
            locListener.OnAuditEvent(f_ErrCode, a_Event);
        }

    }

    public void OnAuditResult(int f_ErrCode, int f_AuditResult) {
        if (locListener != null) {
            locListener.OnAuditResult(f_ErrCode, f_AuditResult);
        }

    }

    public void OnEventGuidance(String a_Text, CldEventInfo a_Event) {
        if (locListener != null) {
            locListener.OnEventGuidance(a_Text, a_Event);
        }

    }

    public void OnGetEventDetailResult(int f_ErrCode, int a_EventID) {
        if (locListener != null) {
            locListener.OnGetEventDetailResult(f_ErrCode, a_EventID);
        }

    }

    /**
     * The listener method name differs here: results that arrive as OnReportResult are delivered
     * to the listener as OnReportEventResult.
     */
    public void OnReportResult(int f_ErrCode, int f_ReportResult) {
        if (locListener != null) {
            locListener.OnReportEventResult(f_ErrCode, f_ReportResult);

        }
    }

    public void OnTMCDataChanged() {
        if (locListener != null) {
            locListener.OnTMCDataChanged();

        }
    }

    public void OnUpdateResult(int f_ErrCode, int f_UpdateType, int f_EventTypes) {
        if (locListener != null) {
            locListener.OnUpdateResult(f_ErrCode, f_UpdateType, f_EventTypes);
        }
    }

    public void OnUpdateRoamBroadcastResult(int f_ErrCode, int a_NewEvtCount) {
        if (locListener != null) {
            locListener.OnUpdateRoamBroadcastResult(f_ErrCode, a_NewEvtCount);
        }

    }

    public void OnUpdateStatusChanged(int f_Property, int f_Percent) {
        if (locListener != null) {
            locListener.OnUpdateStatusChanged(f_Property, f_Percent);
        }

    }
}

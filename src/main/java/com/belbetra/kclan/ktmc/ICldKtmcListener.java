package com.belbetra.kclan.ktmc;

/**
 * Receives the real-time traffic notifications that CldKtmcJni gets from the native layer.
 */
public interface ICldKtmcListener {
    void OnAuditEvent(int errCode, CldEventInfo event);

    void OnAuditResult(int errCode, int auditResult);

    void OnEventGuidance(String text, CldEventInfo event);

    void OnGetEventDetailResult(int errCode, int eventID);

    void OnReportEventResult(int errCode, int reportResult);

    void OnTMCDataChanged();

    void OnUpdateResult(int errCode, int updateType, int eventTypes);

    void OnUpdateRoamBroadcastResult(int errCode, int newEvtCount);

    void OnUpdateStatusChanged(int property, int percent);
}

package com.belbetra.nv.frame;

/**
 * Receives engine messages dispatched by EngineNotifier; onMessageReceive is called only for
 * ids for which isNeedHandle returns true.
 */
public interface ICldEngineMsgListener {
    boolean isNeedHandle(int msgId);

    void onMessageReceive(int msgId, int p1, int p2);
}

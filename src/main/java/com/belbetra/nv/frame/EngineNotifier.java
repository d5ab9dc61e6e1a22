/*
 * Fans engine messages out to registered listeners. Each listener receives only the message ids
 * its isNeedHandle accepts. Adding, removing and dispatching all hold the same lock, so a dispatch
 * never overlaps a change from another thread.
 */
package com.belbetra.nv.frame;

import com.belbetra.log.CldLog;

import java.util.Vector;

public class EngineNotifier {
    private Vector<ICldEngineMsgListener> listeners = new Vector<>();
    private Object lock = new Object();

    /**
     * Listeners run while the lock is held. The try wraps the whole loop, so an exception from one
     * listener stops delivery of that message to the listeners after it.
     */
    public void dispatchMessage(int msgId, int p1, int p2) {
        synchronized (this.lock) {
            if (this.listeners != null) {
                if (this.listeners.size() != 0) {
                    try {
                        for (ICldEngineMsgListener next : this.listeners) {
                            if (next.isNeedHandle(msgId)) {
                                next.onMessageReceive(msgId, p1, p2);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Null is ignored. A listener added twice receives each message twice.
     */
    void addListener(ICldEngineMsgListener cldEngineMsgListener) {
        synchronized (this.lock) {
            if (cldEngineMsgListener != null) {
                this.listeners.add(cldEngineMsgListener);
                CldLog.logInfo("CldEngineNotifier", "registListener");
            }
        }
    }

    /**
     * Removes one occurrence of the given listener per call.
     */
    void removeListener(ICldEngineMsgListener cldEngineMsgListener) {
        synchronized (this.lock) {
            if (cldEngineMsgListener != null) {
                this.listeners.remove(cldEngineMsgListener);
                CldLog.logInfo("CldEngineNotifier", "removeListener");
            }
        }
    }
}

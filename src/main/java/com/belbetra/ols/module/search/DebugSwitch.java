/*
 * Holds one process-wide debug flag in a singleton that getInstance creates on its first call and
 * reuses afterwards; setDebug stores the flag and logs, while isDebug and isReady read state back.
 */
package com.belbetra.ols.module.search;

import com.belbetra.log.CldLog;

public class DebugSwitch {

    private static DebugSwitch instance;
    private boolean debug = false;
    private boolean ready = false;

    private DebugSwitch() {

    }

    public static DebugSwitch getInstance() {
        if (instance == null) {
            instance = new DebugSwitch();
        }
        return instance;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
        // The logged message is the constant "1" whatever value is passed, so the log alone does
        // not show whether debugging was turned on or off.
        CldLog.logDebugWithTag("debug", "1");
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isReady() {
        return ready;
    }

}

/*
 * Hooks the position module into online initialization: init does no work, and initOnlineData
 * starts the background posKey fetch without a listener.
 */
package com.belbetra.ols.module.position;

import com.belbetra.ols.tools.model.CldOlsInitMod;

public class PositionInitMod extends CldOlsInitMod {
    @Override
    public int init(Object pParam) {
        return 0;
    }

    @Override
    public void initOnlineData(Object pParam) {
        PositionRequester.getInstance().initPosKey(null);
    }
}

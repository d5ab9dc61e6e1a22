/*
 * A TMC listener whose callbacks for update results, data changes and network status all do
 * nothing, so registering it leaves those events unhandled.
 */
package com.belbetra.mapapi.listeners;

import com.belbetra.nv.kclan.CldKNvTmc;

public class TmcListener implements CldKNvTmc.ICldKNvTmcListener {

    @Override
    public void onUpdateSucessToUpdateMap() {

    }

    @Override
    public void onUpdateUTmcSuccess() {

    }

    @Override
    public void onUpdateTmcFailed() {

    }

    @Override
    public void onUpdateUTmcFailed() {

    }

    @Override
    public void OnTMCDataChanged() {

    }

    @Override
    public void onNetStatusNormal() {

    }

    @Override
    public void onNetStatusExcept() {

    }
}

package com.belbetra.kclan.ktmc;

/**
 * Start-up settings for the real-time traffic module.
 */
public class CldKtmcInitParam {
    public int FilterTruckEvt;

    public CldKtmcInitParam() {
    }
}

package com.belbetra.ols.env.config;

/**
 * Read access to the online config: server base URLs by service type, switches and rates.
 */
public class CldKConfigAPI {

    private static CldKConfigAPI instance;

    /** Position upload interval (rate 0) and period (rate 1), in seconds, when not configured. */
    private static final int[] DEF_RATES = {30, 300};

    private CldKConfigAPI() {
    }

    public static CldKConfigAPI getInstance() {
        if (instance == null) {
            instance = new CldKConfigAPI();
        }
        return instance;
    }

    /** Loads the local config (see CldBllKConfig.loadLocConfig). */
    public void initDefConfig() {
        CldBllKConfig.getInstance().loadLocConfig();
    }

    /** Base URL of the service type, ending in '/'; "" when not configured. */
    public String getSvrDomain(int type) {
        String domain = CldDalKConfig.getInstance().getDomainConfig().getDomain(type);
        return domain == null ? "" : domain;
    }

    public boolean isUseBaiduData() {
        return CldDalKConfig.getInstance().getThirdPartConfig().isUseThirdData();
    }

    /** Never 0: rate 0 divides rate 1. */
    public int getSvrRate(int index) {
        int def = (index >= 0 && index < DEF_RATES.length) ? DEF_RATES[index] : DEF_RATES[0];
        int rate = CldDalKConfig.getInstance().getPosReportConfig().getRate(index, def);
        return rate > 0 ? rate : def;
    }
}

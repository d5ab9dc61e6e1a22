/*
 * Class-type ids that CldDalKConfig.loadConfig matches against incoming config items, plus the
 * config directory and the config version that CldConfigMod stores. init replaces every id and the
 * directory with alternate values when the appId is 37. It writes nothing for any other appId, so
 * calling it later does not restore the defaults.
 */
package com.belbetra.ols.env.config;

import com.belbetra.log.CldLog;
import com.belbetra.ols.env.base.CldOlsEnv;

public class CldConfigVal {

    /**
     * OLS-DOMAIN的config文件配置
     */
    public static long CONFIG_DOMAIN = 1001001100;

    /**
     * OLS-WEBURL的config文件配置
     */
    public static long CONFIG_WEBURL = 1001003000;

    /**
     * OLS-BLUETOOTH的config文件配置
     */
    public static long CONFIG_BLUETOOTH = 1001004000;

    /**
     * OLS-THIRDOPEN的config文件配置
     */
    public static long CONFIG_THIRDOPEN = 1003001000;

    /**
     * OLS-UPPOS的config文件配置
     */
    public static long CONFIG_UPPOS = 2002001000;

    /**
     * OLS-KCLOUND的config文件配置
     */
    public static long CONFIG_KCLOUND = 2004001000;

    /**
     * OLS配置类文件目录
     */
    public static String configPath = "config/";

    /**
     * OLS配置文件版本号
     */
    public static int VERCODE = 2;

    public static void init() {
        // The appId comes from CldOlsEnv, so this must run after CldOlsEnvMod.init. Before that,
        // the default appId 9 keeps the standard values.
        if (CldOlsEnv.getInstance().getAppId() == 37) {
            CldLog.logDebugWithTag("ols_ver", "use sdk config");
            CONFIG_DOMAIN = 1001001900;
            CONFIG_WEBURL = 1001003900;
            CONFIG_BLUETOOTH = 1001004900;
            CONFIG_THIRDOPEN = 1003001900;
            CONFIG_UPPOS = 2002001900;
            CONFIG_KCLOUND = 2004001900;
            configPath = "config_sdk/";
        }
    }

}

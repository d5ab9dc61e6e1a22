/*
 * Config initialization step. init first lets CldConfigVal pick its constants from the appId,
 * which CldOlsEnvMod must already have set. It then compares the stored app and config version
 * codes with the current ones; on a change it flags CldOlsEnv and clears the local config before
 * loading defaults. initOnlineData queues the remote config update on the shared thread pool and
 * starts the type-code file download.
 */
package com.belbetra.ols.env.config;

import com.belbetra.log.CldLog;
import com.belbetra.ols.env.base.CldOlsEnv;
import com.belbetra.ols.tools.CldPubFuction;
import com.belbetra.ols.tools.model.CldOlsInitMod;
import com.belbetra.setting.CldSetting;
import com.belbetra.utils.CldPackage;

public class CldConfigMod extends CldOlsInitMod {

    /**
     * The || chain short-circuits: when the app version changed, isConfigVersionChanged is
     * skipped, so VERCODE is stored here instead to keep "ols_config_vercode" current.
     */
    private boolean needsUpdate() {
        boolean needs = false;
        if (isAppVersionChanged()) {// 跟随version变化去更新
            needs = true;
            CldSetting.put("ols_config_vercode", CldConfigVal.VERCODE);
        } else if (isConfigVersionChanged()) {// 不跟随version变化去更新
            needs = true;
        }
        return needs;
    }

    /**
     * Always records the current code through setOlsVersionCode, so the next start compares
     * against it. For example, stored 5 and current 6 returns true, and 6 is saved. If nothing is
     * stored, the default 1 is used.
     */
    private boolean isAppVersionChanged() {
        boolean isAppVersionChanged = true;
        int versionCode = CldSetting.getInt("ols_vercode", 1);
        int curVerCode = CldPackage.getAppVersionCode();
        CldLog.logDebugWithTag("ols_ver", "lastVer:" + versionCode
                + ",curVer:" + curVerCode);
        CldOlsEnv.getInstance().setOlsVersionCode(curVerCode);
        if (versionCode != curVerCode) {
            CldLog.logDebugWithTag("ols_ver", "do update by appUpdate!");
        } else {
            isAppVersionChanged = false;
        }
        return isAppVersionChanged;
    }

    /**
     * Always stores the current VERCODE, so a given change is reported only once. On a first
     * install the stored default 0 differs from 2, so this returns true.
     */
    private boolean isConfigVersionChanged() {
        boolean isConfigVersionChanged = false;
        int lastCofigVerCode = CldSetting.getInt("ols_config_vercode", 0);
        int curConfigVerCode = CldConfigVal.VERCODE;
        CldLog.logDebugWithTag("ols_ver", "lastCofigVer:" + lastCofigVerCode
                + ",curConfigVer:" + curConfigVerCode);
        CldSetting.put("ols_config_vercode", curConfigVerCode);
        if (lastCofigVerCode != curConfigVerCode) {
            CldLog.logDebugWithTag("ols_ver", "do update by olsUpdate!");
            isConfigVersionChanged = true;
        }
        return isConfigVersionChanged;
    }

    @Override
    public int init(Object param) {
        // This must run before anything matches classtypes or uses configPath, so the
        // appId-specific values are in place.
        CldConfigVal.init(); // 特殊处理，标为sdk用的config
        if (needsUpdate()) {
            CldOlsEnv.getInstance().setConfigChanged(true);
            CldBllKConfig.getInstance().cleanLocConfig();
        }
        CldKConfigAPI.getInstance().initDefConfig();
        return 0;
    }

    @Override
    public void initOnlineData(Object param) {
        // A null param skips both the update and the download.
        if (param != null) {
            final CldOlsEnv.CldOlsBaseParam baseParam = (CldOlsEnv.CldOlsBaseParam) param;
            // 接口获取平台静态数据
            CldPubFuction.CldOlsThreadPool.submit(new Runnable() {
                @Override
                public void run() {
                    CldBllKConfig.getInstance().updateCofig(
                            baseParam.initListener);
                }
            });
            // This runs on the calling thread right after the update is queued, without waiting
            // for it to finish.
            CldBllKConfig.getInstance().downLoadTypeCodeFile();
        }
    }

}

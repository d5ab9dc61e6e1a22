/*
 * Environment initialization step: init copies a CldOlsBaseParam into the CldOlsEnv singleton,
 * resolves the version and the effective test mode, and may switch logging to verbose. It loads
 * the API key last, so the key lookup sees the final app path and test mode. It returns 0 on
 * success and -1 when the param is null, and initOnlineData does nothing.
 */
package com.belbetra.ols.env.base;

import android.text.TextUtils;

import com.belbetra.file.CldFile;
import com.belbetra.log.CldLog;
import com.belbetra.ols.env.config.CldDalKConfig;
import com.belbetra.ols.tools.model.CldOlsInitMod;
import com.belbetra.setting.CldSetting;
import com.belbetra.utils.CldPackage;

public class CldOlsEnvMod extends CldOlsInitMod {

    @Override
    public int init(Object param) {
        if (param != null) {
            // The cast throws ClassCastException if the caller passes any other type.
            CldOlsEnv.CldOlsBaseParam baseParam = (CldOlsEnv.CldOlsBaseParam) param;
            CldOlsEnv.getInstance().setAppType(baseParam.appType); // 导航类别
            CldOlsEnv.getInstance().setCarrier(baseParam.carrier); // 运营商
            CldOlsEnv.getInstance().setBusinessId(baseParam.businessId); // 服务ID
            CldOlsEnv.getInstance().setAppId(baseParam.appId); // appId默认为9
            CldOlsEnv.getInstance().setClientType(baseParam.clientType); // 客户端类型
            String version = baseParam.appVersion;
            // A null or empty appVersion falls back to the version reported by CldPackage.
            if (TextUtils.isEmpty(version)) {
                version = CldPackage.getAppVersion();
            }
            CldOlsEnv.getInstance().setProver(version);
            // This must come before the log check and loadApiKey, because both resolve files
            // through CldOlsEnv.getAppPath().
            CldOlsEnv.getInstance().setAppPath(baseParam.appPath);
            CldSetting.put("ols_appPath", baseParam.appPath);
            // A test-mode request is turned off when cldolsver.cfg exists under the app path. For
            // example, testMode=true with the file present gives isTestMode() false and
            // getEnvCode() 2. Without the file, the flag is copied unchanged.
            if (baseParam.testMode
                    && CldFile.isExist(baseParam.appPath + "/cldolsver.cfg")) { // 配置了就不连接测试节点
                CldLog.logDebugWithTag("ols", "open rel ver by config!app");
                CldOlsEnv.getInstance().setTestMode(false);
            } else {
                CldOlsEnv.getInstance().setTestMode(baseParam.testMode);
            }
            CldOlsEnv.getInstance().setServerMode(baseParam.serverMode);
            // cldolslog.cfg under the app path turns on verbose, debug and save-to-file logging,
            // whatever the test mode.
            if (CldDalKConfig.isOlsLogVer()) {
                CldLog.setVerbose(true);
                CldLog.setDebug(true);
                CldLog.setSaveToFile(true);
                CldLog.logError("ols", "open log mode!");
            }
            // 加载ApiKey，本地配置文件优先级高
            CldOlsEnv.getInstance().loadApiKey();
        } else {
            CldLog.logError("ols_mod", "env init failed!");
            return -1;
        }
        return 0;
    }

    @Override
    public void initOnlineData(Object param) {

    }

}

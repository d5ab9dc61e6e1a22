package com.belbetra.ols.env.config;

import android.text.TextUtils;

import com.belbetra.net.FileDownloader;
import com.belbetra.ols.env.base.CldOlsEnv;
import com.belbetra.ols.tools.CldPubFuction;
import com.belbetra.ols.tools.parse.JsonHelper;

import java.io.File;
import java.io.FileInputStream;

/**
 * Loads the online config. The local config is the file kconfig.json (a ProtConfig in JSON,
 * UTF-8) in the config folder under the app path, e.g. &lt;appPath&gt;/config/kconfig.json, or
 * config_sdk/ for the sdk app id. The config server named in CldDalKConfig is not asked: an update
 * reloads the local file.
 */
public class CldBllKConfig {

    /** Name of the local config file in CldConfigVal.configPath. */
    public static final String LOC_CONFIG_FILE = "kconfig.json";

    private static CldBllKConfig instance;

    private CldBllKConfig() {
    }

    public static CldBllKConfig getInstance() {
        if (instance == null) {
            instance = new CldBllKConfig();
        }
        return instance;
    }

    /** Drops every loaded config item. */
    public void cleanLocConfig() {
        CldDalKConfig dal = CldDalKConfig.getInstance();
        dal.setDomainConfig(new CldSapKConfigParm.CldDomainConfig());
        dal.setWebUrlConfig(new CldSapKConfigParm.CldWebUrlConfig());
        dal.setThirdPartConfig(new CldSapKConfigParm.CldThirdOpenConfig());
        dal.setPosReportConfig(new CldSapKConfigParm.CldPosUpConfig());
        dal.setKcCloundConfig(new CldSapKConfigParm.CldKCloudConfig());
        dal.setBlueToothConfig(new CldSapKConfigParm.CldBlueToothConfig());
        dal.getJsonMap().clear();
    }

    /** Loads the local config file into CldDalKConfig; a missing or broken file changes nothing. */
    public void loadLocConfig() {
        File file = new File(CldOlsEnv.getInstance().getAppPath() + "/" + CldConfigVal.configPath
                + LOC_CONFIG_FILE);
        if (!file.exists()) {
            return;
        }
        try {
            byte[] buf = new byte[(int) file.length()];
            FileInputStream in = new FileInputStream(file);
            int n = 0;
            while (n < buf.length) {
                int r = in.read(buf, n, buf.length - n);
                if (r < 0) {
                    break;
                }
                n += r;
            }
            in.close();
            CldSapKConfigParse.ProtConfig config = JsonHelper.fromJson2(new String(buf, 0, n, "UTF-8"),
                    CldSapKConfigParse.ProtConfig.class);
            if (config != null) {
                CldDalKConfig.getInstance().loadConfig(config);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Reloads the config, then tells the listener (which may be null). */
    public void updateCofig(CldOlsEnv.ICldOlsBaseInitListener listener) {
        loadLocConfig();
        if (listener != null) {
            listener.onUpdateConfig();
        }
    }

    /** Downloads typecode.ndz to the app path when the web url config names it ("typecode"). */
    public void downLoadTypeCodeFile() {
        final String url = CldDalKConfig.getInstance().getWebUrlConfig().getUrl("typecode");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final String path = CldOlsEnv.getInstance().getAppPath() + "/typecode.ndz";
        CldPubFuction.CldOlsThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                new FileDownloader().download(url, path, false, null);
            }
        });
    }
}

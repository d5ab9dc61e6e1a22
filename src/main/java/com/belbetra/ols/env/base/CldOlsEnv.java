/*
 * Holds the process-wide settings for the online service layer in one lazily created instance:
 * app, business and client identifiers, version, tags, carrier, server mode, test mode, storage
 * path and API key. CldOlsEnvMod.init fills it from a CldOlsBaseParam, and the config classes read
 * it afterwards. Some setters also persist their value through CldSetting. In test mode, files
 * under the app path can override values: prover.cfg overrides the version and keyconfig.ini
 * overrides the key. Both are looked up through getAppPath(), so the app path and test mode must
 * be set before these values are read.
 */
package com.belbetra.ols.env.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.belbetra.base.CldBase;
import com.belbetra.device.CldPhoneManager;
import com.belbetra.device.CldPhoneNet;
import com.belbetra.file.CldIniFile;
import com.belbetra.log.CldLog;
import com.belbetra.setting.CldSetting;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class CldOlsEnv {
    public static interface ICldOlsInitListener {
        public void onInitReslut();
    }

    public static interface ICldOlsBaseInitListener {
        public void onInitDuid();

        public void onUpdateConfig();

        public void onModuleInit();
    }

    public static interface ICldOlsVerUpdateListener {
        public void onUpdateVer();
    }

    /**
     * Initialization input that CldOlsEnvMod.init copies field by field into the singleton. Fields
     * left unset keep the defaults shown here.
     */
    public static class CldOlsBaseParam {
        public boolean testMode = false;
        public int appType = 1;
        public String carrier = "CM";
        public int businessId = 1;
        public int appId = 9;
        public int clientType = 1;
        public String appVersion;
        public int serverMode = 1;
        /**
         * CldConfigMod.initOnlineData passes this listener to the background config update.
         */
        public ICldOlsBaseInitListener initListener;
        /**
         * Evaluated when the param object is created, so the default is the external storage root
         * as it was at that moment.
         */
        public String appPath = Environment.getExternalStorageDirectory() + "";
        public int moduleCode;
        public String appName;
        public int versionCode;
    }

    public static class CldOlsUpdateParam {
        public String verUrl = "";
        public String verName = "";
    }

    public static class CldServiceParam {
        public boolean testMode = false;
        public int appType = 1;
        public int businessId = 1;
        public int appId = 9;
        public String extraInfo = "";
    }

    /**
     * First line of prover.cfg once it has been read successfully. While it is null, each
     * getProver call tries the file again.
     */
    private String cachedProver = null;
    private static CldOlsEnv instance; // 单例
    private int appType = 1; // 导航类别
    private int businessId = 1; // 业务ID
    private int appId = 9; // appId
    private int clientType = 1; // 客户端类型
    private int scene = 1; // 场景
    private String prover = ""; // 版本号
    private String platformTag = ""; // 平台标识
    private String channelTag = ""; // 渠道标识
    private String apiKey; // key
    private String appPath = ""; // 目录
    private String carrier = ""; // 运营商
    private int serverMode = 1; // 服务器模式
    private int olsVersionCode = 1; // 平台版本
    /**
     * Starts as true, but CldOlsEnvMod.init overwrites it from the param, and the param's own
     * default is false.
     */
    private boolean testMode = true;
    /**
     * Set to true by CldConfigMod.init when the stored app version or config version differs from
     * the current one.
     */
    private boolean configChanged = false; // 配置版本改变标志

    private CldOlsEnv() {

    }

    /**
     * Created on first use. Every class in this package reads and writes the same object through
     * this method.
     */
    public static CldOlsEnv getInstance() {
        if (instance == null) {
            instance = new CldOlsEnv();
        }
        return instance;
    }

    /**
     * Keeps the value in memory and persists it under "apptype". setBusinessId, setProver,
     * setAppId, setOlsVersionCode and setAppPath also persist under their own keys; setCarrier,
     * setClientType, setTags, setServerMode and setTestMode keep the value in memory only.
     */
    public void setAppType(int appType) {
        this.appType = appType;
        CldSetting.put("apptype", String.valueOf(appType));
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public void setTestMode(boolean mode) {
        this.testMode = mode;
    }

    public String getCarrier() {
        return this.carrier;
    }

    public void setBusinessId(int businessId) {
        this.businessId = businessId;
        CldSetting.put("bussinessid", String.valueOf(businessId));
    }

    public void setProver(String prover) {
        this.prover = prover;
        CldSetting.put("prover", prover);
    }

    public void setConfigChanged(boolean changed) {
        this.configChanged = changed;
    }

    public int getAppType() {
        return this.appType;
    }

    public void setAppId(int appId) {
        this.appId = appId;
        CldSetting.put("appid", String.valueOf(appId));
    }

    /**
     * 设置平台标识
     */
    public void setPlatformTag(String platformTag) {
        this.platformTag = platformTag;
    }

    public int getBusinessId() {
        return this.businessId;
    }

    /**
     * 设置客户端类型
     */
    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    /**
     * 设置渠道标识
     */
    public void setChannelTag(String channelId) {
        this.channelTag = channelId;
    }

    public int getAppId() {
        return this.appId;
    }

    /**
     * CldConfigMod.isAppVersionChanged reads "ols_vercode" back on the next start to detect an app
     * upgrade. It is stored as an int, unlike the string values above.
     */
    public void setOlsVersionCode(int code) {
        this.olsVersionCode = code;
        CldSetting.put("ols_vercode", code);
    }

    public void setAppPath(String appPath) {
        this.appPath = appPath;
        CldSetting.put("ols_appPath", appPath);
    }

    public int getClientType() {
        return this.clientType;
    }

    public void setServerMode(int serverMode) {
        this.serverMode = serverMode;
    }

    /**
     * A non-empty first line in prover.cfg wins over the value from setProver. For example, if the
     * file's first line is "2.0" and setProver was given "1.5", this returns "2.0"; with no file,
     * or an empty line, it returns "1.5".
     */
    public String getProver() {
        String prover = this.loadProverFromFile();
        if (TextUtils.isEmpty(prover)) {
            return this.prover;
        }
        return prover;
    }

    /**
     * Returns the cached line if there is one. Otherwise it reads the file only in test mode, so
     * outside test mode it returns null unless a value was cached earlier.
     */
    protected String loadProverFromFile() {
        if (cachedProver != null) {
            return cachedProver;
        }
        if (getInstance().isTestMode()) {
            try {
                String confProverFileName = getInstance().getAppPath() + "/prover.cfg";
                File file = new File(confProverFileName);
                // A missing file, an empty file (where readLine yields null), or any I/O exception
                // leaves the cache null, so the next call retries.
                if (file.exists()) {
                    BufferedReader bufread0 = new BufferedReader(new FileReader(file));
                    this.cachedProver = bufread0.readLine();
                    bufread0.close();
                }
            } catch (Exception e) {
            }
        }
        return this.cachedProver;
    }

    /**
     * 获取平台标识
     */
    public String getPlatformTag() {
        return platformTag;
    }

    public String getChannelTag() {
        return channelTag;
    }

    public String getMacAddress() {
        return CldPhoneNet.getMacAddress();
    }

    public String getBluetoothAddress() {
        return CldPhoneNet.getBluetoothAddress();
    }

    /**
     * On any exception this returns the text "empty" rather than null. resolveUniqueId accepts
     * that text as an id, so the fallback chain continues only when CldPhoneManager itself returns
     * null. The IMSI, SIM serial, model and SDK getters below follow the same pattern.
     */
    public String getImei() {
        String imie;
        try {
            imie = CldPhoneManager.getImei();
        } catch (Exception e) {
            imie = "empty";
            CldLog.logError("ols", "has no imei auth!");
        }
        return imie;
    }

    public String getImsi() {
        String imsi;
        try {
            imsi = CldPhoneManager.getImsi();
        } catch (Exception e) {
            imsi = "empty";
            CldLog.logError("ols", "has no imsi auth!");
        }
        return imsi;
    }

    public String getSimSerialNumber() {
        String sn;
        try {
            sn = CldPhoneManager.getSimSerialNumber();
        } catch (Exception e) {
            sn = "empty";
            CldLog.logError("ols", "has no sn auth!");
        }
        return sn;
    }

    public String getPhoneModel() {
        String model;
        try {
            model = CldPhoneManager.getPhoneModel();
        } catch (Exception e) {
            model = "empty";
            CldLog.logError("ols", "has no model auth!");
        }
        return model;
    }

    public String getSdkVersion() {
        String version;
        try {
            version = CldPhoneManager.getSDKVersion();
        } catch (Exception e) {
            version = "empty";
            CldLog.logError("ols", "has no sdk auth!");
        }
        return version;
    }

    /**
     * Tries the IMEI, then the MAC address, then the SIM serial, then the Bluetooth address, and
     * stops at the first non-null value. The result is null only if all four are null.
     */
    public String resolveUniqueId() {
        String uniqueId = this.getImei();
        if (uniqueId == null) {
            uniqueId = this.getMacAddress();
            if (uniqueId == null) {
                uniqueId = this.getSimSerialNumber();
                if (uniqueId == null) {
                    uniqueId = this.getBluetoothAddress();
                    if (uniqueId == null) {
                        uniqueId = null;
                    }
                }
            }
        }
        return uniqueId;

    }

    public String getUniqueId() {
        return this.resolveUniqueId();
    }

    public Context getAppContext() {
        return CldBase.getAppContext();
    }

    public String getAppPath() {
        return appPath;
    }

    public boolean isTestMode() {
        return this.testMode;
    }

    /**
     * Maps test mode to 1 and release mode to 2.
     */
    public int getEnvCode() {
        return this.testMode ? 1 : 2;
    }

    public int getServerMode() {
        return this.serverMode;
    }

    public String getApiKey() {
        return this.apiKey;
    }

    /**
     * Reads the key from the manifest meta-data "com.belbetra.lbsapi.API_KEY". In test mode, a
     * non-empty "key" under [config] in keyconfig.ini replaces it. The app path and test mode must
     * be set before this runs.
     */
    public void loadApiKey() {
        Context context = CldBase.getAppContext();
        // Without an app context, the manifest step is skipped and any earlier key is kept, but
        // the test-mode ini override below still runs.
        if (context != null) {
            try {
                ApplicationInfo applicationInfo = context
                        .getPackageManager()
                        .getApplicationInfo(context.getPackageName(),
                                PackageManager.GET_META_DATA);
                if (applicationInfo == null
                        || applicationInfo.metaData == null) {
                    CldLog.logWarn("ols", "The searchKey has not been set!!");
                } else {
                    // Bundle.getString returns null when the meta-data entry is absent, so a
                    // manifest without the entry clears any earlier key.
                    this.apiKey = applicationInfo.metaData
                            .getString("com.belbetra.lbsapi.API_KEY");
                    CldLog.logDebugWithTag("ols", "key loaded");
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        if (getInstance().isTestMode()) {
            String pathName = getInstance().getAppPath() + "/keyconfig.ini";
            File file = new File(pathName);
            // A missing ini file, or an empty "key" value, leaves the manifest key in place.
            if (file.exists()) {
                CldIniFile fInI = new CldIniFile(file);
                String testApiKey = (String) fInI.getValue("config",
                        "key", "");
                if (TextUtils.isEmpty(testApiKey)) {
                    CldLog.logWarn("ols_search", "config key is empty!");
                } else {
                    this.apiKey = testApiKey;
                    CldLog.logWarn("ols_search", "use config key!");
                }
            }
        }
    }

}

/*
 * Holds the parsed config objects in a lazily created instance and resolves service addresses.
 * loadConfig sends each incoming item to one of six holders by its classtype and records each
 * holder's JSON form in jsonMap. The static getNaviSvr methods ask CldKConfigAPI for a domain by
 * numeric type. Several of them first check, in test mode, a one-line override file under the app
 * path; the value read is cached in a static field until initMsgTestDomain clears all such fields.
 */
package com.belbetra.ols.env.config;

import android.text.TextUtils;

import com.belbetra.ols.env.base.CldOlsEnv;
import com.belbetra.ols.tools.parse.JsonHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Map;

public class CldDalKConfig {

    private CldSapKConfigParm.CldDomainConfig domainConfig = new CldSapKConfigParm.CldDomainConfig();
    private CldSapKConfigParm.CldWebUrlConfig webUrlConfig = new CldSapKConfigParm.CldWebUrlConfig();
    private CldSapKConfigParm.CldThirdOpenConfig thirdOpenConfig = new CldSapKConfigParm.CldThirdOpenConfig();
    private CldSapKConfigParm.CldPosUpConfig posUpConfig = new CldSapKConfigParm.CldPosUpConfig();
    private CldSapKConfigParm.CldKCloudConfig kCloudConfig = new CldSapKConfigParm.CldKCloudConfig();
    private CldSapKConfigParm.CldBlueToothConfig blueToothConfig = new CldSapKConfigParm.CldBlueToothConfig();
    /**
     * Keyed by the decimal string of the matching CldConfigVal constant. With the default
     * constants, a domain item lands under "1001001100".
     */
    private Map<String, String> jsonMap = new HashMap<String, String>();

    /**
     * Cached override addresses. Null means not read yet, or the file was missing, empty or
     * unreadable.
     */
    private static String msgTestAddr = null;
    private static String akeyCallTestAddr = null;
    private static String posTestAddr = null;
    private static String kaTestAddr = null;
    private static String onTestAddr = null;
    private static String bdTestAddr = null;
    private static String pbTestAddr = null;
    private static String fbTestAddr = null;

    /**
     * Returns the cached value if set, even if test mode has since been turned off. Otherwise, in
     * test mode only, it caches the first line of msgtestaddr.cfg. An empty first line is cached
     * as "", and callers then fall back to the server domain because they test with
     * TextUtils.isEmpty.
     */
    protected static String getMsgTestDomain() {
        if (msgTestAddr != null) {
            return msgTestAddr;
        }
        if (CldOlsEnv.getInstance().isTestMode()) {
            try {
                String confMsgFileName = CldOlsEnv.getInstance().getAppPath()
                        + "/msgtestaddr.cfg";
                File file = new File(confMsgFileName);
                if (file.exists()) {
                    BufferedReader bufread0 = new BufferedReader(
                            new FileReader(file));
                    msgTestAddr = bufread0.readLine();
                    bufread0.close();
                }
            } catch (Exception e) {
            }
        }
        return msgTestAddr;
    }

    /**
     * Same lookup as getMsgTestDomain, using akeycalltestaddr.cfg.
     */
    protected static String getAkeyCallTestDomain() {
        if (akeyCallTestAddr != null) {
            return akeyCallTestAddr;
        }
        if (CldOlsEnv.getInstance().isTestMode()) {
            try {
                String confMsgFileName = CldOlsEnv.getInstance().getAppPath()
                        + "/akeycalltestaddr.cfg";
                File file = new File(confMsgFileName);
                if (file.exists()) {
                    BufferedReader bufread0 = new BufferedReader(
                            new FileReader(file));
                    akeyCallTestAddr = bufread0.readLine();
                    bufread0.close();
                }
            } catch (Exception e) {
            }
        }
        return akeyCallTestAddr;
    }

    /**
     * Same lookup as getMsgTestDomain, using postestaddr.cfg.
     */
    protected static String getPosTestDomain() {
        if (posTestAddr != null) {
            return posTestAddr;
        }
        if (CldOlsEnv.getInstance().isTestMode()) {
            try {
                String confMsgFileName = CldOlsEnv.getInstance().getAppPath()
                        + "/postestaddr.cfg";
                File file = new File(confMsgFileName);
                if (file.exists()) {
                    BufferedReader bufread0 = new BufferedReader(new FileReader(
                            file));
                    posTestAddr = bufread0.readLine();
                    bufread0.close();
                }
            } catch (Exception e) {
            }
        }
        return posTestAddr;
    }

    /**
     * Same lookup as getMsgTestDomain, using katestaddr.cfg.
     */
    protected static String getKaTestDomain() {
        if (kaTestAddr != null) {
            return kaTestAddr;
        }
        if (CldOlsEnv.getInstance().isTestMode()) {
            try {
                String confMsgFileName = CldOlsEnv.getInstance().getAppPath()
                        + "/katestaddr.cfg";
                File file = new File(confMsgFileName);
                if (file.exists()) {
                    BufferedReader bufread0 = new BufferedReader(new FileReader(
                            file));
                    kaTestAddr = bufread0.readLine();
                    bufread0.close();
                }
            } catch (Exception e) {
            }
        }
        return kaTestAddr;

    }

    /**
     * Same lookup as getMsgTestDomain, using ontestaddr.cfg.
     */
    protected static String getOnTestDomain() {
        if (onTestAddr != null) {
            return onTestAddr;
        }
        if (CldOlsEnv.getInstance().isTestMode()) {
            try {
                String confMsgFileName = CldOlsEnv.getInstance().getAppPath()
                        + "/ontestaddr.cfg";
                File file = new File(confMsgFileName);
                if (file.exists()) {
                    BufferedReader bufread0 = new BufferedReader(new FileReader(
                            file));
                    onTestAddr = bufread0.readLine();
                    bufread0.close();
                }
            } catch (Exception e) {
            }
        }
        return onTestAddr;
    }

    /**
     * Same lookup as getMsgTestDomain, using bdtestaddr.cfg.
     */
    protected static String getBdTestDomain() {
        if (bdTestAddr != null) {
            return bdTestAddr;
        }
        if (CldOlsEnv.getInstance().isTestMode()) {
            try {
                String confMsgFileName = CldOlsEnv.getInstance().getAppPath()
                        + "/bdtestaddr.cfg";
                File file = new File(confMsgFileName);
                if (file.exists()) {
                    BufferedReader bufread0 = new BufferedReader(new FileReader(
                            file));
                    bdTestAddr = bufread0.readLine();
                    bufread0.close();
                }
            } catch (Exception e) {
            }
        }
        return bdTestAddr;
    }

    /**
     * Same lookup as getMsgTestDomain, using pbtestaddr.cfg.
     */
    protected static String getPbTestDomain() {
        if (pbTestAddr != null) {
            return pbTestAddr;
        }
        if (CldOlsEnv.getInstance().isTestMode()) {
            try {
                String confMsgFileName = CldOlsEnv.getInstance().getAppPath()
                        + "/pbtestaddr.cfg";
                File file = new File(confMsgFileName);
                if (file.exists()) {
                    BufferedReader bufread0 = new BufferedReader(new FileReader(
                            file));
                    pbTestAddr = bufread0.readLine();
                    bufread0.close();
                }
            } catch (Exception e) {
            }
        }
        return pbTestAddr;
    }

    /**
     * Same lookup as getMsgTestDomain, using fbtestaddr.cfg.
     */
    public static String getFBTestDomain() {
        if (fbTestAddr != null) {
            return fbTestAddr;
        }
        if (CldOlsEnv.getInstance().isTestMode()) {
            try {
                String confMsgFileName = CldOlsEnv.getInstance().getAppPath()
                        + "/fbtestaddr.cfg";
                File file = new File(confMsgFileName);
                if (file.exists()) {
                    BufferedReader bufread0 = new BufferedReader(new FileReader(
                            file));
                    fbTestAddr = bufread0.readLine();
                    bufread0.close();
                }
            } catch (Exception e) {
            }
        }
        return fbTestAddr;
    }

    /**
     * Clears all eight caches, so the next lookups read their files again under the current app
     * path and test mode.
     */
    public static void initMsgTestDomain() {
        msgTestAddr = null;
        akeyCallTestAddr = null;
        onTestAddr = null;
        posTestAddr = null;
        kaTestAddr = null;
        bdTestAddr = null;
        pbTestAddr = null;
        fbTestAddr = null;
    }

    private static CldDalKConfig instance;

    private CldDalKConfig() {
    }

    public static CldDalKConfig getInstance() {
        if (instance == null) {
            instance = new CldDalKConfig();
        }
        return instance;
    }

    public CldSapKConfigParm.CldBlueToothConfig getBlueToothConfig() {
        return blueToothConfig;
    }

    public CldSapKConfigParm.CldDomainConfig getDomainConfig() {
        return domainConfig;
    }

    public Map<String, String> getJsonMap() {
        return jsonMap;
    }

    public CldSapKConfigParm.CldKCloudConfig getKcCloundConfig() {
        return kCloudConfig;
    }

    public CldSapKConfigParm.CldPosUpConfig getPosReportConfig() {
        return posUpConfig;
    }

    public CldSapKConfigParm.CldThirdOpenConfig getThirdPartConfig() {
        return thirdOpenConfig;
    }

    public CldSapKConfigParm.CldWebUrlConfig getWebUrlConfig() {
        return webUrlConfig;
    }

    /**
     * A null item list does nothing, and null entries are skipped. Classtypes are compared with
     * the current CldConfigVal values, so CldConfigVal.init must have run first; otherwise the
     * alternate ids for appId 37 would not match. Unknown classtypes are ignored. A repeated
     * classtype is parsed into the same holder again, and its map entry is overwritten.
     */
    public void loadConfig(CldSapKConfigParse.ProtConfig protConfig) {
        if (protConfig.item == null) {
            return;
        }
        for (int i = 0; i < protConfig.item.size(); i++) {
            if (protConfig.item.get(i) == null) {
                continue;
            }
            long classtype = protConfig.item.get(i).classtype;
            if (classtype == CldConfigVal.CONFIG_DOMAIN) {
                domainConfig.protParse(protConfig.item.get(i));
                jsonMap.put(CldConfigVal.CONFIG_DOMAIN + "",
                        JsonHelper.toJsonString(domainConfig));
            } else if (classtype == CldConfigVal.CONFIG_WEBURL) {
                webUrlConfig.protParse(protConfig.item.get(i));
                jsonMap.put(CldConfigVal.CONFIG_WEBURL + "",
                        JsonHelper.toJsonString(webUrlConfig));
            } else if (classtype == CldConfigVal.CONFIG_BLUETOOTH) {
                blueToothConfig.protParse(protConfig.item.get(i));
                jsonMap.put(CldConfigVal.CONFIG_BLUETOOTH + "",
                        JsonHelper.toJsonString(blueToothConfig));
            } else if (classtype == CldConfigVal.CONFIG_THIRDOPEN) {
                thirdOpenConfig.protParse(protConfig.item.get(i));
                jsonMap.put(CldConfigVal.CONFIG_THIRDOPEN + "",
                        JsonHelper.toJsonString(thirdOpenConfig));
            } else if (classtype == CldConfigVal.CONFIG_UPPOS) {
                posUpConfig.protParse(protConfig.item.get(i));
                jsonMap.put(CldConfigVal.CONFIG_UPPOS + "",
                        JsonHelper.toJsonString(posUpConfig));
            } else if (classtype == CldConfigVal.CONFIG_KCLOUND) {
                kCloudConfig.protParse(protConfig.item.get(i));
                jsonMap.put(CldConfigVal.CONFIG_KCLOUND + "",
                        JsonHelper.toJsonString(kCloudConfig));
            }
        }
    }

    /**
     * The setters replace a holder but leave jsonMap as it was.
     */
    public void setBlueToothConfig(
            CldSapKConfigParm.CldBlueToothConfig blueToothConfig) {
        this.blueToothConfig = blueToothConfig;
    }

    public void setDomainConfig(
            CldSapKConfigParm.CldDomainConfig domainConfig) {
        this.domainConfig = domainConfig;
    }

    public void setKcCloundConfig(
            CldSapKConfigParm.CldKCloudConfig kcCloundConfig) {
        this.kCloudConfig = kcCloundConfig;
    }

    public void setPosReportConfig(
            CldSapKConfigParm.CldPosUpConfig posReportConfig) {
        this.posUpConfig = posReportConfig;
    }

    public void setThirdPartConfig(
            CldSapKConfigParm.CldThirdOpenConfig thirdPartConfig) {
        this.thirdOpenConfig = thirdPartConfig;
    }

    public void setWebUrlConfig(
            CldSapKConfigParm.CldWebUrlConfig webUrlConfig) {
        this.webUrlConfig = webUrlConfig;
    }

    /**
     * Checks the file on every call and does not depend on test mode.
     */
    public static boolean isOlsLogVer() {
        String pathName = CldOlsEnv.getInstance().getAppPath()
                + "/cldolslog.cfg";
        File file = new File(pathName);
        return file.exists();
    }

    /**
     * The type number selects the domain inside CldKConfigAPI; the getters below each pass a fixed
     * type.
     */
    public static String getSvrAddr(int type) {
        return CldKConfigAPI.getInstance().getSvrDomain(type);
    }

    public static String getNaviSvrPub() {
        return getSvrAddr(0);
    }

    /**
     * A non-empty override from katestaddr.cfg wins; otherwise domain type 1 is returned. The
     * getters below that read an override file follow this same choice, each with its own file and
     * type.
     */
    public static String getNaviSvrKA() {
        String testAddr = getKaTestDomain();
        if (TextUtils.isEmpty(testAddr)) {
            return getSvrAddr(1);
        } else {
            return testAddr;
        }
    }

    public static String getNaviSvrMsg() {
        String testAddr = getMsgTestDomain();
        if (TextUtils.isEmpty(testAddr)) {
            return getSvrAddr(2);
        } else {
            return testAddr;
        }
    }

    public static String getNaviSvrBD() {
        String testAddr = getBdTestDomain();
        if (TextUtils.isEmpty(testAddr)) {
            return getSvrAddr(3);
        } else {
            return testAddr;
        }
    }

    public static String getNaviSvrON() {
        String testAddr = getOnTestDomain();
        if (TextUtils.isEmpty(testAddr)) {
            return getSvrAddr(7);
        } else {
            return testAddr;
        }
    }

    public static String getNaviSvrWS() {
        return getSvrAddr(8);
    }

    public static String getNaviSvrPPT() {
        String testAddr = getAkeyCallTestDomain();
        if (TextUtils.isEmpty(testAddr)) {
            return getSvrAddr(9);
        } else {
            return testAddr;
        }
    }

    public static String getNaviSvrPos() {
        String testAddr = getPosTestDomain();
        if (TextUtils.isEmpty(testAddr)) {
            return getSvrAddr(10);
        } else {
            return testAddr;
        }
    }

    public static String getNaviSvrKC() {
        return getSvrAddr(14);
    }

    public static String getNaviSvrAC() {
        return getSvrAddr(13);
    }

    public static String getNaviSvrSu() {
        return getSvrAddr(17);
    }

    public static String getNaviSvrSubWay() {
        return getSvrAddr(16);
    }

    public static String getNaviSvrRTI() {
        return getSvrAddr(15);
    }

    public static String getNaviSvrSearch() {
        String testAddr = getPbTestDomain();
        if (TextUtils.isEmpty(testAddr)) {
            return getSvrAddr(19);
        } else {
            return testAddr;
        }
    }

    public static String getNaviSvrWeather() {
        return getSvrAddr(20);
    }

    public static String getNaviSvrLogo() {
        return getSvrAddr(21);
    }

    public static String getNaviSvrFeedBack() {
        String testAddr = getFBTestDomain();
        if (TextUtils.isEmpty(testAddr)) {
            return getSvrAddr(22);
        } else {
            return testAddr;
        }
    }

    public static String getNaviSvrHyGroup() {
        return getSvrAddr(23);
    }

    /**
     * This does not go through CldKConfigAPI; it picks one of two fixed URLs by reading the
     * test-mode flag on each call.
     */
    public static String getNaviSvrKConfig() {
        return (CldOlsEnv.getInstance().isTestMode()) ? "http://sttest.kconfig.example/"
                : "http://st.kconfig.example/";
    }

    public static String getNaviSvrMiMessage() {
        return getSvrAddr(25);
    }

}

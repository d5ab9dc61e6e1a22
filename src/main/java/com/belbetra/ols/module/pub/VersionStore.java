package com.belbetra.ols.module.pub;

/**
 * Latest online version replies (map and traffic) and the traffic city ids, in memory.
 */
public class VersionStore {
    private static VersionStore instance;

    private final CldSapKCommonParm.CldVersionInfo versionInfo = new CldSapKCommonParm.CldVersionInfo();
    private final CldSapKCommonParm.CldKrtiVersion krtiVersion = new CldSapKCommonParm.CldKrtiVersion();
    private String[] cityIds;

    private VersionStore() {
    }

    public static VersionStore getInstance() {
        if (instance == null) {
            instance = new VersionStore();
        }
        return instance;
    }

    public CldSapKCommonParm.CldVersionInfo getVersionInfo() {
        return versionInfo;
    }

    public CldSapKCommonParm.CldKrtiVersion getKrtiVersion() {
        return krtiVersion;
    }

    public void setCityIds(String[] ids) {
        this.cityIds = ids;
    }

    public String[] getCityIds() {
        return cityIds;
    }
}

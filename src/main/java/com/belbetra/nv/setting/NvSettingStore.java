package com.belbetra.nv.setting;

import com.belbetra.device.CldPhoneManager;
import com.belbetra.setting.CldSetting;

/**
 * Engine identity values handed to the engine at start: device id, licence and magic code.
 * They are read from the CldSetting prefs; no licence is stored by default (empty string), so
 * the engine's licence check decides on what was stored there.
 */
public class NvSettingStore {
    private static NvSettingStore instance = null;

    public static synchronized NvSettingStore getInstance() {
        if (instance == null) {
            instance = new NvSettingStore();
        }
        return instance;
    }

    /** Stored device id, else the phone's IMEI. */
    public String getDeviceId() {
        return CldSetting.getString("NvSettingStore_deviceId", CldPhoneManager.getImei());
    }

    public String getLicense() {
        return CldSetting.getString("NvSettingStore_license", "");
    }

    public long getMagicCode() {
        return CldSetting.getLong("NvSettingStore_magicCode", 0);
    }
}

/*
 * Keeps device identity and clock state. The duid and KA key are written both to fields and to
 * CldSetting (under "duid" and "CldKAKey"). Their getters prefer the field and fall back to the
 * stored setting when the field is 0 or empty, so values persist beyond this object. The server
 * time offset lives only in memory and starts at 0.
 */
package com.belbetra.ols.env.device;

import android.text.TextUtils;

import com.belbetra.setting.CldSetting;

public class DeviceInfoStore {
    private static DeviceInfoStore instance;
    private long svrTimeDiff = 0;
    private long duid;
    private String kaKey = "";

    private DeviceInfoStore() {

    }

    public static DeviceInfoStore getInstance() {
        if (null == instance)
            instance = new DeviceInfoStore();
        return instance;
    }

    public void setSvrTimeDiff(long diff) {
        svrTimeDiff = diff;
    }

    public void setDuid(long duid) {
        this.duid = duid;
        CldSetting.put("duid", new StringBuilder().append(duid).toString());
    }

    public void setKAKey(String key) {
        this.kaKey = key;
        CldSetting.put("CldKAKey", key);
    }

    public long getSvrTimeDiff() {
        return svrTimeDiff;
    }

    public long getDuid() {
        long duid = 0;
        // 0 means unset; a stored text that is not a number makes Long.parseLong below throw
        // NumberFormatException.
        if (0 != this.duid) {
            duid = this.duid;
        } else if (CldSetting.getString("duid").length() > 0) {
            duid = Long.parseLong(CldSetting.getString("duid"));
        }
        return duid;
    }

    public String getKAKey() {
        String key = "";
        if (!TextUtils.isEmpty(kaKey)) {
            key = kaKey;
        } else {
            // After setKAKey("") both the field and the setting are empty, so this returns "" and
            // callers treat the key as missing.
            key = CldSetting.getString("CldKAKey");
        }
        return key;
    }

}

package com.belbetra.ols.module.position;

import android.text.TextUtils;

import com.belbetra.setting.CldSetting;

/**
 * The posKey that signs position requests, kept in memory and in settings ("" = none).
 */
public class PosKeyStore {
    private static PosKeyStore instance;
    private String posKey = "";

    private PosKeyStore() {
    }

    public static PosKeyStore getInstance() {
        if (instance == null) {
            instance = new PosKeyStore();
        }
        return instance;
    }

    public void setPosKey(String key) {
        this.posKey = key;
        CldSetting.put("CldPosKey", key);
    }

    /** An empty in-memory key falls back to the saved one. */
    public String getPosKey() {
        return !TextUtils.isEmpty(posKey) ? posKey : CldSetting.getString("CldPosKey");
    }
}

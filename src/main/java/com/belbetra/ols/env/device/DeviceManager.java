/*
 * Obtains the device's server-side identity over HTTP and stores it in DeviceInfoStore: a KA key,
 * a duid, and the offset between local and server time. initKAKey works on CldOlsThreadPool and
 * hands the key to DeviceRequests.setKeyCode before its callback runs; DeviceInitMod starts
 * initDuid and initSvrTime from that callback. Replies from registration, update and time sync go
 * through handleErrCode, which on code 402 clears the key and fetches a new one. An MD5
 * fingerprint of the duid plus hardware identifiers, kept under "MD5duid", tells initDuid whether
 * to register and update the device again.
 */
package com.belbetra.ols.env.device;

import android.text.TextUtils;

import com.belbetra.device.CldPhoneNet;
import com.belbetra.log.CldLog;
import com.belbetra.net.CldHttpClient;
import com.belbetra.net.CldResponse;
import com.android.volley.VolleyError;
import com.belbetra.ols.env.base.CldOlsEnv;
import com.belbetra.ols.tools.CldPubFuction;
import com.belbetra.ols.tools.err.CldOlsErrManager;
import com.belbetra.ols.tools.parse.CldKBaseParse;
import com.belbetra.ols.tools.parse.CldKReturn;
import com.belbetra.ols.tools.parse.JsonHelper;
import com.belbetra.setting.CldSetting;

/**
 * 设备管理类
 * 
 */
public class DeviceManager {
    

    private static DeviceManager instance;
    
    private DeviceManager() {
    }
    
    public static DeviceManager getInstance() {
        if (instance == null) {
            instance = new DeviceManager();
        }
        return instance;
    }
    
    /**
     * Blocks the caller until a nonzero duid is known, retrying with no limit. While offline it
     * polls every 3 s. Otherwise it registers; a failed attempt is followed by a fixed 5 s wait.
     */
    public void initDuid(CldOlsEnv.ICldOlsBaseInitListener initListener) {
        long duid = DeviceInfoStore.getInstance().getDuid();
        while(0L == duid) {
            if (!CldPhoneNet.isNetConnected()) {
                try {
                    Thread.sleep(3000);
                } catch (Exception e) {
                }
                continue;
            }
            int errCode = registerDevice().errCode;
            if (errCode == 0 || errCode == 301) {
                // Codes 0 and 301 are the ones on which registerDevice stores parse.duid, so the
                // store is reread; a reply duid of 0 keeps the loop going.
                duid = DeviceInfoStore.getInstance().getDuid();
            } else {
                int delay = 5;
                // An interrupt cuts only this wait short; the outer loop still retries.
                for (int i = 0; i < delay; i++) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                        break;
                    }
                }
            }
        }
        if (initListener != null) {
            // Fired once a nonzero duid exists, before the fingerprint check below.
            initListener.onInitDuid();
        }
        String MD5;
        StringBuilder strBuild = new StringBuilder();
        // Same concatenation, with no separators, as registerDevice uses when saving "MD5duid", so
        // the two hashes match only if the duid and every identifier are unchanged.
        strBuild.append(duid)
                .append(CldPubFuction.safeString("", CldOlsEnv.getInstance().getMacAddress()))
                .append(CldPubFuction.safeString("", CldOlsEnv.getInstance().getBluetoothAddress()))
                .append(CldPubFuction.safeString("", CldOlsEnv.getInstance().getImei()))
                .append(CldPubFuction.safeString("", CldOlsEnv.getInstance().getImsi()))
                .append(CldPubFuction.safeString("", CldOlsEnv.getInstance().getPlatformTag()));
        MD5 = CldPubFuction.MD5Util.MD5(strBuild.toString());
        // A changed identifier, or a missing saved hash, triggers a new registration; only a 301
        // reply leads on to updateDevice. A successful registration re-saves the hash, so the next
        // run matches.
        if (!MD5.equals(CldSetting.getString("MD5duid"))) {
            if (registerDevice().errCode == 301) {
                updateDevice();
            }
        }
    }
    
    /**
     * Returns at once; the work runs on the thread pool and loops until a non-empty key is held,
     * either from the store or from the server.
     */
    public void initKAKey(final CldOlsEnv.ICldOlsInitListener listener) {
        CldPubFuction.CldOlsThreadPool.submit(new Runnable() {
            @Override
            public void run() {

                String key = DeviceInfoStore.getInstance().getKAKey();
                // Wait after each failed fetch, in seconds: the first failure waits 5, then 10, 15
                // and so on, capped at 30. The offline branch skips the increase.
                int delay = 5;
                while (TextUtils.isEmpty(key)) {
                    if (!CldPhoneNet.isNetConnected()) {
                        try {
                            Thread.sleep(3000);
                        } catch (Exception e) {
                        }
                        continue;
                    }
                    CldKReturn oReturn = DeviceRequests.buildKeyCodeRequest();
                    String strResult = CldHttpClient.get(oReturn.url);
                    CldKBaseParse.ProtKeyCode parse = JsonHelper.fromJsonWithResult(strResult,
                            CldKBaseParse.ProtKeyCode.class, oReturn);
                    CldLog.logDebugWithTag("ols", oReturn.errCode + "_initKAKey");
                    CldLog.logDebugWithTag("ols", oReturn.errMsg + "_initKAKey");
                    CldOlsErrManager.handleErrReturn(oReturn, null);
                    // A key is accepted only when the reply parsed and errCode is 0; an empty code
                    // leaves the loop running.
                    if (parse != null && oReturn.errCode == 0) {
                        key = parse.code;
                        DeviceInfoStore.getInstance().setKAKey(key);
                    } else {
                        for (int i = 0; i < delay; i++) {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException ex) {
                                ex.printStackTrace();
                                break;
                            }
                        }
                    }

                    if (delay >= 30) {
                        delay = 30;
                    } else {
                        delay += 5;
                    }
                }
                // Also runs when the key came from the store without any request, so
                // DeviceRequests always receives the key in use.
                DeviceRequests.setKeyCode(key);
                if (listener != null) {
                    listener.onInitReslut();
                }
            }
        });
    }

    /**
     * Only code 402 is acted on. It clears the key in the field and the setting, then refetches
     * with a null listener, so initDuid and initSvrTime are not run again.
     */
    public void handleErrCode(CldKReturn ret) {
        switch (ret.errCode) {
        case 402:
            DeviceInfoStore.getInstance().setKAKey("");
            initKAKey(null);
            break;

        }
    }

    /**
     * Synchronous POST. When offline, it returns errCode 10001 without sending anything. The first
     * request argument here is resolveUniqueId, while updateDevice passes the stored duid in that
     * position.
     */
    public CldKReturn registerDevice() {
        CldKReturn ckr = new CldKReturn();
        if (!CldPhoneNet.isNetConnected()) {
            ckr.errCode = 10001;
        } else {
            ckr = DeviceRequests.buildDeviceRequest(CldOlsEnv.getInstance().resolveUniqueId(), CldOlsEnv.getInstance().getUniqueId(), CldOlsEnv.getInstance().
                    getClientType(), CldOlsEnv.getInstance().getAppType(), CldOlsEnv.getInstance().getSdkVersion(), CldOlsEnv.getInstance().
                    getPhoneModel(), CldOlsEnv.getInstance().getMacAddress(), CldOlsEnv.getInstance().getBluetoothAddress(), CldOlsEnv.getInstance().getImei(), CldOlsEnv.getInstance()
                    .getSimSerialNumber(), CldOlsEnv.getInstance().getProver(), null, CldOlsEnv.getInstance().getPlatformTag(), CldOlsEnv.getInstance()
                    .getChannelTag(), CldOlsEnv.getInstance().getImsi());
            String strResult = CldHttpClient.post(ckr.url, ckr.jsonPost);
            CldSapKDeviceParse.ProtDeviceInfo parse = JsonHelper.fromJsonWithResult(strResult,
                    CldSapKDeviceParse.ProtDeviceInfo.class, ckr);
            CldLog.logDebugWithTag("ols", ckr.errCode + "_deviceReg");
            CldLog.logDebugWithTag("ols", ckr.errMsg + "_deviceReg");
            CldOlsErrManager.handleErrReturn(ckr, null);
            handleErrCode(ckr);
            // On 0 or 301 the reply's duid is stored; a duid of 0 is stored as "0", which getDuid
            // reads back as 0.
            if (parse != null
                    && (ckr.errCode == 0 || ckr.errCode == 301)) {
                DeviceInfoStore.getInstance().setDuid(parse.duid);
                String MD5;
                StringBuilder strBuild = new StringBuilder();
                // Hashes the duid as read back from the store, matching the value initDuid later
                // feeds into its own fingerprint.
                strBuild.append(DeviceInfoStore.getInstance().getDuid())
                        .append(CldPubFuction.safeString("", CldOlsEnv.getInstance().getMacAddress()))
                        .append(CldPubFuction.safeString("", CldOlsEnv.getInstance().getBluetoothAddress()))
                        .append(CldPubFuction.safeString("", CldOlsEnv.getInstance().getImei()))
                        .append(CldPubFuction.safeString("", CldOlsEnv.getInstance().getImsi()))
                        .append(CldPubFuction.safeString("", CldOlsEnv.getInstance().getPlatformTag()));
                MD5 = CldPubFuction.MD5Util.MD5(strBuild.toString());
                CldSetting.put("MD5duid", MD5);
            }
        }

        return ckr;
    }

    /**
     * Asynchronous POST that does nothing when offline. Its outcome is only logged and passed to
     * the error handlers, including handleErrCode, so a 402 here also refreshes the key.
     */
    public void updateDevice() {
        // Filled in inside the callbacks, which is why it is final; nothing returns it.
        final CldKReturn result = new CldKReturn();
        if(CldPhoneNet.isNetConnected()) {
            CldKReturn ckr = DeviceRequests.buildDeviceRequest(DeviceInfoStore
                    .getInstance().getDuid(), CldOlsEnv.getInstance()
                    .getUniqueId(), CldOlsEnv.getInstance().getClientType(),
                    CldOlsEnv.getInstance().getAppType(), CldOlsEnv
                            .getInstance().getSdkVersion(), CldOlsEnv
                            .getInstance().getPhoneModel(), CldOlsEnv
                            .getInstance().getMacAddress(), CldOlsEnv
                            .getInstance().getBluetoothAddress(), CldOlsEnv
                            .getInstance().getImei(), CldOlsEnv
                            .getInstance().getSimSerialNumber(), CldOlsEnv
                            .getInstance().getProver(), null, CldOlsEnv
                            .getInstance().getPlatformTag(), CldOlsEnv
                            .getInstance().getChannelTag(), CldOlsEnv
                            .getInstance().getImsi());
            CldHttpClient.post(ckr.url, ckr.jsonPost, CldKBaseParse.ProtBase.class,
                    new CldResponse.ICldResponse<CldKBaseParse.ProtBase>() {
                        @Override
                        public void onResponse(CldKBaseParse.ProtBase response) {
                            JsonHelper.applyErrorCode(response, CldKBaseParse.ProtBase.class,
                                    result);
                            CldLog.logDebugWithTag("ols", result.errCode
                                    + "_deviceUpdte");
                            CldLog.logDebugWithTag("ols", result.errMsg
                                    + "_deviceUpdte");
                            CldOlsErrManager.handleErrReturn(result, null);
                            handleErrCode(result);

                        }
                        
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            CldOlsErrManager.handleVolleyError(error, result);
                        }
                        
                        @Override
                        public void onGetReqKey(String reqKey) {
                            
                        }

                    });
        }
    }

    /**
     * Blocks until one successful server time reply, with the same offline polling and 5–30 s
     * growing backoff as initKAKey.
     */
    public void initSvrTime() {
        boolean synced = false;
        int delay = 5;
        CldKReturn ckr = new CldKReturn();
        while(!synced) {
            if (!CldPhoneNet.isNetConnected()) {
                try {
                    Thread.sleep(3000);
                } catch (Exception e) {
                }
                continue;
            }
            ckr = DeviceRequests.buildSvrTimeRequest();
            String strResult = CldHttpClient.get(ckr.url);
            CldSapKDeviceParse.ProtSvrTime parse = JsonHelper.fromJsonWithResult(strResult,
                    CldSapKDeviceParse.ProtSvrTime.class, ckr);
            CldLog.logDebugWithTag("ols", ckr.errCode + "_initSvrtime");
            CldLog.logDebugWithTag("ols", ckr.errMsg + "_initSvrtime");
            CldOlsErrManager.handleErrReturn(ckr, null);
            handleErrCode(ckr);
            // The offset is local minus server: local 1000 with server 940 stores 60.
            if (parse != null && parse.data != null && ckr.errCode == 0) {
                long time = parse.data.time;
                long diff = CldPubFuction.getCurTime() - time;
                DeviceInfoStore.getInstance().setSvrTimeDiff(diff);
                synced = true;
            } else {
                for (int i = 0; i < delay; i++) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                        break;
                    }
                }
            }

            if (delay >= 30) {
                delay = 30;
            } else {
                delay += 5;
            }
        }
    }
}

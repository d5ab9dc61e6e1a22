package com.belbetra.ols.env.device;

import com.belbetra.ols.env.base.CldOlsEnv;
import com.belbetra.ols.env.config.CldDalKConfig;
import com.belbetra.ols.tools.parse.CldKReturn;
import com.belbetra.ols.tools.parse.JsonHelper;
import com.belbetra.ols.tools.url.CldKUrlBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * Requests of the device service (KA server): key code (GET get_keycode.php), device registration
 * (POST reg_device.php, JSON body) and server time (GET get_svrtime.php).
 */
public class DeviceRequests {

    /** Key code from buildKeyCodeRequest's reply, sent with the later requests. */
    private static String keyCode = "";

    public static void setKeyCode(String code) {
        keyCode = code;
    }

    public static CldKReturn buildKeyCodeRequest() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("apptype", CldOlsEnv.getInstance().getAppType());
        params.put("bussinessid", CldOlsEnv.getInstance().getBusinessId());
        params.put("prover", CldOlsEnv.getInstance().getProver());
        return CldKUrlBuilder.buildUrl(params, CldDalKConfig.getNaviSvrKA() + "get_keycode.php", null);
    }

    public static CldKReturn buildSvrTimeRequest() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("apptype", CldOlsEnv.getInstance().getAppType());
        params.put("code", keyCode);
        return CldKUrlBuilder.buildUrl(params, CldDalKConfig.getNaviSvrKA() + "get_svrtime.php", null);
    }

    /** First registration: id is the device's unique id. */
    public static CldKReturn buildDeviceRequest(String id, String uniqueId, int clientType, int appType,
            String sdkVersion, String phoneModel, String mac, String btAddr, String imei, String simSerial,
            String prover, Object extra, String platformTag, String channelTag, String imsi) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("deviceid", id);
        return buildDeviceRequest(params, uniqueId, clientType, appType, sdkVersion, phoneModel, mac, btAddr,
                imei, simSerial, prover, platformTag, channelTag, imsi);
    }

    /** Update of a registered device: id is its duid. */
    public static CldKReturn buildDeviceRequest(long id, String uniqueId, int clientType, int appType,
            String sdkVersion, String phoneModel, String mac, String btAddr, String imei, String simSerial,
            String prover, Object extra, String platformTag, String channelTag, String imsi) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("duid", id);
        return buildDeviceRequest(params, uniqueId, clientType, appType, sdkVersion, phoneModel, mac, btAddr,
                imei, simSerial, prover, platformTag, channelTag, imsi);
    }

    private static CldKReturn buildDeviceRequest(Map<String, Object> params, String uniqueId, int clientType,
            int appType, String sdkVersion, String phoneModel, String mac, String btAddr, String imei,
            String simSerial, String prover, String platformTag, String channelTag, String imsi) {
        params.put("uniqueid", uniqueId);
        params.put("clienttype", clientType);
        params.put("apptype", appType);
        params.put("sdkver", sdkVersion);
        params.put("model", phoneModel);
        params.put("mac", mac);
        params.put("btaddr", btAddr);
        params.put("imei", imei);
        params.put("simserial", simSerial);
        params.put("prover", prover);
        params.put("platform", platformTag);
        params.put("channel", channelTag);
        params.put("imsi", imsi);
        params.put("code", keyCode);
        CldKReturn ret = new CldKReturn();
        ret.url = CldDalKConfig.getNaviSvrKA() + "reg_device.php";
        ret.jsonPost = JsonHelper.mapToJson(params);
        return ret;
    }
}

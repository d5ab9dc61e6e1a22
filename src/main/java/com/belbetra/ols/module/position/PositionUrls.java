/*
 * Builds the request URLs and signatures for the position service. Each builder lays out its
 * parameters as a JSON-style string with the keys in alphabetical order, appends a key suffix, and
 * takes the MD5 of the result as sign; the service base comes from CldDalKConfig. The static
 * posKey, written by initPosKey, is folded into the fellow signatures, so those builders sign with
 * whatever key is current when they run.
 */
package com.belbetra.ols.module.position;

import com.belbetra.log.CldLog;
import com.belbetra.ols.env.base.CldOlsEnv;
import com.belbetra.ols.env.config.CldDalKConfig;
import com.belbetra.ols.tools.CldPubFuction;
import com.belbetra.ols.tools.parse.CldKReturn;
import com.belbetra.ols.tools.parse.JsonHelper;

import java.util.HashMap;
import java.util.Map;

public class PositionUrls {
    /**
     * Stays null until initPosKey finishes, and is read each time a fellow request is built.
     */
    public static String posKey;

    /**
     * 获取posKey url
     *
     * @return CldKReturn
     */
    public static CldKReturn buildCodeUrl() {
        // The signature input lists apiver, rscharset, rsformat and src with the same values as
        // the query string below. Changing one side alone breaks the match between sign and the
        // values that are sent.
        String byteStr = "{\"apiver\":" + 1 + ","
                + "\"rscharset\":" + 1 + ","
                + "\"rsformat\":" + 1 + ","
                + "\"src\":" + CldOlsEnv.getInstance().getAppType() + "}";

        // The suffix appended before hashing depends on test mode, so the same parameters produce
        // a different sign in test mode.
        if (CldOlsEnv.getInstance().isTestMode()) {
            byteStr += "TEST_SIGN_KEY_PLACEHOLDER";
        } else {
            byteStr += "SIGN_KEY_PLACEHOLDER";
        }
        String sign = CldPubFuction.MD5Util.MD5(byteStr);
        String url = CldDalKConfig.getNaviSvrPos() + "get_code.php?"
                + "apiver=" + 1 + "&"
                + "rscharset=" + 1 + "&"
                + "rsformat=" + 1 + "&"
                + "src=" + CldOlsEnv.getInstance().getAppType() + "&"
                + "sign=" + sign;
        CldLog.logInfo("ols", url);
        // Only url is set, since the caller issues a plain GET.
        CldKReturn ret = new CldKReturn();
        ret.url = url;
        return ret;
    }

    /**
     * 获取朋友列表url
     *
     * @return CldKReturn
     */
    public static CldKReturn buildRouteFellowsUrl(int num, String uids,
                                                  long duid) {
        // This map becomes the POST body. duid is left out when it is 0, matching the two
        // signature layouts below.
        Map<String, Object> protMap = new HashMap<String, Object>();
        protMap.put("apiver", 1);
        protMap.put("num", num);
        protMap.put("rscharset", 1);
        protMap.put("rsformat", 1);
        protMap.put("src", CldOlsEnv.getInstance().getAppType());
        if (duid != 0) {
            protMap.put("duid", duid);
        }
        protMap.put("uids", uids);
        String byteStr = null;
        // Example with duid 0, num 5, uids 12,34 and app type 3: the signed string is
        // {"apiver":1,"num":5,"rscharset":1,"rsformat":1,"src":3,"uids":"12,34"} followed by
        // formatKey(posKey). uids is quoted because it is a string value in the body.
        if (duid == 0) {
            byteStr = "{\"apiver\":" + 1 + ","
                    + "\"num\":" + num + ","
                    + "\"rscharset\":" + 1 + ","
                    + "\"rsformat\":" + 1 + ","
                    + "\"src\":" + CldOlsEnv.getInstance().getAppType()
                    + ","
                    + "\"uids\":\"" + uids + "\"}"
                    + CldPubFuction.formatKey(posKey);
        } else {
            byteStr = "{\"apiver\":" + 1 + ","
                    + "\"duid\":" + duid + ","
                    + "\"num\":" + num + ","
                    + "\"rscharset\":" + 1 + ","
                    + "\"rsformat\":" + 1 + ","
                    + "\"src\":" + CldOlsEnv.getInstance().getAppType()
                    + ","
                    + "\"uids\":\"" + uids + "\"}"
                    + CldPubFuction.formatKey(posKey);
        }

        String sign = CldPubFuction.MD5Util.MD5(byteStr);
        String url = CldDalKConfig.getNaviSvrPos() + "get_kfriends_by_route.php";
        CldLog.logInfo("ols", url);
        // sign is added only after hashing, so it is not part of its own input; mapToJson then
        // serialises the whole map into jsonPost.
        protMap.put("sign", sign);
        String key = JsonHelper.mapToJson(protMap);
        CldLog.logDebugWithTag("ols", key);
        CldKReturn ret = new CldKReturn();
        ret.url = url;
        ret.jsonPost = key;
        return ret;
    }

    /**
     * 查询可视范围内用户
     *
     * @return CldKReturn
     */
    public static CldKReturn buildPoiAreaUrl(long minx, long miny, long maxx,
                                             long maxy, int zoom, int source, long duid) {
        // Same signing scheme with the area parameters: the keys stay alphabetical, and duid is
        // inserted after apiver only when it is non-zero.
        String str = null;
        if (duid == 0) {
            str = "{\"apiver\":" + 1 + ","
                    + "\"maxx\":" + maxx + ","
                    + "\"maxy\":" + maxy + ","
                    + "\"minx\":" + minx + ","
                    + "\"miny\":" + miny + ","
                    + "\"rscharset\":" + 1 + ","
                    + "\"rsformat\":" + 1 + ","
                    + "\"source\":" + source
                    + ","
                    + "\"src\":" + CldOlsEnv.getInstance().getAppType()
                    + ","
                    + "\"zoom\":" + zoom + "}"
                    + CldPubFuction.formatKey(posKey);
        } else {
            str = "{\"apiver\":" + 1 + ","
                    + "\"duid\":" + duid + ","
                    + "\"maxx\":" + maxx + ","
                    + "\"maxy\":" + maxy + ","
                    + "\"minx\":" + minx + ","
                    + "\"miny\":" + miny + ","
                    + "\"rscharset\":" + 1 + ","
                    + "\"rsformat\":" + 1 + ","
                    + "\"source\":" + source
                    + ","
                    + "\"src\":" + CldOlsEnv.getInstance().getAppType()
                    + ","
                    + "\"zoom\":" + zoom + "}"
                    + CldPubFuction.formatKey(posKey);
        }

        String sign = CldPubFuction.MD5Util.MD5(str);
        // The query repeats the values that were signed, with the duid piece coming from
        // formatParam. Its order differs from the signed string only in that sign is placed before
        // zoom.
        String url = CldDalKConfig.getNaviSvrPos() + "get_poi_by_area.php?"
                + "apiver=" + 1 + CldPubFuction.formatParam("&duid=", duid) + "&"
                + "maxx=" + maxx + "&"
                + "maxy=" + maxy + "&"
                + "minx=" + minx + "&"
                + "miny=" + miny + "&"
                + "rscharset=" + 1 + "&"
                + "rsformat=" + 1 + "&"
                + "source=" + source + "&"
                + "src=" + CldOlsEnv.getInstance().getAppType() + "&"
                + "sign=" + sign + "&"
                + "zoom=" + zoom;
        CldLog.logInfo("ols", url);
        // Only url is set; the caller issues a GET with all parameters in the query.
        CldKReturn ret = new CldKReturn();
        ret.url = url;
        return ret;
    }

}

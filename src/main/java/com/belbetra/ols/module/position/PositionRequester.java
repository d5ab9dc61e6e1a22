/*
 * Issues the fellow-position requests and keeps the posKey those requests are signed with. Both
 * query methods check connectivity, build a signed request through PositionUrls, and report an
 * error code plus a list of CldKFellow to the caller's listener. A 402 reply reaches
 * handleErrorCode, which clears the stored key and restarts initPosKey. initPosKey runs on the
 * shared thread pool, loops until it holds a non-empty key, and then publishes that key to
 * PositionUrls.posKey, which later signatures read.
 */
package com.belbetra.ols.module.position;

import android.text.TextUtils;

import com.belbetra.device.CldPhoneNet;
import com.belbetra.log.CldLog;
import com.belbetra.net.CldHttpClient;
import com.belbetra.net.CldResponse;
import com.android.volley.VolleyError;
import com.belbetra.ols.env.base.CldOlsEnv;
import com.belbetra.ols.env.device.DeviceUtil;
import com.belbetra.ols.tools.CldPubFuction;
import com.belbetra.ols.tools.err.CldOlsErrManager;
import com.belbetra.ols.tools.parse.CldKReturn;
import com.belbetra.ols.tools.parse.JsonHelper;

import java.util.ArrayList;
import java.util.List;

public class PositionRequester {

    private static PositionRequester instance;

    private PositionRequester() {
    }

    /**
     * Lazily creates one shared instance on the first call; CldKPositionAPI and PositionInitMod
     * both reach the requester through it.
     */
    public static PositionRequester getInstance() {
        if (instance == null) {
            instance = new PositionRequester();
        }
        return instance;
    }

    /**
     * 查询路径上朋友位置
     *
     * @param num      必填,数量
     * @param uids     必填,uid列表
     * @param listener 回调
     *                 <p>
     *                 返回CldKFellow对象
     */
    public void getRoadKFellows(final int num, final String uids,
                                final CldKPositionAPI.ICldRoadKFellowListener listener) {

        // A fresh list per call, so each listener gets its own result; it stays empty when the
        // device is offline or the transport fails.
        final List<CldSapKPositionParm.CldKFellow> fellows = new ArrayList<CldSapKPositionParm.CldKFellow>();

        final CldKReturn ret = new CldKReturn();
        // When offline, the listener gets 10001 synchronously on the caller's thread, before any
        // URL is built.
        if (!CldPhoneNet.isNetConnected()) {
            if (listener != null && null != listener) {
                listener.onGetRoadKFellowsResult(10001, fellows);
            }
            return;
        }
        // This URL carries no query; the signed parameters travel in ckr.jsonPost as the POST
        // body.
        CldKReturn ckr = PositionUrls.buildRouteFellowsUrl(num, uids,
                DeviceUtil.getDuid());

        CldHttpClient.post(ckr.url, ckr.jsonPost, CldSapKPositionParse.ProtListKFellow.class,
                new CldResponse.ICldResponse<CldSapKPositionParse.ProtListKFellow>() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Turns the transport failure into ret.errCode and errMsg, which the
                        // listener receives together with the empty list.
                        CldOlsErrManager.handleVolleyError(error, ret);
                        if (listener != null) {
                            listener.onGetRoadKFellowsResult(ret.errCode, fellows);
                        }
                    }

                    @Override
                    public void onGetReqKey(String reqKey) {

                    }

                    @Override
                    public void onResponse(CldSapKPositionParse.ProtListKFellow prot) {
                        // Copies the server's error code from the parsed object into ret before
                        // anything reads ret.
                        JsonHelper.applyErrorCode(prot,
                                CldSapKPositionParse.ProtListKFellow.class, ret);
                        if (prot != null) {
                            // Fellows are parsed before the error handling here, so a response
                            // that carries both an error code and entries still delivers those
                            // entries.
                            prot.protParse(fellows);
                        }
                        CldLog.logDebugWithTag(
                                "ols",
                                ret.errCode + "_get_RouteKU");
                        CldLog.logDebugWithTag(
                                "ols",
                                ret.errMsg + "_get_RouteKU");
                        // Runs the shared error handling first and then the module's own. On 402
                        // that clears the posKey and starts a new background fetch, while this
                        // listener still receives 402.
                        CldOlsErrManager.handleErrReturn(ret, null);
                        handleErrorCode(ret);
                        if (listener != null) {
                            listener.onGetRoadKFellowsResult(ret.errCode, fellows);
                        }
                    }

                });
    }

    /**
     * 查询可视地图范围内POI
     *
     * @param minx     必填,可视范围最小x
     * @param miny     必填,可视范围最小y
     * @param maxx     必填,可视范围最大x
     * @param maxy     必填,可视范围最大y
     * @param zoom     必填,当前地图级别
     * @param source   必填,来源
     * @param listener 回调
     *                 <p>
     *                 返回CldKFellow对象
     */
    public void getViewKFellows(long minx, long miny, long maxx, long maxy,
                                int zoom, int source, final CldKPositionAPI.ICldViewKFellowListener listener) {
        // Same flow as getRoadKFellows, except that the request is a GET with every parameter in
        // the URL, and fellows are parsed only after the error handling.
        final List<CldSapKPositionParm.CldKFellow> fellows = new ArrayList<CldSapKPositionParm.CldKFellow>();
        final CldKReturn ret = new CldKReturn();
        if (!CldPhoneNet.isNetConnected()) {
            if (listener != null) {
                listener.onGetViewKFellowsResult(10001, fellows);
            }
            return;
        }
        CldKReturn ckr = PositionUrls.buildPoiAreaUrl(minx, miny, maxx, maxy,
                zoom, source, DeviceUtil.getDuid());
        CldHttpClient.get(ckr.url, CldSapKPositionParse.ProtListKFellow.class,
                new CldResponse.ICldResponse<CldSapKPositionParse.ProtListKFellow>() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        CldOlsErrManager.handleVolleyError(error, ret);
                        if (listener != null) {
                            listener.onGetViewKFellowsResult(ret.errCode, fellows);
                        }
                    }

                    @Override
                    public void onGetReqKey(String reqKey) {

                    }

                    @Override
                    public void onResponse(CldSapKPositionParse.ProtListKFellow prot) {
                        JsonHelper.applyErrorCode(prot,
                                CldSapKPositionParse.ProtListKFellow.class, ret);
                        CldLog.logDebugWithTag(
                                "ols",
                                ret.errCode + "_get_ViewKU");
                        CldLog.logDebugWithTag(
                                "ols",
                                ret.errMsg + "_get_ViewKU");
                        CldOlsErrManager.handleErrReturn(ret, null);
                        handleErrorCode(ret);
                        // A null prot leaves the list empty, while errCode still reports what
                        // applyErrorCode found.
                        if (prot != null) {
                            prot.protParse(fellows);
                        }

                        if (listener != null) {
                            listener.onGetViewKFellowsResult(ret.errCode, fellows);
                        }
                    }

                });
    }

    /**
     * 初始化位置数据 posKey
     */
    public void initPosKey(final CldOlsEnv.ICldOlsInitListener listener) {
        // The retry loop blocks with sleeps and synchronous requests, so it runs on the shared
        // pool rather than on the caller's thread.
        CldPubFuction.CldOlsThreadPool.submit(new Runnable() {

            @Override
            public void run() {
                // A key already held by PosKeyStore skips the network entirely and is published
                // straight away.
                String posKey = PosKeyStore
                        .getInstance()
                        .getPosKey();
                // Keeps trying until a non-empty key is known; there is no retry limit, so the
                // listener is called only after a key has been obtained.
                while (TextUtils.isEmpty(posKey)) {
                    // While offline, waits 3 seconds per round without contacting the server.
                    if (!CldPhoneNet.isNetConnected()) {
                        try {
                            Thread.sleep(3000);
                        } catch (Exception e) {
                            continue;
                        }
                        continue;
                    }
                    // Synchronous GET on this pool thread; fromJsonWithResult records the outcome
                    // in ckr.errCode and errMsg.
                    CldKReturn ckr = PositionUrls.buildCodeUrl();
                    CldSapKPositionParse.ProtPosKey protKey = JsonHelper.fromJsonWithResult(
                            CldHttpClient.get(ckr.url),
                            CldSapKPositionParse.ProtPosKey.class, ckr);
                    CldLog.logDebugWithTag(
                            "ols",
                            ckr.errCode + "_initKPosKey");
                    CldLog.logDebugWithTag(
                            "ols",
                            ckr.errMsg + "_initKPosKey");
                    CldOlsErrManager.handleErrReturn(ckr, null);
                    // A key is accepted only with a parsed object, error code 0 and a data block,
                    // and it is persisted so a later run can reuse it.
                    if (protKey != null && ckr.errCode == 0
                            && protKey.data != null) {
                        posKey = protKey.data.key;
                        PosKeyStore.getInstance()
                                .setPosKey(posKey);
                    } else {
                        // 获取失败，等待5秒后重试
                        for (int i = 0; i < 5; i++) {
                            // Waits in five one-second steps; an interrupt ends the wait early,
                            // and the loop then retries at once.
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                break;
                            }
                        }
                    }
                }
                // Requests built before this assignment were signed with whatever posKey held
                // before.
                PositionUrls.posKey = posKey;
                if (listener != null) {
                    listener.onInitReslut();
                }
            }
        });
    }

    /**
     * Only 402 is acted on, and every other code passes through unchanged. The stored key has to
     * be cleared first, because otherwise the new initPosKey would find the old key and return it
     * without going to the network.
     */
    public void handleErrorCode(CldKReturn ret) {
        switch (ret.errCode) {
            case 402:
                // posKey失效，清空后重新获取
                PosKeyStore.getInstance()
                        .setPosKey("");
                initPosKey(null);
                break;
        }
    }

}

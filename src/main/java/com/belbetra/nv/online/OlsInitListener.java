/*
 * Receives the online module's lifecycle callbacks and pushes their results into other modules:
 * the device id into the HPKintr user info and the kclan session, and, on each config update,
 * fresh traffic and location server addresses read from CldKConfigAPI.
 */
package com.belbetra.nv.online;

import com.belbetra.kclan.env.CldKclanEnv;
import com.belbetra.kclan.env.CldSession;
import com.belbetra.location.CldLocationManager;
import com.belbetra.log.CldLog;
import com.belbetra.nv.kclan.CldKNvTmc;
import com.belbetra.ols.env.base.CldOlsEnv;
import com.belbetra.ols.env.config.CldKConfigAPI;
import com.belbetra.ols.env.device.DeviceUtil;
import com.belbetra.ols.module.search.CldKSearchAPI;

import hmi.packages.HPKintrAPI;

/**
 * 在线接口模块初始化监听
 */
public class OlsInitListener implements CldOlsEnv.ICldOlsBaseInitListener {
	
    /**
     * 更新服务地址
     */
    private void updateServerUrls() {
        // 路况接口相关
        CldKNvTmc.getInstance().setSvrAddr(CldKConfigAPI.getInstance().getSvrDomain(14),
                CldKConfigAPI.getInstance().getSvrDomain(10),
                CldKConfigAPI.getInstance().getSvrDomain(15));
        // 定位服务器地址
        String locUlr = CldKConfigAPI.getInstance().getSvrDomain(24) + "loc";
        // The location URL is the configured domain with loc appended.
        CldLog.logDebugWithTag("locUlr_update:", locUlr);
        CldLocationManager.getInstance().setLocUrl(locUlr);
    }

    @Override
    public void onInitDuid() {
        // The same device id goes to HPKintrAPI with a user id of 0 and into a fresh CldSession
        // set on CldKclanEnv, replacing any earlier session.
        HPKintrAPI.setUserInfo(0L, DeviceUtil.getDuid());

        CldSession session = new CldSession();
        session.DeviceID = DeviceUtil.getDuid();
        CldKclanEnv.getInstanc().setSession(session);

        CldLog.logDebugWithTag("ols", "onInitDuid:" + session.DeviceID);
    }

    @Override
    public void onModuleInit() {
        CldKSearchAPI.setDebug(true);
    }

    @Override
    public void onUpdateConfig() {
        updateServerUrls();
    }

}

/*
 * Hooks device setup into the OLS init sequence: init does nothing and returns 0. initOnlineData,
 * given a non-null CldOlsBaseParam, first obtains the KA key on a pool thread. In that callback it
 * registers the duid, notifying baseParam.initListener, and then syncs the server time.
 */
package com.belbetra.ols.env.device;

import com.belbetra.ols.env.base.CldOlsEnv;
import com.belbetra.ols.tools.model.CldOlsInitMod;

public class DeviceInitMod extends CldOlsInitMod {

    @Override
    public int init(Object param) {
        return 0;
    }

    @Override
    public void initOnlineData(Object param) {
        if (null != param) {
            final CldOlsEnv.CldOlsBaseParam baseParam = (CldOlsEnv.CldOlsBaseParam) param;
            DeviceManager.getInstance().initKAKey(
                    new CldOlsEnv.ICldOlsInitListener() {

                        @Override
                        public void onInitReslut() {
                            // Runs on the pool thread that initKAKey used, which matters because
                            // initDuid and initSvrTime block until they succeed.
                            DeviceManager.getInstance().initDuid(baseParam.initListener);
                            //初始化服务器时间
                            DeviceManager.getInstance().initSvrTime();
                        }
                    });
        }
    }

}

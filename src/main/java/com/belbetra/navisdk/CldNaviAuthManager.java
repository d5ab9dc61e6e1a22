/*
 * Runs an online authorization check and keeps its pass/fail outcome in a flag shared through a
 * lazily created instance. authenticate stores the caller's listener, logs the check address with
 * the credentials masked, registers a fresh internal listener with the authcheck API, and then
 * starts the check. When the API reports back, status 0 sets the flag true and every other status
 * sets it false, and the code is passed on with a result message. The flag starts true and can
 * also be set from outside, as CldNaviEngineManager does when engine init fails.
 */
package com.belbetra.navisdk;

import com.belbetra.log.CldLog;
import com.belbetra.ols.env.config.CldDalKConfig;
import com.belbetra.ols.module.authcheck.CldKAuthcheckAPI;

public class CldNaviAuthManager {
    /**
     * Starts true, so isAuthStatus reports success until a failed check or an explicit
     * setAuthStatus(false).
     */
    private boolean authStatus = true;
    private CldAuthManagerListener listener;
    public static CldNaviAuthManager authManager;

    public interface CldAuthManagerListener {
        void onAuthResult(int status, String msg);
    }

    /**
     * Created on first use, and the same instance is reused on each later call.
     */
    public static CldNaviAuthManager getInstance() {
        if (authManager == null) {
            authManager = new CldNaviAuthManager();
        }
        return authManager;
    }

    /**
     * 鉴权
     * @param listener
     * @param authValue
     */
    public void authenticate(CldAuthManagerListener listener, String authValue) {
        this.listener = listener;
        // key and safe code are credentials, keep them out of the log
        CldLog.logVerboseNoTag("Avoid Address = " + CldDalKConfig.getNaviSvrAC()
                + "console/api/authcheck_mobile.php?key=***&safe_code=***");

        // The listener is registered before checkAuth starts, so the result reaches it. Each call
        // installs a new one in the shared authcheck API.
        CldKAuthcheckAPI.getInstance().setListener(new CldNetAuthCheckListener());
        CldKAuthcheckAPI.getInstance().checkAuth(authValue);
    }

    /**
     * 网络授权结果回调接口
     */
    private class CldNetAuthCheckListener implements CldKAuthcheckAPI.ICldKAuthcheckListener {

        @Override
        public void onAuthCheckResult(int status) {
            // Only status 0 counts as success. The listener notified is the one passed to the most
            // recent authenticate call, so it must be non-null by then.
            if(status == 0) {
                // 鉴权成功
                setAuthStatus(true);
                listener.onAuthResult(status, "鉴权成功");
            }else {
                // 鉴权失败
                setAuthStatus(false);
                listener.onAuthResult(status, "鉴权失败");
            }
        }
    }

    public boolean isAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(boolean authStatus) {
        this.authStatus = authStatus;
    }
}

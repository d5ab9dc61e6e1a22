/*
 * Runs a key check for the map SDK and keeps whether it passed in one shared flag on a lazily
 * created instance. authenticate stores the caller's listener, then either asks the remote check
 * API and waits for its callback, or, with no network, reports status 0 at once. Both paths set
 * the flag before notifying the listener, and isAuthenticated reads that flag afterwards.
 */
package com.belbetra.mapapi;

import com.belbetra.log.CldLog;
import com.belbetra.nv.auth.AuthUtil;
import com.belbetra.ols.env.config.CldDalKConfig;
import com.belbetra.ols.module.authcheck.CldKAuthcheckAPI;

public class CldAuthManager {
    private CldAuthManagerListener listener;
    private boolean authenticated = false;
    public static CldAuthManager instance;

    public interface CldAuthManagerListener {
        public void onAuthResult(int status, String result);
    }

    public static CldAuthManager getInstance() {
        if (instance == null) {
            instance = new CldAuthManager();
        }
        return instance;
    }

    public void authenticate(CldAuthManager.CldAuthManagerListener listener,
                             String key) {

        // Replaces any earlier listener; because the callback reads this field when the result
        // arrives, a result still pending from an earlier call is delivered to this listener.
        this.listener = listener;
        if(AuthUtil.isNetworkConnected()){
            CldLog.logVerboseNoTag("Avoid Address = " + CldDalKConfig.getNaviSvrAC()
                    + "console/api/authcheck_mobile.php");

            CldKAuthcheckAPI.getInstance().setListener(
                    new CldNetAuthCheckListener());
            CldKAuthcheckAPI.getInstance().checkAuth(key);
        }else{
            // Without a connection the check is skipped and treated as passed
            getInstance().setAuthenticated(true);
            this.listener.onAuthResult(0,"鉴权成功");
        }
    }

    private class CldNetAuthCheckListener implements CldKAuthcheckAPI.ICldKAuthcheckListener {
        @Override
        public void onAuthCheckResult(int resultCode) {
            // Only code 0 counts as passed; any other code clears the flag and is handed to the
            // listener unchanged as the status.
            if (resultCode == 0) {
                setAuthenticated(true);
                listener.onAuthResult(resultCode, "鉴权成功");
            } else {
                setAuthenticated(false);
                listener.onAuthResult(resultCode, "鉴权失败");
            }
        }
    }

    public void setAuthenticated(boolean authenticated) {
        this.authenticated = authenticated;
    }

    public boolean isAuthenticated() {
        return authenticated;
    }
}

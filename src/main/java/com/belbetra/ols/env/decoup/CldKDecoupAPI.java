/*
 * Lets the SDK read account data without depending on the account module. That module registers an
 * IDecoupKAccountListener with setAccountListener on the singleton, which getInstance creates on
 * first call. getKuid2, getSession2, getLoginname2 and getUsername2 each forward to that listener.
 * Until a listener is registered, each of them logs a warning and returns a fallback: -1 for the
 * kuid, or an empty string.
 */
package com.belbetra.ols.env.decoup;

import com.belbetra.log.CldLog;
import com.belbetra.ols.tools.parse.CldKReturn;

/**
 * 解耦API辅助类，用于sdk与其他模块间解依赖
 * 
 */
public class CldKDecoupAPI {
    
    /**
     * Contract the account module implements; of its methods, only getSession, getKuid,
     * getLoginname and getUsername are called by the code in this class.
     */
    public interface IDecoupKAccountListener{
        
        public String getSession();
        public long getKuid();
        public String getLoginname();
        public String getUsername();
        public void sessionInvalid(int httpCode, int code);
        public void sessionRelogin();
        public boolean isLogined();
        public String parseSession(CldKReturn oReturn);
        public String getBindMobile();
        public boolean isAKeyCallMobileSame();
    }
    
    private String logTag = "ols_decoup";

    /**
     * Null until setAccountListener is called; a later call replaces the earlier listener, and
     * passing null returns the getters to their fallbacks.
     */
    private IDecoupKAccountListener accountListener;
    
    private static CldKDecoupAPI instance;
    
    /**
     * 私有构造，防止被实例化
     * 
     */
    private CldKDecoupAPI() {
        
    }
    
    /**
     * 取得单例
     */
    public static CldKDecoupAPI getInstance() {
        if (instance == null) {
            instance = new CldKDecoupAPI();
        }
        return instance;
    }
    
    /**
     * Registered by the account module once it starts.
     */
    public void setAccountListener(IDecoupKAccountListener accountListener) {
        this.accountListener = accountListener;
    }
    
    public long getKuid2() {
        // -1 is what callers get when no listener is registered, so they can tell that case from a
        // kuid returned by the account module.
        long lKuid = -1;
        if (accountListener != null) {
            lKuid = accountListener.getKuid();
        } else {
            CldLog.logWarn(logTag, "has not register kaccount mod!");
        }
        return lKuid;
    }
    
    public String getSession2() {
        // Empty-string fallback; once a listener is set, whatever it returns, null included, is
        // passed through unchanged.
        String sSession = "";
        if (accountListener != null) {
            sSession = accountListener.getSession();
        } else {
            CldLog.logWarn(logTag, "has not register kaccount mod!");
        }
        return sSession;
    }
    
    public String getLoginname2() {
        String sLoginname = "";
        if (accountListener != null) {
            sLoginname = accountListener.getLoginname();
        } else {
            CldLog.logWarn(logTag, "has not register kaccount mod!");
        }
        return sLoginname;
    }
    
    public String getUsername2() {
        String sUsername = "";
        if (accountListener != null) {
            sUsername = accountListener.getUsername();
        } else {
            CldLog.logWarn(logTag, "has not register kaccount mod!");
        }
        return sUsername;
    }
   
}

/*
 * Initializes the online service layer once. init casts its argument to CldNvBaseInitParam and
 * rejects it unless three integer fields are positive. It then copies the fields into a
 * CldOlsBaseParam along with trial-mode and app-path values and hands that to the OlsInitializer
 * singleton. The inherited initialized flag makes later init calls skip all of this and return 0.
 */
package com.belbetra.nv.frame;

import com.belbetra.nv.auth.AuthUtil;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.online.OlsInitListener;
import com.belbetra.ols.env.base.CldOlsEnv;
import com.belbetra.ols.init.OlsInitializer;

public class CldNvInitModel extends CldBaseModel {

    @Override
    public Object getParams() {
        return null;
    }
    
    @Override
    public int init(Object data) {
    	int nRet = 0;
    	if (!initialized) {
    		// data must be a CldNvBaseInitParam: any other type throws ClassCastException, and
    		// null throws NullPointerException when its fields are read.
    		CldNvBaseInitParam affirmparam = (CldNvBaseInitParam) data;
    		boolean flag = checkParams(affirmparam.logLevel,affirmparam.debugMode,affirmparam.maxRetry);
    		if (!flag) {
    			initialized = false;
    			return -1;
    		}
    		CldOlsEnv.CldOlsBaseParam pCloudParam = new CldOlsEnv.CldOlsBaseParam();
    		pCloudParam.testMode = AuthUtil.isTrialVersion();
    		pCloudParam.appPath = CldNvBaseEnv.getAppPath();
    		// The source fields land in differently named target fields (maxRetry to businessId,
    		// logLevel to appId, debugMode to appType), and these are the same three that
    		// checkParams validates.
    		pCloudParam.businessId = affirmparam.maxRetry;
    		pCloudParam.appId = affirmparam.logLevel;
    		pCloudParam.appType = affirmparam.debugMode;
    		pCloudParam.carrier = affirmparam.appVersionTag;
    		pCloudParam.serverMode = affirmparam.threadCount;
    		pCloudParam.appVersion = affirmparam.userAgent;
    		pCloudParam.initListener = new OlsInitListener();
    		OlsInitializer.getInstance().initModules(pCloudParam);   		
    	}
    	// Reached on the first success and on every repeated call, so a second init with other
    	// parameters changes nothing and still reports 0.
    	initialized = true;
    	return nRet;
    }

    @Override
    public int unInit() {
        return 0;
    }

    @Override
    public int setParams(Object data) {
        return 0;
    }

    @Override
    public int loadData() {
        return 0;
    }

    @Override
    public int loadDefaultData() {
        return 0;
    }
    
    /**
     * Fails if any value is zero or negative; for example (1, 0, 3) fails on debugMode.
     */
    private boolean checkParams(int logLevel, int debugMode, int maxRetry) {
        if (logLevel <= 0 || debugMode <= 0 || maxRetry <= 0) {
    		return false;
    	}
    	return true;
    }
}

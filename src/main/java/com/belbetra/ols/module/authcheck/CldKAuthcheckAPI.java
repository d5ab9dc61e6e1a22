/*
 * Public entry for authentication. The singleton keeps one listener and forwards each checkAuth
 * call to CldBllKAuthcheck, together with the package safe code from CldPackage.
 */
package com.belbetra.ols.module.authcheck;

import com.belbetra.log.CldLog;
import com.belbetra.utils.CldPackage;

public class CldKAuthcheckAPI {
	private ICldKAuthcheckListener listener;
	private static CldKAuthcheckAPI instance;
	private CldKAuthcheckAPI() {


	}

	public static CldKAuthcheckAPI getInstance(){
		if(null == instance){
			instance = new CldKAuthcheckAPI();
		}
		return instance;
	}

	/**
	 * @name 注册认证监听.
	 * @param listener - 认证回调接口.
	 */
	public  int setListener(ICldKAuthcheckListener listener) {
		// The first listener is kept: any later call logs an error, returns -1 and leaves the
		// stored listener in place, and this class has no method to replace it.
		if (this.listener == null) {
		    this.listener = listener;
			return 0;
		} else {
			CldLog.logError("ols","KAuthcheck has Set a Listener!!!") ;
			return -1;
		}
	}
	/**
	 * @name 认证请求接口.
	 * @param key - 申请的密钥.
	 */
	public void checkAuth(String key) {
		// If setListener was never called, listener is null here and the result of this check is
		// not reported to anyone.
		CldBllKAuthcheck.getInstance().authCheck(key, CldPackage.getSafeCode(), listener);
	}

	/**
	 * @Description:	认证结果回调
	 */
	public interface ICldKAuthcheckListener {
		/**
		 * @name 认证返回码.
		 * @param errorType - 错误码.
		 */
		void onAuthCheckResult(int errorType);
	}
}

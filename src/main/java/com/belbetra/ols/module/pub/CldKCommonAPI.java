/*
 * Public entry point that forwards version checks to CldBllKCommon and reads the cached results
 * back from VersionStore.
 */
package com.belbetra.ols.module.pub;

import com.belbetra.ols.module.pub.CldSapKCommonParm.CldLimitInfo;
import com.belbetra.ols.module.pub.CldSapKCommonParm.CldVersionInfo;

public class CldKCommonAPI {

	private static CldKCommonAPI instance;
	
	private CldKCommonAPI(){}
	
	public static CldKCommonAPI getInstance(){
		if(instance == null)
			instance = new CldKCommonAPI();
		return instance;
	}
	
	
	public interface ICldKCheckMapVerListener{
		public void onGetVersionResult(int errCode);
	}
	
	public interface ICldLimitInfo{
		public void onGetLimitInfo(int errCode, CldLimitInfo limitInfo);
	}
	
	/**
	 * 检测在线地图新版本信息
	 * @param listener 检测结果监听，null无回调
	 */
	public void checkMapVersion(ICldKCheckMapVerListener listener){
		 	CldBllKCommon.getInstance().checkOnlineMapVersion(listener);
	}

	/**
	 * 获取缓存的版本信息
	 * @return 版本信息
	 */
	public CldVersionInfo getVersionInfo(){
		return VersionStore.getInstance().getVersionInfo();
	}

	/**
	 * Starts the asynchronous real-time version check. The method returns before the reply
	 * arrives, so getVersion reflects the new reply only after its callback has parsed it.
	 */
	public void checkKrtiVersion2(){
		CldBllKCommon.getInstance().checkKrtiVersion();
	}
	
	public String getVersion(){
		// Reads ver from the object VersionStore returns, the same accessor whose result
		// checkKrtiVersion passes to protParse.
		return VersionStore.getInstance().getKrtiVersion().getVer();
	}
	
}

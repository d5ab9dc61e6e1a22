/*
 * Sets up the base library with the application context, then configures the online-service
 * modules with fixed identifiers and a listener and pushes their update parameters.
 * CoordinateConvert turns degree-based LatLng values into scaled values, either within a range
 * check or with fixed offsets.
 */
package com.belbetra.mapapi.search;

import android.content.Context;

import com.belbetra.base.CldBase;
import com.belbetra.base.CldBaseParam;
import com.belbetra.log.CldLog;
import com.belbetra.mapapi.model.LatLng;
import com.belbetra.ols.env.base.CldOlsEnv;
import com.belbetra.ols.env.device.DeviceUtil;
import com.belbetra.ols.init.OlsInitializer;
import com.belbetra.ols.module.search.CldKSearchAPI;

public class SDKInitializer {
    /**
     * 应用sdk相关的初始化
     */
    public static void initialize(Context context) {
        // The base library is initialised before the online modules.
        initCldBase(context);
        initKOlsSdkModule();
    }
    
    private static void initCldBase(Context context) {
        CldBaseParam mParam = new CldBaseParam();
        mParam.ctx = context;
        CldBase.init(mParam);
    }
    
    public static final class CoordinateConvert {
		/**
		 * GPS84 经纬度转 云图
		 */
		public static LatLng latLng2Cld(LatLng latLng) {

			if (null == latLng) {
				// Null input gives a new default LatLng.
				return new LatLng();
			}

			LatLng wPoint = new LatLng();

			// 仅在范围内的经纬度做换算，其余原样返回
			if ((latLng.latitude > 0.8293) && (latLng.latitude < 56.8271)
					&& (latLng.longitude > 71.004) && (latLng.longitude < 138.8347)) {
				wPoint.longitude = latLng.longitude * 3600000;
				wPoint.latitude = latLng.latitude * 3600000;
				return wPoint;
			}

			wPoint.longitude = latLng.longitude;
			wPoint.latitude = latLng.latitude;

			return wPoint;
		}

		/**
		 * 百度 经纬度转 云图
		 */
		public static LatLng baidu2Cld(LatLng latLng) {
			LatLng wPoint = null;
			if (null == latLng) {
				return new LatLng();
			}

			wPoint = new LatLng();
			// There is no range check here: the value is scaled, then an offset is added, so
			// longitude 120.0 becomes 432000000 + 310600 = 432310600.
			wPoint.longitude = latLng.longitude * 3600000 + 310600;
			wPoint.latitude = latLng.latitude * 3600000 + 215400;

			return wPoint;
		}
	}
    
    private static void initKOlsSdkModule() {
        CldOlsEnv.CldOlsBaseParam mParam = new CldOlsEnv.CldOlsBaseParam();
        mParam.moduleCode = 31;
        mParam.appId = 37;
        mParam.appName = "SDKAndroid";
        mParam.versionCode = 10;
        // The callbacks log at error level, and module initialisation turns on search debugging.
        mParam.initListener = new CldOlsEnv.ICldOlsBaseInitListener() {

            @Override
            public void onInitDuid() {
                CldLog.logError("ols", "getDuid:" + DeviceUtil.getDuid());
            }

            @Override
            public void onUpdateConfig() {
                CldLog.logError("ols", "updateConfig!");
            }

            @Override
            public void onModuleInit() {
                CldKSearchAPI.setDebug(true);
            }
        };
        // The modules are initialised before the update parameters are applied.
        OlsInitializer.getInstance().initModules(mParam);
        CldOlsEnv.CldOlsUpdateParam mUpdateParam = new CldOlsEnv.CldOlsUpdateParam();
        mUpdateParam.verName = "SearchSDK";
        mUpdateParam.verUrl = "SearchSDK";
        OlsInitializer.getInstance().updateParams(mUpdateParam);
    }
}

/*
 * Registers the modules with CldOlsModelManager and then has the manager initialize them.
 * initModules adds three base modules (CldOlsEnvMod, CldConfigMod, DeviceInitMod) and then two
 * search modules (SearchModuleInit, PositionInitMod). Each module gets an anonymous interface
 * whose getInitParams returns the same param object. The optional initListener is then called
 * before the manager initializes everything. updateParams later changes two environment tags and
 * asks the manager to update the registered modules.
 */
package com.belbetra.ols.init;

import com.belbetra.ols.env.base.CldOlsEnv;
import com.belbetra.ols.env.base.CldOlsEnvMod;
import com.belbetra.ols.env.config.CldConfigMod;
import com.belbetra.ols.env.device.DeviceInitMod;
import com.belbetra.ols.module.position.PositionInitMod;
import com.belbetra.ols.module.search.SearchModuleInit;
import com.belbetra.ols.tools.model.CldOlsInitMod;
import com.belbetra.ols.tools.model.CldOlsModelManager;

/**
 * 设置模块的初始化
 */
public class OlsInitializer {

    private static OlsInitializer instance;

    private OlsInitializer(){

    }


    /**
     * Lazy singleton: the first call creates the instance and later calls return that same object.
     */
    public static OlsInitializer getInstance(){
        if(instance == null){
            instance = new OlsInitializer();
        }
        return instance;
    }

    /**
     * 基础模块初始化
     */
    private void initBaseModules(final CldOlsEnv.CldOlsBaseParam param){
        //基础环境的模块
        CldOlsEnvMod olsEnvMod = new CldOlsEnvMod();
        // Each module reads its init data through mInterface; the anonymous class captures param,
        // so every module registered here gets the same object from getInitParams.
        olsEnvMod.mInterface = new CldOlsInitMod.ICldOlsModelInterface() {
            @Override
            public Object getInitParams() {
                return param;
            }
        };
        // This only registers the module; nothing is initialized until
        // CldOlsModelManager.initModules runs at the end of initModules.
        CldOlsModelManager.getInstance().addModule(olsEnvMod);

        //用户本地配置的模块
        CldConfigMod cldConfigMod = new CldConfigMod();
        cldConfigMod.mInterface = new CldOlsInitMod.ICldOlsModelInterface() {
            @Override
            public Object getInitParams() {
                return param;
            }
        };
        CldOlsModelManager.getInstance().addModule(cldConfigMod);

        //设备的模块
        DeviceInitMod deviceInitMod = new DeviceInitMod();
        deviceInitMod.mInterface = new CldOlsInitMod.ICldOlsModelInterface() {
            @Override
            public Object getInitParams() {
                return param;
            }
        };
        CldOlsModelManager.getInstance().addModule(deviceInitMod);
    }

    /**
     * 检索模块初始化
     */
    private void initSearchModules(final CldOlsEnv.CldOlsBaseParam param){
        //检索的模块
        SearchModuleInit searchInit = new SearchModuleInit();
        searchInit.mInterface = new CldOlsInitMod.ICldOlsModelInterface() {
            @Override
            public Object getInitParams() {
                return param;
            }
        };
        CldOlsModelManager.getInstance().addModule(searchInit);

        //位置查询的模块
        PositionInitMod positionInitMod = new PositionInitMod();
        positionInitMod.mInterface = new CldOlsInitMod.ICldOlsModelInterface() {
            @Override
            public Object getInitParams() {
                return param;
            }
        };
        CldOlsModelManager.getInstance().addModule(positionInitMod);

    }

    public void initModules(final CldOlsEnv.CldOlsBaseParam param){
        // A null param skips everything: no module is registered, no listener is called and the
        // manager is not asked to initialize.
        if(param != null){
            //基础环境的模块
            initBaseModules(param);

            //检索的模块
            initSearchModules(param);

            //特殊模块的接口
            if(param != null && param.initListener != null){
                // Runs after all five modules are registered and before
                // CldOlsModelManager.initModules, so listener code sits between registration and
                // module initialization.
                param.initListener.onModuleInit();
            }
            //执行模块的初始化
            CldOlsModelManager.getInstance().initModules();

        }
    }



    /**
     * 更新初始化环境的数据
     * @param param
     */
    public void updateParams(CldOlsEnv.CldOlsUpdateParam param){
        // verName becomes the platform tag and verUrl the channel tag; param must not be null
        // here, because its fields are read without a check.
        CldOlsEnv.getInstance().setPlatformTag(param.verName);
        CldOlsEnv.getInstance().setChannelTag(param.verUrl);
        // Called only after both tags are set, so the module update runs with the new tags already
        // in CldOlsEnv.
        CldOlsModelManager.getInstance().updateModules();
    }
}

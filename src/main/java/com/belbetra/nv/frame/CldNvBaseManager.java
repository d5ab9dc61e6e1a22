/*
 * Top-level startup and shutdown for the navigation base. Loading the class loads the native
 * libraries. initBase sets up the environment, logging and native app utilities. It then registers
 * the resource model, the init model and the engine model into one shared CldBaseModelManager,
 * initializes them in that order, and starts location. Two inner listeners merge the resource and
 * engine progress onto one caller listener on a scale of 5 steps.
 */
package com.belbetra.nv.frame;

import android.text.TextUtils;

import com.belbetra.apputils.jni.CldAppUtilJni;
import com.belbetra.device.CldPhoneStorage;
import com.belbetra.file.CldFile;
import com.belbetra.location.CldLocationManager;
import com.belbetra.log.CldLog;
import com.belbetra.nv.auth.AuthUtil;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.location.CldLocator;
import com.belbetra.ols.env.config.CldKConfigAPI;
import com.belbetra.utils.CldPackage;

import java.util.List;

public class CldNvBaseManager extends CldBaseModel {
    private static CldBaseModelManager modelManager = null;
    private static CldNvBaseManager instance = null;
    private ICldProgressListener progressListener = null;

    static {
        // Runs when the class is first initialized, before any JNI call made through the helpers
        // used below.
        try {
            System.loadLibrary("navione");
            System.loadLibrary("hmi_opengl_android");
            System.loadLibrary("cldbase");
            System.loadLibrary("hmi_package_android");
            System.loadLibrary("hmi_facade_android");
            System.loadLibrary("kclan_jni");
            System.loadLibrary("navicm_misc_v1.0");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * modelManager is created only by getInstance, so an instance obtained any other way cannot
     * register models.
     */
    private void registModel(CldBaseModel cldBaseModel) {
        modelManager.regist(cldBaseModel);
    }

    private void initModels() {
        modelManager.init();
    }

    /**
     * Example: a first card at /storage/emulated/0 gives /storage/emulated/0/NaviOne.CM. With no
     * cards, it returns /mnt/sdcard unchanged.
     */
    private String defaultNaviOnePath() {
        List<String> storageCardPaths = CldPhoneStorage.getInstance().getStorageCardPaths();
        return storageCardPaths.size() > 0 ? CldNvBaseEnv.getNaviOnePath(storageCardPaths.get(0)) : "/mnt/sdcard";
    }

    /**
     * Creates the instance and the shared model manager together on first use.
     */
    public static CldNvBaseManager getInstance() {
        if (instance == null) {
            instance = new CldNvBaseManager();
            modelManager = new CldBaseModelManager();
        }
        return instance;
    }

    @Override // com.belbetra.nv.frame.CldBaseModel
    public Object getParams() {
        return null;
    }

    @Override // com.belbetra.nv.frame.CldBaseModel
    public int init(Object obj) {
        int i;
        if (this.inited) {
            i = 0;
        } else {
            CldNvBaseInitParam cldNvBaseInitParam = (CldNvBaseInitParam) obj;
            i = initBase(cldNvBaseInitParam, cldNvBaseInitParam.progressListener);
            this.inited = true;
        }
        return i;
    }

    /**
     * Returns only the native app-utility init code. A failure there is reported to the listener,
     * but the models and location are still started, and the result of the model init pass is not
     * returned.
     */
    public int initBase(final CldNvBaseInitParam cldNvBaseInitParam, ICldProgressListener iCldProgressListener) {
        this.progressListener = iCldProgressListener;
        if (this.progressListener != null) {
            this.progressListener.onStart();
        }
        // Filled in before saveNaviOnePath, so the saved and cached app path is never empty.
        if (TextUtils.isEmpty(cldNvBaseInitParam.naviOnePath)) {
            cldNvBaseInitParam.naviOnePath = defaultNaviOnePath();
        }
        // Must come first, because the path, settings and location helpers read the context stored
        // here.
        CldNvBaseEnv.setAppContext(cldNvBaseInitParam.context.getApplicationContext());
        CldNvBaseEnv.saveNaviOnePath(cldNvBaseInitParam.naviOnePath);
        // The log directory is derived from the path saved just above, so this must follow
        // saveNaviOnePath.
        CldLog.setLogFile(String.valueOf(CldNvBaseEnv.getAppLogFilePath()) + "/" + "cldlog.txt");
        if (AuthUtil.isBasicVersion()) {
            CldLog.setVerbose(true);
            CldLog.setDebug(true);
            String str = String.valueOf(CldNvBaseEnv.getAppPath()) + "/" + "Kintr.log";
            if (CldFile.isExist(str)) {
                // 20971520 bytes is 20 MiB. A larger Kintr.log is recreated, and a missing one is
                // created.
                if (CldFile.getSize(str) > 20971520) {
                    CldFile.create(str, true);
                }
            } else {
                CldFile.create(str, false);
            }
        } else {
            CldLog.setVerbose(false);
            CldLog.setDebug(false);
        }
        int init = CldAppUtilJni.init(CldNvBaseEnv.getAppPath(), cldNvBaseInitParam.appKey, CldPackage.getSafeCodeMD5());
        if (init != 0) {
            CldLog.logErrorNoTag("CldAppUtilJni.init ret = " + init);
            if (iCldProgressListener != null) {
                iCldProgressListener.onFailure(init, "apputil jni init fail");
            }
        }
        // Registration order is init order: resources, then the init model with the caller's
        // parameters, then the engine.
        registModel(new CldNvResource(new CldResProgressListener()));
        CldNvInitModel cldNvInitModel = new CldNvInitModel();
        cldNvInitModel.mInterface = new ICldModelInterface() {
            @Override // com.belbetra.nv.frame.CldBaseModel.ICldModelInterface
            public Object getInitParams() {
                return cldNvBaseInitParam;
            }
        };
        registModel(cldNvInitModel);
        CldEngine instance2 = CldEngine.getInstance();
        // Each engine init gets a new CldProgressListener, whose progress is shifted past the
        // resource steps.
        instance2.mInterface = new ICldModelInterface() {
            @Override // com.belbetra.nv.frame.CldBaseModel.ICldModelInterface
            public Object getInitParams() {
                return new CldProgressListener();
            }
        };
        registModel(instance2);
        initModels();

        // The location service URL is the configured server domain for id 24 with "loc" appended.
        String SvrDomain = CldKConfigAPI.getInstance().getSvrDomain(24);
        CldLog.logDebugWithTag("locUlr:", SvrDomain + "loc");
        CldLocationManager.getInstance().setLocUrl(SvrDomain + "loc");
        CldLocator.startLocation(CldNvBaseEnv.getAppContext());

        return init;
    }

    @Override // com.belbetra.nv.frame.CldBaseModel
    public int loadData() {
        return modelManager.loadData();
    }

    @Override // com.belbetra.nv.frame.CldBaseModel
    public int loadDefaultData() {
        return modelManager.loadDefaultData();
    }

    @Override // com.belbetra.nv.frame.CldBaseModel
    public int setParams(Object obj) {
        return 0;
    }

    @Override // com.belbetra.nv.frame.CldBaseModel
    public int unInit() {
        int i = 0;
        if (this.inited) {
            this.inited = false;
            i = modelManager.unInit();
            CldLocator.stopLocation2();
        }
        return i;
    }

    /**
     * Forwards engine events to the caller. onStart only logs, because initBase already fired the
     * caller's onStart.
     */
    private class CldProgressListener implements ICldProgressListener {
        private CldProgressListener() {
        }

        @Override // com.belbetra.nv.frame.ICldProgressListener
        public void onCancel() {
            if (CldNvBaseManager.this.progressListener != null) {
                CldNvBaseManager.this.progressListener.onCancel();
            }
        }

        @Override // com.belbetra.nv.frame.ICldProgressListener
        public void onFailure(int error, String desc) {
            if (CldNvBaseManager.this.progressListener != null) {
                CldNvBaseManager.this.progressListener.onFailure(error, desc);
            }
        }

        @Override // com.belbetra.nv.frame.ICldProgressListener
        public void onStart() {
            CldLog.logInfoNoTag("engine init start!");
        }

        @Override // com.belbetra.nv.frame.ICldProgressListener
        public void onSuccess() {
            CldLog.logInfoNoTag("engine init success!");
            if (CldNvBaseManager.this.progressListener != null) {
                CldNvBaseManager.this.progressListener.onSuccess();
            }
        }

        @Override // com.belbetra.nv.frame.ICldProgressListener
        public void updateProgress(int progress, int max) {
            if (CldNvBaseManager.this.progressListener != null) {
                CldNvBaseManager.this.progressListener.updateProgress(progress + 2, max + 2);
            }
        }
    }

    /**
     * Forwards resource events. onSuccess only logs, so only the engine's success reaches the
     * caller.
     */
    private class CldResProgressListener implements ICldProgressListener {
        private CldResProgressListener() {
        }

        @Override // com.belbetra.nv.frame.ICldProgressListener
        public void onCancel() {
            if (CldNvBaseManager.this.progressListener != null) {
                CldNvBaseManager.this.progressListener.onCancel();
            }
        }

        @Override // com.belbetra.nv.frame.ICldProgressListener
        public void onFailure(int error, String desc) {
            if (CldNvBaseManager.this.progressListener != null) {
                CldNvBaseManager.this.progressListener.onFailure(error, desc);
            }
        }

        @Override // com.belbetra.nv.frame.ICldProgressListener
        public void onStart() {
            CldLog.logInfoNoTag("res init start!");
        }

        @Override // com.belbetra.nv.frame.ICldProgressListener
        public void onSuccess() {
            CldLog.logInfoNoTag("res init success!");
        }

        @Override // com.belbetra.nv.frame.ICldProgressListener
        public void updateProgress(int progress, int max) {
            if (CldNvBaseManager.this.progressListener != null) {
                CldNvBaseManager.this.progressListener.updateProgress(progress, 5);
            }
        }
    }
}

package com.belbetra.ols.tools.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the registered modules in order. initModules runs init on each new module, then
 * initOnlineData on each; updateModules fetches the online data of every module again with its
 * current params.
 */
public class CldOlsModelManager {
    private static CldOlsModelManager instance;

    private final List<CldOlsInitMod> modules = new ArrayList<CldOlsInitMod>();
    private int initedCount = 0;

    public static synchronized CldOlsModelManager getInstance() {
        if (instance == null) {
            instance = new CldOlsModelManager();
        }
        return instance;
    }

    public synchronized void addModule(CldOlsInitMod mod) {
        if (mod != null) {
            modules.add(mod);
        }
    }

    public synchronized void initModules() {
        List<CldOlsInitMod> fresh = new ArrayList<CldOlsInitMod>(modules.subList(initedCount, modules.size()));
        initedCount = modules.size();
        run(fresh);
    }

    public synchronized void updateModules() {
        for (CldOlsInitMod mod : new ArrayList<CldOlsInitMod>(modules.subList(0, initedCount))) {
            mod.initOnlineData(params(mod));
        }
    }

    private static void run(List<CldOlsInitMod> list) {
        for (CldOlsInitMod mod : list) {
            mod.init(params(mod));
        }
        for (CldOlsInitMod mod : list) {
            mod.initOnlineData(params(mod));
        }
    }

    private static Object params(CldOlsInitMod mod) {
        return mod.mInterface != null ? mod.mInterface.getInitParams() : null;
    }
}

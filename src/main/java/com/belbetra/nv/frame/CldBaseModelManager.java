/*
 * Keeps an ordered list of models and drives their lifecycle as a group. init, loadData and
 * loadDefaultData walk the models in registration order. unInit walks them in reverse, so later
 * models are torn down before the ones they were registered after. Every pass stops at the first
 * nonzero code and returns it, leaving the remaining models untouched.
 */
package com.belbetra.nv.frame;

import com.belbetra.log.CldLog;

import java.util.ArrayList;

public class CldBaseModelManager {
    private ArrayList<CldBaseModel> models = new ArrayList<>();

    /**
     * Each model's parameters come from its mInterface, or null if it has none. Example: with A, B
     * and C registered, if B returns 5, then C is never initialized and 5 is returned. Calls
     * taking over 200 ms are logged as warnings.
     */
    public int init() {
        for (CldBaseModel next : this.models) {
            Object initParams = next.mInterface != null ? next.mInterface.getInitParams() : null;
            long currentTimeMillis = System.currentTimeMillis();
            int init = next.init(initParams);
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 200) {
                CldLog.logWarnNoTag("init time too much! model name: " + next.getModelName() + ", elapse: " + currentTimeMillis2);
            } else {
                CldLog.logVerboseNoTag("init model name: " + next.getModelName() + ", elapse: " + currentTimeMillis2);
            }
            if (init != 0) {
                CldLog.logErrorNoTag("init error! model name: " + next.getModelName() + ", ret: " + init);
                return init;
            }
        }
        return 0;
    }

    public int loadData() {
        for (CldBaseModel next : this.models) {
            int loadData = next.loadData();
            if (loadData != 0) {
                CldLog.logErrorNoTag("load data error! model name: " + next.getModelName() + ", ret: " + loadData);
                return loadData;
            }
        }
        return 0;
    }

    public int loadDefaultData() {
        for (CldBaseModel next : this.models) {
            int loadDefaultData = next.loadDefaultData();
            if (loadDefaultData != 0) {
                CldLog.logErrorNoTag("load default data error! model name: " + next.getModelName() + ", ret: " + loadDefaultData);
                return loadDefaultData;
            }
        }
        return 0;
    }

    /**
     * Null is ignored, but a duplicate is added again and then goes through every pass twice.
     */
    public void regist(CldBaseModel cldBaseModel) {
        if (cldBaseModel != null) {
            this.models.add(cldBaseModel);
        }
    }

    /**
     * Example: with A, B and C, if C fails, A and B are not uninitialized and the list is kept.
     * The list is cleared only after every model succeeds.
     */
    public int unInit() {
        for (int size = this.models.size() - 1; size >= 0; size--) {
            CldBaseModel cldBaseModel = this.models.get(size);
            long currentTimeMillis = System.currentTimeMillis();
            int unInit = cldBaseModel.unInit();
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 200) {
                CldLog.logWarnNoTag("unInit time too much! model name: " + cldBaseModel.getModelName() + ", elapse: " + currentTimeMillis2);
            } else {
                CldLog.logVerboseNoTag("unInit model name: " + cldBaseModel.getModelName() + ", elapse: " + currentTimeMillis2);
            }
            if (unInit != 0) {
                CldLog.logErrorNoTag("uninit error! model name: " + cldBaseModel.getModelName() + ", ret: " + unInit);
                return unInit;
            }
        }
        this.models.clear();
        return 0;
    }

    /**
     * Removes only the first occurrence of a model that was registered twice.
     */
    public void unRegist(CldBaseModel cldBaseModel) {
        if (cldBaseModel != null) {
            this.models.remove(cldBaseModel);
        }
    }
}

/*
 * Stands for the native start-up of the engine (hpAppInit of libhmi_package_android). It drives the
 * init protocol the way CldEngine.CoreInitListener expects: task 18 asks which pass runs, pass 1
 * then asks tasks 17, 4, 5, 10 and 11, pass 2 asks tasks 12, 13, 14 and 15, each with the holder
 * type that task reads; every task is given the HPSysEnv.
 */
package com.belbetra.stubs.engine;

import hmi.mapctrls.HPMainEntry;
import hmi.packages.HPDefine;
import hmi.packages.HPInitAPI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(HPMainEntry.class)
public class ShadowHPMainEntry {

    @Implementation
    protected int hpAppInit(Object hWnd, Object sysEnv, int iMode, Object progressListener,
            Object taskListener) {
        HPInitAPI.HPOnInitTaskInterface tasks = (HPInitAPI.HPOnInitTaskInterface) taskListener;
        HPDefine.HPIntResult pass = new HPDefine.HPIntResult();
        tasks.OnInitTask(18, sysEnv, pass);
        if (pass.getData() == 1) {
            tasks.OnInitTask(17, sysEnv, new HPDefine.HPStringResult());
            tasks.OnInitTask(4, sysEnv, new HPInitAPI.HPInitParams());
            tasks.OnInitTask(5, sysEnv, null);
            tasks.OnInitTask(10, sysEnv, new HPInitAPI.HPFilePath());
            tasks.OnInitTask(11, sysEnv, new HPDefine.HPLong());
        } else {
            tasks.OnInitTask(12, sysEnv, null);
            tasks.OnInitTask(13, sysEnv, null);
            tasks.OnInitTask(14, sysEnv, null);
            tasks.OnInitTask(15, sysEnv, null);
        }
        return 0;
    }
}

/*
 * Model that keeps the APK's "res" assets copied into the app path. On the first init, a
 * background task checks whether the stored resource version matches the app version code,
 * commdata.ndz exists, and every asset's size equals the copied file's size. If any of these
 * fails, it copies every asset again. Progress is reported as 0 of 2 at start and 1 of 2 when the
 * task ends.
 */
package com.belbetra.nv.frame;

import android.content.res.AssetManager;

import com.belbetra.file.CldDirectory;
import com.belbetra.file.CldFile;
import com.belbetra.log.CldLog;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.setting.CldSetting;
import com.belbetra.utils.CldPackage;
import com.belbetra.utils.CldTask;

import java.io.File;
import java.io.InputStream;

public class CldNvResource extends CldBaseModel {
    private final String versionKey = "NAVI_RES_VERSION";
    private ICldProgressListener progressListener;

    public CldNvResource(ICldProgressListener cldProgressListener) {
        this.progressListener = cldProgressListener;
    }

    /**
     * Both early false returns first store the current version code. After a failed copy, the next
     * check therefore relies only on the file-size comparison. An empty asset list counts as
     * current, and any exception counts as out of date.
     */
    private boolean isResourceUpToDate() {
        try {
            int appVersionCode = CldPackage.getAppVersionCode();
            if (!CldDirectory.findFileInDirectory(new File(CldNvBaseEnv.getAppPath()), "commdata.ndz")) {
                CldSetting.put("NAVI_RES_VERSION", appVersionCode);
                return false;
            } else if (CldSetting.getInt("NAVI_RES_VERSION", 0) != appVersionCode) {
                CldSetting.put("NAVI_RES_VERSION", appVersionCode);
                return false;
            } else {
                AssetManager assets = CldNvBaseEnv.getAppContext().getAssets();
                String[] list = assets.list("res");
                if (list.length == 0) {
                    return true;
                }
                InputStream inputStream = null;
                for (String str : list) {
                    if (str != null) {
                        inputStream = assets.open("res" + File.separator + str);
                    }
                    long size = CldFile.getSize(CldNvBaseEnv.getAppPath() + File.separator + str);
                    if (inputStream != null) {
                        // available() is taken as the asset's full length. Any single size
                        // mismatch makes the whole set out of date.
                        long available = inputStream.available();
                        inputStream.close();
                        if (available != size) {
                            return false;
                        }
                    }
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override // com.belbetra.nv.frame.CldBaseModel
    public Object getParams() {
        return null;
    }

    @Override // com.belbetra.nv.frame.CldBaseModel
    public int init(Object obj) {
        CldLog.logInfoNoTag("nv resource init!");
        if (!this.inited) {
            this.inited = true;
            if (this.progressListener != null) {
                this.progressListener.onStart();
                this.progressListener.updateProgress(0, 2);
            }
            CldTask.add(new Runnable() {
                @Override
                public void run() {
                    if (CldNvResource.this.isResourceUpToDate()) {
                        if (CldNvResource.this.progressListener != null) {
                            CldNvResource.this.progressListener.updateProgress(1, 2);
                        }
                        return;
                    }
                    AssetManager assets = CldNvBaseEnv.getAppContext().getAssets();
                    try {
                        String appPath = CldNvBaseEnv.getAppPath();
                        String[] list = assets.list("res");
                        int retries = 0;
                        for (int i = 0; i < list.length; i++) {
                            InputStream open = assets.open("res" + File.separator + list[i]);
                            if (open != null) {
                                long available;
                                try {
                                    available = open.available();
                                    CldFile.copy(open, list[i], appPath);
                                } finally {
                                    open.close();
                                }
                                long size = CldFile.getSize(appPath + File.separator + list[i]);
                                // retry the copy of this file, at most 10 times in total
                                if (available != size && retries < 10) {
                                    retries++;
                                    i--;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Reached even after a copy exception, so 1 of 2 is reported whether or not
                    // the copy fully worked.
                    if (CldNvResource.this.progressListener != null) {
                        CldNvResource.this.progressListener.updateProgress(1, 2);
                    }
                }
            });
        }
        return 0;
    }

    @Override // com.belbetra.nv.frame.CldBaseModel
    public int loadData() {
        return 0;
    }

    @Override // com.belbetra.nv.frame.CldBaseModel
    public int loadDefaultData() {
        return 0;
    }

    @Override // com.belbetra.nv.frame.CldBaseModel
    public int setParams(Object obj) {
        return 0;
    }

    @Override // com.belbetra.nv.frame.CldBaseModel
    public int unInit() {
        return 0;
    }
}

/*
 * Runnable that refreshes the shared CldBllKConfig instance, passing null to updateCofig.
 */
package com.belbetra.ols.init;

import com.belbetra.ols.env.config.CldBllKConfig;

/**
 * 更新配置
 */
class ConfigUpdateTask implements Runnable {
    @Override
    public void run() {
        CldBllKConfig.getInstance().updateCofig(null);
    }
}

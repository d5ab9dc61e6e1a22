/*
 * Module initialization hook that does no work: init returns 0 for any argument, and
 * initOnlineData ignores its data.
 */
package com.belbetra.ols.module.search;

import com.belbetra.ols.tools.model.CldOlsInitMod;

public class SearchModuleInit extends CldOlsInitMod {

    // 模块初始化
    @Override
    public int init(Object arg) {
        return 0;
    }

    @Override
    public void initOnlineData(Object data) {
    }

}

package com.belbetra.mapapi;

class CldEngineManager$1 implements CldAuthManager.CldAuthManagerListener {
    CldEngineManager engine;

    CldEngineManager$1() {
    }

    @Override
    public void onAuthResult(int status, String result) {
        this.engine.initListener.onAuthResult(status, result);
    }
}

package com.belbetra.mapapi;

import android.os.Handler;
import android.os.Message;

class CldEngineManager$2 extends Handler {
    CldEngineManager engine;

    CldEngineManager$2() {
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                this.engine.startTasks();
                return;
            default:
                return;
        }
    }
}

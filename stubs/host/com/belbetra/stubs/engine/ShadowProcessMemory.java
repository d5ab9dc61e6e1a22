/*
 * Stands for the per-process memory figures a device's ActivityManager gives
 * (getProcessMemoryInfo), which Robolectric answers with null: one Debug.MemoryInfo per pid,
 * 24 MiB native and 8 MiB Java heap in use (as ShadowDebug reports). The rest of
 * Robolectric's ShadowActivityManager stays as it is.
 */
package com.belbetra.stubs.engine;

import android.app.ActivityManager;
import android.os.Debug;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

@Implements(ActivityManager.class)
public class ShadowProcessMemory extends ShadowActivityManager {

    @Implementation
    protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
        Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
        for (int i = 0; i < pids.length; i++) {
            infos[i] = new Debug.MemoryInfo();
            infos[i].nativePrivateDirty = 24 * 1024;
            infos[i].dalvikPrivateDirty = 8 * 1024;
        }
        return infos;
    }
}

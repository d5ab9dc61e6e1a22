/*
 * Stands for the native heap figures of android.os.Debug on a device: Robolectric answers 0 for
 * getNativeHeapSize, which a device never does (CldMapView restarts the app below 10 MiB).
 * Reports a 64 MiB native heap, 24 MiB of it in use.
 */
package com.belbetra.stubs.engine;

import android.os.Debug;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Debug.class)
public class ShadowDebug {

    private static final long HEAP = 64L * 1024 * 1024;
    private static final long USED = 24L * 1024 * 1024;

    @Implementation
    protected static long getNativeHeapSize() {
        return HEAP;
    }

    @Implementation
    protected static long getNativeHeapAllocatedSize() {
        return USED;
    }

    @Implementation
    protected static long getNativeHeapFreeSize() {
        return HEAP - USED;
    }
}

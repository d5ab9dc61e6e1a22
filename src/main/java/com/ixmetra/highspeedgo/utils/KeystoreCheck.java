/*
 * init loads the native KeystoreCheck library first, then calls its native_init with the given
 * context.
 */
package com.ixmetra.highspeedgo.utils;

import android.content.Context;

public class KeystoreCheck {
    public KeystoreCheck() {
    }

    public static void init(Context paramContext)
    {
        System.loadLibrary("KeystoreCheck");
        native_init(paramContext);
    }

    public static native void native_init(Context paramContext);
}

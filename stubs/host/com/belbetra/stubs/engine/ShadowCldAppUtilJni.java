/*
 * Stands for the version answers of libnavicm_misc (CldAppUtilJni): the build is the basic
 * version (type 0) and its project info names it. The other natives keep Robolectric's default
 * answers (0 / null).
 */
package com.belbetra.stubs.engine;

import com.belbetra.apputils.jni.CldAppUtilJni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CldAppUtilJni.class)
public class ShadowCldAppUtilJni {

    @Implementation
    protected static int getVersionType() {
        return 0;
    }

    @Implementation
    protected static String getProjectInfo() {
        return "SDKANDROID00BASIC";
    }
}

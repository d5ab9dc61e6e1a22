/*
 * Stands for the OS layer of the native engine (HPOSEXAPI natives of libhmi_package_android):
 * keeps the two message handlers the app gives (the engine -> app message channel, see
 * EngineState.postMessage), takes the screen size for the map camera and answers the map data
 * manifest. Packs, files and image helpers keep Robolectric's default answers (0 / null).
 */
package com.belbetra.stubs.engine;

import hmi.packages.HPOSALDefine;
import hmi.packages.HPOSEXAPI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(HPOSEXAPI.class)
public class ShadowHPOSEXAPI {

    /** Map data version the stand-in reports (as the map update replacement serves it). */
    public static final String MAP_VERSION = "CN1202612010001A";

    @Implementation
    protected int hpSetMsgApi(Object postHandler, Object sendHandler) {
        synchronized (EngineState.class) {
            EngineState.postHandler = (HPOSEXAPI.HPOSEXMessageInterface) postHandler;
            EngineState.sendHandler = (HPOSEXAPI.HPOSEXMessageInterface) sendHandler;
        }
        return 0;
    }

    @Implementation
    protected int hpGetManifestGetInfo(Object info) {
        HPOSALDefine.HPManifestInfo manifest = (HPOSALDefine.HPManifestInfo) info;
        manifest.strMapVersion2 = MAP_VERSION;
        manifest.strCheckVersion = MAP_VERSION;
        return 0;
    }

    @Implementation
    protected int hpResetScreenSize(int x, int y) {
        ShadowHPMapAPI.setScreenSize(x, y);
        return 0;
    }
}

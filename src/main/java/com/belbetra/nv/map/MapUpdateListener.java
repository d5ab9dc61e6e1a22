/*
 * Forwards each engine view update: when CldMapUpdater.mapUpdateMode is 1 it first posts the
 * engine update callback, and then it passes result to the client listener if one is set.
 */
package com.belbetra.nv.map;

import hmi.mapctrls.HPGlobalVars;

public class MapUpdateListener implements HPGlobalVars.HPMapViewUpdateInterface {
    
    @Override
    public void OnUpdate(boolean result) {
        if(CldMapUpdater.mapUpdateMode == 1){
            CldMapUpdater.postEnginUpdateCallBack();
        }
        
        IMapUpdateListener mUpdataListener = CldMapController.getInstatnce().mapUpdateListener;
        if (mUpdataListener != null) {
            mUpdataListener.onUpdate(result);
        }
    }
}

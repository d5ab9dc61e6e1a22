/*
 * Runs after each master map update and draws extra layers into the given render process in a
 * fixed order: the bus line, the client listener with true, hot spots, custom marks, and then the
 * client listener with false. A NullPointerException skips the remaining steps and is logged, and
 * the method still returns 0.
 */
package com.belbetra.nv.map;

import com.belbetra.log.CldLog;
import com.belbetra.nv.route.CldBusLine;

import hmi.mapctrls.HPMapListener;

public class MapUpdateAfterListener implements HPMapListener.HPOnMasterAfterUpdateInterface {
 
    @Override
    public int OnMasterAfterUpdate(Object pCType, int hpRenderProcess) {
        try {
            
            // Read once, so both onAfter calls go to the same listener even if the controller's
            // field is replaced in between.
            IMapUpdateListener updateListender = CldMapController.getInstatnce().mapUpdateListener;
            System.currentTimeMillis();
            CldBusLine busLine = CldBusLine.getInstance();
            if (busLine != null) {
                busLine.drawBusLine(hpRenderProcess);
            }
            if (updateListender != null) {
                updateListender.onAfter(pCType, true, hpRenderProcess);
            }
        
            CldHotSpotManager.getInstatnce().drawHotSpot(hpRenderProcess);
            CldCustomMarkManager.getInstatnce().drawCustomMark(hpRenderProcess);
            // 客户自定义图层绘制callback
            if (updateListender != null) {
                updateListender.onAfter(pCType, false, hpRenderProcess);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            CldLog.logInfo("e", "OnMasterAfterUpdate NullPointerException!!!");
        }

        return 0;
    }

}

/*
 * Reacts to clicks on map overlays by logging them; drags are ignored.
 */
package com.belbetra.mapapi.listeners;

import com.belbetra.log.CldLog;
import com.belbetra.mapapi.hotspots.CldSpotManager;
import com.belbetra.mapapi.kclan.CldKclanUtil;
import com.belbetra.nv.map.IOverlayListener;
import com.belbetra.nv.map.Overlay;

import java.util.ArrayList;

public class HotSpotOverlayListener implements IOverlayListener {

    @Override
    public void onClick(ArrayList<Overlay> overlays) {
        CldLog.logDebugWithTag("hotSpot", "选中热区");
        // Only when isClickKFellow accepts the clicked list does it notify, tell the spot manager,
        // and set kFellowClicked; any other click is just logged.
        if (CldKclanUtil.isClickKFellow(overlays)) {
            CldKclanUtil.notifyClickKFellow(overlays);
            CldSpotManager.notifyHotSpotClick();
            CldKclanUtil.kFellowClicked = true;
        }

    }

    @Override
    public void onDrag(Overlay overlay) {

    }

}

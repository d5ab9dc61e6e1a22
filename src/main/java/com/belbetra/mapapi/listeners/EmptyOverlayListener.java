/*
 * An overlay listener that ignores both clicks and drags, for overlays that need no reaction.
 */
package com.belbetra.mapapi.listeners;

import com.belbetra.nv.map.IOverlayListener;
import com.belbetra.nv.map.Overlay;

import java.util.ArrayList;

public class EmptyOverlayListener implements IOverlayListener {

    @Override
    public void onClick(ArrayList<Overlay> overlays) {
    }

    @Override
    public void onDrag(Overlay overlay) {

    }

}

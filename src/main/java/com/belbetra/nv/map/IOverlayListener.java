package com.belbetra.nv.map;

import java.util.ArrayList;

/**
 * Listener of the custom-mark and hot-spot layers: onClick gets the overlays hit by a click.
 */
public interface IOverlayListener {

    void onClick(ArrayList<Overlay> overlays);

    void onDrag(Overlay overlay);
}

package com.belbetra.mapapi.view;

import android.content.Context;
import android.widget.ImageView;

/**
 * Logo area at the bottom left of MapView. It has its own id because MapView places the scale
 * view above it.
 */
public class MapLogoView extends ImageView {

    public MapLogoView(Context context) {
        super(context);
        setId(generateViewId());
    }
}

/*
 * Stands for the device's location manager as this app (targetSdkVersion 22) has it: the framework
 * refuses the GpsStatus listener APIs only to apps targeting above Android 11, while Robolectric's
 * LocationManager shadow refuses them on every SDK above 30 (UnsupportedOperationException). Here
 * they keep the listener in the shadow's list, as Robolectric does up to SDK 30 (no status events
 * reach it there either); everything else is Robolectric's shadow.
 */
package com.belbetra.stubs.loc;

import android.location.GpsStatus;
import android.location.LocationManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashSet;

@Implements(LocationManager.class)
public class ShadowGpsStatusLocationManager extends ShadowLocationManager {

    @Implementation
    @Override
    protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
        HashSet<GpsStatus.Listener> listeners = listeners();
        synchronized (listeners) {
            listeners.add(listener);
        }
        return true;
    }

    @Implementation
    @Override
    protected void removeGpsStatusListener(GpsStatus.Listener listener) {
        HashSet<GpsStatus.Listener> listeners = listeners();
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    private HashSet<GpsStatus.Listener> listeners() {
        return ReflectionHelpers.getField(this, "gpsStatusListeners");
    }
}

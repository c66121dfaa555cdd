package com.jwt.calpol;

import android.location.GpsStatus;
import android.location.LocationManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * The host's location manager as a device gives it to an app that targets an SDK before R: it
 * accepts GpsStatus listeners, where Robolectric's refuses them on SDK 35.
 */
@Implements(LocationManager.class)
public class HostLocationManager extends ShadowLocationManager {
    /**
     * Reports success without keeping the listener, so no GpsStatus callback ever reaches it, and
     * removal has nothing to undo.
     */
    @Implementation
    protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
        return true;
    }

    @Implementation
    protected void removeGpsStatusListener(GpsStatus.Listener listener) {
    }
}

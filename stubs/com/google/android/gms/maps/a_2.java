/*
 * Part of the stand-in for Google Maps (obfuscated names of com.google.android.gms.maps), which no
 * registry serves: no map is drawn; the markers are kept and listed plainly, one row each, and a
 * tapped row shows its info window, whose tap reaches the info-window click listener.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/** A camera move to a position. */
public final class a_2 {
    final LatLng target;

    private a_2(LatLng target) {
        this.target = target;
    }

    /** A move that centres the map on the position. */
    public static a_2 a(LatLng target) {
        return new a_2(target);
    }
}

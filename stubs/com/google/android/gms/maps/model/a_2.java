/*
 * Part of the stand-in for Google Maps (obfuscated names of com.google.android.gms.maps), which no
 * registry serves: no map is drawn; the markers are kept and listed plainly, one row each, and a
 * tapped row shows its info window, whose tap reaches the info-window click listener.
 */
package com.google.android.gms.maps.model;

/** A marker icon from a drawable resource. */
public final class a_2 {
    public final int resourceId;

    private a_2(int resourceId) {
        this.resourceId = resourceId;
    }

    /** The icon of a drawable resource. */
    public static a_2 a(int resourceId) {
        return new a_2(resourceId);
    }
}

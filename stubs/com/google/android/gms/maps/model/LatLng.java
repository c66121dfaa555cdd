/*
 * Part of the stand-in for Google Maps (obfuscated names of com.google.android.gms.maps), which no
 * registry serves: no map is drawn; the markers are kept and listed plainly, one row each, and a
 * tapped row shows its info window, whose tap reaches the info-window click listener.
 */
package com.google.android.gms.maps.model;

/** A position in degrees. */
public final class LatLng {
    public final double latitude;
    public final double longitude;

    /**
     * Keeps both values as given, unlike the library's LatLng, which clamps latitude and wraps
     * longitude.
     */
    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}

/*
 * Part of the stand-in for Google Maps (obfuscated names of com.google.android.gms.maps), which no
 * registry serves: no map is drawn; the markers are kept and listed plainly, one row each, and a
 * tapped row shows its info window, whose tap reaches the info-window click listener.
 */
package com.google.android.gms.maps;

/** The map's controls (this stand-in shows none). */
public final class g {
    boolean zoomControls;
    boolean locationButton;

    /** Shows the zoom controls. */
    public void a() {
        zoomControls = true;
    }

    /** Shows the my-location button. */
    public void b() {
        locationButton = true;
    }
}

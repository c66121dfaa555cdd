/*
 * Part of the stand-in for Google Maps (obfuscated names of com.google.android.gms.maps), which no
 * registry serves: no map is drawn; the markers are kept and listed plainly, one row each, and a
 * tapped row shows its info window, whose tap reaches the info-window click listener.
 */
package com.google.android.gms.maps.model;

/** A marker on the map; its id is "m" and its index, in the order markers were added. */
public final class f {
    private final String id;
    private final MarkerOptions options;

    public f(String id, MarkerOptions options) {
        this.id = id;
        this.options = options;
    }

    /** Id. */
    public String a() {
        return id;
    }

    /** Title. */
    public String b() {
        return options.title;
    }

    /** Snippet. */
    public String c() {
        return options.snippet;
    }

    public LatLng position() {
        return options.position;
    }

    public int iconResource() {
        return options.icon == null ? 0 : options.icon.resourceId;
    }
}

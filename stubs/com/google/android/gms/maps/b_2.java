/*
 * Part of the stand-in for Google Maps (obfuscated names of com.google.android.gms.maps), which no
 * registry serves: no map is drawn; the markers are kept and listed plainly, one row each, and a
 * tapped row shows its info window, whose tap reaches the info-window click listener.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.f;

import java.util.ArrayList;

/** The map: its markers, listed one row each, and the info window of the tapped one. */
public final class b_2 {

    /** Hears taps on a marker's info window. */
    public interface b_3 {
        void a(f marker);
    }

    /** Gives the view of a marker's info window. */
    public interface a_2 {
        /** The info window's contents. */
        View a(f marker);

        /** A whole info window of one's own, or null for the plain one. */
        View a();
    }

    private final LinearLayout markerList;
    private final LinearLayout infoWindow;
    private final ArrayList<f> markers = new ArrayList<f>();
    private final g uiSettings = new g();
    private b_3 infoWindowClickListener;
    private a_2 infoWindowAdapter;
    LatLng cameraTarget;

    b_2(LinearLayout markerList, LinearLayout infoWindow) {
        this.markerList = markerList;
        this.infoWindow = infoWindow;
    }

    /** Removes every marker. */
    public void b() {
        markers.clear();
        markerList.removeAllViews();
        infoWindow.removeAllViews();
    }

    public void a(b_3 listener) {
        infoWindowClickListener = listener;
    }

    public void a(a_2 adapter) {
        infoWindowAdapter = adapter;
    }

    public g c() {
        return uiSettings;
    }

    /**
     * Only the target is stored here. Unlike GoogleMap.moveCamera, nothing moves.
     */
    public void a(com.google.android.gms.maps.a_2 cameraMove) {
        cameraTarget = cameraMove.target;
    }

    /** Adds a marker and its row. */
    public f a(MarkerOptions options) {
        final f marker = new f("m" + markers.size(), options);
        markers.add(marker);
        Context context = markerList.getContext();
        LinearLayout row = new LinearLayout(context);
        row.setPadding(8, 8, 8, 8);
        android.widget.ImageView icon = new android.widget.ImageView(context);
        if (marker.iconResource() != 0) {
            icon.setImageResource(marker.iconResource());
        }
        row.addView(icon);
        TextView label = new TextView(context);
        label.setTextColor(Color.BLACK);
        label.setText(marker.b() + " (" + marker.position().latitude + ", " + marker.position().longitude + ")");
        row.addView(label);
        row.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showInfoWindow(marker);
            }
        });
        markerList.addView(row);
        return marker;
    }

    /** Shows the marker's info window; a tap on it goes to the info-window click listener. */
    void showInfoWindow(final f marker) {
        infoWindow.removeAllViews();
        View window = infoWindowAdapter == null ? null : infoWindowAdapter.a();
        if (window == null && infoWindowAdapter != null) {
            window = infoWindowAdapter.a(marker);
        }
        if (window == null) {
            TextView plain = new TextView(infoWindow.getContext());
            plain.setText(marker.b() + "\n" + marker.c());
            window = plain;
        }
        if (window.getParent() != null) {
            ((LinearLayout) window.getParent()).removeView(window);
        }
        // The Maps API renders an info window as a still image, but this view stays live. This
        // listener replaces any click listener the adapter set on it.
        window.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (infoWindowClickListener != null) {
                    infoWindowClickListener.a(marker);
                }
            }
        });
        infoWindow.addView(window);
    }
}

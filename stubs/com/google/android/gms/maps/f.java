/*
 * Part of the stand-in for Google Maps (obfuscated names of com.google.android.gms.maps), which no
 * registry serves: no map is drawn; the markers are kept and listed plainly, one row each, and a
 * tapped row shows its info window, whose tap reaches the info-window click listener.
 */
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/** The map fragment: a list of the markers and, under it, the info window of the tapped one. */
public class f extends Fragment {
    private b_2 map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.rgb(0xe8, 0xf0, 0xe0));
        LinearLayout markerList = new LinearLayout(inflater.getContext());
        markerList.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroller = new ScrollView(inflater.getContext());
        scroller.addView(markerList);
        root.addView(scroller, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout infoWindow = new LinearLayout(inflater.getContext());
        root.addView(infoWindow);
        map = new b_2(markerList, infoWindow);
        return root;
    }

    /** The map, once the view exists. */
    public final b_2 a() {
        return map;
    }
}

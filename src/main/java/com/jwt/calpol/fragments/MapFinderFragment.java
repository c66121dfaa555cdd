/*
 * Map screen that places one marker for each entry of Utils.mItemsMapData and centers the camera
 * on the first entry. Each marker is built from the entry's coordinates, name, address and the
 * icon at the same index in ImageResources.imageIds, and a MarkerInfoAdapter fills a shared custom
 * view from the marker. Calling a(marker) dials the phone number of the entry that marker was
 * built from. The location callbacks keep no state.
 */
package com.jwt.calpol.fragments;

import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.a.Utils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.jwt.calpol.analytics.Analytics;
import com.jwt.calpol.data.ImageResources;
import com.jwt.calpol.views.TextViewPlus;
import com.jwt.calpolireland.R;

public final class MapFinderFragment extends com.google.android.gms.maps.f
        implements LocationListener, com.google.android.gms.maps.b_2.b_3 {
    private com.google.android.gms.maps.b_2 map;
    private boolean markerClickable = true;
    private LatLng centerLocation = null;

    public final View onCreateView(final LayoutInflater inflater,
                                   final ViewGroup container, final Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        Analytics.trackScreenSection("find_my_nearest","map", false);

        // The map object is fetched once here and stored, so the later marker and camera calls
        // work on the same instance.
        this.map = super.a();
        this.map.b();
        this.map.a(this);

        for (int i = 0; i<Utils.mItemsMapData.size(); i++) {
            LatLng latlng = new LatLng(Utils.mItemsMapData.get(i).latitude,
                    Utils.mItemsMapData.get(i).longitude);

            // imageIds must have at least as many entries as mItemsMapData, or this index throws.
            MarkerOptions markerOptions = new MarkerOptions().a(latlng).
                    a(Utils.mItemsMapData.get(i).name).
                    b(Utils.mItemsMapData.get(i).address).
                    a(com.google.android.gms.maps.model.a_2.a(ImageResources.imageIds[i]));

            map.a(markerOptions);
            map.a(new MarkerInfoAdapter());
        }

        com.google.android.gms.maps.g uiSettings = this.map.c();
        uiSettings.b();
        uiSettings.a();

        // Throws when mItemsMapData is empty, since the center comes from entry 0.
        double centerLatitude = Utils.mItemsMapData.get(0).latitude;
        double centerLongitude = Utils.mItemsMapData.get(0).longitude;
        this.centerLocation = new LatLng(centerLatitude, centerLongitude);
        this.map.a(com.google.android.gms.maps.a_2.a(this.centerLocation));

        return v;
    }

    public final void onResume() {
        super.onResume();
    }

    public final void onPause() {
        super.onPause();
    }

    public final void onLocationChanged(Location location) {
        StringBuilder sb = new StringBuilder();
        sb.append("lat: ")
                .append(location.getLatitude())
                .append(" lon: ")
                .append(location.getLongitude());
    }

    public final void onProviderDisabled(String s) {
    }

    public final void onProviderEnabled(String s) {
    }

    public final void onStatusChanged(String s, int i, Bundle bundle) {
    }

    final class MarkerInfoAdapter implements com.google.android.gms.maps.b_2.a_2 {
        /**
         * One view is inflated in the constructor and reused for every marker, so each call
         * overwrites the text set for the previous marker.
         */
        private final View markerView;
        private MapFinderFragment fragment;

        public final View a(final com.google.android.gms.maps.model.f marker) {
            View popup = markerView;
            TextViewPlus nameTextView = (TextViewPlus) popup.findViewById(R.id.map_marker_title);
            TextViewPlus addressTextView = (TextViewPlus) popup.findViewById(R.id.map_marker_text);
            nameTextView.setText(marker.b());
            addressTextView.setText(marker.c());
            return markerView;
        }

        public final View a() {
            if (fragment.markerClickable) {
                return null;
            }

            return null;
        }

        MarkerInfoAdapter() {
            super();
            this.fragment = MapFinderFragment.this;
            // Needs the fragment attached, since getActivity supplies the inflater.
            markerView = (getActivity().getLayoutInflater()).inflate(R.layout.custom_map_marker, null);
        }
    }

    public final void a(final com.google.android.gms.maps.model.f marker) {
        Analytics.trackAction("eretailer number select", "ma.finder.eretailer", marker.b());
        int locId;
        // Every "m" is removed from the marker's a() string and the rest is parsed as an index
        // into mItemsMapData, so "m3" gives 3; any other non-digit left over throws
        // NumberFormatException.
        locId = Integer.parseInt(marker.a().replace("m", ""));
        Intent i = new Intent("android.intent.action.DIAL");
        // The DIAL action opens the dialer with the number filled in rather than placing the call.
        i.setData(Uri.parse("tel:" + Utils.mItemsMapData.get(locId).phoneNumber));
        this.startActivity(i);
    }
}

/*
 * Receives the device location from the location helper and reverse-geocodes it to set the text
 * that is logged with the search results. It then starts a nearby-place search at that point,
 * unless the user has cancelled.
 */
package com.jwt.calpol.fragments;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

final class CurrentLocationCallback extends com.jwt.calpol.news.LocationHelper.LocationCallback {
    private FindNearestFragment fragment;

    CurrentLocationCallback(FindNearestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLocationFound(Location loc) {
        try {
            Geocoder geocoder = new Geocoder(this.fragment.getActivity(), Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(loc.getLatitude(), loc.getLongitude(), 3);
            // With no address, the text holds the raw coordinates. Otherwise it is the first
            // address's postal code, which the platform may return as null.
            if (addresses == null || addresses.size() <= 0) {
                this.fragment.locationText = "use my current location (longitude: " + loc.getLongitude() +
                        " lattitude: "
                        + loc.getLatitude() + ")";
            } else {
                this.fragment.locationText = addresses.get(0).getPostalCode();
            }
        } catch (IOException e) {
            // A geocoder failure leaves locationText unchanged, but the place search below still
            // runs.
            e.printStackTrace();
        }
        if (!this.fragment.cancelled) {
            this.fragment.placeTask = this.fragment.new PlaceSearchTask(loc.getLatitude(), loc.getLongitude());
            this.fragment.placeTask.execute(new String[0]);
        }
    }
}

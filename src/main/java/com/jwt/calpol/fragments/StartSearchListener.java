/*
 * Click handler for the current-location button. It clears the cancelled flag, shows the progress
 * dialog, then starts locating with a new SearchHandler on the main looper, and the location
 * callback begins the place search.
 */
package com.jwt.calpol.fragments;

import android.os.Looper;
import android.view.View;

final class StartSearchListener implements View.OnClickListener {
    final FindNearestFragment fragment;

    StartSearchListener(FindNearestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.cancelled = false;
        this.fragment.showSearchDialog();
        this.fragment.searchHandler = new SearchHandler(this, Looper.getMainLooper());
        this.fragment.searchHandler.startLocating(this.fragment.getActivity(), this.fragment.locationListener);
    }
}

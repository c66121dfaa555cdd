/*
 * When the search progress dialog is cancelled, stops the place search if one has started and
 * raises the fragment's cancelled flag, which the geocode and location callbacks check before
 * starting another search.
 */
package com.jwt.calpol.fragments;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener {
    private FindNearestFragment fragment;

    CancelListener(FindNearestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (this.fragment.placeTask != null) {
            this.fragment.placeTask.cancel(true);
            this.fragment.cancelled = true;
        }
    }
}

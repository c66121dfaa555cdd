/*
 * Handles the search key on the postcode field. It shows the progress dialog, stores the typed
 * text for analytics, clears the cancelled flag and starts a geocode task, whose coordinates then
 * feed a nearby-place search.
 */
package com.jwt.calpol.fragments;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

final class EditorActionListener implements TextView.OnEditorActionListener {
    private FindNearestFragment fragment;

    EditorActionListener(FindNearestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        boolean handled = false;
        // Any other editor action returns false, so the framework applies its default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            this.fragment.showSearchDialog();
            // Spaces are removed for the analytics label, for example "AB1 2CD" becomes "AB12CD".
            // The query token is URL-encoded, with '+' for spaces, for example "AB1+2CD".
            this.fragment.locationText = this.fragment.searchField.getText().toString().replace(" ", "");
            String addressToken;
            try {
                addressToken = URLEncoder.encode(this.fragment.searchField.getText().toString(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // Fallback for a missing UTF-8 charset; it only swaps spaces for plus signs and
                // encodes nothing else.
                addressToken = this.fragment.searchField.getText().toString().replace(" ", "+");
            }
            // Reset before the task starts, because an earlier cancelled dialog leaves the flag
            // true and the geocode result would then be dropped.
            this.fragment.cancelled = false;
            this.fragment.new GeocodeTask(addressToken).execute(new String[0]);
            handled = true;
        }
        return handled;
    }
}

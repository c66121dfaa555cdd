/*
 * Click handler for the history screen's temperature entry; it starts the temperature history
 * activity with startActivity, so no result comes back to the fragment.
 */
package com.jwt.calpol.fragments;

import android.content.Intent;
import android.view.View;

import com.jwt.calpol.activity.CPHistoryTemperatureActivity;

final class TemperatureClickListener implements View.OnClickListener {
    private HistoryFragment fragment;

    TemperatureClickListener(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Intent newActivity = new Intent(view.getContext(), CPHistoryTemperatureActivity.class);
        this.fragment.startActivity(newActivity);
    }
}

/*
 * Click handler for the history screen's combined entry. It opens the dosage-and-temperature
 * history activity with startActivity, so the fragment's onActivityResult gets nothing from it.
 */
package com.jwt.calpol.fragments;

import android.content.Intent;
import android.view.View;

import com.jwt.calpol.activity.CPHistoryDosageTemperatureActivity;

final class DosageTemperatureClickListener implements View.OnClickListener {
    private HistoryFragment fragment;

    DosageTemperatureClickListener(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Intent newActivity = new Intent(view.getContext(), CPHistoryDosageTemperatureActivity.class);
        this.fragment.startActivity(newActivity);
    }
}

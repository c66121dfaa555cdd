/*
 * Click handler for the history screen's dosage entry. It opens the dosage history activity with a
 * plain intent, so no result comes back, unlike the immunisation entry.
 */
package com.jwt.calpol.fragments;

import android.content.Intent;
import android.view.View;

import com.jwt.calpol.activity.CPHistoryDosageActivity;

final class DosageClickListener implements View.OnClickListener {
    private HistoryFragment fragment;

    DosageClickListener(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Intent newActivity = new Intent(view.getContext(), CPHistoryDosageActivity.class);
        this.fragment.startActivity(newActivity);
    }
}

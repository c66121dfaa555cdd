/*
 * Click handler for the immunisation entry; it starts the immunisation history activity for a
 * result with request code 10001, which HistoryFragment.onActivityResult checks.
 */
package com.jwt.calpol.fragments;

import android.content.Intent;
import android.view.View;

import com.jwt.calpol.activity.CPHistoryImmunisationActivity;

final class ImmunisationClickListener implements View.OnClickListener {
    private HistoryFragment fragment;

    ImmunisationClickListener(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Intent newActivity = new Intent(view.getContext(), CPHistoryImmunisationActivity.class);
        this.fragment.startActivityForResult(newActivity, 10001);
    }
}

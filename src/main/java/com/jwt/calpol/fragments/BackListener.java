/*
 * Click handler for the dosage chart's close icon that leaves the screen by calling the host
 * activity's back handling.
 */
package com.jwt.calpol.fragments;

import android.view.View;

final class BackListener implements View.OnClickListener {
    private HistoryDosageFragment fragment;

    BackListener(HistoryDosageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.getActivity().onBackPressed();
    }
}

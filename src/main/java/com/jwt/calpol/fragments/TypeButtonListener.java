/*
 * Click handler that keeps one of the hospital and pharmacy toggles selected by re-checking
 * whichever one was clicked.
 */
package com.jwt.calpol.fragments;

import android.view.View;
import android.widget.ToggleButton;

import com.jwt.calpolireland.R;

final class TypeButtonListener implements View.OnClickListener {
    private FindNearestFragment fragment;

    TypeButtonListener(FindNearestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        View contentLayout;
        // A ToggleButton flips its state before onClick runs, so clicking the checked button
        // unchecks it and this sets it back. Clicking the unchecked button has already checked it,
        // so setting it again changes nothing.
        switch (view.getId()) {
            case R.id.button_hospital:
                contentLayout = this.fragment.getView();
                ((ToggleButton) contentLayout.findViewById(R.id.button_hospital)).setChecked(true);
                return;
            case R.id.button_pharmacy:
                contentLayout = this.fragment.getView();
                ((ToggleButton) contentLayout.findViewById(R.id.button_pharmacy)).setChecked(true);
                return;
        }
    }
}

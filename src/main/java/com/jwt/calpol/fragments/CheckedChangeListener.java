/*
 * Keeps the hospital and pharmacy toggles mutually exclusive and records the checked one as the
 * place type that the nearby-place search queries.
 */
package com.jwt.calpol.fragments;

import android.view.View;
import android.widget.CompoundButton;

import com.jwt.calpol.views.CPToggleButton;
import com.jwt.calpolireland.R;

final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    private FindNearestFragment fragment;

    CheckedChangeListener(FindNearestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        View contentLayout = this.fragment.getView();
        CPToggleButton buttonHospital = (CPToggleButton) contentLayout.findViewById(R.id.button_hospital);
        CPToggleButton buttonPharmacy = (CPToggleButton) contentLayout.findViewById(R.id.button_pharmacy);
        // Only a button becoming checked changes state. Checking hospital sets placeType to
        // "hospital" and unchecks pharmacy, whose own callback then fires with isChecked false and
        // does nothing. Unchecking a button leaves placeType as it was.
        switch (buttonView.getId()) {
            case R.id.button_hospital:
                if (isChecked) {
                    this.fragment.placeType = "hospital";
                    buttonPharmacy.setChecked(false);
                    return;
                }
                return;
            case R.id.button_pharmacy:
                if (isChecked) {
                    this.fragment.placeType = "pharmacy";
                    buttonHospital.setChecked(false);
                    return;
                }
        }
    }
}

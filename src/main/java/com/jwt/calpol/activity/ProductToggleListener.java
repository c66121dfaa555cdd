/*
 * Forwards each change of an on/off switch to CPSettingsActivity.updateSetting as setting index 1,
 * for the activity given at construction.
 */
package com.jwt.calpol.activity;

import com.jwt.calpol.views.CPOnOffButton;

final class ProductToggleListener implements CPOnOffButton.SwitchListener {

    private CPSettingsActivity activity;

    ProductToggleListener(CPSettingsActivity act){
        activity = act;
    }

    @Override
    public final void onSelectionChanged(boolean isOn) {
        CPSettingsActivity.updateSetting(activity, 1, isOn);
    }

}

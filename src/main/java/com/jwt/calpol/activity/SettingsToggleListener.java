/*
 * Forwards each change of an on/off switch to CPSettingsActivity.updateSetting as setting index 0,
 * for the activity given at construction.
 */
package com.jwt.calpol.activity;

import com.jwt.calpol.views.CPOnOffButton;

final class SettingsToggleListener implements CPOnOffButton.SwitchListener {

    private CPSettingsActivity activity;

    SettingsToggleListener(CPSettingsActivity act){
        activity = act;
    }

    @Override
    public final void onSelectionChanged(boolean isOn) {
        CPSettingsActivity.updateSetting(activity, 0, isOn);
    }

}

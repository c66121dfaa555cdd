/*
 * Forwards switch changes to updateSetting as setting index 3. Turning the switch on also creates
 * an ImmunisationReminder whose callbacks reach the activity through the package-visible
 * settingsActivity field.
 */
package com.jwt.calpol.activity;

import com.jwt.calpol.news.ImmunisationReminder;
import com.jwt.calpol.views.CPOnOffButton;

final class NewsDialogToggleListener implements CPOnOffButton.SwitchListener {

    final CPSettingsActivity settingsActivity;
    NewsDialogToggleListener(CPSettingsActivity activity) {settingsActivity = activity;}

    @Override
    public final void onSelectionChanged(boolean isOn) {

        CPSettingsActivity.updateSetting(settingsActivity, 3, isOn);

        if(isOn)
            new ImmunisationReminder(settingsActivity, settingsActivity.getSupportFragmentManager(), new NewsDialogCallbacks(this) );

    }
}

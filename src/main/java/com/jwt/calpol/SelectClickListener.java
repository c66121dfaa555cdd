/*
 * Opens the section chosen on the jog wheel when select is pressed, and does nothing while a popup
 * is open. With no child selected (settings id -1), positions 0, 1, 3, 4 and 6 show the no-child
 * dialog instead. Otherwise the click sound plays when sounds are on. Position 8 opens settings,
 * and any other position shows its content and loads the active popups.
 */
package com.jwt.calpol;

import android.view.View;

import com.jwt.calpol.data.Settings;

final class SelectClickListener implements View.OnClickListener {

    private MainActivity activity;

    SelectClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {

        if (activity.popupOpen) return;

        boolean canOpen = true;

        int selectedId = activity.jogWheel.getSelectedId();

        // Without a selected child, these sections ask for one first
        if (Settings.getInstance(activity).getId() == -1) {
            switch (selectedId) {
                case 0:
                case 1:
                case 3:
                case 4:
                case 6:
                    canOpen = false;
                    activity.showNoChildDialog();
                    break;
            }
        }

        if (canOpen) {

            if (Settings.getInstance(activity).isSounds()) activity.soundEffects.playSound(3);

            if (selectedId == 8) {
                MainActivity.openSettings(activity);
            } else {
                activity.showContentType(selectedId);
                activity.loadActivePopups();
            }
        }
    }
}

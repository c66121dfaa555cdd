/*
 * Switches the content to type 1, plays sound 3 only when sounds are enabled in settings, then
 * loads the active popups.
 */
package com.jwt.calpol;

import com.jwt.calpol.data.Settings;

final class ShowItemRunnable implements Runnable {

    private MainActivity activity;

    ShowItemRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showContentType(1);

        if (Settings.getInstance(activity).isSounds()) activity.soundEffects.playSound(3);

        activity.loadActivePopups();
    }
}

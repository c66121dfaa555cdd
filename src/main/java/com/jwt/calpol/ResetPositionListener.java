package com.jwt.calpol;

import com.jwt.calpol.jogwheel.JogWheel;

/**
 * Implements the on-settled callback interface for the jog wheel.
 */
final class ResetPositionListener implements JogWheel.OnSettledListener {

    private MainActivity activity;

    ResetPositionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSettled() {
        // One shot: a later turn of the wheel must not run this again.
        activity.jogWheel.setListener((JogWheel.OnSettledListener) null);
        // Shows fragment type 5 with position 0 and id 0, then loads the active popups.
        activity.showFragment(5, 0, 0L);
        activity.loadActivePopups();
    }
}

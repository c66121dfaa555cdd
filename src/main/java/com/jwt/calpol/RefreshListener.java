package com.jwt.calpol;

import com.jwt.calpol.jogwheel.JogWheel;

/**
 * Implements the on-settled callback interface for the jog wheel.
 */
final class RefreshListener implements JogWheel.OnSettledListener {

    private MainActivity activity;

    RefreshListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSettled() {
        // One shot: a later turn of the wheel must not run this again.
        activity.jogWheel.setListener((JogWheel.OnSettledListener) null);
        // Only refreshes the layout once the wheel settles; the data is not reloaded.
        activity.refreshLayout();
    }
}

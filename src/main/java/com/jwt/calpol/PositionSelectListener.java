package com.jwt.calpol;

import com.jwt.calpol.jogwheel.JogWheel;

@SuppressWarnings("FieldCanBeLocal")
final class PositionSelectListener implements JogWheel.OnSettledListener {

    private MainActivity activity;
    private int position;

    PositionSelectListener(MainActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onSettled() {
        // One shot: a later turn of the wheel must not run this again.
        activity.jogWheel.setListener((JogWheel.OnSettledListener) null);
        // Shows fragment type 1 for the stored position, then loads the active popups.
        activity.showFragment(1, position, 0L);
        activity.loadActivePopups();
    }
}

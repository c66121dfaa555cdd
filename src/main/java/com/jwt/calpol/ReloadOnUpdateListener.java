/*
 * When the jog wheel settles, reloads the activity's entries. It does not unregister itself from
 * the wheel.
 */
package com.jwt.calpol;

import com.jwt.calpol.jogwheel.JogWheel;

final class ReloadOnUpdateListener implements JogWheel.OnSettledListener {

    private MainActivity activity;

    ReloadOnUpdateListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSettled() {
        activity.reloadEntries();
    }
}

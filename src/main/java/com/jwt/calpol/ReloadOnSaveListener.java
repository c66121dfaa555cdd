/*
 * When a temperature reading is saved, posts a DelayedRefreshRunnable on the activity's content
 * title view, to run 600 ms later.
 */
package com.jwt.calpol;

import com.jwt.calpol.fragments.TemperatureTrackerFragment;

final class ReloadOnSaveListener implements TemperatureTrackerFragment.OnSaveListener {

    final MainActivity activity;

    ReloadOnSaveListener(MainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onSaved() {
        activity.contentTitle.postDelayed(new DelayedRefreshRunnable(this), 600);
    }
}

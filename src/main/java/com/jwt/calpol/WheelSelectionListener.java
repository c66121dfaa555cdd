/*
 * When the wheel settles on a new position, stores it as the activity's content mode, plays tick
 * sound 2 when sounds are on, and then refreshes the layout.
 */
package com.jwt.calpol;

import com.jwt.calpol.data.Settings;
import com.jwt.calpol.jogwheel.WheelView;

final class WheelSelectionListener implements WheelView.OnPositionChangedListener {

    private MainActivity activity;

    WheelSelectionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositionChanged(int newPosition) {
        activity.contentMode = newPosition;

        // Plays the tick only when sounds are on in Settings.
        if (Settings.getInstance(activity).isSounds()) activity.soundEffects.playSound(2);

        activity.refreshLayout();
    }
}

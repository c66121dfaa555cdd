package com.jwt.calpol;

import com.jwt.calpol.jogwheel.JogWheel;

/**
 * Clears the animating flag once the popup has slid open, so Back works again.
 */
final class PopupOpenedListener implements JogWheel.OnSettledListener {

    private MainActivity activity;

    PopupOpenedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSettled() {
        // Clears the flag on every settle it receives, without checking which way the wheel moved.
        MainActivity.stopPopupAnimating(activity);
    }
}

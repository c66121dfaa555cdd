package com.jwt.calpol;

/**
 * Holds the activity until it runs. The four steps then run together in the order below.
 */
final class LayoutSetupRunnable implements Runnable {

    private MainActivity activity;

    LayoutSetupRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Order: set up the layout, snap the popup closed, set up the listeners, theme by gender.
        MainActivity.setupLayout(activity);
        activity.hidePopup(false);
        MainActivity.setupClickListeners(activity);
        activity.applyGenderTheme();
    }
}

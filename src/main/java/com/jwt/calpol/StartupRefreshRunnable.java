package com.jwt.calpol;

final class StartupRefreshRunnable implements Runnable {

    private MainActivity activity;

    StartupRefreshRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Order: beginStartup, then hide the popup with false, then finishStartup.
        activity.beginStartup();
        activity.hidePopup(false);
        activity.finishStartup();
    }
}

/*
 * Deferred call that shows the soother wheel on the main activity when run.
 */
package com.jwt.calpol;

final class ShowSoothersRunnable implements Runnable {

    private MainActivity activity;

    ShowSoothersRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showSootherWheel();
    }
}

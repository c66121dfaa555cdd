/*
 * Deferred step that shows the no-child dialog only when built with step 12; any other step makes
 * run do nothing.
 */
package com.jwt.calpol;

final class ConditionalCallRunnable implements Runnable {

    private MainActivity activity;
    private int step;

    ConditionalCallRunnable(MainActivity activity, int step) {
        this.activity = activity;
        this.step = step;
    }

    @Override
    public void run() {
        if (step == 12) activity.showNoChildDialog();
    }
}

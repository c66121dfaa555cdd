/*
 * Turns the wheel to the mode in the intent's settingsimmunisationposition extra. When that extra
 * is absent it falls back to mode 0.
 */
package com.jwt.calpol;

import android.content.Intent;

@SuppressWarnings("FieldCanBeLocal")
final class ImmunisationPositionRunnable implements Runnable {

    private MainActivity activity;
    private Intent intent;

    ImmunisationPositionRunnable(MainActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void run() {
        activity.selectWheelMode(intent.getIntExtra("settingsimmunisationposition", 0));
    }
}

/*
 * Moves the main activity's jog wheel to slot 1 when run, with no other effect.
 */
package com.jwt.calpol;

@SuppressWarnings("FieldCanBeLocal")
final class TurnToImmunisationRunnable implements Runnable {

    private MainActivity activity;

    TurnToImmunisationRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.jogWheel.slotFor(1);
    }
}

package com.jwt.calpol;

/**
 * Holds the activity, not the wheel, so jogWheel is read only when the runnable runs.
 */
final class TurnToNextSectionRunnable implements Runnable {

    private MainActivity activity;

    TurnToNextSectionRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // One section on, from the symptom checker to the dosage diary.
        activity.jogWheel.selectItem(-1);
    }
}

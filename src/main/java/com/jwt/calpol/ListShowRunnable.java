package com.jwt.calpol;

@SuppressWarnings("FieldCanBeLocal")
final class ListShowRunnable implements Runnable {

    private MainActivity activity;

    ListShowRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.jogWheel.slotFor(1);
    }
}

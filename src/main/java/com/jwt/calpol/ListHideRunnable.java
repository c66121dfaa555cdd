package com.jwt.calpol;

final class ListHideRunnable implements Runnable {

    private MainActivity activity;

    ListHideRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Passes -1 to selectItem, so no item is selected.
        activity.jogWheel.selectItem(-1);
    }
}

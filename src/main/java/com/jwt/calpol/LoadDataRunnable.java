package com.jwt.calpol;

final class LoadDataRunnable implements Runnable {

    private MainActivity activity;

    LoadDataRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showSootherWheel();
    }
}

/*
 * Empties the shared DataStore and then reloads it, so the reload starts from an empty store.
 */
package com.jwt.calpol;

import com.jwt.calpol.data.DataStore;

final class DatabaseRefreshRunnable implements Runnable {

    private MainActivity activity;

    DatabaseRefreshRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        DataStore.getInstance(activity).clear();
        DataStore.getInstance(activity).reload();
    }
}

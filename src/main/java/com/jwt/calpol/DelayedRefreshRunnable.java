/*
 * Reaches the main activity through its parent's activity field. It then reloads the last entries,
 * updates content visibility and refreshes the layout, in that order.
 */
package com.jwt.calpol;

final class DelayedRefreshRunnable implements Runnable {

    private ReloadOnSaveListener parent;

    DelayedRefreshRunnable(ReloadOnSaveListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.loadLastEntries();
        parent.activity.updateContentVisibility();
        parent.activity.refreshLayout();
    }
}

package com.jwt.calpol;

final class DelayedRefreshRunnable implements Runnable {

    private DelayedRefreshCallback parent;

    DelayedRefreshRunnable(DelayedRefreshCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // Loads the entries before the visibility and layout updates, which come after it.
        parent.activity.loadLastEntries();
        parent.activity.updateContentVisibility();
        parent.activity.refreshLayout();
    }
}

/*
 * Runnable that, when run, scrolls the owner's timeline view horizontally to the offset
 * getPositionOffset gives for the stored position, keeping the vertical scroll at 0.
 */
package com.jwt.calpol.fragments;

final class ScrollToPositionTask implements Runnable {
    private ImmunisationOverviewFragment owner;
    private int position;

    ScrollToPositionTask(ImmunisationOverviewFragment owner,
                                 int position) {
        this.owner = owner;
        this.position = position;
    }

    public final void run() {
        owner.timelineView.scrollTo(owner.timelineView.
                        getPositionOffset(position),
                0);
    }
}

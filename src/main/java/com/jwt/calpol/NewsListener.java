/*
 * Handles the three outcomes of the immunisation reminder, and every one ends by showing the
 * add-another dialog. Only choosing an item first turns the wheel to that item's mode.
 */
package com.jwt.calpol;

import com.jwt.calpol.news.ImmunisationReminder;

final class NewsListener implements ImmunisationReminder.ReminderCallback {

    private MainActivity activity;

    NewsListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemChosen(int whichItem) {
        // The wheel mode is set before the dialog opens.
        activity.selectWheelMode(whichItem);
        activity.showAddAnotherDialog();
    }

    @Override
    public void onDismissed() {
        activity.showAddAnotherDialog();
    }

    @Override
    public void onMoreInfo() {
        activity.showAddAnotherDialog();
    }
}

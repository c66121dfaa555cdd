/*
 * On each pager change, reapplies the gender theme, reloads the last entries and refreshes the
 * layout on the main activity, in that order.
 */
package com.jwt.calpol;

import com.jwt.calpol.details.DosePagerController;

final class MainRefreshListener implements DosePagerController.PagerListener {

    private MainActivity activity;

    MainRefreshListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPagerChanged() {
        activity.applyGenderTheme();
        activity.loadLastEntries();
        activity.refreshLayout();
    }
}

/*
 * Refreshes every child page in the dose pager after a child update, and does nothing unless
 * position is 1 or 2. It scans the children cursor for the row whose _id equals the intent's
 * nChildId extra. It then reloads each page's children and selects that row's cursor position.
 * Position 2 also turns the wheel to the mode in the nImmunPosition extra.
 */
package com.jwt.calpol;

import android.content.Intent;
import android.database.Cursor;

import com.jwt.calpol.data.ChildrenDatabase;
import com.jwt.calpol.details.DosePagerController;
import com.jwt.calpol.fragments.ChildPageFragment;

final class ChildUpdateRunnable implements Runnable {

    private MainActivity activity;
    private int position;
    private Intent intent;

    ChildUpdateRunnable(MainActivity activity, int position, Intent intent) {
        this.activity = activity;
        this.position = position;
        this.intent = intent;
    }

    @Override
    public void run() {
        if (position == 1 || position == 2) {

            ChildrenDatabase cb = new ChildrenDatabase(activity);
            cb.open();
            Cursor c = cb.getChildren();
            c.moveToFirst();
            // Stays -1 when no row matches, and the pages are then given -1 to select.
            int selected = -1;
            while (!c.isAfterLast()) {
                // There is no break, so if ids repeat the last match wins. For example, rows with
                // ids 4, 7 and 9 and nChildId 7 give selected 1.
                if (c.getInt(c.getColumnIndexOrThrow("_id")) == intent.getIntExtra("nChildId", -1)) {
                    selected = c.getPosition();
                }
                c.moveToNext();
            }
            c.close();
            // The cursor is closed before the database it was read from.
            cb.database.close();

            DosePagerController.DosePagerAdapter dosePagerAdapter = (DosePagerController.DosePagerAdapter) activity.topBoxController.getViewPager().getAdapter();
            for (int i = 0, iMax = dosePagerAdapter.getCount(); i < iMax; i++) {
                ChildPageFragment childPageFragment = (ChildPageFragment) dosePagerAdapter.getItem(i);
                // Null pages are skipped; only created pages are reloaded and reselected.
                if (childPageFragment != null) {
                    childPageFragment.loadChildren();
                    childPageFragment.selectPosition(selected);
                }
            }

            // Only position 2 has an extra step; position 1 ends after the page refresh.
            switch (position) {
                case 2:
                    activity.selectWheelMode(intent.getIntExtra("nImmunPosition", 0));
                    break;
                default:
                    break;
            }
        }
    }
}

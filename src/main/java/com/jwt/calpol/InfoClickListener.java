/*
 * Opens the info screen for the activity this listener was built with, through
 * MainActivity.openInfo.
 */
package com.jwt.calpol;

import android.view.View;

final class InfoClickListener implements View.OnClickListener {

    private MainActivity activity;

    InfoClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        MainActivity.openInfo(activity);
    }
}

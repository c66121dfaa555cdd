/*
 * Implements the yes/no choice of a dialog. A yes starts the child detail activity with a "mode"
 * extra of 0 and request code 1001, so its result comes back to the main activity. A no does
 * nothing.
 */
package com.jwt.calpol;

import android.content.Intent;

import com.jwt.calpol.activity.CPChildDetailActivity;
import com.jwt.calpol.dialogs.GenericDialogFragment;

final class ChildDetailLauncher implements GenericDialogFragment.ChoiceListener {

    private MainActivity activity;

    ChildDetailLauncher(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onYes() {
        Intent intent = new Intent(activity, CPChildDetailActivity.class);
        intent.putExtra("mode", 0);
        activity.startActivityForResult(intent, 1001);
    }

    @Override
    public void onNo() { /* Do nothing */ }
}

package com.jwt.calpol;

import android.content.Intent;

import com.jwt.calpol.activity.CPChildDetailActivity;
import com.jwt.calpol.dialogs.GenericDialogFragment;

final class ChildDetailOpener implements GenericDialogFragment.ChoiceListener {

    private MainActivity activity;

    ChildDetailOpener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onYes() {
        Intent intent = new Intent(activity, CPChildDetailActivity.class);
        // Same extras and request code 1001 as ChildDetailLauncher.
        intent.putExtra("mode", 0);
        activity.startActivityForResult(intent, 1001);
    }

    @Override
    public void onNo() { /* Do nothing */ }
}

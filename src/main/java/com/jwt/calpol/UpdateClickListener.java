package com.jwt.calpol;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the app's store page, where the available update can be installed.
 */
final class UpdateClickListener implements View.OnClickListener {

    private ContentBoxUpdater updater;

    UpdateClickListener(ContentBoxUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void onClick(View v) {
        // The activity is read from the updater at click time.
        MainActivity activity = updater.activity;
        // The package name selects this build's own store page. With no app for market: links,
        // startActivity throws ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
    }
}

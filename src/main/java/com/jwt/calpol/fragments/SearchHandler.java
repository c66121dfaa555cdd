/*
 * Location helper subclass whose timeout hides the search progress dialog and shows the
 * no-location notice in the finder fragment, reached through its StartSearchListener.
 */
package com.jwt.calpol.fragments;

import android.os.Looper;

import com.jwt.calpol.news.LocationHelper;

final class SearchHandler extends LocationHelper {
    private StartSearchListener clickListener;

    SearchHandler(StartSearchListener listener, Looper looper) {
        super(looper);
        this.clickListener = listener;
    }

    @Override
    public final void onTimeout() {
        this.clickListener.fragment.dialog.hide();
        this.clickListener.fragment.showNoLocationDialog();
    }
}

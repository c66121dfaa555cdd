/*
 * Handles the popup's close button. It plays sound 3 when sounds are on. It then asks the fragment
 * in the popup container whether it takes the close itself; only when it does not is the popup
 * hidden, with true passed.
 */
package com.jwt.calpol;

import android.view.View;

import com.jwt.calpol.data.Settings;
import com.jwt.calpol.fragments.BaseFragment;
import com.jwt.calpolireland.R;

final class CloseClickListener implements View.OnClickListener {

    private MainActivity activity;

    CloseClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (Settings.getInstance(activity).isSounds()) activity.soundEffects.playSound(3);

        // The popup container must hold a BaseFragment at the time of the click, or the cast or
        // the call below fails.
        BaseFragment fragment = (BaseFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_popup_content_fragment_container);

        if (!fragment.onCloseRequested()) {
            activity.hidePopup(true);
        }
    }

}

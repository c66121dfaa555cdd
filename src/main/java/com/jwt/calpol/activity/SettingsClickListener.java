/*
 * Handles clicks on the settings screen. The close button calls
 * CPSettingsActivity.onSettingsClosed, finishes the activity and plays a slide-down exit. The
 * dosage diary button and any other view do nothing here.
 */
package com.jwt.calpol.activity;

import android.view.View;

import com.jwt.calpolireland.R;

final class SettingsClickListener implements View.OnClickListener {

    private CPSettingsActivity activity;

    SettingsClickListener(CPSettingsActivity act){
        activity = act;
    }

    @Override
    public final void onClick(View v) {
        switch(v.getId()){
            case R.id.button_dosage_diary:
                break; //nothing to do, the toggles have their own list handlers

            case R.id.settings_close_button:
                CPSettingsActivity.onSettingsClosed();
                activity.finish();
                // Called right after finish so that the exit uses these animations instead of the
                // default transition.
                activity.overridePendingTransition(R.anim.none, R.anim.slide_down);

                break;
        }
    }
}

/*
 * The video close button sends the activity's result before finishing it, so the caller gets the
 * result on the way out. Clicks on any other view are ignored.
 */
package com.jwt.calpol.activity;

import android.view.View;

import com.jwt.calpolireland.R;

final class VideoCloseClickListener implements View.OnClickListener {
    private CPVideoActivity activity;

    VideoCloseClickListener(CPVideoActivity act){
        activity = act;
    }

    @Override
    public final void onClick(View v) {

        switch (v.getId()) {
            case R.id.video_close_button:
                activity.sendResult();
                activity.finish();
                break;
        }
    }
}

/*
 * When playback reaches the end, sends the video activity's result and then finishes it, the same
 * exit the close button takes.
 */
package com.jwt.calpol.activity;

import android.media.MediaPlayer;

final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

    private CPVideoActivity activity;

    VideoCompletionListener(CPVideoActivity act){
        activity = act;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        activity.sendResult();
        activity.finish();
    }
}

/*
 * When the media player finishes preparing, logs two "video play" analytics actions, one naming
 * the intro video file, then starts playback.
 */
package com.jwt.calpol.activity;

import android.media.MediaPlayer;

import com.jwt.calpol.analytics.Analytics;

final class IntroVideoPreparedListener implements MediaPlayer.OnPreparedListener{


    @Override
    public final void onPrepared(MediaPlayer mp) {
        Analytics.trackAction("video play", "ma.video.name", "introductory_video.m4v");
        Analytics.trackAction("video play", "ma.video.play", "ma.video.play");

        mp.start();
    }
}

package com.jwt.calpol.util;

import android.media.MediaPlayer;

final class SoundPreparedListener implements MediaPlayer.OnPreparedListener
{
    final CPSoundService service;

    SoundPreparedListener(CPSoundService service)
    {
        this.service = service;
    }

    @Override
    public final void onPrepared(MediaPlayer mp)
    {
        // Seeks to 0 before starting. Playback begins only when the seek completes, in
        // SeekCompleteListener.
        this.service.player.seekTo(0);
        this.service.player.setOnSeekCompleteListener(new SeekCompleteListener(this));
    }
}

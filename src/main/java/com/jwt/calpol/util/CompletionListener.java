/*
 * When a track ends, moves to the next of the four tracks and wraps 4 back to 1. It then reloads
 * through stopPlayback and startPlayback, which builds a fresh player.
 */
package com.jwt.calpol.util;

import android.media.MediaPlayer;

final class CompletionListener implements MediaPlayer.OnCompletionListener
{
    private CPSoundService service;

    CompletionListener(CPSoundService service)
    {
        this.service = service;
    }

    @Override
    public final void onCompletion(MediaPlayer mp)
    {
        this.service.listPosition++;
        if (this.service.listPosition > 4)
        {
            this.service.listPosition = 1;
        }
        this.service.resourceId = CPSoundService.getRawResource(this.service.listPosition);
        this.service.stopPlayback();
        this.service.startPlayback();
        this.service.notifyListeners();
    }

}

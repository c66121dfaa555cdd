/*
 * When playback completes, resets and releases the button's MediaPlayer and then notifies the
 * button; a released player cannot be started again.
 */
package com.jwt.calpol.views;

import android.media.MediaPlayer;

final class SoundCompletionListener implements MediaPlayer.OnCompletionListener
{
	private CPSoundButtonView button;
	
	SoundCompletionListener(CPSoundButtonView button)
	{
		this.button = button;
	}
	
	@Override
	public final void onCompletion(MediaPlayer mediaPlayer)
	{
		button.mediaPlayer.reset();
		button.mediaPlayer.release();
		
		button.onPlaybackFinished();
	}
}

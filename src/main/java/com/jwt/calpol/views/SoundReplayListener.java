/*
 * Completion listener that loops the sound: it resets the button's player to idle, then has the
 * button prepare the sound and restart it.
 */
package com.jwt.calpol.views;

import android.media.MediaPlayer;

final class SoundReplayListener implements MediaPlayer.OnCompletionListener
{
	private CPSoundButtonView button;

	SoundReplayListener(CPSoundButtonView button)
	{
		this.button = button;
	}

	@Override
	public final void onCompletion(MediaPlayer mediaPlayer)
	{
		final boolean animated = button.animated;

		button.mediaPlayer.reset();
		button.prepareSound();
		button.restartSound();
	}
}
